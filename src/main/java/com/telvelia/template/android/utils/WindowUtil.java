/*
 * Returns the screen width after having the shared ClientInfo measure the screen.
 */
package com.telvelia.template.android.utils;

import android.content.Context;

public class WindowUtil {

	public static int getScreenWidth(Context context) {
		ClientInfo info = ClientInfo.getInstance();
		info.getScreenSize(context);
		return info.CLIENT_SCREEN_W;
	}
}

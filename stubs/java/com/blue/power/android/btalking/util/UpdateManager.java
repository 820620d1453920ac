// Stand-in for the maker's update service, which is not had: no newer version ever exists.
package com.blue.power.android.btalking.util;

import android.content.Context;
import android.widget.Toast;

public class UpdateManager {

	private final Context context;
	private final boolean byHand;

	/** byHand: the user asked, so the answer is shown. */
	public UpdateManager(Context context, boolean byHand) {
		this.context = context;
		this.byHand = byHand;
	}

	/** Whether a newer version exists. */
	public boolean checkUpdate() {
		if (byHand)
			Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
		return false;
	}
}

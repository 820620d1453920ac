/*
 * One shared instance carrying the network type in a public field.
 */
package com.telvelia.template.android.utils;

public class GlobalConfig {
	private static GlobalConfig instance = new GlobalConfig();
	public String mNetworkType;

	public static GlobalConfig getInstance() {
		return instance;
	}
}

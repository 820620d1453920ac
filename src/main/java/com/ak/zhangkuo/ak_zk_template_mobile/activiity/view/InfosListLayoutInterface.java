/*
 * Declares a single callback taking an id, an x value and a flag.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

public interface InfosListLayoutInterface {
	public void onCurChileCtrlScreen(int idCur, int x, boolean flag);
}

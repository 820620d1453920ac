/*
 * Plain Activity base that offers subclasses a toItem(int) hook whose default does nothing.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;

/**
 * 基类，toItem 供子类按需重写
 */
public class KVBaseActivity extends Activity{


	public void toItem(int position) {

	}
}

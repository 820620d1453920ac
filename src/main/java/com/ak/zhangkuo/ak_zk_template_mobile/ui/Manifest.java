/*
 * Holds two custom permission name strings as constants, grouped under a nested permission class.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE="com.ak.zhangkuo.ak_zk_template_mobile.ui.permission.JPUSH_MESSAGE";
  }
}

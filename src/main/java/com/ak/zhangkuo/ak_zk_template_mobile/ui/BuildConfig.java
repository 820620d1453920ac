package com.ak.zhangkuo.ak_zk_template_mobile.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

/*
 * Callback that receives view and container sizes and global-layout notifications.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.sortmain;

public interface SizeCallBack {
 void getViewSize(int topbarheight, int deletedViewwidth, int deletedViewheight, int[] containerSize);
 void onGlobalLayout();
}

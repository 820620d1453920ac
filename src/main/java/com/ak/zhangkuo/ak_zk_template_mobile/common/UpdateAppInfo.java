/*
 * Holds one app upgrade offer (version, download url, type code, change notes), which Setting
 * saves and rebuilds as a group.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.common;

/**
 * 应用升级信息数据结构
 */
public class UpdateAppInfo {
   /**
    * Setting reports -1 when no type is stored.
    */
   public final static int UPDATE_TYPE_FORCE = 1;
   public final static int UPDATE_TYPE_OPTIONAL = 2;
   
    public String mNewVer;
    public String mUrl;
    public int mUpdateType;
    public String mChangeTip;

    public UpdateAppInfo(String newVer, String url, int updateType, String tip) {
        mNewVer = newVer;
        mUrl = url;
        mUpdateType = updateType;
        mChangeTip = tip;
    }
}

/*
 * Stores app settings in one private preferences file named "cpsetting", with typed getters and
 * setters for first-run flags, used user names, token, push switches, per-game random pick counts,
 * upgrade info and last sort choices. Each instance holds one reader and one editor on that file.
 * Most setters put a single value and commit at once, so the value is written before the call
 * returns. The upgrade group works differently: its protected setters only stage values, and
 * setUpdateAppInfo commits them together. Each getter returns the stored value, or its own fixed
 * default when the key was never written.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences工具类
 */
public class Setting   {

    /**
     * Reader for the "cpsetting" file; every getter reads through it, and change listeners are
     * registered on it.
     */
    private SharedPreferences mPref;
    /**
     * Editor created once in the constructor and reused by every setter. Puts stay pending in it
     * until a commit, and any commit through it also writes values that other calls staged
     * earlier.
     */
    private SharedPreferences.Editor mEditor;
    
    public Setting(Context ctx) {
        // Android hands back the same preferences file for the same name, so separate Setting
        // objects see each other's committed values.
        mPref = ctx.getSharedPreferences("cpsetting", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Builds a new wrapper on every call, with no caching, so each caller gets its own editor.
     */
    public static Setting getPreferences(Context ctx) {
        return new Setting(ctx);
    }

    /**
     * @param listener
     * 注册preference改变监听器
     */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is called when any key in "cpsetting" changes. Android holds listeners
        // weakly, so the caller must keep its own reference or the callbacks may stop.
        mPref.registerOnSharedPreferenceChangeListener(listener);
    }
    
    /**
     * @param listener
     * 反注册preference改变监听器
     */
    public void unRegisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Pass the same listener instance that was registered.
        mPref.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * @param value
     * 是否是第一次运行
     */
    public void setIsFirstRun(boolean value) {
        mEditor.putBoolean("isFirstRun", value);
        // commit writes synchronously on the calling thread. Its boolean result is ignored, so a
        // failed write goes unnoticed here.
        mEditor.commit();
    }
    public boolean getIsFirstRun() {
        // Defaults to true, so a fresh install reads as a first run until setIsFirstRun(false) is
        // stored.
        return mPref.getBoolean("isFirstRun", true);
    }
    
    /**
     * @param value
     * 是否是第一次进入比赛
     */
    public void setIsFirstEnterMatch(boolean value) {
    	mEditor.putBoolean("isFirstEnterMatch", value);
    	mEditor.commit();
    }
    public boolean getIsFirstEnterMatch() {
    	// Also defaults to true until explicitly cleared.
    	return mPref.getBoolean("isFirstEnterMatch", true);
    }
    
    /**
     * @param value
     * 是否已经添加桌面快捷方式
     */
    public void setIsAddedShortCut(boolean value) {
    	mEditor.putBoolean("isAddedShortCut", value);
    	mEditor.commit();
    }
    public boolean getIsAddedShortCut() {
    	// Defaults to false, unlike the two first-time flags above.
    	return mPref.getBoolean("isAddedShortCut", false);
    }
    
    /**
     * @param username
     * 保存用户使用过的用户名
     */
    public void addUserNameUsed(String username) {
    	// All used names are kept in one string joined by "::". For example, stored "alice" plus
    	// "Bob" becomes "alice::Bob". With nothing stored yet, the name is saved on its own.
    	StringBuilder sb = new StringBuilder(mPref.getString("userNameUsed", ""));
    	if(TextUtils.isEmpty(sb.toString())) {
    		sb.append(username);
    	} else {
            // Split the stored list so each earlier name can be compared with the new one.
            String[] names = sb.toString().split("::");
            if(names != null && names.length > 0) {
                boolean isExist = false;
                for(int i = 0; i < names.length; i++) {
                    // The match ignores case, so adding "ALICE" after "alice" leaves the list
                    // unchanged and keeps the first spelling.
                    if(names[i].equalsIgnoreCase(username)) {
                        isExist = true;
                        break;
                    }
                }
                if(!isExist) {
                    if(names.length > 0){
                        sb.append("::" + username);       
                    }else {
                        sb.append(username); 
                    }
                }
            }
    	}
    	// The value is written back and committed even when nothing was appended.
    	mEditor.putString("userNameUsed", sb.toString());
    	mEditor.commit();
    }
    /**
     * Returns null, not an empty array, when no name was ever saved, so callers must check for
     * null. Names come back in the order they were first added.
     */
    public String[] getUserNameUsed() {
    	String[] names = null;
    	String usernames = mPref.getString("userNameUsed", "");
    	if(!TextUtils.isEmpty(usernames)) {
    		names = usernames.split("::");
    	}
    	return names;
    }
    
    /**
     * @param username
     * 保存最后一个登陆的用名
     */
    public void setCurrentUserName(String username) {
    	mEditor.putString("username", username);
    	mEditor.commit();
    }
    public String getCurrentUserName() {
    	// Returns an empty string when no login name has been saved.
    	return mPref.getString("username", "");
    }
    
    /**
     * @param token
     * 保存发起请求的唯一性标识
     */
    public void setToken(String token) {
    	mEditor.putString("token", token);
    	mEditor.commit();
    }
    public String getToken() {
    	// Returns an empty string when no token has been saved.
    	return mPref.getString("token", "");
    }

    /**
     * @param value
     * 是否可进行摇一摇
     */
    public void setCanShake(boolean value) {
        mEditor.putBoolean("shake", value);
        mEditor.commit();
    }
    public boolean getCanShake() {
        // Shake is allowed by default.
        return mPref.getBoolean("shake", true);
    }
    
    /**
     * @param value
     * 是否自动登陆
     */
    public void setIsAutoLogin(boolean value) {
    	mEditor.putBoolean("isAutoLogin", value);
    	mEditor.commit();
    }
    public boolean getIsAutoLogin() {
    	// Auto login is on by default.
    	return mPref.getBoolean("isAutoLogin", true);
    }
    
    /**
     * 最后一注随机选号红色球数目
     * @param count
     */
    public void setLastRandomRedCountSSQ(int count) {
        // The counts for each game live under separate keys, so one game's last choice never
        // overwrites another's.
        mEditor.putInt("redSSQ", count);
        mEditor.commit();
    }
    public int getLastRandomRedCountSSQ() {
        // Defaults: 6 red for SSQ, then 5 red for DLT below.
        return mPref.getInt("redSSQ", 6);
    }
    public void setLastRandomRedCountDLT(int count) {
        mEditor.putInt("redDLT", count);
        mEditor.commit();
    }
    public int getLastRandomRedCountDLT() {
        return mPref.getInt("redDLT", 5);
    }
    /**
     * 最后一注随机选号蓝色球数目
     * @param count
     */
    public void setLastRandomBlueCountSSQ(int count) {
        mEditor.putInt("blueSSQ", count);
        mEditor.commit();
    }
    public int getLastRandomBlueCountSSQ() {
        // Defaults: 1 blue for SSQ, then 2 blue for DLT below.
        return mPref.getInt("blueSSQ", 1);
    }
    public void setLastRandomBlueCountDLT(int count) {
        mEditor.putInt("blueDLT", count);
        mEditor.commit();
    }
    public int getLastRandomBlueCountDLT() {
        return mPref.getInt("blueDLT", 2);
    }
    /**
     * 最后一注随机选号红色球数目QLC
     * @param count
     */
    public void setLastRandomRedCountQLC(int count) {
        mEditor.putInt("redQLC", count);
        mEditor.commit();
    }
    public int getLastRandomRedCountQLC() {
        // Default red count for QLC is 7.
        return mPref.getInt("redQLC", 7);
    }
    
    /**
     * 最后一注随机选号红色球数目15选5
     * @param count
     */
    public void setLastRandomRedCount15X5(int count) {
        mEditor.putInt("red15X5", count);
        mEditor.commit();
    }
    public int getLastRandomRedCount15X5() {
        // Default red count for 15X5 is 5.
        return mPref.getInt("red15X5", 5);
    }
    
    /**
     * 最后一注随机选号数目直选100
     * @param count
     */
    public void setLastRandomCount3DZX100(int count) {
        // The 3D counts use one key per position (100, 10, 1) plus one key each for z3 and z6.
        mEditor.putInt("3dzx100", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选10
     * @param count
     */
    public void setLastRandomCount3DZX10(int count) {
        mEditor.putInt("3dzx10", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选1
     * @param count
     */
    public void setLastRandomCount3DZX1(int count) {
        mEditor.putInt("3dzx1", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目组3
     * @param count
     */
    public void setLastRandomCount3DZ3(int count) {
        mEditor.putInt("3dz3", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目组6
     * @param count
     */
    public void setLastRandomCount3DZ6(int count) {
        mEditor.putInt("3dz6", count);
        mEditor.commit();
    }
    
    /**
     * Defaults for 3D: 1 for each direct position, 2 for z3 and 3 for z6.
     */
    public int getLastRandomCount3DZX100() {
        return mPref.getInt("3dzx100", 1);
    }
    
    public int getLastRandomCount3DZX10() {
        return mPref.getInt("3dzx10", 1);
    }
    
    public int getLastRandomCount3DZX1() {
        return mPref.getInt("3dzx1", 1);
    }
    
    public int getLastRandomCount3DZ3() {
        return mPref.getInt("3dz3", 2);
    }
    
    public int getLastRandomCount3DZ6() {
        return mPref.getInt("3dz6", 3);
    }
    /**
     * 最后一注随机选号数目直选100
     * @param count
     */
    public void setLastRandomCountPL3ZX100(int count) {
        // PL3 uses "pl3"-prefixed keys, kept apart from the 3D keys even though the layout is the
        // same.
        mEditor.putInt("pl3zx100", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选10
     * @param count
     */
    public void setLastRandomCountPL3ZX10(int count) {
        mEditor.putInt("pl3zx10", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选1
     * @param count
     */
    public void setLastRandomCountPL3ZX1(int count) {
        mEditor.putInt("pl3zx1", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目组3
     * @param count
     */
    public void setLastRandomCountPL3Z3(int count) {
        mEditor.putInt("pl3z3", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目组6
     * @param count
     */
    public void setLastRandomCountPL3Z6(int count) {
        mEditor.putInt("pl3z6", count);
        mEditor.commit();
    }
    
    /**
     * PL3 defaults match 3D: 1 per direct position, 2 for z3, 3 for z6.
     */
    public int getLastRandomCountPL3ZX100() {
        return mPref.getInt("pl3zx100", 1);
    }
    
    public int getLastRandomCountPL3ZX10() {
        return mPref.getInt("pl3zx10", 1);
    }
    
    public int getLastRandomCountPL3ZX1() {
        return mPref.getInt("pl3zx1", 1);
    }
    
    public int getLastRandomCountPL3Z3() {
        return mPref.getInt("pl3z3", 2);
    }
    
    public int getLastRandomCountPL3Z6() {
        return mPref.getInt("pl3z6", 3);
    }
    
    /**
     * 最后一注随机选号数目直选10000
     * @param count
     */
    public void setLastRandomCountPL5ZX10000(int count) {
        // PL5 stores five position counts, from 10000 down to 1.
        mEditor.putInt("pl5zx10000", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选1000
     * @param count
     */
    public void setLastRandomCountPL5ZX1000(int count) {
        mEditor.putInt("pl5zx1000", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选100
     * @param count
     */
    public void setLastRandomCountPL5ZX100(int count) {
        mEditor.putInt("pl5zx100", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选10
     * @param count
     */
    public void setLastRandomCountPL5ZX10(int count) {
        mEditor.putInt("pl5zx10", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目直选1
     * @param count
     */
    public void setLastRandomCountPL5ZX1(int count) {
        mEditor.putInt("pl5zx1", count);
        mEditor.commit();
    }
    
    /**
     * Every PL5 position defaults to 1.
     */
    public int getLastRandomCountPL5ZX10000() {
        return mPref.getInt("pl5zx10000", 1);
    }
    
    public int getLastRandomCountPL5ZX1000() {
        return mPref.getInt("pl5zx1000", 1);
    }
    
    public int getLastRandomCountPL5ZX100() {
        return mPref.getInt("pl5zx100", 1);
    }
    
    public int getLastRandomCountPL5ZX10() {
        return mPref.getInt("pl5zx10", 1);
    }
    
    public int getLastRandomCountPL5ZX1() {
        return mPref.getInt("pl5zx1", 1);
    }
    
    /**
     * 最后一注随机选号数目第7位
     * @param count
     */
    public void setLastRandomCountQXC7(int count) {
        // QXC stores one count for each of its seven positions, numbered 1 to 7.
        mEditor.putInt("qxc7", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第6位
     * @param count
     */
    public void setLastRandomCountQXC6(int count) {
        mEditor.putInt("qxc6", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第5位
     * @param count
     */
    public void setLastRandomCountQXC5(int count) {
        mEditor.putInt("qxc5", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第4位
     * @param count
     */
    public void setLastRandomCountQXC4(int count) {
        mEditor.putInt("qxc4", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第3位
     * @param count
     */
    public void setLastRandomCountQXC3(int count) {
        mEditor.putInt("qxc3", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第2位
     * @param count
     */
    public void setLastRandomCountQXC2(int count) {
        mEditor.putInt("qxc2", count);
        mEditor.commit();
    }
    /**
     * 最后一注随机选号数目第1位
     * @param count
     */
    public void setLastRandomCountQXC1(int count) {
        mEditor.putInt("qxc1", count);
        mEditor.commit();
    }
    
    /**
     * Every QXC position defaults to 1.
     */
    public int getLastRandomCountQXC7() {
        return mPref.getInt("qxc7", 1);
    }
    
    public int getLastRandomCountQXC6() {
        return mPref.getInt("qxc6", 1);
    }
    
    public int getLastRandomCountQXC5() {
        return mPref.getInt("qxc5", 1);
    }
    
    public int getLastRandomCountQXC4() {
        return mPref.getInt("qxc4", 1);
    }
    
    public int getLastRandomCountQXC3() {
        return mPref.getInt("qxc3", 1);
    }
    
    public int getLastRandomCountQXC2() {
        return mPref.getInt("qxc2", 1);
    }
    
    public int getLastRandomCountQXC1() {
        return mPref.getInt("qxc1", 1);
    }
    
    /**
     * 获取服务器给出的最后更新健列表时的的更新id
     */
    public String getUpdateId() {
        // The id string is stored under the key "last_update_time". Returns an empty string when
        // none has been saved.
        return mPref.getString("last_update_time", "");
    }
    public void setUpdateId(String id) {
        mEditor.putString("last_update_time", id);
        mEditor.commit();
    }
    
    /**
     * 是否有新的系统消息
     * @param isNew
     */
    public void setIsSystemPushNew(boolean isNew) {
        mEditor.putBoolean("SYSTEM_PUSH_NEW", isNew);
        mEditor.commit();
    }
    public boolean getIsSystemPushNew() {
        // Defaults to false: no new system message until one is flagged.
        return mPref.getBoolean("SYSTEM_PUSH_NEW", false);
    }
    
    /**
     * 是否有未回复的反馈
     * @param isNew
     */
    public void setIsUserPushNew(boolean isNew) {
        mEditor.putBoolean("USER_PUSH_NEW", isNew);
        mEditor.commit();
    }
    public boolean getIsUserPushNew() {
        // Defaults to false.
        return mPref.getBoolean("USER_PUSH_NEW", false);
    }
    
    /**
     * 消息推送是否打开
     * @param isOpen
     */
    public void setIsPushOpen(boolean isOpen) {
        mEditor.putBoolean("PUSH_OPEN", isOpen);
        mEditor.commit();
    }
    public boolean getIsPushOpen() {
        // Local push is on by default.
        return mPref.getBoolean("PUSH_OPEN", true);
    }
    
    /**
     * 服务端推送开关
     * @param value
     */
    public void setPushStatusServer(boolean value) {
        mEditor.putBoolean("PUSH_STATUS_SERVER", value);
        mEditor.commit();
    }
    
    public boolean getPushStatusServer() {
        // The server-side switch defaults to false, independent of the local PUSH_OPEN flag.
        return mPref.getBoolean("PUSH_STATUS_SERVER", false);
    }
    
    ////////////////////////////////以下为应用升级相关///////////////////////////
    protected void setUpdateVersion(String newVer) {
        // No commit here: the value is only staged in the shared editor. It becomes persistent at
        // the next commit through mEditor, normally in setUpdateAppInfo.
        mEditor.putString("updateVersion", newVer);
    }
    
    protected void setUpdateUrl(String url) {
        mEditor.putString("updateUrl", url);
    }
    
    protected void setUpdateTips(String tip) {
        mEditor.putString("updateTips", tip);
    }
    
    protected void setUpdateType(int type) {
        mEditor.putInt("updateType", type);
    }
    
    protected String getUpdateVersion() {
        return mPref.getString("updateVersion", "");
    }
    
    protected String getUpdateUrl() {
        return mPref.getString("updateUrl", "");
    }
    
    protected String getUpdateTips() {
        return mPref.getString("updateTips", "");
    }
    
    protected int getUpdateType() {
        // Returns -1 when nothing is stored, which differs from both UPDATE_TYPE_FORCE (1) and
        // UPDATE_TYPE_OPTIONAL (2).
        return mPref.getInt("updateType", -1);
    }
    
    /**
     * 升级信息有多个值,保证多个值的一致性
     * @param info
     */
    public synchronized void setUpdateAppInfo(UpdateAppInfo info) {
        // Stages all four fields before a single commit. A null info throws NullPointerException
        // here, before anything is staged. The lock is this instance, so it only orders calls made
        // on the same Setting object.
        setUpdateVersion(info.mNewVer);
        setUpdateUrl(info.mUrl);
        setUpdateTips(info.mChangeTip);
        setUpdateType(info.mUpdateType);
        // One commit writes all four staged values in the same write.
        mEditor.commit();
    }
    
    /**
     * 升级信息有多个值,保证多个值的一致性
     */
    public synchronized UpdateAppInfo getUpdateAppInfo() {
        // Arguments follow the constructor order: version, url, type, tips. With nothing stored,
        // this yields "", "", -1 and "" rather than null.
        return new UpdateAppInfo(getUpdateVersion(), getUpdateUrl(), getUpdateType(), getUpdateTips());
    }

    public int getLastUniteLotteryType() {
        // Defaults to -1 when no type has been saved.
        return mPref.getInt("lult", -1);
    }
    public void setLastUniteLotteryType(int type) {
       mEditor.putInt("lult", type);
       mEditor.commit();
    }
    
    public int getLastUniteSortBy() {
        // Both sort settings default to 0 until one is stored.
        return mPref.getInt("luob", 0);
    }
    
    public void setLastUniteSortBy(int sortBy) {
       mEditor.putInt("luob", sortBy);
       mEditor.commit();
    }
    
    public int getLastUniteSortOrder() {
        return mPref.getInt("luso", 0);
    }
    
    public void setLastUniteSortOrder(int order) {
       mEditor.putInt("luso", order);
       mEditor.commit();
    }
}

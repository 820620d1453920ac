// Stand-in for JPush's callback of setAliasAndTags (the push service is not had).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}

/*
 * Collects form checks and small helpers. Each validator reads a field's trimmed text; on failure
 * it moves focus to that field, shows a toast through the constructor's Context and returns false.
 * Static helpers format resource strings and HTML, format and parse timestamps, debounce clicks,
 * read the SDK level and add a home-screen shortcut. Validators write into the instance field
 * value, and every debounce call shares the static lastClickTime.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.SplashActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonCheckUtils {

    public static final String BR_UPDATE_NUM = "Update_NUM";

    /**
     * Holds the trimmed text of the last field checked; each validator overwrites it.
     */
    private String value;
    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick. It is shared by all
     * callers and stays 0 until the first call.
     */
    private static long lastClickTime;
    private Context context;

    public CommonCheckUtils(Context context) {
        super();
        this.context = context;
    }

    /**
     * 验证输入手机号码是否准确
     *
     * @param mobile_view
     * @return
     */

    public boolean isMobile(EditText mobile_view) {
        // Empty input is reported before the pattern check, so each kind of failure gets its own
        // message.
        value = mobile_view.getText().toString().trim();

        if (value.length() == 0) {
            showError(mobile_view, "手机号不能为空");
            return false;
        } else if (!isMobile(value)) {
            showError(mobile_view, "请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 快速点击
     *
     * @return
     */

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 10 seconds of the last accepted one counts as fast and is not recorded,
        // so the window does not slide. For example, after a click accepted at 0 ms, a click at
        // 3000 ms returns true; one at 10500 ms returns false and becomes the new mark. The first
        // call passes because lastClickTime starts at 0. A clock that moves backwards gives a gap
        // of zero or less, which also passes.
        if (timeD > 0 && timeD < 10000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 验证手机
     *
     * @param mobile_view
     * @return
     */
    public boolean isMobil(EditText mobile_view) {
        // Only emptiness is checked here, with a contact-specific message; the number pattern is
        // not applied.
        value = mobile_view.getText().toString().trim();
        if (value.length() == 0) {
            showError(mobile_view, "联系方式不能为空");
            return false;
        }
        return true;
    }

    public static String getStringFormat(Context context, int format,
                                         Object... b) {
        // The resource text serves as a String.format pattern, so its placeholders must match the
        // arguments in count and type.
        return String.format(context.getText(format).toString(), b);

    }

    public static String listToString(List<String> list) {
        StringBuffer str = new StringBuffer();
        // Every element is followed by a comma, the last one too. For example, [a, b] gives
        // "a,b,", and an empty list gives an empty string.
        for (int i = 0; i < list.size(); i++) {
            str.append(list.get(i));
            str.append(",");
        }
        return str.toString();
    }

    /**
     * 验证手机号码是否正确
     *
     * @param strMobile
     * @return
     */
    public boolean isMobile(String strMobile) {
        // Exactly 11 digits starting with 13, 15 or 18. For example, 13812345678 matches, but
        // 14712345678 and a number with a +86 prefix do not.
        String strPattern = "^(13|15|18)[0-9]{9}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strMobile);
        return m.matches();
    }

    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, SimpleDateFormat returns null instead of throwing when the text
        // does not fit the pattern. It also stops where the pattern ends, so trailing text is
        // ignored.
        return formatter.parse(strDate, pos);
    }

    /**
     * 验证输入用户名是否准确
     *
     * @param user_view
     * @return
     */

    public boolean isUser(EditText user_view) {
        value = user_view.getText().toString().trim();
        // Length is checked before the pattern, so short or long input gets a specific message.
        // The last message only appears for names of 4 to 30 characters that contain characters
        // outside the allowed set.
        if (value.length() == 0) {
            showError(user_view, "用户名不能为空");
            return false;
        } else if (value.length() < 4) {
            showError(user_view, "用户名不能小于4位");
            return false;
        } else if (value.length() > 30) {
            showError(user_view, "用户名不能大于30位");
            return false;
        } else if (!isName(value)) {
            showError(user_view, "格式不正确,用户名不能小于4位且不能大于30位");
            return false;
        }
        return true;
    }

    /**
     * 验证输入框是否准确
     *
     * @return true for 验证成功 false for 验证失败
     */
    public static boolean isName(String name) {
        // Matches 4 to 30 characters from a single class. The class includes the CJK range U+4E00
        // to U+9FA5 and the word characters \w, within the same length bounds that isUser checks
        // first.
        String strPattern = "[[\u4E00-\u9FA5]|\\w]{4,30}";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 验证输入框是否有输入值
     *
     * @param mobile_view
     * @param flag
     * @return
     */

    public boolean isNull(EditText mobile_view, int flag) {
        value = mobile_view.getText().toString().trim();
        // Empty input is an error only when flag is 1; any other flag accepts an empty field.
        if (value.length() == 0 && flag == 1) {
            showError(mobile_view, "联系人不能为空");
            return false;
        }
        return true;
    }

    /**
     * 验证输入框是否有输入值
     *
     * @param input_view
     * @param tips
     * @return
     */

    public boolean isNull(TextView input_view, String tips) {
        value = input_view.getText().toString().trim();
        // This overload and the next differ only in taking the error text as a string or as a
        // string resource id.
        if (value.length() < 1) {
            showError(input_view, tips);
            return false;
        }
        return true;
    }

    public boolean isNull(TextView input_view, int tips) {
        value = input_view.getText().toString().trim();
        if (value.length() < 1) {
            showError(input_view, tips);
            return false;
        }
        return true;
    }

    /**
     * 密码一致验证
     */

    public boolean isPassWordCheck(EditText pass1_view, EditText pass2_view) {
        String pass1 = pass1_view.getText().toString().trim();
        String pass2 = pass2_view.getText().toString().trim();
        // Both values are trimmed before comparing, so surrounding spaces never cause a mismatch.
        // The error is shown on the second field.
        if (!pass1.equals(pass2)) {
            showError(pass2_view, "两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 显示错误信息
     *
     * @param view
     * @param value
     */
    private void showError(TextView view, int value) {
        // 是否能够获取焦点。
        view.setFocusableInTouchMode(true);
        // 请求焦点。
        view.requestFocus();
        // Enabling focus in touch mode lets requestFocus succeed while the user is touching the
        // screen. The toast appears only on API level 10 and above; on older levels the failing
        // field just receives focus.
        if (getSDKVersion() > 9) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示错误信息
     *
     * @param view
     * @param value
     */
    private void showError(TextView view, String value) {
        // 是否能够获取焦点。
        view.setFocusableInTouchMode(true);
        // 请求焦点。
        view.requestFocus();
        // Same steps as the resource-id version, with the message passed as text.
        if (getSDKVersion() > 9) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 格式国话Html格式字符串 并且此函数带有多个参数。
     *
     * @param context
     * @param b
     */
    public static Spanned getStringToHtml(Context context, int format,
                                          Object... b) {
        // Formats first and then parses the result as HTML, so markup inside the arguments is
        // interpreted as well.
        return Html.fromHtml(String
                .format(context.getText(format).toString(), b));
    }

    /**
     * 格式国话Html1格式字符串
     *
     * @param context
     */
    public static Spanned getStringToHtml(Context context, int format) {
        return Html.fromHtml(context.getText(format).toString());
    }

    /**
     * 格式国话Html2格式字符串
     *
     * @param context
     */
    public static Spanned getStringToHtml(Context context, String format) {
        return Html.fromHtml(format);
    }

    /* 获取当前时间 */
    public static String getCruernTime() {
        // A new formatter on each call uses the default time zone and locale, producing the same
        // pattern that strToDateLong parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());

    }

    /* 获取当前日期 */
    public static String getCruernDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());

    }

    /**
     * 设置显示标题属性
     *
     * @param titleView
     * @param strTitle
     */
    public static void setTtitle(TextView titleView, String strTitle) {
        titleView.setText(strTitle);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置显示标题属性
     *
     * @param titleView
     * @param strTitle
     */
    public static void setTtitle(TextView titleView, int strTitle) {
        titleView.setText(strTitle);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 返回编辑框内容
     *
     * @param editText
     * @return
     */
    public static String getEditTextValue(EditText editText) {
        return editText.getText().toString().trim();

    }

    /**
     * 获取SDK版本号
     */

    public static int getSDKVersion() {
        // The integer API level. SDKVersion below reads the same level from the older string field
        // as a float.
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 添加桌面快捷方式
     */
    public static void addShortcut(Context context) {

        // The launcher favorites are queried first, so no broadcast is sent when a shortcut titled
        // with the app name already exists. The duplicate extra set to false also asks the
        // launcher not to add a second copy.
        if (!hasShortCut(context)) {

            Intent addShortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    context.getString(R.string.app_name));
            // The shortcut starts SplashActivity with MAIN and LAUNCHER, like the app icon.
            // NEW_TASK is set because the launcher starts it outside any task of this app.
            Intent i = new Intent(context, SplashActivity.class);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            addShortcut.putExtra("duplicate", false);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                    R.drawable.ic_launcher);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // Sent as a broadcast, so the shortcut appears only with a launcher that handles
            // INSTALL_SHORTCUT.
            context.sendBroadcast(addShortcut);
        }
    }

    public static float SDKVersion() {
        // Build.VERSION.SDK is a string such as "7", which is parsed to a float for the comparison
        // in hasShortCut.
        return Float.parseFloat(android.os.Build.VERSION.SDK);
    }

    public static boolean hasShortCut(Context context) {
        String url = "";
        float SDKVersion = SDKVersion();
        // Levels below 8 query the older launcher provider; level 8 and above query the launcher2
        // provider.
        if (SDKVersion < 8.0f) {
            url = "content://com.android.launcher.settings/favorites";
        } else {
            url = "content://com.android.launcher2.settings/favorites";
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
                new String[]{context.getString(R.string.app_name)}, null);
        boolean result = false;
        // A null cursor counts as no shortcut. Any row whose title equals the app name counts as
        // present, and the cursor is closed in both cases.
        if (cursor != null) {
            if (cursor.moveToFirst())
                result = true;
            cursor.close();
        }
        return result;
    }

}

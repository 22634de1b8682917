/*
 * Assorted static helpers for the app: quiet integer parsing, letter and digit drawable lookup,
 * speed, duration and relative-time formatting, comma list joining and splitting, first-number
 * extraction, pinyin initials via PinyinTable, and status bar icon colouring. The methods do not
 * depend on each other, except that setStatusBarDarkMode calls the two reflective helpers before
 * applying the standard visibility flag. The only shared state is the id counter and the unit
 * strings loaded from resources when the class initialises.
 */
package com.tencent.ar.museum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.app.UrlConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CommonUtil 常用工具类
 */
public final class CommonUtil {
    /**
     * Filled from application resources when the class loads; if a lookup throws, that entry and
     * every later one stay null, but the class still loads.
     */
    private static String[] unitStrings = new String[6];

    static {
        // Catching Throwable keeps a resource failure from turning into a class initialisation
        // error.
        try {
            unitStrings[0] = ARApplication.getInstance().getString(R.string.download);
            unitStrings[1] = ARApplication.getInstance().getString(R.string.update);
            unitStrings[2] = ARApplication.getInstance().getString(R.string.empty_string);
            unitStrings[3] = ARApplication.getInstance().getString(R.string.bout);
            unitStrings[4] = ARApplication.getInstance().getString(R.string.ten_thousnd);
            unitStrings[5] = ARApplication.getInstance().getString(R.string.one_hundred_million);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by nextId; the value returned is the one before the increment.
     */
    protected static int counter = 0;

    /**
     * Synchronized so concurrent callers never get the same value; the first call returns 0, then
     * 1, and after Integer.MAX_VALUE it wraps to negative numbers.
     */
    public static synchronized int nextId() {
        return counter++;
    }

    /**
     * Returns 0 for null or non-numeric input after printing the stack trace, e.g. "12a" gives 0
     * and "-5" gives -5, so a real 0 cannot be told apart from a failure.
     */
    private static int parseIntQuietly(String s) {
        int v = 0;
        try {
            v = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    public static int parseIntOrZero(String s) {
        return parseIntQuietly(s);
    }
    public static boolean isMainChannel() {
        // True only when the stored switch address equals apiArtUrl exactly.
        return ConfigPrefs.getSwitchAddress(ARApplication.getInstance()).equals(UrlConstants.apiArtUrl);
    }
    /**
     * Matches letters without regard to case, so 'c' and 'C' both use index 2 (letter_c), and
     * digits use their offset from '0'; any other character, such as a space or a CJK character,
     * falls back to num_0.
     */
    public static int letterDrawable(char letter) {
        int[] alphaId = {
                R.drawable.letter_a,
                R.drawable.letter_b,
                R.drawable.letter_c,
                R.drawable.letter_d,
                R.drawable.letter_e,
                R.drawable.letter_f,
                R.drawable.letter_g,
                R.drawable.letter_h,
                R.drawable.letter_i,
                R.drawable.letter_j,
                R.drawable.letter_k,
                R.drawable.letter_l,
                R.drawable.letter_m,
                R.drawable.letter_n,
                R.drawable.letter_o,
                R.drawable.letter_p,
                R.drawable.letter_q,
                R.drawable.letter_r,
                R.drawable.letter_s,
                R.drawable.letter_t,
                R.drawable.letter_u,
                R.drawable.letter_v,
                R.drawable.letter_w,
                R.drawable.letter_x,
                R.drawable.letter_y,
                R.drawable.letter_z
        };

        int[] digitalId = {
                R.drawable.num_0,
                R.drawable.num_1,
                R.drawable.num_2,
                R.drawable.num_3,
                R.drawable.num_4,
                R.drawable.num_5,
                R.drawable.num_6,
                R.drawable.num_7,
                R.drawable.num_8,
                R.drawable.num_9
        };

        if (letter >= 'a' && letter <= 'z') {
            return alphaId[letter - 'a'];
        } else if (letter >= 'A' && letter <= 'Z') {
            return alphaId[letter - 'A'];
        } else if (letter >= '0' && letter <= '9') {
            return digitalId[letter - '0'];
        }

        return digitalId[0];
    }

    /**
     * formatSpeed 将speed四舍五入后加上速度单位后缀
     *
     * @param speed 速度
     * @return String
     */
    public static String formatSpeed(final double speed) {
        // Math.round rounds half up to a long, e.g. 12.5 gives "13" followed by the speed unit
        // string.
        return Math.round(speed) + ARApplication.getInstance().getString(R.string.down_page_speed_unit);
    }

    /**
     * 读取string资源
     * @param res 资源id
     * @return 资源对应的字符串
     */
    public static String getStringRes(int res) {
        return ARApplication.getInstance().getResources().getString(res);
    }

    /**
     * 将duration时长转换为分钟：秒钟的样式
     * @param duration 持续时长
     * @param unit duration的时间单位
     * @return 分钟：秒钟的样式字符串
     */
    public static String formatDuration(int duration, TimeUnit unit) {
        // A minutes field is added only when the duration reaches one whole minute in the given
        // unit.
        boolean isMin = unit.toMinutes(duration) > 0;
        // In SimpleDateFormat, '' is a literal single quote and the escaped " is a literal double
        // quote, so 75 seconds formats as 01'15" and 45 seconds as 45".
        String mTemplate = "ss\"";
        if (isMin) {
            mTemplate = "mm''" + mTemplate;
        }
        // The millisecond count is formatted as a date, so only minutes and seconds appear, e.g.
        // 3700 seconds gives 01'40".
        return new SimpleDateFormat(mTemplate, Locale.getDefault()).format(unit.toMillis(duration));
    }

    public static String formatRelativeTime(Context context, long pastInSeconds) {
        // pastInSeconds is a Unix time in seconds; each difference below is truncated, e.g. 90
        // minutes ago gives pastInMin 90 and pastInHour 1, so the hours-before string is used with
        // 1.
        long pastInMillis = pastInSeconds * 1000;
        long currentTime = System.currentTimeMillis();
        int pastInMin = (int) ((currentTime - pastInMillis) / (1000 * 60));
        int pastInHour = (int) ((currentTime - pastInMillis) / (1000 * 60 * 60));
        int pastInDay = (int) ((currentTime - pastInMillis) / (1000 * 60 * 60 * 24));

        // A timestamp in the future gives a non-positive minute count and is shown as "just now".
        if (pastInMin <= 0) {
            return context.getString(R.string.time_just_now);
        } else if (pastInHour <= 0) {
            return String.format(context.getString(R.string.time_minutes_before), pastInMin);
        } else if (pastInDay <= 0) {
            return String.format(context.getString(R.string.time_hours_before), pastInHour);
        } else if (pastInDay < 7) {
            return String.format(context.getString(R.string.time_days_before), pastInDay);
        } else {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(pastInMillis);
        }

    }

    /**
     * A comma follows every element, including the last one, e.g. ["a","b"] gives "a,b,", and a
     * null element is written as "null,".
     */
    public static String joinWithComma(List<String> nameList) {
        StringBuilder result = new StringBuilder();
        for (String s : nameList) {
            result.append(s + ",");
        }
        return result.toString();
    }

    /**
     * Empty pieces are dropped, so "a,,b," gives [a, b], and joinWithComma output splits back into
     * its elements; null or empty input gives an empty list.
     */
    public static ArrayList<String> splitToList(String item) {
        ArrayList<String> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(item)) {
            String[] items = item.split(",");
            for (int i = 0; i < items.length; i++) {
                String fileName = items[i];
                if (!TextUtils.isEmpty(fileName)) {
                    ret.add(fileName);
                }
            }
        }
        return ret;
    }

    public static boolean isFirstItemNonEmpty(List<String> items) {
        // True only for a non-null, non-empty list whose first element is non-null and non-empty.
        if (items == null || items.size() <= 0 || TextUtils.isEmpty(items.get(0))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取当前时间的秒数
     */
    public static int currentTimeSeconds() {
        // Truncates to whole seconds since the epoch and narrows the result to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 在字符串中抽取出第一个数字
     * @param str: 任意字符串
     * @return 如果找到了第一个数字则返回，否则返回空字符串。
     */
    public static String extractFirstNumber(String str) {
        // The pattern is compiled on each call and matches ASCII digit runs only, e.g. "room
        // 12b34" gives "12".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(str);
        return matcher.find()? matcher.group(0) : "";
    }

    /**
     * 取字符串的拼音首字符
     * @param text: 原始字符串，可以为英文字母，中文，日韩文...
     * @return 第一个字母（转为大写）或数字，找不到时返回'0'
     */
    public static char getPinyinInitial(String text) {
        // Works in two passes: first it splits the text into PinyinTable tokens, then it scans
        // those tokens for the first usable character.
        PinyinTable table = PinyinTable.getInstance();
        ArrayList<PinyinTable.PinyinToken> tokens  = new ArrayList<>();
        // If the table is not loaded or the text is empty, tokens stays empty and the method
        // returns '0'.
        if (table.loaded && !TextUtils.isEmpty(text)) {
            int len = text.length();
            // 当前缓冲内容的token类型
            int tokenType = 1;
            StringBuilder asciiToken = new StringBuilder();
            for (int i = 0; i < len; i++) {
                char character = text.charAt(i);
                // A space flushes any buffered run and is then dropped.
                if (character == ' ') {
                    if (asciiToken.length() > 0) {
                        PinyinTable.addToken(asciiToken, tokens, tokenType);
                    }
                    continue;
                }

                // Characters below 256 join the buffer as type 1, and the buffer is flushed first
                // if it held another type.
                if (character < 256) {
                    if (tokenType != 1 && asciiToken.length() > 0) {
                        PinyinTable.addToken(asciiToken, tokens, tokenType);
                    }

                    tokenType = 1;
                    asciiToken.append(character);
                } else {
                    //  translate to pinyin
                    PinyinTable.PinyinToken pinyin = PinyinTable.getToken(character);
                    // A type 2 lookup becomes its own token after the buffer is flushed; other
                    // lookup types are buffered, with a flush each time the type changes.
                    if (pinyin.type == 2) {
                        if (asciiToken.length() > 0) {
                            PinyinTable.addToken(asciiToken, tokens, tokenType);
                        }
                        tokens.add(pinyin);
                        tokenType = 2;
                    } else {
                        if (tokenType != pinyin.type && asciiToken.length() > 0) {
                            PinyinTable.addToken(asciiToken, tokens, tokenType);
                        }

                        tokenType = pinyin.type;
                        asciiToken.append(character);
                    }
                }
            }

            // Flushes the final buffered run, which no space or type change has ended.
            if (asciiToken.length() > 0) {
                PinyinTable.addToken(asciiToken, tokens, tokenType);
            }
        }

        for (PinyinTable.PinyinToken token : tokens) {
            // Type 3 tokens are skipped. In the others, the first ASCII letter or digit in target
            // wins, with letters upper-cased, so a target of "zhong" gives 'Z'.
            if (token.type != 3) {
                String pinyin = token.target;
                for (int i = 0; i < pinyin.length(); i++) {
                    char current = pinyin.charAt(i);
                    if (current >= 'a' && current <= 'z') {
                        return (char)(current + 'A' - 'a');
                    } else if (current >= 'A' && current <= 'Z') {
                        return current;
                    } else if (current >= '0' && current <= '9') {
                        return current;
                    }
                }
            }
        }
        return '0';
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配6.0以上版本的MIUI、Flyme和其他Android
     *
     * @param activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {


        // Does nothing below API 23. On API 23 and above, the two named ROMs first get their
        // vendor flag, and then every device gets the standard light-status-bar flag as well.
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The return values of the vendor helpers are ignored, so a reflection failure still
            // falls through to the standard path below.
            if (RomUtil.getRomName().equals("sys_miui")){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                setMiuiDarkMode(window, dark);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }else if (RomUtil.getRomName().equals("sys_flyme")){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                setMeizuDarkMode(window, dark);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


                View decorView = window.getDecorView();
            // Read-modify-write keeps every other visibility flag and toggles only the
            // light-status-bar bit, which gives dark status bar icons.
            int uiVisibility = decorView.getSystemUiVisibility();
            if (dark){
                uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else {
                uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(uiVisibility);
        }
    }

    /**
     * Uses reflection to read a vendor LayoutParams constant and call the window's
     * setExtraFlags(value, mask). A dark request sets the bit under the mask, and otherwise value
     * 0 clears it. A missing class, field or method, or a null window, returns false.
     */
    private static boolean setMiuiDarkMode(Window window, boolean isDarkMode){
        boolean isSuccess = true;
        if (window != null){
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method setExtraFlags =  clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isDarkMode){
                    //状态栏透明且黑色字体
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                }else {
                    //透明状态栏
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
            }catch (Exception e){
                isSuccess = false;
            }
        }else {
            isSuccess = false;
        }
        return isSuccess;
    }




    /**
     * 设置状态栏图标黑色和灰色等
     *
     * @param dark
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuDarkMode(Window window, boolean dark) {
        // Uses reflection to read a static bit constant and an instance flag field from
        // WindowManager.LayoutParams, then sets or clears that bit and reapplies the params. It
        // returns false when either field is absent or the window is null.
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                // setAccessible is needed because fields from getDeclaredField may be non-public;
                // getInt(null) works for the bit because that field is static.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the field changes only the params object, and setAttributes is what
                // makes the window apply it.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public static int getSdkVersion() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK is the API level as a string; if it is not numeric, the method
            // returns 0.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}

/*
 * Static helpers for a fitness app's screens and device code. They cover rounding and number, date
 * and pace formatting, size-spanned text for numeric displays, lookup of localized exercise and
 * goal strings, device-model checks, preference and session reads, MD5 hex output and Bluetooth
 * unbonding. No fields are held. Shared state is read from the DeviceSettings singleton, the
 * HitFitApplication instance and its session, and the UNIT_SETTING preference. formatGoalText
 * depends on isMetricSetting and getDurationText, and every span builder sizes text through
 * ImageUtils.spToPx. Several short methods near the end only delegate to earlier ones under other
 * names, and the capability checks are built on the device-model checks.
 */
package com.dorlebex.fitness.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    /**
     * Rounds a BigDecimal built from the exact binary double, so inputs can round differently than
     * they read: 2.675 is stored just below and gives 2.67. HALF_EVEN sends exact ties to the even
     * digit, so 0.125 gives 0.12. Any result equal to zero is replaced by defaultValue, including
     * -0.0 and tiny values such as 0.004 at two places. A real zero is therefore returned only
     * when defaultValue is zero.
     */
    public static double roundOrDefault(double value, int places, double defaultValue) {
        double result = new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        return result == 0.0 ? defaultValue : result;
    }

    /**
     * Same as roundOrDefault for a float. The float is widened exactly, so its binary error is
     * kept: 1.005f lies slightly below 1.005 and gives 1.0 at two places.
     */
    public static double roundFloatOrDefault(float value, int places, double defaultValue) {
        double result = new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        return result == 0.0 ? defaultValue : result;
    }

    /**
     * Parses the text directly, so its decimal digits are exact and HALF_UP applies as written:
     * "2.675" at two places gives 2.68. Only the exact string "0.0" skips parsing, and "0" or
     * "0.00" parse to 0.0 anyway. Null throws NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    public static double parseRounded(String value, int places) {
        return value.equals("0.0") ? 0.0 : new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Counts regex matches until the nth and returns the start of that match. n is one-based, so
     * n=1 gives the first match; for "a1b2c3" with "\\d" and n=2 the result is 3. With fewer than
     * n matches, the last failed find leaves no current match and start() throws
     * IllegalStateException. An n of zero or less never equals the count, so it ends the same way.
     */
    public static int indexOfNthMatch(String text, String regex, int n) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
            if (count == n) {
                break;
            }
        }
        return matcher.start();
    }

    /**
     * 构建指定文字样式的sb
     */
    public static SpannableStringBuilder buildSizedText(String str, Context mContext) {
        // The whole string gets one 26sp size, converted to pixels for the given context.
        // INCLUSIVE_INCLUSIVE lets text later inserted at either end take the same size.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        AbsoluteSizeSpan textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 26));
        ssb.setSpan(textSizeSpan20sp, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 构建指定文字样式的sb
     */
    public static SpannableStringBuilder buildFourPartText(
            String first,
            String second,
            String third,
            String fourth,
            Context mContext) {
        // Concatenates the four parts and alternates sizes: first and third get 26sp, second and
        // fourth get 16sp.
        SpannableStringBuilder ssb = new SpannableStringBuilder(first + second + third + fourth);

        AbsoluteSizeSpan textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 26));
        // Each of the first three spans ends one character past its part, so the first character
        // of the next part is also covered by the previous size. For "12", "km", "30", "min" the
        // text is "12km30min" and the spans are [0,3), [2,5), [4,7) and [6,9). fourth must be
        // non-empty, otherwise the third span ends beyond the text.
        ssb.setSpan(textSizeSpan20sp, 0, first.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 16));
        ssb.setSpan(textSizeSpan20sp, first.length(), (first + second).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 26));
        ssb.setSpan(textSizeSpan20sp, (first + second).length(), (first + second + third).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 16));
        // The last span runs to the builder's length rather than to a computed part length, so it
        // always reaches the end of the text.
        ssb.setSpan(textSizeSpan20sp, (first + second + third).length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 构建指定文字样式的sb
     */
    public static SpannableStringBuilder buildFourPartSpanned(
            String[] mTextList,
            Context mContext) {
        // Only the first four elements are read, so the array needs at least four entries. A space
        // is appended to each of the first three.
        String m00 = mTextList[0] + " ";
        String m01 = mTextList[1] + " ";
        String m10 = mTextList[2] + " ";
        String m11 = mTextList[3];
        SpannableStringBuilder ssb = new SpannableStringBuilder(m00 + m01 + m10 + m11);

        // Sizes alternate 28sp and 14sp, and each span again reaches one character into the next
        // part. For {"8","km","30","min"} the text is "8 km 30 min" and the spans cover [0,3),
        // [2,6), [5,9) and [8,11). The first letter after each separating space therefore shares
        // the previous part's size.
        AbsoluteSizeSpan textSizeSpan28sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 28));
        ssb.setSpan(textSizeSpan28sp, 0, m00.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan textSizeSpan14sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 14));
        ssb.setSpan(textSizeSpan14sp, m00.length(), (m00 + m01).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan textSizeSpan28sp2 = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 28));
        ssb.setSpan(textSizeSpan28sp2, (m00 + m01).length(), (m00 + m01 + m10).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan textSizeSpan14sp2 = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 14));
        ssb.setSpan(textSizeSpan14sp2, (m00 + m01 + m10).length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 在文字串中，对数字设置不同的尺寸，参数是为一个不包含数字的标准尺寸
     *
     * @param mTextList 文字串
     * @param xlsp      sp值，用来设置超大尺寸的
     * @param smsp      sp值，小尺寸
     */
    public static SpannableStringBuilder buildDigitSpannedText(String[] mTextList, Context mContext, int xlsp, int smsp) {
        // Only the first array element is formatted. Concatenating with "" turns a null element
        // into the text "null" instead of throwing.
        String mText = "" + mTextList[0];


        // Records the index of each single digit character. With no digits nothing is recorded,
        // and the builder is returned with no spans.
        Pattern p = Pattern.compile("\\d");//正则表达式
        Matcher m = p.matcher(mText);
        List<Integer> digitsIndexList = new ArrayList<>();//所有的数字

        while (m.find()) {
            digitsIndexList.add(m.start());
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(mText);
        // Each digit gets the large size, and the run of non-digits before it gets the small size,
        // bounded by the previous digit. For "Walk 12 km" (length 10, digits at 5 and 6), the
        // first pass sets small [0,5) and large [5,6). The second pass sets an empty small span
        // [6,6), large [6,7) and small [7,9). Index 9 lies outside every span and keeps the view's
        // own size.
        for (int mi = 0; mi < digitsIndexList.size(); mi++) {
            int mStart = digitsIndexList.get(mi);
            // A digit at index 0 has no text before it, so only that digit is enlarged and the
            // other branches are skipped.
            if (mStart == 0) {
                AbsoluteSizeSpan textSizeSpanxsp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, xlsp));
                ssb.setSpan(textSizeSpanxsp, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                continue;
            }
            // Handles the first digit found after index 0: everything before it is made small. No
            // span is added after the digit here, so in "Run 5 km" the text " km" keeps the view's
            // own size.
            if (mi == 0) {
                AbsoluteSizeSpan textSizeSpansm = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, smsp));
                ssb.setSpan(textSizeSpansm, 0, mStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan textSizeSpanxsp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, xlsp));
                ssb.setSpan(textSizeSpanxsp, mStart, mStart + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            } else if (mStart == mText.length() - 1) {
                AbsoluteSizeSpan textSizeSpansm = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, smsp));
                ssb.setSpan(textSizeSpansm, digitsIndexList.get(mi - 1) + 1, mStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan textSizeSpanxsp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, xlsp));
                ssb.setSpan(textSizeSpanxsp, mStart, mStart + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Handles a middle digit. A small span is also laid from just after the digit to
                // one before the end. Later digits add their own spans over part of that range, so
                // some characters carry more than one size span.
                AbsoluteSizeSpan textSizeSpansm = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, smsp));
                ssb.setSpan(textSizeSpansm, digitsIndexList.get(mi - 1) + 1, mStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan textSizeSpanxsp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, xlsp));
                ssb.setSpan(textSizeSpanxsp, mStart, mStart + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan textSizeSpanxsp2 = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, smsp));
                ssb.setSpan(textSizeSpanxsp2, mStart + 1, mText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Reads the device type from the DeviceSettings singleton on every call, so it reflects the
     * current model. The result is a boxed Boolean.
     */
    public static Boolean isDevice019() {
        return DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_019;
    }

    /**
     * The float is widened exactly before HALF_UP rounding, so 1.005f becomes "1.00". toString
     * always shows two decimals: 3f gives "3.00".
     */
    public static String formatTwoDecimals(float value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 如果超过1000，就在3个0之前插上,
     */
    public static String formatThousands(int input) {

        // Inserts only one comma, three digits from the right: 1234 gives "1,234", but 1234567
        // gives "1234,567". Exactly 1000 is not above the threshold and stays "1000". Zero and
        // negative numbers are returned unchanged.
        StringBuilder sb = new StringBuilder("" + input);

        if (input > 1000) {
            sb.insert(sb.length() - 3, ",");
        } else {
            return "" + input;
        }

        return sb.toString();
    }

    /**
     * Maps mode codes 0 to 5 to localized mode names. Any other code gives the unknown-mode text.
     */
    public static String getModeName(Context context, int mode) {
        int resId;
        switch (mode) {
            case 0:
                resId = R.string.walk_mode;
                break;
            case 1:
                resId = R.string.run_mode;
                break;
            case 2:
                resId = R.string.ride_mode;
                break;
            case 3:
                resId = R.string.clim_mode;
                break;
            case 4:
                resId = R.string.indoor_run_mode;
                break;
            case 5:
                resId = R.string.cross_country_run_mode;
                break;
            default:
                resId = R.string.unkown_mode;
                break;
        }
        return context.getString(resId);
    }

    /**
     * Picks a localized goal sentence from four inputs: the unit preference, goalKind 0 or 1,
     * achieveNum 0 to 5, and isDistance. The unit preference is read globally through
     * isMetricSetting, not from context. With n as achieveNum, goalKind 0 uses goal_(4n+2) for
     * distance and goal_(4n+1) for duration. goalKind 1 uses goal_(4n+4) for distance and
     * goal_(4n+3) for duration. Example: goalKind 1, achieveNum 2 and a distance goal select
     * goal_0012. Any other goalKind or achieveNum returns "".
     */
    public static String formatGoalText(Context context, int achieveNum, int goalKind, int achieveValue, boolean isDistance) {
        String result = "";
        int resId;
        String distanceText;
        String durationText;

        // In metric mode the distance value is inserted as-is with "km" appended. Durations are
        // formatted by getDurationText as minutes.
        if (isMetricSetting()) { // km设置
            if (goalKind == 0) {
                switch (achieveNum) {
                    case 0:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0002, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0001;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 1:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0006, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0005;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 2:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0010, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0009;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 3:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0014, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0013;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 4:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0018, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0017;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 5:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0022, achieveValue + "km"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0021;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                }
                return result;
            }
            if (goalKind == 1) {
                switch (achieveNum) {
                    case 0:
                        if (isDistance) {
                            resId = R.string.goal_0004;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0003;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 1:
                        if (isDistance) {
                            resId = R.string.goal_0008;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0007;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 2:
                        if (isDistance) {
                            resId = R.string.goal_0012;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0011;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 3:
                        if (isDistance) {
                            resId = R.string.goal_0016;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0015;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 4:
                        if (isDistance) {
                            resId = R.string.goal_0020;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0019;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 5:
                        if (isDistance) {
                            resId = R.string.goal_0024;
                            result = context.getString(resId, new Object[]{achieveValue + "km"});
                        } else {
                            resId = R.string.goal_0023;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                }
                return result;
            }
        } else { // mi设置
            // In imperial mode the distance first passes through FitnessUtils.formatDistanceInt
            // with the "mi" unit, and then "mi" is appended. Duration goals are built the same way
            // as in metric mode.
            if (goalKind == 0) {
                switch (achieveNum) {
                    case 0:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0002, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0001;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 1:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0006, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0005;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 2:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0010, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0009;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 3:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0014, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0013;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 4:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0018, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0017;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 5:
                        if (isDistance) {
                            distanceText = context.getString(R.string.goal_0022, FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"); // 距离
                            result = distanceText;
                        } else {
                            durationText = getDurationText(achieveValue); // 时间
                            resId = R.string.goal_0021;
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                }
                return result;
            }
            if (goalKind == 1) {
                switch (achieveNum) {
                    case 0:
                        if (isDistance) {
                            resId = R.string.goal_0004;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0003;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 1:
                        if (isDistance) {
                            resId = R.string.goal_0008;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0007;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 2:
                        if (isDistance) {
                            resId = R.string.goal_0012;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0011;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 3:
                        if (isDistance) {
                            resId = R.string.goal_0016;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0015;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 4:
                        if (isDistance) {
                            resId = R.string.goal_0020;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0019;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                    case 5:
                        if (isDistance) {
                            resId = R.string.goal_0024;
                            result = context.getString(resId, new Object[]{FitnessUtils.formatDistanceInt(achieveValue, "mi", true, 0) + "mi"});
                        } else {
                            resId = R.string.goal_0023;
                            durationText = getDurationText(achieveValue);
                            result = context.getString(resId, new Object[]{durationText});
                        }
                        return result;
                }
                return result;
            }

        }
        return result;
    }

    /**
     * Treats the value as minutes. Above 60 it splits into hours and remaining minutes without
     * zero padding: 75 gives "1H15Min" and 120 gives "2H0Min". Exactly 60 is not above the
     * threshold and stays "60Min". Zero and negative values take the same branch, e.g. "-5Min".
     */
    private static String getDurationText(int achieveValue) {
        String durationText;
        int hour;
        if (achieveValue > 60) {
            hour = achieveValue / 60;
            int localMin = achieveValue % 60;
            durationText = hour + "H" + localMin + "Min";
        } else {
            durationText = achieveValue + "Min";
        }
        return durationText;
    }

    /**
     * Builds a new seven-entry list on each call, Monday first and Sunday last, from the context's
     * current locale resources.
     */
    public static ArrayList<String> getWeekdayNames(Context mContext) {
        ArrayList<String> mList = new ArrayList<>();
        mList.add(mContext.getResources().getString(R.string.monday));
        mList.add(mContext.getResources().getString(R.string.tuesday));
        mList.add(mContext.getResources().getString(R.string.wednesday));
        mList.add(mContext.getResources().getString(R.string.thursday));
        mList.add(mContext.getResources().getString(R.string.friday));
        mList.add(mContext.getResources().getString(R.string.saturday));
        mList.add(mContext.getResources().getString(R.string.sunday));
        return mList;
    }

    /**
     * Calls BluetoothDevice's hidden removeBond method by reflection. Its boolean result is
     * ignored, and every exception (missing method, access or invocation failure) is logged and
     * swallowed, so callers cannot tell whether unbonding started. String.valueOf turns a null
     * message into "null" before it reaches Log.
     */
    public static void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("dorlebex/unpairDevice", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Only null and the exact empty string count as empty; whitespace such as " " does not.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.equals("");
    }

    /**
     * A null input yields a one-element array holding "", so callers can still read index 0.
     * Otherwise String.split applies regex rules, so a "." separator must be escaped. It also
     * drops trailing empty strings: "a,b,," split on "," gives two elements.
     */
    public static String[] splitString(String input, String regex) {
        if (input == null) {
            return new String[]{""};
        }
        return input.split(regex);
    }

    /**
     * Like roundFloatOrDefault, but ties round away from zero. 0.125f is exact in binary and gives
     * 0.13 at two places, where the half-even version gives 0.12. A zero result still returns
     * defaultValue.
     */
    public static double roundFloatOrDefaultHalfUp(float value, int places, double defaultValue) {
        double result = new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result == 0.0 ? defaultValue : result;
    }

    /**
     * 构建指定文字样式的sb
     */
    public static SpannableStringBuilder buildSmallFourPartText(
            String first,
            String second,
            String third,
            String fourth,
            Context mContext) {
        // Same layout and one-character span overlap as buildFourPartText, at smaller sizes: 18sp
        // for first and third, 12sp for second and fourth.
        SpannableStringBuilder ssb = new SpannableStringBuilder(first + second + third + fourth);

        AbsoluteSizeSpan textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 18));
        ssb.setSpan(textSizeSpan20sp, 0, first.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 12));
        ssb.setSpan(textSizeSpan20sp, first.length(), (first + second).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 18));
        ssb.setSpan(textSizeSpan20sp, (first + second).length(), (first + second + third).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textSizeSpan20sp = new AbsoluteSizeSpan(ImageUtils.spToPx(mContext, 12));
        ssb.setSpan(textSizeSpan20sp, (first + second + third).length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Same live DeviceSettings check as isDevice019, for the Pro model type.
     */
    public static Boolean isDevice019Pro() {
        return DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_019_PRO;
    }

    /**
     * Prefixes "0" to any value below ten: 7 gives "07" and 12 gives "12". Negative values are
     * also below ten, so -5 gives "0-5".
     */
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /**
     * Uses the same codes as getModeName but maps them to exercise names. Unknown codes reuse the
     * unknown-mode text.
     */
    public static String getExerciseName(Context context, int type) {
        int resId;
        switch (type) {
            case 0:
                resId = R.string.exercise_walk;
                break;
            case 1:
                resId = R.string.exercise_run;
                break;
            case 2:
                resId = R.string.exercise_ride;
                break;
            case 3:
                resId = R.string.exercise_mountaineering;
                break;
            case 4:
                resId = R.string.exercise_indoor_run;
                break;
            case 5:
                resId = R.string.exercise_cross_country_run;
                break;
            default:
                resId = R.string.unkown_mode;
                break;
        }
        return context.getString(resId);
    }

    /**
     * Treats the input as a minute count and fills the sleep_hour string with hours and minutes,
     * each padded by padTwoDigits. A count above one day has exactly one day removed: 1500 becomes
     * 60, giving "01" and "00". Exactly 1440 stays as 24 hours. Null input, non-integer text and
     * any other exception yield null.
     */
    public static String formatSleepTime(String input, Context context) {
        String formattedTime = null;
        if (input != null) {
            try {
                int minutesInt = Integer.parseInt(input);
                if (minutesInt > 24 * 60) {
                    int heart = minutesInt - 24 * 60;
                    minutesInt = heart;
                }
                formattedTime = context.getString(R.string.sleep_hour, padTwoDigits(minutesInt / 60), padTwoDigits(minutesInt % 60));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedTime;
    }

    /**
     * Returns replacement for null or "" under isEmpty's rule, so whitespace-only input is kept.
     */
    public static String valueOrDefault(String input, String replacement) {
        return isEmpty(input) ? replacement : input;
    }

    /**
     * Null gives "". An index past the number of pieces throws ArrayIndexOutOfBoundsException.
     * split's regex and trailing-empty rules apply as in splitString.
     */
    public static String splitAndGet(String input, String separator, int index) {
        return input == null ? "" : input.split(separator)[index];
    }

    /**
     * The unit preference defaults to "UNIT_IMPERIAL", so metric is reported only when
     * "UNIT_METRIC" has been stored. Any other stored value counts as imperial.
     */
    public static boolean isMetricUnit(Context mContext) {
        return PrefsUtils.getString2(mContext, "UNIT_SETTING", "UNIT_IMPERIAL").equals("UNIT_METRIC");
    }

    /**
     * Compares exact strings only, so "0.00" or "00" are not treated as zero.
     */
    public static boolean isZeroOrEmpty(String input) {
        return input == null || input.equals("") || input.equals("0") || input.equals("0.0");
    }

    /**
     * Reads this package's own versionCode. If the package lookup fails, the trace is printed and
     * 1 is returned.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static Boolean isDevice018S() {
        return DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_018S;
    }

    /**
     * Takes the class name of stack frame index 1 and prefixes it to the text under the
     * "dorlebexSql" tag. The variable methodName holds that class name.
     */
    public static void logDebug(String text) {
        String methodName = Thread.currentThread().getStackTrace()[1].getClassName();
        Log.d("dorlebexSql", methodName + ":" + "----" + text);
    }

    /**
     * Parses eight digits in yyyyMMdd order with US-locale rules. It outputs the abbreviated
     * month, a dot and the two-digit day, with the month name in the device's default locale.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month
     * instead of failing. Unparseable input prints the trace and returns "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateMonthDay(String input, String separator) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd.MMM");
        SimpleDateFormat monthDay = new SimpleDateFormat("MMM.dd");

        String dateString = "";
        try {
            Date date2 = sdf2.parse(input);
            dateString = monthDay.format(date2);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return dateString;
    }

    /**
     * Resolves the name through the application instance instead of a passed context. Codes
     * outside 0 to 5 return "", unlike getExerciseName, which returns the unknown-mode text.
     */
    public static String getExerciseNameFromApp(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = HitFitApplication.getInstance().getString(R.string.exercise_walk);
                break;
            case 1:
                result = HitFitApplication.getInstance().getString(R.string.exercise_run);
                break;
            case 2:
                result = HitFitApplication.getInstance().getString(R.string.exercise_ride);
                break;
            case 3:
                result = HitFitApplication.getInstance().getString(R.string.exercise_mountaineering);
                break;
            case 4:
                result = HitFitApplication.getInstance().getString(R.string.exercise_indoor_run);
                break;
            case 5:
                result = HitFitApplication.getInstance().getString(R.string.exercise_cross_country_run);
                break;
        }
        return result;
    }

    /**
     * Converts "yyyy-MM-dd" text to "MM-dd-yyyy" by parsing to a Date and formatting it again in
     * the default time zone. A parse failure prints the trace and returns "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String toUsDateFormat(String dateString) {
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf5 = new SimpleDateFormat("MM-dd-yyyy");

        String date5 = "";
        try {
            Date date4 = sdf3.parse(dateString);
            date5 = sdf5.format(date4);
        } catch (ParseException px) {
            px.printStackTrace();
        }
        return date5;
    }

    /**
     * Parses "yyyyMMdd" text and formats it with the caller's SimpleDateFormat pattern. Only
     * ParseException is caught, so an invalid pattern throws IllegalArgumentException from the
     * constructor. Unparseable dates return "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String reformatDate(String date, String format) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        SimpleDateFormat sdf3 = new SimpleDateFormat(format);

        String finalText = "";
        try {
            Date date2 = sdf2.parse(date);
            finalText = sdf.format(date2);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return finalText;
    }

    /**
     * Logs the current and expected device types on every call before comparing. Every capability
     * check built on this method therefore also writes a debug line.
     */
    public static Boolean isSw02() {
        DeviceTypeEnum device = DeviceSettings.getInstance().getDeviceType();
        Log.d("hinteendv", "isSw02: " + device+ "----"+DeviceTypeEnum.DEVICE_SW02);
        return device == DeviceTypeEnum.DEVICE_SW02;
    }

    /**
     * Maps exercise codes 0 to 5 to drawable ids. Any other code returns 0, which Android reserves
     * to mean no resource.
     */
    public static int getExerciseIconRes(int type) {
        int resId = 0;
        switch (type) {
            case 0:
                resId = R.drawable.exercise_walk;
                break;
            case 1:
                resId = R.drawable.exercise_run;
                break;
            case 2:
                resId = R.drawable.exercise_bike;
                break;
            case 3:
                resId = R.drawable.exercise_climb;
                break;
            case 4:
                resId = R.drawable.exercise_runindoor;
                break;
            case 5:
                resId = R.drawable.exercise_trailrun;
                break;
        }
        return resId;
    }

    /**
     * Same live DeviceSettings comparison as the other model checks, for the SW027 type.
     */
    public static Boolean isSw027() {
        return DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_SW027;
    }

    /**
     * Hashes the string's bytes in the platform default charset. Each digest byte becomes two
     * lowercase hex characters, high nibble first, giving 32 characters. The shift is masked with
     * 0xf because bytes are signed: byte 0xA7 (-89) shifted right by 4 is -6, and masking yields
     * 10, i.e. 'a', followed by '7' from the low nibble. Null input or any failure returns null.
     */
    public static String md5Hex(String src) {
        try {
            //获取MD5摘要对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //计算字符串摘要，返回字节数组
            byte[] digest = instance.digest(src.getBytes());
            char[] chars = new char[2 * digest.length];
            char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            int index = 0;
            for (byte b : digest) {
                chars[index++] = HEX_CHARS[(b >> 4) & 0xf];
                chars[index++] = HEX_CHARS[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats seconds as a minutes-and-seconds pace. Once the minutes reach 60, an hour field is
     * added in front and the minutes wrap. For 330 seconds, 5 and 30 are each passed to
     * DateUtils.padTwoDigits. For 3725 seconds the minutes are 62, so the hour is 1 and the minute
     * field is 2, with 5 seconds.
     */
    public static String formatPace(int seconds) {
        if (seconds / 60 < 60) {
            return DateUtils.padTwoDigits(seconds / 60) + "'" + DateUtils.padTwoDigits(seconds % 60) + "''";
        } else {
            int minutes = seconds / 60;
            String pacemin = DateUtils.padTwoDigits(minutes % 60);
            String pace2 = DateUtils.padTwoDigits(seconds % 60);
            return (minutes / 60) + "h" + pacemin + "'" + pace2 + "''";
        }
    }


    /**
     * Same live DeviceSettings comparison, for the G703 type.
     */
    public static Boolean isG703() {
        return DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_G703;
    }

    /**
     * Null or "" gives "". Otherwise replaceAll treats "-" as a literal, so every hyphen becomes
     * "/": "a-b-c" becomes "a/b/c".
     */
    public static String replaceDashWithSlash(String date) {
        return !isEmpty(date) ? date.replaceAll("-", "/") : "";
    }

    /**
     * Parses decimal text and rounds half away from zero to an int: "2.5" gives 3, "-2.5" gives -3
     * and "7.49" gives 7. "0" and "0.0" return 0 without parsing. Null or non-numeric text throws,
     * and intValue keeps only the low bits for values beyond the int range.
     */
    public static int parseIntRounded(String value) {
        return value.equals("0") || value.equals("0.0") ? 0 : new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Builds a new formatter on each call, since SimpleDateFormat instances are not thread-safe.
     * It uses the default time zone and locale.
     */
    public static String currentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        return currentDate;
    }

    /**
     * Same as currentDateTime, without the time part.
     */
    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        return currentDate;
    }

    /**
     * Reads the font from the application's assets, so no caller context is needed.
     */
    public static Typeface loadAchieveFont() {
        return Typeface.createFromAsset(HitFitApplication.getInstance().getAssets(), "fonts/achieve.ttf");
    }

    /**
     * Reads the target step count from the application session on each call; nothing is cached
     * here.
     */
    public static int getTargetSteps2() {
        return HitFitApplication.getInstance().getSession().getTargetSteps();
    }

    /**
     * Reads the Bluetooth device id from the application session on each call, as getTargetSteps2
     * does for steps.
     */
    public static String getBluetoothDeviceId2() {
        return HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
    }

    /**
     * Returns true if metric units are set.
     */
    public static boolean isMetricSetting() {
        // Uses the same rule as isMetricUnit, with "UNIT_IMPERIAL" as the default, but goes
        // through the application instance so no context is needed. formatGoalText relies on it
        // for its unit branch.
        return PrefsUtils.getString2(HitFitApplication.getInstance(), "UNIT_SETTING", "UNIT_IMPERIAL").equals("UNIT_METRIC");
    }

    /**
     * Delegates to reformatDate, so the input must be "yyyyMMdd" and format must be a valid
     * SimpleDateFormat pattern.
     */
    public static String formatDate(String date, String format) {
        return reformatDate(date, format);
    }

    /**
     * Delegates to formatTwoDecimals, e.g. 3f gives "3.00".
     */
    public static String formatDecimal(float value) {
        return formatTwoDecimals(value);
    }

    /**
     * Delegates to formatThousands, which inserts at most one comma.
     */
    public static String formatNumber(int input) {
        return formatThousands(input);
    }

    /**
     * Delegates to isMetricUnit, which reads the preference through the given context.
     */
    public static boolean isMetric(Context mContext) {
        return isMetricUnit(mContext);
    }

    /**
     * Delegates to splitAndGet: null gives "", and an out-of-range index throws.
     */
    public static String getSplitItem(String input, String separator, int index) {
        return splitAndGet(input, separator, index);
    }

    /**
     * Delegates to splitString: null gives a one-element array holding "".
     */
    public static String[] split(String input, String regex) {
        return splitString(input, regex);
    }

    /**
     * Delegates to indexOfNthMatch, which throws when fewer than n matches exist.
     */
    public static int nthIndexOf(String text, String regex, int n) {
        return indexOfNthMatch(text, regex, n);
    }

    /** Only the SW027 asks the phone to open its camera. */
    public static boolean isCameraDevice() {
        return isSw027();
    }

    /** The watches (SW02, SW027, G703); the others are bands. */
    public static boolean isWatchDevice() {
        // Reads the device type up to three times, stopping at the first match. Because isSw02
        // runs first, each call writes its debug log line.
        return isSw02() || isSw027() || isG703();
    }

    /** Workouts with GPS tracks come from the SW02 only. */
    public static boolean supportsStrava() {
        return isSw02();
    }

    /**
     * True only when the live device type is SW027, as read by isSw027.
     */
    public static boolean supportsAlarmType() {
        return isSw027();
    }

    /**
     * True only when the live device type is G703, as read by isG703.
     */
    public static boolean supportsPushAlarm() {
        return isG703();
    }

    /**
     * True only when the live device type is SW02; the check goes through isSw02 and so logs.
     */
    public static boolean supportsExtendedAlarm() {
        return isSw02();
    }

    /** Every model the app knows records workouts and heart rate, so the home cards all show. */
    public static boolean isExerciseSupported() {
        return true;
    }

    /**
     * Returns a constant that depends on no device type or setting.
     */
    public static boolean isExerciseEnabled() {
        return true;
    }

    /**
     * Returns a constant, like isExerciseSupported.
     */
    public static boolean isHeartRateSupported() {
        return true;
    }

    /**
     * Returns a constant, like isExerciseEnabled.
     */
    public static boolean isHeartRateEnabled() {
        return true;
    }
}

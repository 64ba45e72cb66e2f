/*
 * Static helpers that validate phone numbers and strings, turn fen amounts into yuan text, parse
 * and format dates, and read the hour and minute from a server's Date header. Each date method
 * creates its own SimpleDateFormat per call, so no formatter state is shared between threads.
 * Phone validation accepts a value if either of two regex checks matches, and price formatting
 * relies on isValidString to reject blank input first.
 */
package com.evrirex.ott.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {

    private static final String tag = "a";

    /**
     * 验证手机号码
     */
    public static boolean isPhoneNumber(String mobile) throws PatternSyntaxException {
        // Accepts either an 11-digit mobile number or an 8-digit short number, so "13812345678"
        // and "56781234" both return true.
        return isMobileNumber(mobile) || isShortNumber(mobile);
    }

    /**
     * 验证手机号
     */
    private static boolean isMobileNumber(String mobile) throws PatternSyntaxException {
        // A prefix such as 13x or 147, followed by exactly eight digits, makes 11 digits in total;
        // the pattern is compiled again on each call.
        String regExp = "^((13[0-9])|(15[0-9])|(16[0-9])|(19[0-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher m = pattern.matcher(mobile);
        return m.matches();
    }

    /**
     * 验证以5、6、8、9开头的8位号码
     */
    private static boolean isShortNumber(String number) throws PatternSyntaxException {
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0 && !list.isEmpty();
    }

    public static Date parseDateTime(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // When parsing fails the current time is returned instead of null, so a caller cannot tell
        // a bad string from now; parsing always uses GMT+08:00, while formatDateTime uses the
        // device zone.
        Date date = new Date();   //初始Date字段使用当前时间
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static Date parseTime(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // With the ParsePosition overload, failure gives null instead of an exception, and only
        // the leading text has to match; missing date fields fall back to 1970-01-01.
        ParsePosition pos = new ParsePosition(0);
        Date time = format.parse(timeStr, pos);
        return time;
    }

    /**
     * 金额后加上缩小的“元”字
     *
     * @param amountStr 金额
     * @return 带一个“元字”的SpannableString
     */
    public static SpannableString formatYuanSpannable(String amountStr) {

        String text = amountStr + "元";
        SpannableString amountSP = new SpannableString(text);
        // The span covers only the appended character, so "12" becomes "12元" with positions 2 to 3
        // at half size; EXCLUSIVE_INCLUSIVE lets text added at the end join the span.
        amountSP.setSpan(new RelativeSizeSpan(0.5f), amountStr.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return amountSP;
    }

    /**
     * 字符串是否为合法数据
     *
     * @param str 字符串
     */
    public static boolean isValidString(String str) {
        // Returns false for null, for blank text, and for "null" or "NULL" after trimming; other
        // casings such as "Null" count as valid.
        return !(str == null || str.trim().equals("") || str.trim().equals("null") || str.trim().equals("NULL"));
    }

    public static String formatFenToYuan(int fen) {
        // 分转化为元
        if (fen == 0) {
            return "¥0.00";
        }
        double yuan = fen / 100.0;
        String result = "¥" + new DecimalFormat("#.00").format(yuan);
        return result;
    }

    public static String formatPriceString(String price) {
        String result;
        // Invalid input gives "0.00" with no currency sign, and non-numeric text makes
        // Double.valueOf throw NumberFormatException; "250" gives 2.5 and then "2.50".
        if (!isValidString(price)) {
            return "0.00";
        }
        double yuan = Double.valueOf(price) / 100;
        result = new DecimalFormat("#.00").format(yuan);
        return result;
    }

    public static String getNetworkTime() {
        String currentTime = null;
        try {
            // Blocking network call, so it must not run on the main thread; the time comes from
            // the response Date header of the time server, which the setting time.server.url can point elsewhere.
            URL url = new URL(System.getProperty("time.server.url", "http://www.baidu.com"));
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect();
            // getDate returns 0 when the response has no Date header, which formats as the epoch
            // time in the device zone; any exception makes the method return null.
            long time = uc.getDate();
            DateFormat formatter = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            currentTime = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            currentTime = null;
        }
        return currentTime;
    }

    public static String formatMonthDayTime(long time) {
        // Formats month, day and minute-precision time in the device's default zone.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        String timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatHourMinute(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String getCurrentTimestamp() {
        long time = System.currentTimeMillis();
        // Produces a 14-digit stamp with no separators, in the device's default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateWithPattern(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Subtracting the raw zone offset makes the default-zone output show the value as if read
        // in UTC, ignoring daylight saving, which suits durations: 90000 ms with "HH:mm:ss" gives
        // "00:01:30".
        String timeStr = format.format(new Date(time - TimeZone.getDefault().getRawOffset()));
        return timeStr;
    }
}

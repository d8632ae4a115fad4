/*
 * Holds the string keys under which settings and data are stored or passed, plus the flag that
 * gates LogUtils.writeLog and a log tag. None of the fields are final, so any code can reassign
 * them at runtime, and later readers see the new value. Several fields near the end are aliases
 * initialized from earlier ones, so both names address the same stored entry.
 */
package com.dorlebex.fitness.utils;

public class PrefKeys {
    /**
     * Its value is copied into START_POINT near the end, as END_SEL_KEY's is into END_POINT.
     */
    public static String START_SEL_KEY="startSel";
    public static String END_SEL_KEY="endSel";
    public static String SETTING_AREA_KEY="SETTING_AREA";
    public static String DEFAULT_PASSWORD="88888";
    public static String SETTING_REMIND_KEY="SETTING_REMIND";
    public static String SETTING_LONGSIT_KEY="SETTING_LONGSIT";

    public static String SETTING_LONGSIT_OPEN_KEY="SETTING_LONGSIT_OPEN";
    public static String SETTING_DISCONNECT_KEY="SETTING_DISCONNECT";
    public static String DEVICE_TYPE_KEY="DEVICE_TYPE";
    public static String DEVICE_ADDRESS_KEY="DEVICE_ADDRESS";
    public static String DEVICE_BATTERY_KEY="DEVICE_BATTERY";
    public static String DEVICE_VERSION_KEY="DEVICE_VERSION";
    public static String CALL_MSG_KEY="M_CALL";
    public static String SMS_MSG_KEY="M_SMS";
    public static String FACEBOOK_KEY="FACEBOOK";
    public static String QQ_KEY="QQ";
    public static String WECHAT_KEY="WECHAT";
    public static String TWITTER_KEY="TWITTER";
    public static String WHATSAPP_KEY="WHATAPP";
    public static String SKYPE_KEY="SKYPE";
    public static String GMAIL_KEY="GMAIL";
    public static String WEATHER_DATA_KEY="WEATHER_DATA";
    public static String PRESSURE_DATA_KEY="PRESSURE_DATA";
    public static String PRESSURE_DATA_REQUEST_KEY="PRESSURE_DATA_ERQUIST";
    public static String WEATHER_DATA_LOCAL_KEY="WEATHER_DATA_LOCAL";
    public static String DIY_GOAL_KEY="DIY_GOAL";
    public static String KEY_NAME="key";
    public static String TOKEN_VALUE_KEY="TOKEN_VALUE";
    /**
     * LogUtils.writeLog reads this on every call and returns before touching storage while it is
     * false; because it is not final, setting it to true at runtime turns file logging on.
     */
    public static boolean LOG_ENABLED=false;
    public static String HEAD_URL_KEY="HEAD_URL";
    public static String LIST_SEARCH_KEY="LIST_SEARCH";
    public static String FIRST_UPDATE_KEY="FIRSTUPDATE";
    public static String APP_NAME_KEY="APP_NAME";
    public static String SETTING_TEM_KEY="SETTING_TEM";
    public static String TIME_FORMAT_YMDHMS_KEY="TIME_FORMAT_YMDHMS";
    public static String TIME_FORMAT_YMD_KEY="TIME_FORMAT_YMD";
    public static String TIME_FORMAT_MD_KEY="TIME_FORMAT_MD";
    public static String AUTHORIZATION_KEY="AUTHORIZATION";
    public static String FIRST_AUTHORIZATION_KEY="FIRST_AUTHORIZATION";
    public static String USER_EMAIL_KEY="USER_EMAIL";
    public static String ORIGINAL_DEVICE_NAME_KEY="ORIGINAL_DEVICE_NAME";
    public static String GPS_TOOL_KEY="GPS_TOOL";
    /**
     * Copied into KEY_DATE, as DATA_TYPE_KEY is into KEY_TYPE, so both names read and write the
     * same entry.
     */
    public static String DATA_VALUE_KEY="data_value";
    public static String DATA_VALUE_FD_KEY="data_value_fd";
    public static String DATA_TYPE_KEY="data_type";
    public static String RESULT_TOP_DATA_KEY="RESULT_TOP_DATA";
    /**
     * RESULT_MIDDLE_DATA_KEY and RESULT_BOTTOM_DATA_KEY are copied into KEY_TOTAL and KEY_LIST.
     */
    public static String RESULT_MIDDLE_DATA_KEY="RESULT_MIDDLE_DATA";
    public static String RESULT_BOTTOM_DATA_KEY="RESULT_BOTTOM_DATA";
    public static String RESULT_DAILY_DATA_KEY="RESULT_DAILY_DATA";
    public static String RESULT_EMPTY_DATA_KEY="RESULT_EMPTY_DATA";
    public static String TOTAL_DATA_KEY="TOTAL_DATA";
    public static String INTERVAL_DATA_KEY="INTERVAL_DATA";
    /**
     * Copied into TYPE_STEP, as SPORT_TYPE_KEY is into KEY_GOAL_LIST.
     */
    public static String STEPS_KEY="steps";
    public static String CALORIES_KEY="calories";
    public static String DISTANCE_KEY="distance";
    public static String ACTIVE_TIME_KEY="active_time";
    public static String SPORT_TYPE_KEY="sport_type";
    public static String START_TIME_KEY="start_time";
    public static String END_TIME_KEY="end_time";
    public static String GUIDE_SETTING_DONE_KEY="PARAM_GUIDE_SETTING_DONE";
    public static String FIRST_DAY_OF_APP_KEY="FIRST_DAY_OF_THIS_APP";
    public static String TOTAL_SLEEP_KEY="TOTAL_SLEEP";
    public static String DEEP_SLEEP_KEY="DEEP_SLEEP";
    public static String LIGHT_SLEEP_KEY="LIGHT_SLEEP";
    public static String AWAKE_TIMES_KEY="AWAKE_TIMES";
    public static String X_POINT_KEY="X_POINT";
    public static String Y_POINT_KEY="Y_POINT";
    /**
     * Static initializers run in textual order, so each alias copies the value already assigned
     * above it; reassigning the source field later does not change the alias.
     */
    public static String KEY_DATE=DATA_VALUE_KEY;
    public static String KEY_TYPE=DATA_TYPE_KEY;
    public static String KEY_GOAL_LIST=SPORT_TYPE_KEY;
    public static String KEY_TOTAL=RESULT_MIDDLE_DATA_KEY;
    public static String KEY_LIST=RESULT_BOTTOM_DATA_KEY;
    /**
     * KEY_SLEEP_ALL and KEY_TOTAL_LIST share TOTAL_SLEEP_KEY's value, as KEY_SLEEP_DEEP and
     * KEY_DEEP_LIST share DEEP_SLEEP_KEY's, so writing under one name of a pair overwrites the
     * other.
     */
    public static String KEY_SLEEP_ALL=TOTAL_SLEEP_KEY;
    public static String KEY_SLEEP_DEEP=DEEP_SLEEP_KEY;
    public static String KEY_SLEEP_LIGHT=LIGHT_SLEEP_KEY;
    public static String KEY_SLEEP_AWAKE=AWAKE_TIMES_KEY;
    public static String KEY_TOTAL_LIST=TOTAL_SLEEP_KEY;
    public static String KEY_DEEP_LIST=DEEP_SLEEP_KEY;
    public static String START_POINT=START_SEL_KEY;
    public static String END_POINT=END_SEL_KEY;
    public static String KEY_SPORT_SUMMARY="SPORT_SUMMARY";
    public static String KEY_TIME_LINE="TIME_LINE";
    public static String KEY_IS_EMPTY="IS_EMPTY";
    public static String TYPE_STEP=STEPS_KEY;
    public static String LOG_TAG="HitFit";
}

/*
 * Collects the app's shared constants in one class with no methods: broadcast action strings built
 * on a common prefix, storage key names with their default values, integer codes for modes,
 * sports, alarms, sleep, bonding, data types and notification categories, plus timeouts, unit
 * factors, format patterns and file paths. Other classes read these static fields directly; the
 * class holds no instance state. Most fields are compile-time constants, so their values are
 * copied into each class that uses them when that class compiles, and a change here reaches a
 * caller only after the caller is rebuilt. Keys and codes are matched by exact value, so changing
 * a string or number here separates it from anything already saved or exchanged under the old
 * value. Some public static fields are not final and can be reassigned at run time.
 */
package com.lanratra.ibraceletplus.jyring;

/**
 * The annotation only silences tools that flag members nothing references; it has no effect at run
 * time. The class declares no instance members, so an instance of it would carry nothing.
 */
@SuppressWarnings("unused")
public class CommonAttributes {

    /**
     * DEBUG is a compile-time constant, so a branch such as if (DEBUG) is settled when each
     * calling class compiles; while it is true that branch's code stays in every caller. OS and
     * OS_TYPE give the platform name and the number 1 used with it.
     */
    public static final boolean DEBUG = true;
    public static final String OS = "Android";
    public static final int OS_TYPE = 1;


    /***********************************************************************************************
     *  Broadcast Action Prefix
     **********************************************************************************************/
    public static final String ACTION_PREFIX = "jring";

    /**
     * ACTION_PREFIX is joined to each suffix with no separator, so this value is
     * "jringBLESTATECHANGED_BROADCAST". A receiver matches an action by the whole string, so
     * sender and receiver should both use the constant rather than a retyped literal. Some
     * suffixes repeat ACTION_ inside the value and some do not; only the value is matched, never
     * the field name.
     */
    public static final String ACTION_NOTIFY_BLE_STATE_CHANGED = ACTION_PREFIX + "BLESTATECHANGED_BROADCAST";
    /**
     * The two firmware-version actions differ only in DEVICE versus SERVER inside the value, so a
     * receiver that wants both versions must register both strings.
     */
    public static final String ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_VERSION = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_ENABLE_PERMISSION = ACTION_PREFIX + "ACTION_NOTIFY_ENABLE_PERMISSION";
    public static final String ACTION_NOTIFY_SCAN_DEVICE_DATA = ACTION_PREFIX + "SCANDEVICEDATA_BROADCAST";


    /**
     * The sensor and sport actions follow the same joining rule, for example
     * ACTION_NOTIFY_RUN_DATA is "jringRUN_DATA_BROADCAST". The four suffixes in this group differ
     * from each other, so a receiver can tell them apart by action alone.
     */
    public static final String ACTION_NOTIFY_SENSOR_DATA = ACTION_PREFIX + "SENSORDATA_BROADCAST";
    public static final String ACTION_NOTIFY_RUN_DATA = ACTION_PREFIX + "RUN_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_WALK_DATA = ACTION_PREFIX + "WALK_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_SPORTS_STEPS = ACTION_PREFIX + "ACTION_NOTIFY_SPORTS_STEPS";

    /**
     * Each measurement type gets its own action string, so one receiver registered for ECG data
     * sees none of the temperature, battery or blood broadcasts unless it also lists those
     * actions.
     */
    public static final String ACTION_NOTIFY_ECG_DATA = ACTION_PREFIX + "ECG_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_TEMPERATURE_DATA = ACTION_PREFIX + "TEMPERATURE_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_BATTERY_DATA = ACTION_PREFIX + "BATTERYDATA_BROADCAST";
    public static final String ACTION_NOTIFY_BLOOD_DATA = ACTION_PREFIX + "BLOOD_DATA_BROADCAST";

    /**
     * The ECG actions repeat ACTION_ECG_ inside their values as well as their names. The two timer
     * actions differ only by the _FINISH ending, and action matching compares whole strings, so a
     * receiver that needs both must register both.
     */
    public static final String ACTION_ECG_FUNCTION = ACTION_PREFIX + "ACTION_ECG_FUNCTION";
    public static final String ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO = ACTION_PREFIX + "ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO";
    public static final String ACTION_ECG_GET_REPORT_DATA = ACTION_PREFIX + "ACTION_ECG_GET_REPORT_DATA";
    public static final String ACTION_ECG_NEW_RECORD_SAVE = ACTION_PREFIX + "ACTION_ECG_NEW_RECORD_SAVE";
    public static final String ACTION_ECG_RECORD_TIMER = ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER";
    public static final String ACTION_ECG_RECORD_TIMER_FINISH = ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER_FINISH";


    /**
     * The sync actions mark stages by suffix: START, END, TOTAL_DATA_END and DATA_BY_DAY_END. Each
     * is a separate string, so a receiver waiting for the overall end does not also hear the
     * per-day end unless it registers that action too.
     */
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_START = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_START";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_END = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_END";
    public static final String ACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END";

    public static final String ACTION_NOTIFY_BLE_SYNC_DATE_TIME = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATE_TIME";

    /**
     * ACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP and ACTION_NOTIFY_BLE_SYNC_DATE_TIME are different
     * strings even though both concern sync timing; a receiver for one is not woken by the other.
     */
    public static final String ACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP = ACTION_PREFIX + "ACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP";

    /**
     * The value of ACTION_SYNC_HISTORY_END reads "jringACTION_START_HISTORY_END"; senders and
     * receivers match that text, so when reading logged actions look for START, not SYNC, in the
     * string.
     */
    public static final String ACTION_SYNC_HISTORY_END = ACTION_PREFIX + "ACTION_START_HISTORY_END";
    public static final String ACTION_RESET_MUSIC_VOLUME = ACTION_PREFIX + "ACTION_RESET_MUSIC_VOLUME";

    /**
     * The temperature-mode pair separates a success reply from a change notice by suffix; both
     * share the prefix ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_, but neither matches the other.
     */
    public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS";
    public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED";

    public static final String ACTION_NOTIFY_BLE_SET_PERSONAL_INFO = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_PERSONAL_INFO";
    public static final String ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS";
    public static final String ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS";

    /**
     * Eight upgrade actions mark download and upgrade stages by suffix. The value of
     * ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR is the leading part of the _ERROR_NOACTION
     * value, but matching compares whole strings, so neither action triggers a receiver registered
     * only for the other.
     */
    public static final String ACTION_NOTIFY_LOCAL_UPGRADE_ERROR = ACTION_PREFIX + "ACTION_NOTIFY_LOCAL_UPGRADE_ERROR";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS";

    public static final String ACTION_NOTIFY_DIALOG_DISMISS = ACTION_PREFIX + "ACTION_NOTIFY_DIALOG_DISMISS";

    public static final String ACTION_DEVICE_ACTION=ACTION_PREFIX+"DEVICE_ACTION";

    /**
     * ACTION_NOTIFY_FUNCTION_CHANGED and ACTION_NOTIFY_CLOSE_CAMERA drop the ACTION_NOTIFY_ part
     * from their values, giving "jringFUNCTION_CHANGED" and "jringCLOSE_CAMERA_BROADCAST"; code
     * that rebuilds an action from its field name would get a different string.
     */
    public static final String ACTION_INCOMING_PHONE_NUM = ACTION_PREFIX + "ACTION_INCOMING_PHONE_NUM";
    public static final String ACTION_NOTIFY_CONTACT_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_CONTACT_CHANGED";
    public static final String ACTION_NOTIFY_ECARD_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_ECARD_CHANGED";
    public static final String ACTION_NOTIFY_SMSRSP_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_SMSRSP_CHANGED";
    public static final String ACTION_NOTIFY_SETTING_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_SETTING_CHANGED";
    public static final String ACTION_NOTIFY_FUNCTION_CHANGED = ACTION_PREFIX + "FUNCTION_CHANGED";
    public static final String ACTION_NOTIFY_CLOSE_CAMERA = ACTION_PREFIX + "CLOSE_CAMERA_BROADCAST";
    /**
     * The _TEST and plain location actions have unrelated values,
     * "jringACTION_NOTIFY_LOACTION_CHANGED_TEST" and "jringLOACTION_CHANGED", so a receiver for
     * one never gets the other. The dial-info pair on the next lines is built the same way.
     */
    public static final String ACTION_NOTIFY_LOACTION_CHANGED_TEST = ACTION_PREFIX + "ACTION_NOTIFY_LOACTION_CHANGED_TEST";
    public static final String ACTION_NOTIFY_LOACTION_CHANGED = ACTION_PREFIX + "LOACTION_CHANGED";
    public static final String ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST";
    public static final String ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED = ACTION_PREFIX + "DEVICE_DIALINFO_CHANGED";
    public static final String ACTION_NOTIFY_GET_DEVICE_CODE = ACTION_PREFIX + "ACTION_NOTIFY_GET_DEVICE_CODE";
    public static final String ACTION_NOTIFY_CHECK_CRC = ACTION_PREFIX + "ACTION_NOTIFY_CHECK_CRC";
    public static final String ACTION_CHECK_PERMISSION = ACTION_PREFIX + "ACTION_CHECK_PERMISSION";
    /**
     * ACTION_NOTIFY_QUITE has the value "jringNOTIFY_QUITE", with neither ACTION_ nor a _BROADCAST
     * ending.
     */
    public static final String ACTION_NOTIFY_QUITE = ACTION_PREFIX + "NOTIFY_QUITE";
    
    /**
     * Enabling and disabling OTA are two separate actions rather than one action with an extra
     * value, so the state travels in the action string itself; a receiver registered for only one
     * of them misses the opposite change.
     */
    public static final String ACTION_NOTIFY_DEVICE_OTA_ENABLE = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_OTA_ENABLE";
    public static final String ACTION_NOTIFY_DEVICE_OTA_DISABLE = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_OTA_DISABLE";

    //追加是否开启通知栏权限提示框
    public static final String ACTION_NOTIFY_PERMISSION_REQUIRED = ACTION_PREFIX + "ACTION_NOTIFY_PERMISSION_REQUIRED";
    //追加是否开启通知栏权限
    public static final String ACTION_NOTIFY_PERMISSION = ACTION_PREFIX + "ACTION_NOTIFY_PERMISSION";

    //定时同步事件通知
    public static final String ACTION_NOTIFY_SYNC_TIME = ACTION_PREFIX +"ACTION_NOTIFY_SYNC_TIME";
    //监听通知栏消息
    public static final String ACTION_NOTIFY_PACKAGE_ON_BAR = ACTION_PREFIX + "ACTION_NOTIFY_PACKAGE_ON_BAR";

    //通知NLS重新绑定服务
    public static  final String ACTION_NOTIFY_NLS = ACTION_PREFIX + "ACTION_NOTIFY_NLS";

    //通知AlarmManager重新设置定时任务
    public static final String ACTION_NOTIFY_ALARM_MANAGER = ACTION_PREFIX + "ACTION_NOTIFY_ALARM_MANAGER";

    /**
     * The unbond acknowledgement and the three classic Bluetooth actions below follow the usual
     * prefix-plus-suffix rule; the bond retry action is its own string, not a variant of the
     * create-bond action.
     */
    public static final String ACTION_NOTIFY_UNBOND_ACK = ACTION_PREFIX + "ACTION_NOTIFY_UNBOND_ACK";
    //来电通知连接手表
    public static final String ACTION_NOTIFY_CLASSIC_BT_CREATE_BOND = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_CREATE_BOND";
    //需要连接手表
    public static final String ACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT";
    public static final String ACTION_NOTIFY_CLASSIC_BT_RETRY_BOND = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_RETRY_BOND";



    /***********************************************************************************************
     *  Preffences Key prefix
     **********************************************************************************************/

    public static final String P_BUTTON_SHOW_TIPS = "P_BUTTON_SHOW_TIPS";
    /**
     * P_BUTTON_SHOW_TIPS_DEFAULT is a boolean, unlike most defaults further down, which are the
     * text "false" or "true". A key must always be read with the same type as its default, because
     * a boolean false and the string "false" are different values.
     */
    public static final boolean P_BUTTON_SHOW_TIPS_DEFAULT = false;

    /**
     * P_ENABLE_GOOGLE_API is only a key name; it is a separate constant from the compile-time flag
     * ENABLE_GOOGLE_API near the end of the class.
     */
    public static final String P_ENABLE_GOOGLE_API = "P_ENABLE_GOOGLE_API";

    /**
     * Account keys use short lower-case values such as "userid" and "memberid", while P_TOKEN_ID
     * is "Token" with a capital T; keys compare case-sensitively, so each spelling must be kept
     * exactly.
     */
    public static final String P_USER_ID = "userid";
    public static final String P_MEMBER_ID = "memberid";
    public static final String P_TOKEN_ID = "Token";

    public static final String P_NICK_NAME = "nickname";
    public static final String P_USER_NAME = "username";
    public static final String P_MAC_ID = "macid";

    /**
     * The identity defaults are empty strings, so a caller that passes one of them as the fallback
     * cannot tell a missing value from one stored as empty; it should test with isEmpty() rather
     * than for null.
     */
    public static final String P_USER_ID_DEFAULT = "";
    public static final String P_NICK_NAME_DEFAULT = "";
    public static final String P_USER_NAME_DEFAULT = "";
    public static final String P_MAC_ID_DEFAULT = "";

    public static final String P_TEMP_BATTERY_STATE = "P_TEMP_BATTERY_STATE";
    public static final String P_TEMP_BATTERY = "P_TEMP_BATTERY";

    /**
     * P_CUR_BLE_STATE is a key, while battery_state_low and battery_state_full are the plain
     * values 0 and 1, written in lower case unlike the constants around them.
     */
    public static final String P_CUR_BLE_STATE = "cur_ble_state";
    public static final int battery_state_low = 0;
    public static final int battery_state_full = 1;


    /**
     * The value of P_REQ_NOTIFICATION_PERMISSION contains DISABLE although the field name does
     * not, and its default is the text "false", not a boolean; stored data lives under the string
     * with DISABLE in it.
     */
    public static final String P_LATEST_INCOMING_PHONE_NUM = "P_LATEST_INCOMING_PHONE_NUM";
    public static final String P_REQ_NOTIFICATION_PERMISSION = "P_DISABLE_REQ_NOTIFICATION_PERMISSION";
    public static final String P_REQ_NOTIFICATION_PERMISSION_DEFAULT = "false";

    public static final String P_DEVICE_BT_MAC = "P_DEVICE_BT_MAC";

    public static final String P_P_DEVICE_BT_MAC_DEFAULT = "00:00:00:00:00:00";

    /*** 用户信息key */
    public static final String P_USER_PASSPORT_DEFAULT = "";
    /**
     * User profile defaults are kept as text: height "170", stride "60", weight "60". A caller
     * turning them into numbers with Integer.parseInt gets 170, 60 and 60. For distance unit "0"
     * is the default and "1" the US choice; for gender "1" is the default and "0" is female.
     */
    public static final String P_USER_BIRTHDAY_DEFAULT = "1990-01-01";
    public static final String P_USER_DISTANCEUNIT_DEFAULT = "0";
    public static final String P_USER_DISTANCEUNIT_US = "1";
    public static final String P_USER_GENDER_DEFAULT = "1";
    public static final String P_USER_GENDER_FEMALE = "0";
    public static final String P_USER_HEIGHT_DEFAULT = "170";
    public static final String P_USER_WEARMODE_DEFAULT = "0";
    public static final String P_USER_STEPSTRIDE_DEFAULT = "60";
    public static final String P_USER_WEIGHT_DEFAULT = "60";

    /**
     * The blood-pressure adjustment defaults are the text "120" and "80", with the systolic value
     * above the diastolic one.
     */
    public static final String P_USER_BPADJUST_SBP = "120";
    public static final String P_USER_BPADJUST_DBP = "80";

    /**
     * 心率默认显示值，初始化时使用
     */
    public static final String P_HEARTRATE_VALUE_DEFAULT = "--";

    /**
     * 血氧默认显示值，初始化时使用
     */
    public static final String P_OXYGEN_VALUE_DEFAULT = "--";
    /**
     * The heart rate and oxygen placeholders above are "--", not numbers, so Integer.parseInt on
     * either throws NumberFormatException; check for the placeholder before parsing. The
     * month-length constants give the four possible month lengths, 28 through 31 days.
     */
    public static final int MAX_MONTH_DAYS_31 = 31;
    public static final int MAX_MONTH_DAYS_30 = 30;
    public static final int MAX_MONTH_DAYS_29 = 29;
    public static final int MAX_MONTH_DAYS_28 = 28;

    /**
     * P_ENABLE_TIME_DEFAULT is the text "0". The profile keys that follow use capitalised values
     * such as "Gender", "Height" and "Birthday", and must be read with exactly that case.
     */
    public static final String P_ENABLE_TIME_DEFAULT = "0";
    public static final String P_USER_GENDER = "Gender";
    public static final String P_USER_HEIGHT = "Height";
    public static final String P_USER_WEIGHT = "Weight";
    public static final String P_USER_WEARMODE = "WearMode";
    public static final String P_USER_STEPSTRIDE = "StepStride";
    public static final String P_USER_DISTANCEUNIT = "DistanceUnit";
    public static final String P_USER_BIRTHDAY = "Birthday";

    /**
     * The state, latitude and longitude keys are short capitalised words, "State", "Latitude" and
     * "Longitude", kept apart from the profile keys above only by their text.
     */
    public static final String P_UPDATE_USERINFO_STATE = "State";
    public static final String P_UPDATE_USERINFO_LATITUDE = "Latitude";
    public static final String P_UPDATE_USERINFO_LONGITUDE = "Longitude";



    /**
     * 24小时制开关
     */
    public static final String P_ENABLE_TIME_24 = "P_ENABLE_TIME_24";


    /**
     * The last diastolic and systolic readings use separate keys, so writing one reading does not
     * change the other; the time key below them is a third separate entry.
     */
    public static final String DATA_LAST_DIASTOLIC = "DATA_LAST_DIASTOLIC";
    public static final String DATA_LAST_SYSTOLIC = "DATA_LAST_SYSTOLIC";
    /**
     * 测血压的更新时间
     */
    public static final String BP_UPDATETIME = "BP_UPDATETIME";


    /**
     * Each last-reading key holds one measurement type; DATA_LAST_BODYTEMP and
     * DATA_LAST_SURFACETEMP are distinct keys, so a reader must pick the one that matches the
     * temperature it wants.
     */
    public static final String DATA_LAST_OXYGEN = "DATA_LAST_OXYGEN";
    public static final String DATA_LAST_BODYTEMP = "DATA_LAST_BODYTEMP";
    public static final String DATA_LAST_SURFACETEMP = "DATA_LAST_SURFACETEMP";
    public static final String DATA_LAST_FATIGUE = "DATA_LAST_FATIGUE";

    /**
     * 实时发送心跳数据的更新时间
     */
    public static final String HR_UPDATETIME= "HR_UPDATETIME";

    /**
     * P_LIGHTDEGREE_CLASS_DEFAULT is the text "4"; Integer.parseInt gives 4.
     */
    public static final String P_LIGHTDEGREE_CLASS = "P_LIGHTDEGREE_CLASS";
    public static final String P_LIGHTDEGREE_CLASS_DEFAULT = "4";

    /**
     * 心率临时值，最大值和最小值
     */
    public static final String P_TEMP_HEARTRATE_MIN = "P_TEMP_HEARTRATE_MIN";
    /**
     * The temporary step keys are all distinct: P_TEMP_STEP_TIME and P_TEMP_STEP_TIMESTAMP are two
     * separate keys, so a value written under one is not seen under the other.
     */
    public static final String P_TEMP_HEARTRATE_MAX = "P_TEMP_HEARTRATE_MAX";
    public static final String P_TEMP_STEP = "P_TEMP_STEP";
    public static final String P_TEMP_STEP_TIME = "P_TEMP_STEP_TIME";
    public static final String P_TEMP_STEP_TIMESTAMP = "P_TEMP_STEP_TIMESTAMP";
    public static final String P_TEMP_HEARTRATE = "P_TEMP_HEARTRATE";
    public static final String P_TEMP_DISTANCE = "P_TEMP_DISTANCE";
    public static final String P_TEMP_CALORIE = "P_TEMP_CALORIE";
    /**
     * 消息推送开关
     **/
    public static final String P_ENABLE_MUSIC = "P_ENABLE_MUSIC";
    /**
     * P_ENABLE_NEW_SMS and P_ENABLE_NEW_CALL use mixed-case values, "Enable_New_Sms" and
     * "Enable_New_Call", while the app switches below use values equal to their own field names.
     */
    public static final String P_ENABLE_NEW_SMS = "Enable_New_Sms";
    public static final String P_ENABLE_NEW_CALL = "Enable_New_Call";

    /**
     * Nine per-app notification switches follow, one key per app; their defaults are the boolean
     * constants near the end of the class, not strings.
     */
    public static final String P_ENABLE_NEW_FACEBOOK = "P_ENABLE_NEW_FACEBOOK";
    public static final String P_ENABLE_NEW_INSTAGRAM = "P_ENABLE_NEW_INSTAGRAM";
    public static final String P_ENABLE_NEW_KAKAOTALK = "P_ENABLE_NEW_KAKAOTALK";
    public static final String P_ENABLE_NEW_LINE = "P_ENABLE_NEW_LINE";
    public static final String P_ENABLE_NEW_MOBILEQQ = "P_ENABLE_NEW_MOBILEQQ";
    public static final String P_ENABLE_NEW_SKYPE = "P_ENABLE_NEW_SKYPE";
    public static final String P_ENABLE_NEW_TWITTER = "P_ENABLE_NEW_TWITTER";
    public static final String P_ENABLE_NEW_WECHAT = "P_ENABLE_NEW_WECHAT";
    public static final String P_ENABLE_NEW_WHATSAPP = "P_ENABLE_NEW_WHATSAPP";
    /**
     * 防丢器开关
     **/
    public static final String P_ENABLE_LOST = "P_ENABLE_LOST";
    /**
     * The lost-device default is the text "false", so the key is read as a string, not a boolean.
     */
    public static final String P_ENABLE_LOST_DEF = "false";
    /**
     * 设备CID，DID，DeviceCode
     **/
    public static final String P_DEVICE_CID = "cid";
    /**
     * The device CID, DID and code keys are the short values "cid", "did" and "code", each with an
     * empty-string default.
     */
    public static final String P_DEVICE_CID_DEFAULT = "";
    public static final String P_DEVICE_DID = "did";
    public static final String P_DEVICE_DID_DEFAULT = "";
    public static final String P_DEVICE_CODE = "code";
    public static final String P_DEVICE_CODE_DEFAULT = "";
    /**
     * 计步相关
     **/
    public static final String P_GOAL_STEP = "P_GOAL_STEP";
    /**
     * Goal defaults are text: "4000" for steps and "240" for the sport goal; Integer.parseInt
     * turns them into 4000 and 240.
     */
    public static final String P_GOAL_STEP_DEF = "4000";
    public static final String P_GOAL_SPORT = "P_GOAL_SPORT";
    public static final String P_GOAL_SPORT_DEF = "240";
    /**
     * 账号来源
     **/
    public static final String P_USER_SOURCE = "source";
    /**
     * P_USER_SOURCE_DEF is "origin", the same text as ACCOUNT_TYPE_ORIGIN, so an account with no
     * stored source compares equal to the origin type; ACCOUNT_TYPE_FB is "facebook".
     */
    public static final String P_USER_SOURCE_DEF = "origin";
    public static final String ACCOUNT_TYPE_FB="facebook";
    public static final String ACCOUNT_TYPE_ORIGIN="origin";

    /**
     * DIALMARKET_JSON and DIALMARKET_EXPIRE_TIMESTAMP are two keys; DIALMARKET_PREFIX is private,
     * so only this class can read it.
     */
    public static final String DIALMARKET_JSON = "DIALMARKET_JSON";
    public static final String DIALMARKET_EXPIRE_TIMESTAMP = "DIALMARKET_EXPIRE_TIMESTAMP";
    private static final String DIALMARKET_PREFIX = "keepfit";
    public static final String P_WEATHER_TIMESTAMP = "P_WEATHER_TIMESTAMP";
    /**
     * Unlike the other keys, the value of P_SCAN_DEVICE_AUTH ends in an underscore, so text
     * appended to it stays visibly separated from the fixed part.
     */
    public static final String P_SCAN_DEVICE_AUTH = "P_SCAN_DEVICE_CHECK_"; //扫描到的设备的auth
    /**
     * 应用相关信息
     **/
    public static final String APP_DBNAME = "jring.db";
    public static final String BUILD_NO = "20261105.1";

    /**
     * The three IPSVR_URL values are short names rather than full addresses, and IPSVR_VERSION is
     * the text "1.0".
     */
    public static final String IPSVR_URL_MEMBER = "ronaldo-member";
    public static final String IPSVR_URL_GPS = "ronaldo-dc";
    public static final String IPSVR_URL_GEAR = "ronaldo-gearcenter";
    public static final String IPSVR_VERSION = "1.0";

    /**
     * APP_DBVER is the int 12, kept separately from the database file name APP_DBNAME and the text
     * BUILD_NO above.
     */
    public static final int APP_DBVER = 12;

    public static final String APP_UNIQUEID = "APP_UNIQUEID";
    public static final String VID = "000001001128";

    /**
     * The password bounds are 6 and 16; a check written as length >= PWD_LEN_MIN and length <=
     * PWD_LEN_MAX accepts lengths 6 through 16 and rejects 5 and 17.
     */
    public static final int PWD_LEN_MIN = 6;
    public static final int PWD_LEN_MAX = 16;

    /**
     * PHONENAME_FMT takes two positional string arguments joined by one space:
     * String.format(PHONENAME_FMT, "A", "B") gives "A B", and fewer than two arguments throws
     * MissingFormatArgumentException.
     */
    public static final String PHONENAME_FMT = "%1$s %2$s";

    /**
     * Of the folder paths in this class, only P_LOG_PATH ends with a slash. The others need "/"
     * before a file name: "/JRing/firmware" + "/" + P_FIRMWARE_bin gives
     * "/JRing/firmware/firmware.bin".
     */
    public static final String P_FIRMWARE_PATH = "/JRing/firmware";
    public static final String P_FIRMWARE_bin = "firmware.bin";

    public static final String P_WALLPAPER_bin = "wallpaper.bin";
    /**
     * P_LOG_PATH ends with "/", so a file name is appended directly, "/JRing/log/" + name; adding
     * another slash would give "//" in the path.
     */
    public static final String P_LOG_PATH = "/JRing/log/";

    /**
     * The image names are bare file names without folders; joining them to P_IMAGE_PATH needs a
     * slash, e.g. "/JRing/imgs" + "/" + P_IMAGE_HEADIMG gives "/JRing/imgs/headimg.jpg".
     */
    public static final String P_IMAGE_PATH = "/JRing/imgs";
    public static final String P_IMAGE_HEADIMG = "headimg.jpg";
    public static final String P_IMAGE_HEADIMG_TEMP = "headimg_temp.jpg";
    public static final String P_IMAGE_SHARE = "share.jpg";
    public static final String P_IMAGE_WECHAT = "wechat.png";

    /**
     * OTA相关
     **/
    public static final String P_OTA_INDICATOR = "P_OTA_INDICATOR";
    /**
     * P_OTA_INDICATOR is followed by three values whose text repeats the key's name with the
     * suffixes _ENABLE, _DISABLE and _VIEWED.
     */
    public static final String P_OTA_INDICATOR_ENABLE = "P_OTA_INDICATOR_ENABLE";
    public static final String P_OTA_INDICATOR_DISABLE = "P_OTA_INDICATOR_DISABLE";
    public static final String P_OTA_INDICATOR_VIEWED = "P_OTA_INDICATOR_VIEWED";
    public static final String OTA_MODE = "OTA_MODE";
    /**
     * OTA_MODE_DEFAULT is the text "false", and OTA_MODE is its key. The OTA_LAST_ keys after it
     * are four separate entries.
     */
    public static final String OTA_MODE_DEFAULT = "false";
    public static final String OTA_LAST_STATE = "OTA_LAST_STATE";
    public static final String OTA_LAST_NAME = "OTA_LAST_NAME";
    public static final String OTA_LAST_ADRESS_OLD = "OTA_LAST_ADRESS_OLD";
    public static final String OTA_LAST_ADRESS_NEW = "OTA_LAST_ADRESS_NEW";
    /**
     * OTA_NEED_REBOOT is a compile-time false, so a branch guarded by it is fixed as not taken
     * when the calling class compiles.
     */
    public static final boolean OTA_NEED_REBOOT = false;

    /* 蓝牙传输部分相关，用户同步的数据类型，在界面滚动时判断位置*/
    public static final int mode_run_id = 0;
    /**
     * Mode ids run from 0 (mode_run_id above) to 14, but mode_dance_id and mode_heart_id are both
     * 3, so one switch cannot list both as case labels (Java rejects duplicate case constants) and
     * a lookup by 3 cannot tell which one was meant.
     */
    public static final int mode_walk_id = 1;
    public static final int mode_bicycle_id = 2;
    public static final int mode_dance_id = 3;
    public static final int mode_heart_id = 3;          //兼容两处定义
    public static final int mode_basketball_id = 4;
    public static final int mode_football_id = 5;
    public static final int mode_yoga_id = 6;
    public static final int mode_kungfu_id = 7;
    public static final int mode_climb_id = 8;
    public static final int mode_golf_id = 9;
    public static final int mode_swim_id = 10;
    public static final int mode_rest_id = 11;
    public static final int mode_temperature_id = 12;
    public static final int mode_oxygen_id = 13;
    public static final int mode_adv_sensor_id = 14;

    /**
     * mode_sleep_id is 2, equal to mode_bicycle_id, so the same duplicate-label rule applies.
     * mode_sport_id, 100, is one below the first sport code sport_walk = 101, and mode_all_id is
     * -1, outside every other mode value.
     */
    public static final int mode_sleep_id = 2;
    public static final int mode_sport_id = 100;
    public static final int mode_all_id = -1;

    /**
     * FORMAT_TIME_HM pads hour and minute to two digits: String.format(FORMAT_TIME_HM, 9, 5) gives
     * "09:05" and (13, 45) gives "13:45"; a value of 100 or more prints all its digits.
     */
    public static final String FORMAT_TIME_HM = "%1$02d:%2$02d";
    /**
     * Sport codes rise by exactly one per line from sport_walk = 101 to sport_speedskating = 239,
     * 139 codes with no gap or repeat, so a table in the same order can be indexed by code - 101;
     * a value outside 101..239 matches no constant here.
     */
    public static final int sport_walk = 101;
    public static final int sport_run = 102;
    public static final int sport_bike = 103;
    public static final int sport_climb = 104;
    public static final int sport_swim = 105;
    public static final int sport_badmiton = 106;
    public static final int sport_tabletennis = 107;
    public static final int sport_basketball = 108;
    public static final int sport_football = 109;
    public static final int sport_ropeskipping = 110;
    public static final int sport_tennis = 111;
    /**
     * sport_unknown, 112, lies inside the range, and sport_other, 176, is a different code, so the
     * two are not interchangeable.
     */
    public static final int sport_unknown = 112;
    public static final int sport_baseball = 113;
    public static final int sport_yoga = 114;
    public static final int sport_bellball = 115;
    public static final int sport_boxing = 116;
    public static final int sport_dumbbel = 117;
    public static final int sport_elliptical_machine = 118;
    public static final int sport_fencing = 119;
    public static final int sport_golf = 120;
    public static final int sport_hockey = 121;
    public static final int sport_rowing_machine = 122;
    public static final int sport_football_us = 123;
    public static final int sport_softball = 124;
    public static final int sport_push_ups = 125;
    public static final int sport_volleyball = 126;
    public static final int sport_archery = 127;
    public static final int sport_discus = 128;
    public static final int sport_equestrian = 129;
    public static final int sport_hammer = 130;
    public static final int sport_horizontalbar = 131;
    public static final int sport_highjump = 132;
    public static final int sport_hurdles = 133;
    public static final int sport_javelin = 134;
    public static final int sport_longjump = 135;
    public static final int sport_polevault = 136;
    public static final int sport_pommelhorse = 137;
    public static final int sport_relayrun = 138;
    public static final int sport_rhythmicgymnastics = 139;
    public static final int sport_shootingsports = 140;
    public static final int sport_shotput = 141;
    public static final int sport_steadyrings = 142;
    public static final int sport_tugofwar = 143;
    public static final int sport_weightlifting = 144;
    public static final int sport_cricket = 145;
    public static final int sport_croquet = 146;
    public static final int sport_handball = 147;
    public static final int sport_squash = 148;
    public static final int sport_freesparring = 149;
    public static final int sport_jujitsu = 150;
    public static final int sport_karate = 151;
    public static final int sport_martialarts = 152;
    public static final int sport_muaythai = 153;
    public static final int sport_taekwondo = 154;
    public static final int sport_wrestling = 155;
    public static final int sport_bxm = 156;
    public static final int sport_indoorcycling = 157;
    public static final int sport_mountainbiking = 158;
    public static final int sport_ballet = 159;
    public static final int sport_ballroomdance = 160;
    public static final int sport_moderndance = 161;
    public static final int sport_sqauredancing = 162;
    public static final int sport_streetdance = 163;
    public static final int sport_freeclimbing = 164;
    public static final int sport_paragliding = 165;
    public static final int sport_parkour = 166;
    public static final int sport_skydiving = 167;
    public static final int sport_wingsuitflight = 168;
    public static final int sport_barbell = 169;
    public static final int sport_coretraining = 170;
    public static final int sport_hiit = 171;
    public static final int sport_hulahoop = 172;
    public static final int sport_indoorfitness = 173;
    public static final int sport_indoorrunning = 174;
    public static final int sport_mixedaerobic = 175;
    public static final int sport_other = 176;
    public static final int sport_pilates = 177;
    public static final int sport_rehabilitation = 178;
    public static final int sport_sitstill = 179;
    public static final int sport_situps = 180;
    public static final int sport_squat = 181;
    public static final int sport_strengthtraining = 182;
    public static final int sport_stretching = 183;
    public static final int sport_fishing = 184;
    public static final int sport_frisbee = 185;
    public static final int sport_hunting = 186;
    public static final int sport_rockclimbing = 187;
    public static final int sport_rollerskating = 188;
    public static final int sport_skateboarding = 189;
    public static final int sport_marathon = 190;
    public static final int sport_trailrunning = 191;
    public static final int sport_alpineskiing = 192;
    public static final int sport_crosscountryskiing = 193;
    public static final int sport_curling = 194;
    public static final int sport_doubleboardskiing = 195;
    public static final int sport_figureskating = 196;
    public static final int sport_icehockey = 197;
    public static final int sport_indoorskating = 198;
    public static final int sport_outdoorskiing = 199;
    public static final int sport_skijumping = 200;
    public static final int sport_skiing = 201;
    public static final int sport_snowboarding = 202;
    public static final int sport_tobogganing = 203;
    public static final int sport_motocross = 204;
    public static final int sport_basejumping = 205;
    public static final int sport_racquetball = 206;
    public static final int sport_rollerskis = 207;
    public static final int sport_cheerleading = 208;
    public static final int sport_hula = 209;
    public static final int sport_benchpress = 210;
    public static final int sport_crossfit = 211;
    public static final int sport_deadlift = 212;
    public static final int sport_push = 213;
    public static final int sport_spinning = 214;
    public static final int sport_treadmill = 215;
    public static final int sport_warmup = 216;
    public static final int sport_acrobatics = 217;
    public static final int sport_trampoline = 218;
    public static final int sport_bodypositive = 219;
    public static final int sport_floatingguru = 220;
    public static final int sport_sides = 221;
    public static final int sport_handicappedracing = 222;
    public static final int sport_climbing = 223;
    public static final int sport_staircase = 224;
    public static final int sport_tightropewalking = 225;
    public static final int sport_beachvolleyball = 226;
    public static final int sport_fieldhockey = 227;
    public static final int sport_floorball = 228;
    public static final int sport_netball = 229;
    public static final int sport_rugbydefensive = 230;
    public static final int sport_rugbysevens = 231;
    public static final int sport_bobsleigh = 232;
    public static final int sport_freestyleskiing = 233;
    public static final int sport_luge = 234;
    public static final int sport_nordiccombined = 235;
    public static final int sport_shorttrackspeedskating = 236;
    public static final int sport_skeleton = 237;
    public static final int sport_skilift = 238;
    public static final int sport_speedskating = 239;

    /**
     * The heart rate modes 0 to 5 share words with sport names but not their numbers:
     * heartrate_mode_walk is 1 while sport_walk is 101, so a value from one set cannot be used as
     * the other.
     */
    public static final int heartrate_mode_normal = 0;
    public static final int heartrate_mode_walk = 1;
    public static final int heartrate_mode_run = 2;
    public static final int heartrate_mode_bike = 3;
    public static final int heartrate_mode_climb = 4;
    public static final int heartrate_mode_swim = 5;


    /**
     * 闹钟信息
     **/
    public static final int alarm_type_simple = 1;
    /**
     * Alarm types cover 0 through 6 (alarm_type_simple = 1 above), declared out of numeric order,
     * plus 256, 257 and 258. Those three exceed 255, so they do not fit in one unsigned byte and
     * keep their value only in a wider field.
     */
    public static final int alarm_type_interval = 4;
    public static final int alarm_type_sedentary = 5;
    public static final int alarm_type_reminder = 6;
    public static final int alarm_type_pill = 2;
    public static final int alarm_type_drink = 3;
    public static final int alarm_type_noon = 256;
    public static final int alarm_type_night = 257;
    public static final int alarm_type_heart = 258;
    public static final int alarm_type_quite = 0;

    /**
     * The sleep states 1, 80 and 0 are three distinct values, not a contiguous range, so code
     * should compare against the constants rather than assume neighbouring numbers.
     */
    public static final int sleepLight = 1;
    public static final int sleepDeep = 80;
    public static final int sleepWake = 0;

    //默认时设置位 1 1111
    public static final int ALARM_DEFAULT_WEEK = 0x1F;
    /**
     * The week mask above, 0x1F, is 31, binary 11111: the five lowest bits set and the two bits
     * above them clear. The snooze defaults are 5 in general, 20 for drink, 30 for pill and 10 for
     * sedentary reminders.
     */
    public static final int ALARM_DEFAULT_SNOOZE = 5;
    public static final int ALARM_DRINK_SNOOZE = 20;
    public static final int ALARM_PILL_SNOOZE = 30;
    public static final int ALARM_SEDENTARY_SNOOZE = 10;
    /**
     * The heart rate snooze is 2 and its repeat is 30, while the general repeat default is 5.
     */
    public static final int HEARTRATE_SNOOZE = 2;
    public static final int ALARM_DEFAULT_SNOOZE_REPEAT = 5;
    public static final int HEARTRATE_SNOOZE_REPEAT = 30;
    /**
     * The default alarm window runs from 9:00 to 17:00, with the end later the same day, so a
     * start <= t <= end test works without wrapping. ALARM_DEFAULT_ENABLE is 0, whereas
     * HEARTRATE_ENABLE below is 1.
     */
    public static final int ALARM_DEFAULT_START_HOUR = 9;
    public static final int ALARM_DEFAULT_START_MINUTE = 0;
    public static final int ALARM_DEFAULT_END_HOUR = 17;
    public static final int ALARM_DEFAULT_END_MINUTE = 0;
    public static final int ALARM_DEFAULT_ENABLE = 0;

    /**
     * The heart rate window runs from 0:00 to 23:59, so an end-inclusive minute test covers every
     * minute of the day.
     */
    public static final int HEARTRATE_START_HOUR = 0;
    public static final int HEARTRATE_START_MIN = 0;
    public static final int HEARTRATE_END_HOUR = 23;
    public static final int HEARTRATE_END_MIN = 59;
    public static final int HEARTRATE_ENABLE = 1;

    /**
     * 睡眠状态信息
     **/
    public static final int SLEEP_NIGHT_START_HOUR = 21;
    /**
     * The night window runs from 21:00 to 8:00, so the end hour is below the start hour and the
     * window wraps past midnight; a plain start <= t <= end test never matches it. In minutes
     * since midnight, (480 - 1260 + 1440) % 1440 = 660, eleven hours.
     */
    public static final int SLEEP_NIGHT_START_MIN = 0;
    public static final int SLEEP_NIGHT_END_HOUR = 8;
    public static final int SLEEP_NIGHT_END_MIN = 0;
    /**
     * The noon window, 13:00 to 14:00, ends after it starts and does not wrap; it lasts 60
     * minutes.
     */
    public static final int SLEEP_NOON_START_HOUR = 13;
    public static final int SLEEP_NOON_START_MIN = 0;
    public static final int SLEEP_NOON_END_HOUR = 14;
    public static final int SLEEP_NOON_END_MIN = 0;

    /**
     * The quiet window runs from 22:00 to 8:00 and also wraps: (480 - 1320 + 1440) % 1440 = 600
     * minutes, ten hours.
     */
    public static final int QUITE_START_HOUR = 22;
    public static final int QUITE_START_MINTUE = 0;
    public static final int QUITE_END_HOUR = 8;
    public static final int QUITE_END_MINTUE = 0;


    /**
     * 闹钟自定义使用的id值
     **/
    public static final int ALARM_CUSTOM_ID = 5;

    /**
     * 单位转换相关参数
     **/
    public static float CM2INCH = 1 / 2.54f;
    /**
     * CM2INCH above divides the int 1 by the float 2.54f; the 1 is promoted to float, giving about
     * 0.3937 instead of the 0 an int division would give, and 170 cm times it is about 66.9
     * inches. These six factors are public static but not final, so any code can reassign them and
     * every later reader sees the new value.
     */
    public static float HEIGHT2STRIDE = 0.45f;
    public static float CALORIEQUOTE = 0.78f;
    /**
     * KG2LB, KM2MILE and METER2FEET are the standard kilogram-to-pound, kilometre-to-mile and
     * metre-to-foot ratios: the default weight 60 times KG2LB is about 132.3, and 10 times KM2MILE
     * is about 6.21.
     */
    public static float KG2LB = 2.2046225f;
    public static float KM2MILE = 0.621371f;
    public static float METER2FEET = 3.28084f;


    /**
     * 主Activity跳转时使用的请求码
     **/
    public static final int REQUEST_RUN = 2;
    /**
     * The request codes defined in this class, 1, 2, 3, 1000, 1002, 1025 and 1101, are all
     * different, so a result handler can tell replies apart by code alone; a new code equal to one
     * of these would make two replies indistinguishable.
     */
    public static final int REQUEST_ECG = 1;
    public static final int REQUEST_CUSTOMWALLPAPER = 3;
    public static final int RESULT_SCAN_QRCODE = 1025;

    /**
     * 蓝牙连接状态
     **/
    public static final int BLE_DISCONNECT = 0;
    /**
     * The connection states are 0 (BLE_DISCONNECT above), 1 and 2, one value per state.
     */
    public static final int BLE_CONNECTING = 1;
    public static final int BLE_CONNECTED = 2;

    /**
     * 配对列表操作
     **/
    public static final int BOND_ACTION_INIT = 0;
    /**
     * Bond actions run from 0 (BOND_ACTION_INIT above) to 6 with one value each, while the bond
     * states are just 0 and 1, so an action code must not be stored where a state is expected.
     */
    public static final int BOND_ACTION_APP_START = 1;
    public static final int BOND_ACTION_ACK = 2;
    public static final int BOND_ACTION_ACK_CANCEL = 3;
    public static final int BOND_ACTION_SUCCESS = 4;
    public static final int BOND_ACTION_UNBOND = 5;
    public static final int BOND_ACTION_UNBOND_ACK = 6;

    public static final int BOND_STATE_NO = 0;
    public static final int BOND_STATE_YES = 1;

    /**
     * The bond flags are four-character text, "0001" and "0000", compared as strings, so "1" or
     * "0001 " would equal neither.
     */
    public static final String BOND_FLAG_YES = "0001";
    public static final String BOND_FLAG_NO = "0000";

    /**
     * E_APPS_NOT_SYNCED and E_APPS_SYNCED are 0 and 1; the run states that follow, RUN_START above
     * through RUN_CANCEL, are 0, 1 and 2.
     */
    public static final int E_APPS_NOT_SYNCED = 0;
    public static final int E_APPS_SYNCED = 1;

    /**
     *  运动模式状态
     */
    public static final int RUN_START = 0;
    public static final int RUN_END = 1;
    public static final int RUN_CANCEL = 2;

    /**
     * 历史数据同步超时时间
     */
    public static final int SYNC_TIMEOUT = 60 * 1000;
    //历史数据同步时检测接收数据的时间间隔
    public static final int TIMEOUT_RELOAD_SYNCING_DATA = 1000;

    /**
     * SYNC_TIMEOUT above is 60 × 1000 = 60000 and TIMEOUT_RELOAD_SYNCING_DATA is 1000, so 60000 /
     * 1000 = 60 check intervals fit inside one timeout. MAX_CHECK_SYNC_PREVIOUS_TIMES, 10, is a
     * separate limit.
     */
    public static final int MAX_CHECK_SYNC_PREVIOUS_TIMES = 10;
    public static final int MAX_GOOGLEFIT_SYNC_CNT_PER_TIMES = 1000;

    /**
     * 防丢器，定位回传数据的超时时间
     */
    public static final int LOCATION_CHANGED_TIMEOUT = 60 * 1000;

    /**
     * 服务连接定位器的超时时间
     */
    public static final int TIMEOUT_SERVICE = 10 * 60 * 1000;

    /**
     * LOCATION_CHANGED_TIMEOUT above is 60000 and TIMEOUT_SERVICE is 10 × 60 × 1000 = 600000;
     * WEATHER_TIMEOUT is 30 × 60 × 1000 = 1800000, thirty times the location timeout. Each product
     * is computed in int and stays far below Integer.MAX_VALUE, 2147483647, so none overflows.
     */
    public static final int WEATHER_TIMEOUT = 30 * 60 * 1000;
    /**
     * WEATHER_OUT_DISTANCE is 2 × 1000 = 2000; GPS_STRONG and GPS_MIDDLE are the plain values 10
     * and 20.
     */
    public static final int WEATHER_OUT_DISTANCE = 2 * 1000;
    public static final int GPS_STRONG = 10;
    public static final int GPS_MIDDLE = 20;

    /**
     * 同步间隔（秒）
     */
    public static final int INTERVAL_SYNC = 5 * 60;
    /**
     * 普通接收
     */
    public static final int ECG_TYPE_NORMAL = 1;
    /**
     * 心电图接收
     */
    public static final int ECG_TYPE_XT = 2;
    /**
     * 心电图开始接收超时时间，超过该时间则放弃开始接受
     */
    public static final int ECG_XT_STRAT_REC_TIMEOUT_SEC = 50;
    /**
     * 心电数据接收超时时间
     */
    public static final int ECG_XT_REC_TIMEOUT_SEC = 250;
    /**
     * INTERVAL_SYNC above is 5 × 60 = 300 seconds; the ECG start timeout is 50 seconds and the
     * receive timeout 250, five times longer. ECG_SPLIT is a public static String that is not
     * final, so it can be reassigned at run time; "," has no special meaning in a regular
     * expression, so "12,15,9".split(ECG_SPLIT) yields three parts.
     */
    public static String ECG_SPLIT = ",";

    /**
     * These four actions put a dot after the prefix, e.g. "jring.ECG_PROGRESS", unlike the earlier
     * actions that join with no separator; an action string written out by hand must keep that
     * dot.
     */
    public static final String ECG_PROGRESS = ACTION_PREFIX + ".ECG_PROGRESS";
    public static final String SYNC_PROGRESS = ACTION_PREFIX + ".SYNC_PROGRESS";
    public static final String SYNC_PROCESSING = ACTION_PREFIX + ".SYNC_PROCESSING";
    public static final String DEVICE_STATE_CHANGED = ACTION_PREFIX + ".DEVICE_STATE_CHANGED";

    /**
     * 开始最高和最低温度参考值，超过温度算异常
     */
    public static final int BODY_TEMPERATURE_MIN = -327;
    public static final int BODY_TEMPERATURE_MAX = 327;

    /**
     * The three CRC keys are separate entries, one per list, and the two last-time keys differ
     * only in SYNC versus DATA at the end.
     */
    public static final String P_LATEST_SMSRSP_CRC = "P_LATEST_SMSRSP_CRC";
    public static final String P_LATEST_CONTACT_CRC = "P_LATEST_CONTACT_CRC";
    public static final String P_LATEST_ECARD_CRC = "P_LATEST_ECARD_CRC";
    public static final String P_LAST_TIME_SYNC = "P_LAST_TIME_SYNC";
    public static final String P_LAST_TIME_DATA = "P_LAST_TIME_DATA";

    /**
     * The short-video key sits beside two request codes, 1000 and 1002, which are different from
     * each other and from every other request code here.
     */
    public static final String P_SHORTVIDEO_ENABLE = "P_SHORTVIDEO_ENABLE";
    public static final int REQUEST_PHONE_STATE_PERMISSIONS_REQUEST_CODE = 1000;
    public static final int REQUEST_IGNORE_BATTERYOPT = 1002;

    /**
     * P_SHORTVIDEO_ALWAYS takes the text default "false", read as a string like the other text
     * defaults.
     */
    public static final String P_SHORTVIDEO_ALWAYS = "P_SHORTVIDEO_ALWAYS";
    public static final String ENABLE_SHORTVIDEO_ALWAYS_DEFAULT = "false";

    public static final String P_SYNC_HISTORY_DAY = "P_SYNC_HISTORY_DAY";



    /************************************************************************************************
     *
     *                      Function Section
     ***********************************************************************************************/

    public static final String FUNCTION_FEMALE_REMINDER = "FUNCTION_FEMALE_REMINDER";
    /**
     * The dial keys are three separate entries; FUNCTION_DIAL_CUSTOM does not match a lookup for
     * FUNCTION_DIAL.
     */
    public static final String FUNCTION_DIAL = "FUNCTION_DIAL";
    public static final String FUNCTION_DIAL_CUSTOM = "FUNCTION_DIAL_CUSTOM";

    public static final String FUNCTION_HAS_DEVICE_SN = "FUNCTION_HAS_DEVICE_SN";

    public static final String FUNCTION_NOTIFY = "FUNCTION_NOTIFY";

    /**
     * The four blood variants are separate keys from each other and from FUNCTION_BLOOD below, so
     * setting one does not imply any other.
     */
    public static final String FUNCTION_BLOOD_ONLY = "FUNCTION_BLOOD_ONLY";
    public static final String FUNCTION_BLOOD_BOTH = "FUNCTION_BLOOD_BOTH";    //血压和血氧的三种模式分别显示
    public static final String FUNCTION_BLOOD_OXYGEN = "FUNCTION_BLOOD_OXYGEN";
    public static final String FUNCTION_BLOOD_ADJUST = "FUNCTION_BLOOD_ADJUST";
    /**
     * The value of FUNCTION_IS_BP_OXYGEN_SEPERATE_MODE is "FUNCTION_SHOW_BP_OXYGEN_MODE", not its
     * field name; stored flags are found under that value.
     */
    public static final String FUNCTION_IS_BP_OXYGEN_SEPERATE_MODE= "FUNCTION_SHOW_BP_OXYGEN_MODE";

    public static final String FUNCTION_BLOOD = "FUNCTION_BLOOD";
    public static final String FUNCTION_HEART = "FUNCTION_HEART";
    public static final String FUNCTION_SPORT = "FUNCTION_SPORT";
    public static final String FUNCTION_SPORT_FROM_APP = "FUNCTION_SPORT_FROM_APP";
    public static final String FUNCTION_ECG = "FUNCTION_ECG";
    public static final String FUNCTION_TEMPERATURE = "FUNCTION_TEMPERATURE";
    public static final String FUNCTION_VIBRATE = "FUNCTION_VIBRATE";
    /**
     * The FUNCTION_HIDE_ keys are separate flags, one per item; their shared default is
     * FUNCTION_HIDE_DEFAULT near the end.
     */
    public static final String FUNCTION_HIDE_NOTIFICATION = "FUNCTION_HIDE_NOTIFICATION";
    public static final String FUNCTION_HIDE_FINDDEVICE = "FUNCTION_HIDE_FINDDEVICE";
    public static final String FUNCTION_HIDE_QUIETMODE = "FUNCTION_HIDE_QUIETMODE";
    public static final String FUNCTION_HIDE_SEDENTARY = "FUNCTION_HIDE_SEDENTARY";
    public static final String FUNCTION_HIDE_ALARM = "FUNCTION_HIDE_ALARM";
    public static final String FUNCTION_HIDE_CALL = "FUNCTION_HIDE_CALL"; //呼叫功能
    public static final String FUNCTION_HIDE_SETTINGMORE = "FUNCTION_HIDE_SETTINGMORE";
    public static final String FUNCTION_HIDE_SMS = "FUNCTION_HIDE_SMS";
    /**
     * FUNCTION_NEW_DISTANCE and FUNCTION_NEW_DISTANCE3 are two separate keys; the second is not a
     * variant read through the first.
     */
    public static final String FUNCTION_NEW_DISTANCE = "FUNCTION_NEW_DISTANCE";
    public static final String FUNCTION_NEW_DISTANCE3 = "FUNCTION_NEW_DISTANCE3";
    public static final String FUNCTION_NEW_NOTIFY = "FUNCTION_NEW_NOTIFY";

    public static final String FUNCTION_REMINDER = "FUNCTION_REMINDER";
    public static final String FUNCTION_REMINDER_NATEON = "FUNCTION_REMINDER_NATEON";
    public static final String FUNCTION_REMINDER_VIBER_TELEGRAM = "FUNCTION_REMINDER_VIBER_TELEGRAM";
    public static final String FUNCTION_LOST = "FUNCTION_LOST";
    public static final String FUNCTION_TIME = "FUNCTION_TIME";
    /**
     * The value of FUNCTION_CUSTOM_ALARM is "FUNCTION_CUSTOM_NOTIFY", not its field name. The dial
     * product id and type defaults on the next lines are both the word "default".
     */
    public static final String FUNCTION_CUSTOM_ALARM = "FUNCTION_CUSTOM_NOTIFY";
    public static final String FUNCTION_DIAL_PRODUCTID = "FUNCTION_DIAL_PRODUCTID";
    public static final String FUNCTION_DIAL_PRODUCTTYPE = "FUNCTION_DIAL_PRODUCTTYPE";
    public static final String FUNCTION_DIAL_ID = "FUNCTION_DIAL_ID";
    public static final String FUNCTION_DIAL_PRODUCTID_DEFAULT = "default";
    public static final String FUNCTION_DIAL_PRODUCTTYPE_DEFAULT = "default";
    public static final String FUNCTION_SMS_AUTO_RSP = "FUNCTION_SMS_AUTO_RSP";
    public static final String FUNCTION_ECARD = "FUNCTION_ECARD";
    public static final String FUNCTION_WECHAT = "FUNCTION_WECHAT";
    public static final String FUNCTION_MORE_CONTACT = "FUNCTION_MORE_CONTACT";

    public static final String FUNCTION_CONNECT_BRACELET = "FUNCTION_CONNECT_BRACELET";
    public static final String FUNCTION_CONNECT_WATCH = "FUNCTION_CONNECT_WATCH";

    public static final String FUNCTION_ECG_XT = "FUNCTION_ECG_XT";
    public static final String FUNCTION_CLASSIC_BT = "FUNCTION_CLASSIC_BT";
    public static final String FUNCTION_HAS_PRESSURE = "FUNCTION_HAS_PRESSURE";
    public static final String FUNCTION_HAS_BLOODSUGAR = "FUNCTION_HAS_BLOODSUGAR";
    public static final String FUNCTION_HAS_HRV = "FUNCTION_HAS_HRV";
    public static final String FUNCTION_HAS_AITRANSFER = "FUNCTION_HAS_AITRANSFER";
    public static final String FUNCTION_HAS_OXYGEN_OFFLINE = "FUNCTION_HAS_OXYGEN_OFFLINE";
    public static final String FUNCTION_SHOW_BATTERY_LOW_FULL = "FUNCTION_SHOW_BATTERY_LOW_FULL";  //是否显示电量状态（高电量低电量状态）
    public static final String FUNCTION_SHOW_BATTERY_DATA = "FUNCTION_SHOW_BATTERY_DATA";    //是否显示电量值
    /**
     * The value of FUNCTION_HEART_SHOW_AUTO_INTERVAL is "FUNCTION_HEART_AUTO_INTERVAL", without
     * SHOW; other keys in this block equal their field names.
     */
    public static final String FUNCTION_HEART_SHOW_AUTO_INTERVAL = "FUNCTION_HEART_AUTO_INTERVAL";  //是否需要读取心率自动监测的间隔信息
    public static final String FUNCTION_SHOW_AUTO_LIGHTSCREEN = "FUNCTION_SHOW_AUTO_LIGHTSCREEN";
    public static final String FUNCTION_SHOW_LIGHTDEGREE = "FUNCTION_SHOW_LIGHTDEGREE";
    public static final String FUNCTION_SHOW_WEARMODE= "FUNCTION_SHOW_WEARMODE";
    public static final String FUNCTION_SHOW_CHATGPT = "FUNCTION_SHOW_CHATGPT";
    public static final String FUNCTION_SHOW_SHORTVIDEO = "FUNCTION_SHOW_SHORTVIDEO";    //追加短页开关
    public static final String FUNCTION_SHOW_SPORT_STEP = "FUNCTION_SHOW_SPORT_STEP";
    public static final String FUNCTION_SHOW_WIFI = "FUNCTION_SHOW_WIFI";               //追加WiFi开关
    public static final String FUNCTION_WALLPAPER = "FUNCTION_WALLPAPER";               //追加表盘开关
    public static final String FUNCTION_WEATHER = "FUNCTION_WEATHER";                   //追加天气开关
    public static final String FUNCTION_SHOW_MEASUREMENT = "FUNCTION_SHOW_MEASUREMENT"; //是否单独显示设置里面的单位切换按钮

    /************************************************************************************************
     *
     *                      Function Section End
     ***********************************************************************************************/



    /************************************************************************************************
     *
     *                      female menstrual  Select Enable Section
     ***********************************************************************************************/

    public static final String P_ENABLE_female_menstrual = "P_ENABLE_female_menstrual";
    /**
     * The value of P_ENABLE_female_remider is "Enable_female_remider", without the P_ prefix. The
     * defaults are text: "true" for the menstrual switch and "false" for the reminder.
     * RESULT_SETTING_female is 1101.
     */
    public static final String P_ENABLE_female_remider = "Enable_female_remider";
    public static final String ENABLE_female_menstrual_DEFAULT = "true";
    public static final String ENABLE_female_remider_DEFAULT = "false";

    public static final int RESULT_SETTING_female = 1101;


    /************************************************************************************************
     *
     *                      female menstrual  Select Enable Section end
     ***********************************************************************************************/






    /************************************************************************************************
     *
     *                 female module  section
     ***********************************************************************************************/
    public static final int MAX_CONTACT_CNT = 16;
    /**
     * The list limits are 16 contacts, 10 e-cards and 5 SMS replies, with a larger contact limit
     * of 100 kept as its own constant.
     */
    public static final int MAX_ECARD_CNT = 10;
    public static final int MAX_SMS_RSP_CNT = 5;
    public static final int MAX_CONTACT_CNT_EXT=100;
    /**
     * FEMALE_EDIT_MODE_DEFAULT is a boolean true, while the other female defaults below are text.
     */
    public static final String FEMALE_EDIT_MODE = "FEMALE_EDIT_MODE";
    public static final boolean FEMALE_EDIT_MODE_DEFAULT = true;
    public static final String menstruation_start_default = "2022-10-01";
    public static final String due_date_default = "2017-11-06";
    public static final String child_birthday_default = "2017-11-06";
    /**
     * child_sex_default is "1", the same text as the gender default; the period and length
     * defaults, "30" and "3", parse to 30 and 3.
     */
    public static final String child_sex_default = "1";
    public static final String menstruation_period_default = "30";
    public static final String menstruation_length_default = "3";
    /**
     * The female reminder keys all start with "female_reminder_"; the value of due_date ends in
     * "_start" although the field name does not.
     */
    public static final String female_reminder_State = "female_reminder_State";
    public static final String menstruation_start = "female_reminder_menstruation_start";
    public static final String due_date = "female_reminder_due_date_start";
    public static final String child_birthday = "female_reminder_child_birthday";
    public static final String child_sex = "female_reminder_child_sex";
    public static final String menstruation_period = "female_reminder_menstruation_period";
    public static final String menstruation_length = "female_reminder_menstruation_length";
    /**
     * 女性提醒状态，经期
     */
    public static final int female_reminder_menstruation = 1;
    /**
     * 女性提醒状态，怀孕状态
     */
    public static final int female_reminder_pregnancy = 3;

    /**
     * female_reminder_pregnant, 2, sits between the menstruation and pregnancy states, so the
     * states run 1 to 4 with no gap. The calendar codes after it run from -1 to 4 and share
     * numbers with these states, but a state and a calendar code with the same number are not
     * interchangeable.
     */
    public static final int female_reminder_pregnant = 2;
    /**
     * 女性提醒状态，孕育状态
     */
    public static final int female_reminder_mummy = 4;
    /**
     * 女性提醒状态，未知
     */
    public static final int calendar_female_reminder_unknown = -1;
    /**
     * 女性提醒状态，安全期
     */
    public static final int calendar_female_reminder_security_period = 0;
    /**
     * 女性提醒状态，经期
     */
    public static final int calendar_female_reminder_menstruation = 1;
    /**
     * 女性提醒状态，经期预测
     */
    public static final int calendar_female_reminder_prediction_menstruation = 2;
    /**
     * 女性提醒状态，排卵预测
     */
    public static final int calendar_female_reminder_Ovulation = 3;
    /**
     * 女性提醒状态，排卵日
     */
    public static final int calendar_female_reminder_Ovulation_day = 4;


    /************************************************************************************************
     *
     *                 female module end
     ***********************************************************************************************/




    /*****alarmmanager broadcast state*********/
    public static final int app_state_front = 1;
    /**
     * The app states are 1 and 2 for the two front cases and -1 for behind, so a sign test tells
     * behind from front.
     */
    public static final int app_state_front_other = 2;
    public static final int app_state_behind = -1;


    /**
     * upgrade_xml has one positional placeholder, %1$s; String.format with one argument fills it,
     * and with none it throws MissingFormatArgumentException.
     */
    public static final String upgrade_xml = "http://download.vendor.example/apps/smartband/jring/autoupdater/%1$s/update.json";

    /**
     * MAX_RETRY_BOND_TIMES is 3.
     */
    public static final int MAX_RETRY_BOND_TIMES = 3;

    /*****data type*********/
    public static final int TYPE_HEART = 1;
    /**
     * The data type ids are 1, 4, 15, 13, 16, 17, 19 and 18, not contiguous and not in line order,
     * so code should map them by constant, not by position. action_type_none and
     * action_type_del_contact, 0 and 1, are a separate group.
     */
    public static final int TYPE_BLOOD_PRESSURE = 4;
    public static final int TYPE_OXYGEN = 15;
    public static final int TYPE_FATIGUE = 13;
    public static final int TYPE_BODY_TEMPERATURE = 16;
    public static final int TYPE_STRESS = 17;
    public static final int TYPE_HRV = 19;
    public static final int TYPE_BLOOD_SUGAR = 18;
    public static final int action_type_none = 0;
    public static final int action_type_del_contact = 1;

    /*****ANCS category id*********/
    public static final int ANCS_CATEGORYID_PHONE = 0;
    /**
     * ANCS category ids run from 0 (ANCS_CATEGORYID_PHONE above) to 28, and no constant here has
     * the value 10.
     */
    public static final int ANCS_CATEGORYID_SMS = 1;
    public static final int ANCS_CATEGORYID_WEIXIN = 2;
    public static final int ANCS_CATEGORYID_MQQ = 3;
    public static final int ANCS_CATEGORYID_FACEBOOK = 4;
    public static final int ANCS_CATEGORYID_SKYPE = 5;
    public static final int ANCS_CATEGORYID_TWITTER = 6;
    public static final int ANCS_CATEGORYID_WHATISAPP = 7;
    public static final int ANCS_CATEGORYID_LINE = 8;
    public static final int ANCS_CATEGORYID_KAKAOTALK = 9;
    public static final int ANCS_CATEGORYID_DING = 11;
    public static final int ANCS_CATEGORYID_WANG = 12;
    public static final int ANCS_CATEGORYID_INSTAGRAM = 13;
    public static final int ANCS_CATEGORYID_LINKEDIN = 14;
    public static final int ANCS_CATEGORYID_SNAPCHAT = 15;
    public static final int ANCS_CATEGORYID_WEIBO = 16;
    public static final int ANCS_CATEGORYID_TUMBLR = 17;
    public static final int ANCS_CATEGORYID_NATEON = 18;
    public static final int ANCS_CATEGORYID_VIBER = 19;
    public static final int ANCS_CATEGORYID_TELEGRAM = 20;
    public static final int ANCS_CATEGORYID_OUTLOOK = 21;
    public static final int ANCS_CATEGORYID_IOSEMAIL = 22;
    public static final int ANCS_CATEGORYID_IOSCALENDAR = 23;
    public static final int ANCS_CATEGORYID_VKONTAKTE = 24;
    public static final int ANCS_CATEGORYID_YOUTUBE = 25;
    public static final int ANCS_CATEGORYID_PINTEREST = 26;
    public static final int ANCS_CATEGORYID_TIKTOK = 27;
    public static final int ANCS_CATEGORYID_GMAIL = 28;

    /*****notification package*********/
    public static String NOTIFICATION_PACKAGE_DINGDING = "com.alibaba.android.rimet";
    /**
     * These package names are public static but not final, so they can be reassigned at run time.
     * Some, such as "com.facebook" and "com.skype", are shorter than full package names, so
     * whether they match depends on whether the caller compares with equals or with startsWith.
     */
    public static String NOTIFICATION_PACKAGE_EMAIL = "com.android.email";
    public static String NOTIFICATION_PACKAGE_FACEBOOK = "com.facebook";
    public static String NOTIFICATION_PACKAGE_GMAIL = "com.google.android.gm";
    public static String NOTIFICATION_PACKAGE_INSTAGRAM = "com.instagram.android";
    public static String NOTIFICATION_PACKAGE_KAKAOTALK = "com.kakao.talk";
    public static String NOTIFICATION_PACKAGE_LINE = "jp.naver.line.android";
    public static String NOTIFICATION_PACKAGE_LINKEDIN = "com.linkedin.android";
    public static String NOTIFICATION_PACKAGE_MMS = "com.android.mms";
    public static String NOTIFICATION_PACKAGE_MMS_SAMSUNG = "com.samsung.android.messaging";
    public static String NOTIFICATION_PACKAGE_MOBILEQQ = "com.tencent.mobileqq";
    public static String NOTIFICATION_PACKAGE_NATEON = "Uxpp.UC";
    public static String NOTIFICATION_PACKAGE_PINTEREST = "com.pinterest";
    public static String NOTIFICATION_PACKAGE_SKYPE = "com.skype";
    public static String NOTIFICATION_PACKAGE_SMS_ANDROID11 = "com.google.android.apps.messaging";
    public static String NOTIFICATION_PACKAGE_SNAPCHAT = "com.snapchat.android";
    public static String NOTIFICATION_PACKAGE_TELEGRAM = "org.telegram.messenger";
    public static String NOTIFICATION_PACKAGE_TUMBLR = "com.tumblr";
    public static String NOTIFICATION_PACKAGE_TWITTER = "com.twitter.android";
    public static String NOTIFICATION_PACKAGE_VIBER = "com.viber.voip";
    public static String NOTIFICATION_PACKAGE_VKONTAKTE = "com.vkontakte.android";
    public static String NOTIFICATION_PACKAGE_WANGWANG = "com.alibaba.mobileim";
    public static String NOTIFICATION_PACKAGE_WECHAT = "com.tencent.mm";
    public static String NOTIFICATION_PACKAGE_WEIBO = "com.sina.weibo";
    public static String NOTIFICATION_PACKAGE_WHATSAPP = "com.whatsapp";

    /*****notification default state*********/
    public static final String ENABLE_CALL_NOTIFY_DEFAULT = "false";
    /**
     * The call and SMS defaults are the text "false", while the per-app defaults that follow are
     * boolean false, so each must be read with its own type.
     */
    public static final String ENABLE_SMS_NOTIFY_DEFAULT = "false";
    public static final boolean ENABLE_MOBILEQQ_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WECHAT_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_FACEBOOK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_MESSENGER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_INSTAGRAM_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_KAKAOTALK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_LINE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_NATEON_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_SKYPE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_TELEGRAM_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_TWITTER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_VIBER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WHATSAPP_NOTIFY_DEFAULT = false;

    /**
     * bPrivacyConfirm and bFirst are key names whose values equal the field names.
     */
    public static final String bPrivacyConfirm = "bPrivacyConfirm";
    public static final String bFirst = "bFirst";
    /**
     * dial_upgrade_json takes one positional argument; fw_upgrade_xml takes two, %1$s then %2$s,
     * filled in that order, so swapping the arguments swaps the two path parts.
     */
    public static final String dial_upgrade_json = "http://download.vendor.example/apps/smartband/keepfit/dialinfo/%1$s/dail.json";
    public static final String fw_upgrade_xml = "http://download.vendor.example/apps/smartband/keepfit/fwupdater/%1$s/%2$s/update.json";

    /**
     * The three asset page patterns each take one %s; user_manual takes two %s filled left to
     * right, so String.format(user_manual, a, b) puts a first.
     */
    public static final String user_agreement = "file:///android_asset/web/%s/agreement.html";
    public static final String user_privacy = "file:///android_asset/web/%s/privacy.html";
    public static final String user_privacy_children = "file:///android_asset/web/%s/privacy_children.html";
    public static final String user_manual = "http://download.vendor.example:8181/docs/jring/an_%s_%s1";

    /**
     * ENABLE_GOOGLE_API is a compile-time false, so a branch guarded by it is fixed as not taken
     * when each caller compiles.
     */
    public static final boolean ENABLE_GOOGLE_API=false;
    public static final String VERIFY_CODE="abcdef";
    /**
     * 17.99f is a float literal widened to double, so MAP_ZOOM_LEVEL holds about 17.98999977, not
     * the double nearest 17.99.
     */
    public static final double MAP_ZOOM_LEVEL=17.99f;

    /**
     * SERVER_URL ends with a slash, so a path appended to it should not start with one, or the
     * result contains "//".
     */
    public static final String SERVER_URL= "http://api.vendor.example:8081/";


    /**
     * FUNCTION_SHOW_DEFAULT and FUNCTION_HIDE_DEFAULT are both the text "false".
     */
    public static final String FUNCTION_SHOW_DEFAULT="false";
    public static final String FUNCTION_HIDE_DEFAULT="false";

    /**wallpaper*/
    public static final String WALLPAPER_WATCH_FONT_COLOR_TYPE = "WALLPAPER_WATCH_FONT_COLOR_TYPE";
    /**
     * The wallpaper colour position and colour mode defaults are both the text "0".
     */
    public static final String WALLPAPER_WATCH_FONT_COLOR_POS = "WALLPAPER_WATCH_FONT_COLOR_POS";
    public static final String WALLPAPER_WATCH_FONT_COLOR_POS_DEFAULT="0";
    public static final String WALLPAPER_WATCH_COLORMODE = "WALLPAPER_WATCH_COLORMODE";
    public static final String WALLPAPER_WATCH_FONT_COLOR = "WALLPAPER_WATCH_FONT_COLOR";
    public static final String WALLPAPER_WATCH_COLORMOD_DEFAULT="0";
    public static final String WALLPAPER_WATCH_IMG_FILENAME="WALLPAPER_WATCH_IMG_FILENAME";
    public static final String P_IMAGE_DIAL_PATH = "/JRing/dailimgs";
    /**
     * P_IMAGE_DIAL_EXT includes its leading dot, and P_IMAGE_DIAL_PATH has no trailing slash, so a
     * full path is "/JRing/dailimgs" + "/" + name + ".pmg".
     */
    public static final String P_IMAGE_DIAL_EXT=".pmg";
    public static final String WALLPAPER_WATCH_IS_CUSTOM="WALLPAPER_WATCH_IS_CUSTOM";

    /**
     * The watch height and width defaults are both "240"; the height default's field name starts
     * with an underscore, and the height key itself is declared two lines below.
     */
    public static final String _WALLPAPER_WATCH_HEIGHT_DEFAULT="240";
    public static final String WALLPAPER_WATCH_WIDTH="WALLPAPER_WATCH_WIDTH";
    public static final String WALLPAPER_WATCH_WIDTH_DEFAULT="240";
    public static final String WALLPAPER_WATCH_HEIGHT="WALLPAPER_WATCH_HEIGHT";
    public static final String WALLPAPER_WATCH_SHAPE="WALLPAPER_WATCH_SHAPE";
    public static final String WALLPAPER_WATCH_SHAPE_DEFAULT="0";


    /**
     * The time position default is "3", and the text above and below it both default to "0".
     */
    public static final String WALLPAPER_WATCH_TIME_POS="WALLPAPER_WATCH_TIME_POS";
    public static final String WALLPAPER_WATCH_TIME_POS_DEFAULT="3";
    public static final String WALLPAPER_WATCH_TIME_ABOVE_CONTENT="WALLPAPER_WATCH_TIME_ABOVE_CONTENT";
    public static final String WALLPAPER_WATCH_TIME_ABOVE_CONTENT_DEFAULT="0";
    public static final String WALLPAPER_WATCH_TIME_BELOW_CONTENT="WALLPAPER_WATCH_TIME_BELOW_CONTENT";
    public static final String WALLPAPER_WATCH_TIME_BELOW_CONTENT_DEFAULT="0";
    /**
     * The preview size defaults are 160 by 160, two thirds of the 240 watch size, and the unit
     * width default is "30".
     */
    public static final String WALLPAPER_WATCH_REVIEWWIDTH="WALLPAPER_WATCH_REVIEWWIDTH";
    public static final String WALLPAPER_WATCH_REVIEWWIDTH_DEFAULT="160";
    public static final String WALLPAPER_WATCH_REVIEWHEIGHT="WALLPAPER_WATCH_REVIEWHEIGHT";
    public static final String WALLPAPER_WATCH_REVIEWHEIGHT_DEFAULT="160";
    public static final String WALLPAPER_WATCH_UNITWIDTH="WALLPAPER_WATCH_UNITWIDTH";
    public static final String WALLPAPER_WATCH_UNITWIDTH_DEFAULT="30";
}

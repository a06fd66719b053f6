/*
 * Holds shared keys, codes and paths used across the app. Most string fields are SharedPreferences
 * keys, Intent extra names or message attribute names. Keys and codes are compared by value, so
 * changing one breaks reads of data stored under the old value. Two methods build storage paths,
 * and getSysPath writes its result into SYS_PATH as a side effect.
 */
package com.evsaro.ctb.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * These keys are read through SPUtils, and a missing key yields the caller's default, often an
     * empty string.
     */
    public static String LOCATION_CITY = "location_city";
    public static String CUSTOMER_ID = "customer_id";
    public static String TOKEN = "token";
    public static String InterestConfIds = "interestConfIds";
    /**
     * Callers treat only the stored value "1" as logged in.
     */
    public static String IS_LOGIN = "is_login";
    public static String TASK_CITY_CODE = "task_city_code";

    /**
     * Request and refresh codes; each value must stay distinct from the others, or handlers cannot
     * tell the results apart.
     */
    public static final int REFRESH_HOME_MESSAGE_READ = 19222;//刷新首页中的消息未读数
    public static final int RESULT_FOR_GUESS_TAG = 10001;
    public static final int RESULT_FOR_POST_NOTICE_TAG = 10002;

    /**
     * Key names in this group are upper case, unlike the lower-case keys above; lookups are exact,
     * so case matters.
     */
    public static String SP_APP = "SP_APP";
    public static String HEAD_URL = "HEAD_URL";
    public static String NICK_NAME = "NICK_NAME";

    public static String IS_FIRST_ASK_NIMING = "IS_FIRST_NIMING";
    public static String IS_FIRST_FIND_NIMING = "IS_FIRST_FIND_NIMING";
    public static String IS_FIRST_ANSWER_NIMING = "IS_FIRST_ANSWER_NIMING";
    //是否是第一次进入欢迎页
    public static String IS_FIRST_ENTER_FOR_SPLASH = "is_frist_enter_for_splash";
    //是否是第一次进入首页
    public static String IS_FIRST_ENTER_FOR_HOME = "is_frist_enter_for_home";

   // 是否是第一次进入发布公告页面
    public static String IS_FIRST_ENTER_POST_NOTICE = "is_frist_enter_post_notice";

    //是否是第一次进入围观
    public static String IS_FIRST_ENTER_WEI_GUAN = "is_frist_enter_wei_guan";

    public static String IS_OPEN_LAW = "is_open_law";

    // 以下是环信IM相关常量
    public static final String EXTRA_USER_ID = "userId";
    /**
     * Fixed identifiers for special list entries, which can be matched against user names.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    /**
     * Chat type codes 1, 2 and 3; other values match none of them.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * getSysPath uses this as the folder name under external storage.
     */
    public static final String APP_PATH = "evsaro";
    /**
     * getDownApkPath appends this to the getSysPath result.
     */
    public static final String DOWN_DIR = "apkDown";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    // 撤回消息的类型
    public static final String MESSAGE_TYPE_RECALL = "message_recall";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    // is voice call
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // is video call
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";
    /**
     * Holds the same string as MSG_ATTR_CONF_PASS, so the two collide if written into one map or
     * extras bundle.
     */
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public static final String MSG_ATTR_EXTENSION = "msg_extension";

    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    public static final String EM_CONFERENCE_OP = "em_conference_op";
    public static final String EM_CONFERENCE_TYPE = "em_conference_type";
    public static final String EM_CONFERENCE_ID = "em_conference_id";
    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";
    public static final String EM_MEMBER_NAME = "em_member_name";

    public static final String OP_INVITE = "invite";
    public static final String OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience";
    public static final String OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker";

    //会议属性
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    public static final String MSG_ATTR_CONF_PASS = "password";

    /**
     * Fallback base used only when external storage reports removed.
     */
    private static final String SYSTEM_DIR = "/data/data/com.evsaro.ctb";

    /**
     * Public and mutable; each getSysPath call overwrites it, and it is null until the first call.
     */
    public static String SYS_PATH;
    /**
     * 返回下载apk路径
     */
    public static String getDownApkPath() {
        // getSysPath ends with a separator, so the result is e.g. "<external>/evsaro/apkDown",
        // with no trailing separator.
        return getSysPath() + DOWN_DIR;
    }

    /**
     * 返回sd卡路径，sd卡被移除时返回应用内部数据库目录
     */
    public static String getSysPath() {
        // Only the "removed" state falls back to the internal path. Other states that are not
        // mounted still get the external path. When storage is mounted, the result is
        // "<external>/evsaro/".
        if (Environment.getExternalStorageState().contains(Environment.MEDIA_REMOVED)) {
            // Here getDownApkPath gives the databases folder plus apkDown, since this value also
            // ends with a separator.
            SYS_PATH = SYSTEM_DIR + "/databases/";
        } else {
            SYS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + Constants.APP_PATH + File.separator;
        }
        // Returns the value just stored, so the field and the return value match.
        return SYS_PATH;
    }
}

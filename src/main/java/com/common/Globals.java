/*
 * Process-wide constants and mutable static state: the package and activity names used to launch
 * external payment apps, chat type and code flags, tab count and sort modes, payment type codes,
 * and token strings. Final constants are fixed values. The non-final static fields keep whatever
 * was last assigned for the life of the process, so every reader sees the same value. The booleans
 * start false and the empty token strings stay empty until code elsewhere assigns them.
 */
package com.common;

public class Globals {
    public static final String TAG = "pppdw";

    public static boolean CANCELABLE_STATUS; //화면 이동시 연결 부분 종료시킬지 flag
    public static boolean FLAG_WAIT_POPUP_USE;

    //대상 페이앱 호출 화면.
    public static final String CALLED_PKG_EXTERNAL_PAYMENT_APP = "com.pkg.quataren.externalpaymentapp";
    /**
     * Used together with the package constant above to target one specific activity in the
     * external payment app.
     */
    public static final String CALLED_ACTIVITY_EXTERNAL_PAYMENT_APP = "com.pkg.quataren.externalpaymentapp.Activitys.ActivityLogin";

    public static final String FLAG_CHATTING_TYPE_REGION = "3";
    public static final String FLAG_CHATTING_TYPE_COMPANY = "4";

    public static final String FLAG_CHATTING_CODE_REGION = "R";
    public static final String FLAG_CHATTING_CODE_COMPANY = "C";
    public static final String FLAG_CHATTING_CODE_GISA = "G";

    public static final String FLAG_CHAT_SMS = "0";
    public static final String FLAG_CHAT_SOCKET = "1";
    public static final String FLAG_CHAT_SERVER = "2";

    /**
     * Tab count operations; the three values only need to be distinct from each other.
     */
    public static final int FLAG_TAB_COUNT = 0;
    public static final int FLAG_TAB_COUNT_PLUS = 1;
    public static final int FLAG_TAB_COUNT_MINUS = 2;

    /**
     * Sort direction for tab lists; 0 keeps the normal order and 1 reverses it.
     */
    public static final int FLAG_TAB_SORT = 0;
    public static final int FLAG_TAB_SORT_REVERSE = 1;

    /**
     * Payment type codes are strings, so compare them with equals, not ==.
     */
    public static final String MY_PAYMENT_TYPE_PAYAPP = "1";
    public static final String MY_PAYMENT_TYPE_KICC = "5";
    public static final String MY_PAYMENT_TYPE_KIS = "6";

    /**
     * Each activity/package pair identifies one external app to launch for its payment type.
     */
    public static final String ACT_CALLED_NAME_KICC = "kr.co.kicc.ecm.SmartCcmsMain";
    public static final String PKG_CALLED_NAME_KICC = "kr.co.kicc.ecm";

    public static final String ACT_CALLED_NAME_KIS = "kr.co.kisvan.mobile.konpaycallsample";
    public static final String PKG_CALLED_NAME_KIS = "kr.co.kisvan.mobile";

    /**
     * Non-final and initially empty; readers get the empty string until a value is assigned at
     * runtime.
     */
    public static String TOKEN_PAYAPP_AFFILIATE_REG_ID = "";
    public static String TOKEN_PAYAPP_AFFILIATE_REG_KEY = "";
    public static String TOKEN_PAYAPP_AFFILIATE_REG_VAL = "";

    /**
     * Also non-final, so these defaults can be replaced at runtime.
     */
    public static String TOKEN_PAYAPP_USER_ID = "udid";
    public static String TOKEN_PAYAPP_MY_AUTH_KEY = "YOUR_PAYAPP_AUTH_KEY";

    public static String TOKEN_KICC_TID = "";
    public static String TOKEN_KICC_BIZ_NUM = "";


    public static String TOKEN_JTNET_JMS_TOKEN = "";

    public static String TOKEN_JTNET_PAYFUN_AFFILIATE_REG_KEY = "";
    public static String TOKEN_JTNET_PAYFUN_AFFILIATE_REG_PW = "";
    public static String TOKEN_JTNET_PAYFUN_AFFILIATE_REG_ID = "";

}

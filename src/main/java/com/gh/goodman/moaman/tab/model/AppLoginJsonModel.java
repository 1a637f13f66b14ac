/*
 * Holds the JSON answer to a login request as Gson reads it: a top-level status and message, plus
 * a nested info object that carries the account and setting values. Gson fills every field by
 * reflection through its @SerializedName key, so the classes need no setters and the rest of the
 * app can only read the values once they are parsed. Every value is kept as a String, including
 * ones that look like numbers, times or flags. A key missing from the response leaves its field
 * null.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class AppLoginJsonModel {

    /**
     * Top-level status text of the call; Gson turns a JSON number or boolean here into its text
     * form, so a value of 1 arrives as "1".
     */
    @SerializedName("status")
    private String status;

    /**
     * Message text sent alongside the status; null when the key is absent.
     */
    @SerializedName("message")
    private String message;

    /**
     * Bound to the nested info JSON object and turned into an Info; it stays null when the key is
     * missing or its value is JSON null.
     */
    @SerializedName("info")
    private Info info;

    /**
     * Static, so Gson can build it without an enclosing AppLoginJsonModel instance. Every field is
     * a private String matched to its key by exact, case-sensitive name, and none has a default
     * value, so absent keys read back as null.
     */
    public static class Info {

        @SerializedName("driver_license_check")
        private String driverLicenseCheck;

        @SerializedName("region_seq")
        private String regionSeq;

        @SerializedName("region_name")
        private String regionName;

        /**
         * Keys with these same two names are also read on their own by GetMyGroupModel, where they
         * are likewise plain Strings; no splitting of the text into separate entries happens in
         * either class.
         */
        @SerializedName("region_my_group_list")
        private String regionMyGroupList;

        @SerializedName("region_share_group_list")
        private String regionShareGroupList;

        @SerializedName("gisa_seq")
        private String gisaSeq;

        @SerializedName("allow_vibrate_state")
        private String allowVibrateState;

        @SerializedName("gisa_name")
        private String gisaName;

        @SerializedName("cash_use_state")
        private String cashUseState;

        @SerializedName("company_chatting_use")
        private String companyChattingUse;

        @SerializedName("check_rider_info")
        private String checkRiderInfo;

        @SerializedName("gps_logout_use")
        private String gpsLogoutUse;

        @SerializedName("kisvan_pay_type")
        private String kisvanPayType;

        @SerializedName("email_id")
        private String emailId;

        @SerializedName("chat_YN")
        private String chatYN;

        /**
         * Time-like values such as this one and the wait, ignore and delay times below arrive as
         * raw text. No parsing or range check happens in this class, so a malformed value only
         * shows up where a caller converts it.
         */
        @SerializedName("alert_start_time")
        private String alertStartTime;

        @SerializedName("order_list")
        private String orderList;

        @SerializedName("proc_type")
        private String procType;

        @SerializedName("gongu_list")
        private String gonguList;

        @SerializedName("gongu_name")
        private String gonguName;

        @SerializedName("chatting_type")
        private String chattingType;

        @SerializedName("account_use_state")
        private String accountUseState;

        @SerializedName("screen_lock_use")
        private String screenLockUse;

        @SerializedName("card_sms_use")
        private String cardSmsUse;

        @SerializedName("gisa_paytype_change")
        private String gisaPaytypeChange;

        @SerializedName("beacha_bt_time_option")
        private String beachaBtTimeOption;

        @SerializedName("gisa_wait_time")
        private String gisaWaitTime;

        @SerializedName("alarm_ignore_time")
        private String alarmIgnoreTime;

        @SerializedName("share_select_state")
        private String shareSelectState;

        @SerializedName("share_check_view")
        private String shareCheckView;

        @SerializedName("modify_order_addr")
        private String modifyOrderAddr;

        @SerializedName("priority_delay_time")
        private String priorityDelayTime;

        @SerializedName("memo_view_popup")
        private String memoViewPopup;

        @SerializedName("sort_list_change")
        private String sortListChange;

        @SerializedName("default_map_type")
        private String defaultMapType;

        @SerializedName("catch_call_type")
        private String catchCallType;

        @SerializedName("elapse_time_type")
        private String elapseTimeType;

        @SerializedName("allow_change_app")
        private String allowChangeApp;

        @SerializedName("call_sort_type")
        private String callSortType;

        @SerializedName("assign_click_type")
        private String assignClickType;

        @SerializedName("store_distance_view")
        private String storeDistanceView;

        @SerializedName("pickup_speed_state")
        private String pickupSpeedState;

        @SerializedName("gps_allow_state")
        private String gpsAllowState;

        @SerializedName("card_end_skip")
        private String cardEndSkip;

        @SerializedName("license_reg_status")
        private String licenseRegStatus;

        /**
         * Both license dates are kept as the server's text with no date parsing, so their format
         * is whatever the response sends.
         */
        @SerializedName("license_reg_date")
        private String licenseRegDate;

        @SerializedName("license_exp_date")
        private String licenseExpDate;

        @SerializedName("rider_privacy_agree")
        private String riderPrivacyAgree;

        /**
         * position_save_old and position_save_new are separate keys with separate fields; the
         * class neither relates nor compares them.
         */
        @SerializedName("position_save_old")
        private String positionSaveOld;

        @SerializedName("position_save_new")
        private String positionSaveNew;

        /**
         * pickup_distance_setting and pickup_distance_min are read as text like the rest; no
         * numeric bound between them is enforced here.
         */
        @SerializedName("pickup_distance_setting")
        private String pickupDistanceSetting;

        @SerializedName("allow_color")
        private String allowColor;

        @SerializedName("gongu_tel")
        private String gonguTel;

        /**
         * This key is camelCase, unlike most keys here, and must match that spelling exactly to be
         * read.
         */
        @SerializedName("loginCheck")
        private String loginCheck;

        @SerializedName("pickup_distance_min")
        private String pickupDistanceMin;

        @SerializedName("disabled_list")
        private String disabledList;

        @SerializedName("sort_force_setting")
        private String sortForceSetting;

        /**
         * The key starts with a capital letter (DelayTime) and is separate from
         * priority_delay_time above; a lowercase delay_time key would not fill this field.
         */
        @SerializedName("DelayTime")
        private String delayTime;

        @SerializedName("auto_touch_block")
        private String autoTouchBlock;

        @SerializedName("coop_accident_button")
        private String coopAccidentButton;

        @SerializedName("region_my_group")
        private String regionMyGroup;

        /**
         * block_region_seq and block_company_seq are single Strings here, while GetBlockListModel
         * reads keys of the same names as lists of Strings. Gson fails the parse if a JSON array
         * arrives for a String field, so each model only fits responses that use its shape.
         */
        @SerializedName("block_region_seq")
        private String blockRegionSeq;

        @SerializedName("block_company_seq")
        private String blockCompanySeq;

        @SerializedName("gisa_privacy_agree")
        private String gisaPrivacyAgree;

        @SerializedName("time_insurance_privacy")
        private String timeInsurancePrivacy;

        @SerializedName("possible_assign_status")
        private String possibleAssignStatus;

        /**
         * Each getter returns its field exactly as Gson stored it, possibly null. None of them
         * trims, converts or supplies a default, so callers comparing flags should guard against
         * null, for example by putting the constant on the left of equals.
         */
        public String getTimeInsurancePrivacy() {
            return timeInsurancePrivacy;
        }

        public String getGisaPrivacyAgree() {
            return gisaPrivacyAgree;
        }

        public String getBlockCompanySeq() {
            return blockCompanySeq;
        }

        public String getBlockRegionSeq() {
            return blockRegionSeq;
        }

        public String getRegionMyGroup() {
            return regionMyGroup;
        }

        public String getDriverLicenseCheck() {
            return driverLicenseCheck;
        }

        public String getCoopAccidentButton() {
            return coopAccidentButton;
        }

        public String getAutoTouchBlock() {
            return autoTouchBlock;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public String getSortForceSetting() {
            return sortForceSetting;
        }

        public String getDisabledList() {
            return disabledList;
        }

        public String getPickupDistanceMin() {
            return pickupDistanceMin;
        }

        public String getGonguTel() {
            return gonguTel;
        }

        public String getAllowColor() {
            return allowColor;
        }

        public String getPickupDistanceSetting() {
            return pickupDistanceSetting;
        }

        public String getPositionSaveNew() {
            return positionSaveNew;
        }

        public String getPositionSaveOld() {
            return positionSaveOld;
        }

        public String getRiderPrivacyAgree() {
            return riderPrivacyAgree;
        }

        public String getLicenseExpDate() {
            return licenseExpDate;
        }

        public String getLicenseRegDate() {
            return licenseRegDate;
        }

        public String getLicenseRegStatus() {
            return licenseRegStatus;
        }

        public String getGpsLogoutUse() {
            return gpsLogoutUse;
        }

        public String getAssignClickType() {
            return assignClickType;
        }

        public String getCallSortType() {
            return callSortType;
        }

        public String getStoreDistanceView() {
            return storeDistanceView;
        }

        public String getElapseTimeType() {
            return elapseTimeType;
        }

        public String getKisvanPayType() {
            return kisvanPayType;
        }

        public String getCardEndSkip() {
            return cardEndSkip;
        }

        public String getGpsAllowState() {
            return gpsAllowState;
        }

        public String getPickupSpeedState() {
            return pickupSpeedState;
        }

        public String getAllowVibrateState() {
            return allowVibrateState;
        }

        public String getAllowChangeApp() {
            return allowChangeApp;
        }

        public String getCatchCallType() {
            return catchCallType;
        }

        public String getDefaultMapType() {
            return defaultMapType;
        }

        public String getCheckRiderInfo() {
            return checkRiderInfo;
        }

        public String getSortListChange() {
            return sortListChange;
        }

        public String getMemoViewPopup() {
            return memoViewPopup;
        }

        public String getPriorityDelayTime() {
            return priorityDelayTime;
        }

        public String getModifyOrderAddr() {
            return modifyOrderAddr;
        }

        public String getShareSelectState() {
            return shareSelectState;
        }

        public String getShareCheckView() {
            return shareCheckView;
        }

        public String getAlarmIgnoreTime() {
            return alarmIgnoreTime;
        }

        public String getGisaWaitTime() {
            return gisaWaitTime;
        }

        public String getBeachaBtTimeOption() {
            return beachaBtTimeOption;
        }

        public String getChattingType() {
            return chattingType;
        }

        public String getGisaPaytypeChange() {
            return gisaPaytypeChange;
        }

        public String getCardSmsUse() {
            return cardSmsUse;
        }

        public String getCompanyChattingUse() {
            return companyChattingUse;
        }

        public String getScreenLockUse() {
            return screenLockUse;
        }

        public String getGonguName() {
            return gonguName;
        }

        public String getGonguList() {
            return gonguList;
        }

        public String getProcType() {
            return procType;
        }

        public String getOrderList() {
            return orderList;
        }

        public String getAlertStartTime() {
            return alertStartTime;
        }

        public String getLoginCheck() {
            return loginCheck;
        }

        public String getChatYN() {
            return chatYN;
        }

        public String getAccountUseState() {
            return accountUseState;
        }

        public String getCashUseState() {
            return cashUseState;
        }

        public String getGisaName() {
            return gisaName;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getGisaSeq() {
            return gisaSeq;
        }

        public String getRegionSeq() {
            return regionSeq;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getRegionShareGroupList() {
            return regionShareGroupList;
        }

        public String getRegionMyGroupList() {
            return regionMyGroupList;
        }

        public String getPossibleAssignStatus() {
            return possibleAssignStatus;
        }
    }

    /**
     * Returns the raw status text; which values mean success is decided by callers, not here.
     */
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when the response had no info object; in that case none of the Info getters can
     * be reached.
     */
    public Info getInfo() {
        return info;
    }
}

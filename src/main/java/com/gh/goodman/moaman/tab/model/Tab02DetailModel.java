/*
 * Holds one delivery's detail record as Gson deserializes it. Each private field is bound by
 * @SerializedName to an exact, case-sensitive JSON key and exposed through a getter that returns
 * it unchanged. Besides place, time and amount values, the record carries card and cash approval
 * data and settings for several payment modules, all as Strings. Nothing is parsed, checked or
 * defaulted here, so a missing key leaves its field null, and every numeric, date or coordinate
 * value must be parsed by whoever reads it.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are private and there are no setters. Once Gson fills an instance through reflection,
 * the values cannot be changed through this class's API.
 */
public class Tab02DetailModel {
    /**
     * This class binds Enter_Date1 with a capital D. A JSON body that spells it Enter_date1, as
     * the list models expect, leaves this field null.
     */
    @SerializedName("Enter_Date1")
    private String enterDate1;  // PostA: yyyy-MM-dd | WallU: 출발시간
    @SerializedName("Enter_Date2")
    private String enterDate2;  // PostA: HH:mm:ss  | WallU: 도착시간
    @SerializedName("PojangTime")
    private String pojangTime;
    @SerializedName("StoreName")
    private String storeName;
    @SerializedName("Addr")
    private String addr;
    @SerializedName("NewAddr")
    private String newAddr;
    @SerializedName("Money")
    private String money;
    @SerializedName("Pay")
    private String pay;
    @SerializedName("PaymentType")
    private String paymentType;
    /**
     * State is kept as the raw code. Tab02ListModel lists Y, N and P for its own State key, but
     * this class does not limit the value to those.
     */
    @SerializedName("State")
    private String state;
    @SerializedName("UntactState")
    private String untactState;
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    @SerializedName("SaupNum")
    private String saupNum;
    @SerializedName("Pickup_require")
    private String pickupRequire;

    /**
     * The start point uses Lat1/Lng1 here, where the list models use Lat/Lng. The same JSON only
     * fills both kinds of model if both pairs of keys are present.
     */
    @SerializedName("Lat1")
    private String lat1;
    @SerializedName("Lng1")
    private String lng1;
    @SerializedName("Lat2")
    private String lat2;
    @SerializedName("Lng2")
    private String lng2;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("StorePhone")
    private String storePhone;
    @SerializedName("StorePhone2")
    private String storePhone2;
    @SerializedName("StoreOwner")
    private String storeOwner;
    @SerializedName("StoreAddr")
    private String storeAddr;
    /**
     * ModifyAmount, CashAmount and CardAmount are independent text fields. Nothing here checks
     * that cash plus card equals ModifyAmount or Money, so any such sum must be parsed and checked
     * by the caller.
     */
    @SerializedName("ModifyAmount")
    private String modifyAmount;
    @SerializedName("CashAmount")
    private String cashAmount;
    @SerializedName("CardAmount")
    private String cardAmount;
    @SerializedName("Cancel")
    private String cancel;
    /**
     * The key is AuthNo with capitals, while Tab02ListModel binds authNo. Since Gson matches
     * case-sensitively, each class fills only from its own spelling.
     */
    @SerializedName("AuthNo")
    private String authNo;
    @SerializedName("AuthDate")
    private String authDate;
    @SerializedName("Installment")
    private String installment;

    @SerializedName("approval_no")
    private String approvalNo;
    @SerializedName("credit_money")
    private String creditMoney;
    @SerializedName("gisa_enable_end")
    private String gisaEnableEnd;
    @SerializedName("enable_money")
    private String enableMoney;
    @SerializedName("sun_hoobul_type")
    private String sunHoobulType;

    @SerializedName("modify_addr1")
    private String modifyAddr1;
    @SerializedName("modify_addr2")
    private String modifyAddr2;
    @SerializedName("modify_distance")
    private String modifyDistance;
    @SerializedName("manager_phone")
    private String managerPhone;

    @SerializedName("separate_addr")
    private String separateAddr;
    @SerializedName("separate_memo")
    private String separateMemo;

    /**
     * These four values, like the other affiliate_ fields below, are returned exactly as received.
     * This class neither transforms nor clears them.
     */
    @SerializedName("affiliate_kisvan_biznum")
    private String affiliateKisvanBiznum;
    @SerializedName("affiliate_kisvan_pw")
    private String affiliateKisvanPw;
    @SerializedName("affiliate_kisvan_areacode")
    private String affiliateKisvanAreacode;
    @SerializedName("affiliate_kisvan_serial")
    private String affiliateKisvanSerial;

    @SerializedName("penalty_money")
    private String penaltyMoney;

    @SerializedName("daily_no")
    private String dailyNo;

    // KICC refund
    @SerializedName("svc_credit_id")
    private String svcCreditId;            // 가맹점 소프트웨어 고유값
    /**
     * With svc_credit_id above and trade_date and merchant_no below, these values are stored
     * independently. Nothing requires them to arrive together, so any code that uses them as a set
     * must null-check each one.
     */
    @SerializedName("issuer_code")
    private String issuerCode;            // 카드사 코드
    @SerializedName("trade_date")
    private String tradeDate;            // 거래 일자
    @SerializedName("merchant_no")
    private String merchantNo;            // 카드결제 가맹점번호

    // KICC Receipt
    @SerializedName("approval_num_receipt")
    private String approvalNumReceipt;          // 승인번호
    /**
     * The approval date is stored as text in whatever form the server sends. No date type or
     * pattern is enforced here.
     */
    @SerializedName("approval_date_receipt")
    private String approvalDateReceipt;         // 승인일자

    // Cash Receipt
    @SerializedName("cash_receipt_type")
    private String cashReceiptType;
    @SerializedName("cash_receipt")
    private String cashReceipt;

    // 제휴현금결제 승인 함수 모듈
    @SerializedName("affiliate_payment_module")
    private String affiliatePaymentModule;

    /**
     * Each credential group from here down is filled on its own. Groups whose keys are absent from
     * the JSON stay null while the others are set. affiliate_payment_module above is returned as
     * plain text, and nothing here links it to a group.
     */
    @SerializedName("affiliate_payapp_id")           // PAYAPP 사용자 아이디
    private String affiliatePayappId;
    @SerializedName("affiliate_payapp_key")          // PAYAPP 상점 인증키
    private String affiliatePayappKey;
    @SerializedName("affiliate_payapp_val")          // PAYAPP 상점 API Key
    private String affiliatePayappVal;

    @SerializedName("affiliate_jtnet_jms_token")     // JTNET JMS_TOKEN
    private String affiliateJtnetJmsToken;
    @SerializedName("affiliate_jtnet_payfun_id")     // JTNET 유저아이디
    private String affiliateJtnetPayfunId;
    @SerializedName("affiliate_jtnet_payfun_pw")     // JTNET 비밀번호
    private String affiliateJtnetPayfunPw;
    @SerializedName("affiliate_jtnet_payfun_key")    // JTNET 가맹점 키
    private String affiliateJtnetPayfunKey;

    @SerializedName("affiliate_kicc_tid")            // KICC 단말기 터미널 ID
    private String affiliateKiccTid;
    @SerializedName("affiliate_kicc_biz_num")        // KICC 사업자 번호
    private String affiliateKiccBizNum;

    /**
     * Getters hand back the stored String reference. Strings are immutable, so callers cannot
     * change the model through it.
     */
    public String getApprovalNumReceipt() {
        return approvalNumReceipt;
    }

    public String getApprovalDateReceipt() {
        return approvalDateReceipt;
    }

    public String getCashReceiptType() {
        return cashReceiptType;
    }

    public String getCashReceipt() {
        return cashReceipt;
    }

    public String getAffiliatePaymentModule() {
        return affiliatePaymentModule;
    }

    public String getAffiliatePayappId() {
        return affiliatePayappId;
    }

    public String getAffiliatePayappKey() {
        return affiliatePayappKey;
    }

    public String getAffiliatePayappVal() {
        return affiliatePayappVal;
    }

    public String getAffiliateJtnetJmsToken() {
        return affiliateJtnetJmsToken;
    }

    public String getAffiliateJtnetPayfunId() {
        return affiliateJtnetPayfunId;
    }

    public String getAffiliateJtnetPayfunPw() {
        return affiliateJtnetPayfunPw;
    }

    public String getAffiliateJtnetPayfunKey() {
        return affiliateJtnetPayfunKey;
    }

    public String getAffiliateKiccTid() {
        return affiliateKiccTid;
    }

    public String getAffiliateKiccBizNum() {
        return affiliateKiccBizNum;
    }

    public String getSvcCreditId() {
        return svcCreditId;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getEnterDate1() {
        return enterDate1;
    }

    public String getEnterDate2() {
        return enterDate2;
    }

    public String getMoney() {
        return money;
    }

    public String getPay() {
        return pay;
    }

    public String getAddr() {
        return addr;
    }

    public String getNewAddr() {
        return newAddr;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getPojangTime() {
        return pojangTime;
    }

    public String getState() {
        return state;
    }

    public String getLat1() {
        return lat1;
    }

    public String getLng1() {
        return lng1;
    }

    public String getLat2() {
        return lat2;
    }

    public String getLng2() {
        return lng2;
    }

    public String getPhone() {
        return phone;
    }

    public String getModifyAmount() {
        return modifyAmount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public String getUntactState() {
        return untactState;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStorePhone2() {
        return storePhone2;
    }

    public String getStoreOwner() {
        return storeOwner;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public String getCancel() {
        return cancel;
    }

    public String getPickupRequire() {
        return pickupRequire;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getAuthDate() {
        return authDate;
    }

    public String getInstallment() {
        return installment;
    }

    public String getSaupNum() {
        return saupNum;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public String getCreditMoney() {
        return creditMoney;
    }

    public String getGisaEnableEnd() {
        return gisaEnableEnd;
    }

    public String getEnableMoney() {
        return enableMoney;
    }

    public String getSunHoobulType() {
        return sunHoobulType;
    }

    public String getModifyAddr1() {
        return modifyAddr1;
    }

    public String getModifyAddr2() {
        return modifyAddr2;
    }

    public String getModifyDistance() {
        return modifyDistance;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getSeparateAddr() {
        return separateAddr;
    }

    public String getSeparateMemo() {
        return separateMemo;
    }

    public String getAffiliateKisvanBiznum() {
        return affiliateKisvanBiznum;
    }

    public String getAffiliateKisvanPw() {
        return affiliateKisvanPw;
    }

    public String getAffiliateKisvanAreacode() {
        return affiliateKisvanAreacode;
    }

    public String getAffiliateKisvanSerial() {
        return affiliateKisvanSerial;
    }

    public String getPenaltyMoney() {
        return penaltyMoney;
    }

    /**
     * Like every getter here, this returns null when daily_no was missing or sent as JSON null.
     */
    public String getDailyNo() {
        return dailyNo;
    }
}

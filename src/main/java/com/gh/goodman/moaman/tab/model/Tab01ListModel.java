/*
 * Holds one list entry as Gson builds it from a server JSON reply. Each field is bound to the
 * exact JSON key in its @SerializedName, and each getter returns that field as stored. Every value
 * is kept as a String, including coordinates, amounts, counts and Y/N flags, so whoever reads a
 * getter does the parsing and null checks. The class computes and checks nothing and has no
 * setters; its fields are package-private and are written by Gson through reflection.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances without any constructor code running, so a field whose key is missing
 * from the JSON, or sent as JSON null, stays null. Any getter can therefore return null, and
 * callers must check for it before parsing or comparing.
 */
public class Tab01ListModel {
    // Model : 배차 접수 완료 화면

    @SerializedName("result")
    String result;          // success || fail
    /**
     * This key is lower-case with an underscore, while most keys here start with a capital. Gson
     * matches keys case-sensitively, so the annotation string must match the server's key exactly;
     * the field name plays no part in binding.
     */
    @SerializedName("my_group")
    String myGroup;
    /**
     * The request number is stored as text, so ordering two requests with compareTo is lexical:
     * "9" sorts after "10". Parse the values first if numeric order matters.
     */
    @SerializedName("Request_seq")
    String requestSeq;      // 요청번호
    @SerializedName("Company_seq")
    String companySeq;      // 회사번호
    @SerializedName("Type")
    String type;            // 배차구분
    @SerializedName("StoreName")
    String storeName;       // 출발지 상호명
    @SerializedName("Addr")
    String addr;            // 출발지 주소1
    @SerializedName("NewAddr")
    String newAddr;         // 출발지 주소2
    @SerializedName("gisa_memo")
    String gisaMemo;        // 기사 메모
    @SerializedName("PaymentType")
    String paymentType;             // 결제방식
    /**
     * The field is spelled newpaymentType while its key is newPaymentType. Only the annotation
     * string binds to the JSON, so renaming the field keeps the mapping, but editing the string
     * breaks it.
     */
    @SerializedName("newPaymentType")
    String newpaymentType;          // 배달 추가건 결제방식
    @SerializedName("Pay")
    String pay;             // 결제수단
    /**
     * If the server sends Money as a JSON number, Gson still stores its text, so 15000 arrives as
     * "15000". A JSON object or array under this key would make deserialization fail with a
     * JsonSyntaxException.
     */
    @SerializedName("Money")
    String money;           // 최초접수금
    @SerializedName("Arrival")
    String arrival;         // 도착지 예약시간(요청시간 기준)
    @SerializedName("ArrivalTime")
    String arrivalTime;     // 도착지 예약시간(배달시간 기준)
    @SerializedName("ArrivalDate")
    String arrivalDate;     // Date(yyyy-MM-dd)
    @SerializedName("RequestTime")
    String requestTime;     // 요청 시간(접수 시간, 배달 시작 시간)
    /**
     * Bedal_no and Simburum_no arrive as text, so they must be parsed before any arithmetic.
     * Joined as Strings, "2" and "1" give "21" rather than 3.
     */
    @SerializedName("Bedal_no")
    String bedalNo;         // 배달건수
    @SerializedName("Simburum_no")
    String simburumNo;      // 심부름건수
    @SerializedName("pojangDefault")
    String pojangDefault;            // 배달 종료 시간 표시 default
    @SerializedName("pojangDate")
    String pojangDate;        // 배달 종료 시간 표시 변수
    @SerializedName("packend")
    String packend;            // 배달 종료 시간 표시 종류

    @SerializedName("DelayTime")
    String delayTime;       // 지연시간
    @SerializedName("FRegion_seq")
    String fregionSeq;      // 출발지 지역번호

    /**
     * The key here is Enter_date1 with a lower-case d, while Tab02DetailModel binds Enter_Date1.
     * Because Gson's matching is case-sensitive, each spelling fills only the class whose
     * annotation uses it.
     */
    @SerializedName("Enter_date1")
    String enterDate1;  // PostA: yyyy-MM-dd | WallU: 출발시간
    @SerializedName("Enter_date2")
    String enterDate2;  // PostA: HH:mm:ss  | WallU: 도착시간
    @SerializedName("Time_option")
    String timeOption;  // 타임옵션
    @SerializedName("Beacha_option")
    String beachaOption;  // 배차옵션
    @SerializedName("order_addr")
    String orderAddr;       // PostA: 접수지 주소2
    @SerializedName("Region_seq")
    String regionSeq;      // PostA: 도착지 지역번호

    /**
     * Coordinates are decimal text, and a caller needing a number must parse them. If Lat is
     * absent the field is null, and Double.parseDouble(null) throws a NullPointerException.
     */
    @SerializedName("Lat")
    String lat;             // 출발지 위도
    @SerializedName("Lng")
    String lng;             // 출발지 경도
    @SerializedName("Lat2")
    String lat2;            // 도착지 위도
    @SerializedName("Lng2")
    String lng2;            // 도착지 경도

    @SerializedName("Memo")
    String memo;            // 비고
    @SerializedName("pack")
    String pack;            // 묶음번호
    @SerializedName("ChargeMoney")
    String chargeMoney;     // 청구요금

    /**
     * Values other than Y or N are stored as sent, including null when the key is missing. Nothing
     * here maps an unexpected value to a default.
     */
    @SerializedName("gps_chk")
    String gpsChk;          // 자동배차 여부(Y:배차불가능, N:배차가능)
    @SerializedName("limit_sel_type")
    String limitSelType;    // 한도(개수)
    @SerializedName("limit_sel")
    String limitSel;        // 한도(시간)
    @SerializedName("limit_sel_view")
    String limitSelView;    // 한도설정여부(Y:노출,N:미노출)

    @SerializedName("company_position")
    String companyPosition;
    @SerializedName("region_add_money")
    String regionAddMoney;

    @SerializedName("wait_popup_use")
    String waitPopupUse;    // 가승인팝업 노출 여부(Y,N)

    /**
     * Despite the key's name this is one String, not a list. If the server sent a real JSON array
     * here, Gson would reject it with a JsonSyntaxException rather than join the elements.
     */
    @SerializedName("company_seq_array")
    String companySeqArray;
    @SerializedName("company_name")
    String companyName;
    @SerializedName("company_lat")
    String companyLat;
    @SerializedName("company_lng")
    String companyLng;
    @SerializedName("destination_lat")
    String destinationLat;
    @SerializedName("destination_lng")
    String destinationLng;

    // 출발/도착지 터치 조정 설정
    @SerializedName("touch_block_time")
    String touchBlockTime;

    // 위약금
    @SerializedName("penalty_money")
    String penaltyMoney;


    /**
     * Each getter returns the stored String reference unchanged. Strings are immutable, so a
     * caller cannot alter the model through the returned value.
     */
    public String getMyGroup() {
        return myGroup;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public String getGisaMemo() {
        return gisaMemo;
    }

    public String getResult() { return result; }

    public String getFregionSeq() {
        return fregionSeq;
    }

    public String getRegionSeq() {
        return regionSeq;
    }

    public String getStoreName() {
        return storeName;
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

    public String getNewpaymentType() {
        return newpaymentType;
    }

    public String getPay() {
        return pay;
    }

    public String getMoney() {
        return money;
    }

    // 배달 종료 시간 표시 default
    public String getArrival() {
        return arrival;
    }

    // 배달 종료 시간 표시 - 선탭
    public String getArrivalTime() {
        return arrivalTime;
    }

    // 배달 시작 시간 표시
    public String getRequestTime() {
        return requestTime;
    }

    public String getPojangDefault() {
        return pojangDefault;
    }

    // 배달 종료 예정 시간 표시
    public String getPojangDate() {
        return pojangDate;
    }

    // Date(yyyy-MM-dd)
    public String getArrivalDate() { return arrivalDate; }

    public String getCompanySeq() {
        return companySeq;
    }

    public String getRequestSeq() {
        return requestSeq;
    }

    public String getLat() { return lat; }

    public String getLng() {
        return lng;
    }

    public String getLat2() { return lat2; }

    public String getLng2() {
        return lng2;
    }

    public String getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    public String getBedalNo() {
        return bedalNo;
    }

    public String getSimburumNo() {
        return simburumNo;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getEnterDate1() { return enterDate1; }

    public String getEnterDate2() { return enterDate2; }

    public String getTimeOption() { return timeOption; }

    public String getBeachaOption() { return beachaOption; }

    public String getPack() {
        return pack;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public String getGpsChk() {
        return gpsChk;
    }

    public String getLimitSelType() {
        return limitSelType;
    }

    public String getLimitSel() {
        return limitSel;
    }

    public String getLimitSelView() {
        return limitSelView;
    }

    public String getWaitPopupUse() { return waitPopupUse; }

    public String getCompanySeqArray() { return companySeqArray; }

    public String getCompanyName() { return companyName; }

    public String getCompanyLat() { return companyLat; }

    public String getCompanyLng() {
        return companyLng;
    }

    public String getDestinationLat() { return destinationLat; }

    public String getDestinationLng() {
        return destinationLng;
    }

    public String getTouchBlockTime() { return touchBlockTime; }

    public String getCompanyPosition() { return companyPosition; }

    /**
     * packend, pojangDefault and pojangDate are separate keys, each returned raw. No getter here
     * combines them into one displayed end time.
     */
    public String getPackend() {
        return packend;
    }

    public String getPenaltyMoney() {
        return penaltyMoney;
    }

    public String getRegionAddMoney() {
        return regionAddMoney;
    }
}

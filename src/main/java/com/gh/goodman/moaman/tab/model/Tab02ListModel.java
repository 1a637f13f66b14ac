/*
 * Holds one delivery-history row as Gson deserializes it from the server. Each package-private
 * field is filled from the JSON key named in its @SerializedName, and each getter returns that
 * field as stored. All values are Strings, including state codes, counts, coordinates and times,
 * so parsing and null checks belong to the reader. Many keys are shared with Tab01ListModel, but
 * some differ in case or spelling, and Gson binds only exact matches.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * Field order does not affect Gson, which binds by key name; this includes packend, declared after
 * the getters. A key absent from the JSON leaves its field null.
 */
public class Tab02ListModel {
    // Model : 배달 이력
    //State: Y(물류인수), N(접수), P(배달중)

    @SerializedName("result")
    String result;
    @SerializedName("Request_seq")
    String requestSeq;      // 요청번호
    @SerializedName("gisa_memo")
    String gisaMemo;        // 기사 메모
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
    @SerializedName("PaymentType")
    String paymentType;     // 결제방식
    @SerializedName("newPaymentType")
    String newpaymentType;  // 배달 추가건 결제방식
    @SerializedName("Pay")
    String pay;             // 결제수단
    @SerializedName("Money")
    String money;           // 최초접수금
    @SerializedName("Arrival")
    String arrival;         // 도착지 예약시간(요청시간 기준)
    @SerializedName("ArrivalTime")
    String arrivalTime;     // 도착지 예약시간(배달시간 기준)
    @SerializedName("RequestTime")
    String requestTime;     // 요청 시간(접수 시간, 배달 시작 시간)
    @SerializedName("pojangDefault")
    String pojangDefault;   // 배달 종료 시간 표시 default
    @SerializedName("pojangDate")
    String pojangDate;      // 배달 종료 시간 표시 변수
    @SerializedName("ArrivalDate")
    String arrivalDate;     // Date(yyyy-MM-dd)
    /**
     * These keys use a lower-case d, as in Tab01ListModel. The capital-D Enter_Date1 bound by
     * Tab02DetailModel would not fill them.
     */
    @SerializedName("Enter_date1")
    String enterDate1;      // yyyy-MM-dd
    @SerializedName("Enter_date2")
    String enterDate2;      // HH:mm:ss

    @SerializedName("Lat")
    String lat;             // 출발지 위도
    @SerializedName("Lng")
    String lng;             // 출발지 경도
    @SerializedName("Lat2")
    String lat2;            // 도착지 위도
    @SerializedName("Lng2")
    String lng2;            // 도착지 경도

    /**
     * Codes other than Y, N and P are stored unchanged. A switch on getState() needs a default
     * branch and a prior null check, because switching on a null String throws a
     * NullPointerException.
     */
    @SerializedName("State")
    String state;           // 배달상태 Y(물류인수), N(접수), P(배달중)
    @SerializedName("GisaChange")
    String gisaChange;         // 반경거리 오류 변수
    @SerializedName("SaupNum")
    String saupNum;
    @SerializedName("ChargeMoney")
    String chargeMoney;     // 청구요금
    /**
     * The key is lower-case authNo here, unlike AuthNo in Tab02DetailModel. Case-sensitive
     * matching means one JSON spelling cannot fill both.
     */
    @SerializedName("authNo")
    String authNo;          // 승인번호
    @SerializedName("authDate")
    String authDate;        // 승인일자

    @SerializedName("gps_chk")
    String gpsChk;          // 자동배차 여부(Y:배차불가능, N:배차가능)
    /**
     * The key is lower-case memo, while Tab01ListModel binds Memo with a capital. They are
     * distinct keys to Gson.
     */
    @SerializedName("memo")
    String memo;            // 요청사항

    @SerializedName("Elapse_start1")
    String elapseStart1;
    @SerializedName("Elapse_start2")
    String elapseStart2;

    @SerializedName("pack")
    String pack;            // 묶음번호

    @SerializedName("DelayTime")
    String delayTime;       // 지연시간

    /**
     * Date and time come in two keys, so one timestamp means joining getOrderDate() and
     * getOrderTime(). If either is null, joining with + produces the text "null" instead of
     * failing.
     */
    @SerializedName("order_date")
    String orderDate;       // 예약 완료 도착지 예약(날짜)
    @SerializedName("order_time")
    String orderTime;       // 예약 완료 도착지 예약(시간)
    @SerializedName("order_addr")
    String orderAddr;       // 접수지 주소2 - 추가

    /**
     * Key, field and getter use three spellings: baecha_date, beachaDate and getBechaDate. Only
     * the annotation string binds to the JSON, and a search by one spelling misses the others.
     */
    @SerializedName("baecha_date")
    String beachaDate;      // 예약완료 출발지 예약(날짜)
    @SerializedName("baecha_time")
    String beachaTime;      // 예약완료 출발지 예약(시간)

    // 출발/도착지 멀티(경/위도 K값)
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
    @SerializedName("company_seq_array")
    String companySeqArray;

    @SerializedName("region_add_money")
    String regionAddMoney;

    // 위약금
    @SerializedName("penalty_money")
    String penaltyMoney;

    // 예약완료 -> 건수 표기
    @SerializedName("errand_cnt") // 심부름
    String errandCnt;
    /**
     * errand_cnt and bedal_cnt are separate text counts. "2" and "3" joined as Strings give "23",
     * but parsed and added they give 5.
     */
    @SerializedName("bedal_cnt") // 그 외
    String bedalCnt;

    public String getBechaDate() {
        return beachaDate;
    }

    public String getBechaTime() {
        return beachaTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPenaltyMoney() {
        return penaltyMoney;
    }

    public String getRegionAddMoney() {
        return regionAddMoney;
    }

    public String getElapseStart1() {
        return elapseStart1;
    }

    public String getElapseStart2() {
        return elapseStart2;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public String getPack() { return pack; }

    public String getResult() { return result; }

    public String getDelayTime() { return delayTime; }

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

    // 배달 종료 시간 표시
    public String getArrival() {
        return arrival;
    }

    // 배달 종료 시간 표시
    public String getArrivalTime() { return arrivalTime; }

    public String getRequestTime() {
        return requestTime;
    }

    public String getPojangDefault() {
        return pojangDefault;
    }

    public String getPojangDate() {
        return pojangDate;
    }

    public String getArrivalDate() { return arrivalDate; }

    public String getEnterDate1() { return enterDate1; }

    public String getEnterDate2() { return enterDate2; }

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

    public String getState() {
        return state;
    }

    public String getGisaChange() { return gisaChange; }

    public String getSaupNum() { return saupNum; }

    public String getChargeMoney() { return chargeMoney; }

    public String getAuthNo() {
        return authNo;
    }

    public String getAuthDate() {
        return authDate;
    }

    public String getGpsChk() { return gpsChk; }

    public String getMemo() { return memo; }

    public String getGisaMemo() {
        return gisaMemo;
    }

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

    public String getErrandCnt() { return errandCnt; }

    public String getBedalCnt() { return bedalCnt; }

    /**
     * Reads packend, whose field is declared further down. Java lets a method use a field declared
     * later in the class.
     */
    public String getPackend() {
        return packend;
    }

    /**
     * Bound like every other field despite its position. Moving it up among the others changes
     * nothing in deserialization.
     */
    @SerializedName("packend")
    String packend;            // 배달 종료 시간 표시 종류
}

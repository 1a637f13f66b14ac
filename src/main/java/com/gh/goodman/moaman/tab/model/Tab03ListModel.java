/*
 * Gson fills this read-only record by reflection, matching each JSON key in a @SerializedName
 * annotation to a field; there are no setters or constructors, so the getters only expose what the
 * parser wrote. Every value, including coordinates, amounts and counts, is kept as a String, so
 * callers must parse numbers themselves. A key missing from the response leaves its field null.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class Tab03ListModel{

	/**
	 * Renaming a Java field is harmless, but editing an annotation string changes which JSON key
	 * feeds that field; the keys mix PascalCase, camelCase and snake_case, so copy them exactly.
	 */
	@SerializedName("result")
	String result;
	@SerializedName("ArrivalDate")
	String arrivalDate;
	@SerializedName("DelayTime")
	String delayTime;
	@SerializedName("StoreName")
	String storeName;
	@SerializedName("Addr")
	String addr;
	@SerializedName("NewAddr")
	String newAddr;
	@SerializedName("PaymentType")
	String paymentType;
	@SerializedName("Pay")
	String pay;
	@SerializedName("Money")
	String money;
	@SerializedName("ArrivalTime")
	String arrivalTime;
	@SerializedName("RequestTime")
	String requestTime;
	@SerializedName("pojangDefault")
	String pojangDefault;
	/**
	 * The JSON key region_add_money fills regionAddMoney, which getRegionAddMoney returns.
	 */
	@SerializedName("region_add_money")
	String regionAddMoney;
	@SerializedName("Arrival")
	String arrival;
	@SerializedName("pojangDate")
	String pojangDate;
	@SerializedName("Enter_date1")
	String enterDate1;
	@SerializedName("Enter_date2")
	String enterDate2;
	@SerializedName("Company_seq")
	String companySeq;
	@SerializedName("Request_seq")
	String requestSeq;
	/**
	 * Two coordinate pairs are held as text: Lat/Lng and Lat2/Lng2. A caller needing doubles must
	 * parse them and handle null or an empty string.
	 */
	@SerializedName("Lat")
	String lat;
	@SerializedName("Lng")
	String lng;
	@SerializedName("Lat2")
	String lat2;
	@SerializedName("Lng2")
	String lng2;
	@SerializedName("Type")
	String type;
	@SerializedName("State")
	String state;
	/**
	 * The JSON key is newPaymentType, but the field and its getter use a lowercase p
	 * (getNewpaymentType), so the getter name does not match the key's casing.
	 */
	@SerializedName("newPaymentType")
	String newpaymentType;
	@SerializedName("ChargeMoney")
	String chargeMoney;
	@SerializedName("authNo")
	String authNo;
	@SerializedName("authDate")
	String authDate;
	@SerializedName("gps_chk")
	String gpsChk;
	@SerializedName("memo")
	String memo;
	@SerializedName("penalty_money")
	String penaltyMoney;
	@SerializedName("order_complete_time")
	String orderCompleteTime;
	@SerializedName("errand_cnt")
	String errandCnt;
	@SerializedName("bedal_cnt")
	String bedalCnt;

	/**
	 * Each getter returns its field unchanged, with no parsing or defaulting, so null passes
	 * through to the caller.
	 */
	public String getPenaltyMoney(){
		return penaltyMoney;
	}

	public String getRegionAddMoney(){
		return regionAddMoney;
	}

	public String getNewAddr(){
		return newAddr;
	}

	public String getResult(){
		return result;
	}

	public String getDelayTime(){
		return delayTime;
	}

	public String getStoreName(){
		return storeName;
	}

	public String getAddr(){
		return addr;
	}

	public String getPaymentType(){
		return paymentType;
	}

	public String getNewpaymentType(){
		return newpaymentType;
	}

	public String getPay(){
		return pay;
	}

	public String getMoney(){
		return money;
	}

	public String getArrival(){
		return arrival;
	}

	public String getArrivalTime(){
		return arrivalTime;
	}

	public String getRequestTime(){
		return requestTime;
	}

	public String getPojangDefault(){
		return pojangDefault;
	}

	public String getPojangDate(){
		return pojangDate;
	}

	public String getArrivalDate(){
		return arrivalDate;
	}

	public String getEnterDate1(){
		return enterDate1;
	}

	public String getEnterDate2(){
		return enterDate2;
	}

	public String getCompanySeq(){
		return companySeq;
	}

	public String getRequestSeq(){
		return requestSeq;
	}

	public String getLat(){
		return lat;
	}

	public String getLng(){
		return lng;
	}

	public String getLat2(){
		return lat2;
	}

	public String getLng2(){
		return lng2;
	}

	public String getType(){
		return type;
	}

	public String getState(){
		return state;
	}

	public String getChargeMoney(){
		return chargeMoney;
	}

	public String getAuthNo(){
		return authNo;
	}

	public String getAuthDate(){
		return authDate;
	}

	public String getGpsChk(){
		return gpsChk;
	}

	public String getMemo(){
		return memo;
	}

	public String getOrderCompleteTime(){
		return orderCompleteTime;
	}

	public String getErrandCnt(){
		return errandCnt;
	}

	public String getBedalCnt(){
		return bedalCnt;
	}

}

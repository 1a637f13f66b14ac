package com.quataren.jtnet.module.payfun;

/**
 * A card approval/cancel request for the payment app, sent as JSON (see Util.makeRequestPara).
 */
public class ReqPara {
	private String userID;
	private String passWD;
	/** 가맹점번호 */
	private String companyNo;
	private String machineNo;
	private String paymentType;
	/** 거래형태 01.승인 02.취소 */
	private String transType;
	/** 원거래 승인번호 (취소) */
	private String approvalNo;
	private String totalAmount;
	/** 할부개월 */
	private String divideMonth;
	/** 세액 */
	private String taxRate;

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setPassWD(String passWD) {
		this.passWD = passWD;
	}

	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

	public void setMachineNo(String machineNo) {
		this.machineNo = machineNo;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setDivideMonth(String divideMonth) {
		this.divideMonth = divideMonth;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	/**
	 * The request as JSON, field names as above; "" when it cannot be serialized.
	 */
	public static String toJsonString(ReqPara reqPara) {
		return JSonHelper.serializerJson(reqPara);
	}
}

package com.velvitra;

/**
 * The result of a card payment or cancel, handed to PaymentCardInterface.getPaymentResult.
 */
public class PaymentHelper {
	/** 결제 8023값 */
	private String pay8023;
	/** 결제 8022값 */
	private String str8022;
	/** 발급사명 */
	private String cardName;
	/** 승인번호 */
	private String result;
	/** 승인일시 */
	private String approvalDate;
	/** "승인" or "취소" */
	private String content;
	/** the package of the payment app that answered */
	private String type;

	public String getPay8023() {
		return pay8023;
	}

	public void setPay8023(String pay8023) {
		this.pay8023 = pay8023;
	}

	public String getStr8022() {
		return str8022;
	}

	public void setStr8022(String str8022) {
		this.str8022 = str8022;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(String approvalDate) {
		this.approvalDate = approvalDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

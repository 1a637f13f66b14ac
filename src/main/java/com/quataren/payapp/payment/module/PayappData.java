/*
 * Eight private strings, each exposed only by a getter. The class has no setters and no
 * constructor, so its own code never assigns them; a getter returns whatever was set from outside
 * the class, otherwise null.
 */
package com.quataren.payapp.payment.module;

/**
 * The payment a PayApp card request is for (PayappCardAccountController.requestCardAccount).
 */
public class PayappData {
	private String payappID;
	private String goodname;
	private String price;
	private String recvphone;
	private String feedbackUrl;
	private String var1;
	private String var2;
	private String wherefrom;

	public String getPayappID() {
		return payappID;
	}

	public String getGoodname() {
		return goodname;
	}

	public String getPrice() {
		return price;
	}

	public String getRecvphone() {
		return recvphone;
	}

	public String getFeedbackUrl() {
		return feedbackUrl;
	}

	public String getVar1() {
		return var1;
	}

	public String getVar2() {
		return var2;
	}

	public String getWherefrom() {
		return wherefrom;
	}
}

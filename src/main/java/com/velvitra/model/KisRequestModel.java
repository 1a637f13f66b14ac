/*
 * Holds the input of one payment request as private fields with plain getters and setters that
 * accept any value without checks. Being Serializable, a whole object can be written with Java
 * serialization, for example as an Intent extra. Unset fields keep Java defaults: null for
 * strings, 0 for ints and false for booleans, so callers must set what a request needs.
 */
package com.velvitra.model;

import java.io.Serializable;

public class KisRequestModel implements Serializable {
    private String uuid;
    private String type;
    private String mode;
    private String bizNo;
    private String serialNo;
    private String downPasswordNo;
    private String localNo;
    /**
     * Whole amount as an int, 0 until set; the response model carries amounts as strings instead.
     */
    private int    amount;
    private String agencyApp;
    private String approvalNo;
    private String approvalDate;
    private String cashReceiptType;
    private String cashReceiptNo;

    /**
     * False unless set; only stored and returned here.
     */
    private boolean duplicateTrans;
    private String  tranDate;

    /**
     * With the field named isFixedPaymentType, the accessors are isFixedPaymentType and
     * setFixedPaymentType, so bean tools see the property as fixedPaymentType.
     */
    private boolean isFixedPaymentType; //카드결재방식 고정해서 보낸경우 true
    private String  paymentTypeMethod;  //카드결재방식

    private int textFree;

    private int fee;		//수수료
    private String catId;

    /**
     * An int, unlike the String installment in KisResponseModel, so values copied between them
     * need conversion.
     */
    private int installment;//할부개월수

    public String getSvc_credit_id() {
        return svc_credit_id;
    }

    public void setSvc_credit_id(String svc_credit_id) {
        this.svc_credit_id = svc_credit_id;
    }

    /**
     * Declared after its accessors, which Java allows; the accessors keep the underscore spelling
     * of the field.
     */
    private String svc_credit_id;

    public String getUuid() {return uuid;}
    public void setUuid(String uuid) {this.uuid = uuid;}
    public String getType() {return type;}
    public void setType(String type) {this.type = type;}
    public String getMode() {return mode;}
    public void setMode(String mode) {this.mode = mode;}
    public String getBizNo() {return bizNo;}
    public void setBizNo(String bizNo) {this.bizNo = bizNo;}
    public String getSerialNo() {return serialNo;}
    public void setSerialNo(String serialNo) {this.serialNo = serialNo;}
    public String getDownPasswordNo() {return downPasswordNo;}
    public void setDownPasswordNo(String downPasswordNo) {this.downPasswordNo = downPasswordNo;}
    public String getLocalNo() {return localNo;}
    public void setLocalNo(String localNo) {this.localNo = localNo;}
    public int getAmount() {return amount;}
    public void setAmount(int amount) {this.amount = amount;}
    public String getAgencyApp() {return agencyApp;}
    public void setAgencyApp(String agencyApp) {this.agencyApp = agencyApp;}
    public String getApprovalNo() {return approvalNo;}
    public void setApprovalNo(String approvalNo) {this.approvalNo = approvalNo;}
    public String getApprovalDate() {return approvalDate;}
    public void setApprovalDate(String approvalDate) {this.approvalDate = approvalDate;}
    public String getCashReceiptType() {return cashReceiptType;}
    public void setCashReceiptType(String cashReceiptType) {this.cashReceiptType = cashReceiptType;}
    public String getCashReceiptNo() {return cashReceiptNo;}
    public void setCashReceiptNo(String cashReceiptNo) {this.cashReceiptNo = cashReceiptNo;}
    public boolean isDuplicateTrans() {return duplicateTrans;}
    public void setDuplicateTrans(boolean duplicateTrans) {this.duplicateTrans = duplicateTrans;}
    public String getTranDate() {return tranDate;}
    public void setTranDate(String tranDate) {this.tranDate = tranDate;}

    public boolean isFixedPaymentType() {return isFixedPaymentType;}
    public void setFixedPaymentType(boolean fixedPaymentType) {isFixedPaymentType = fixedPaymentType;}
    public String getPaymentTypeMethod() {return paymentTypeMethod;}
    public void setPaymentTypeMethod(String paymentTypeMethod) {this.paymentTypeMethod = paymentTypeMethod;}

    public int getTextFree() {return textFree;}
    public void setTextFree(int textFree) {this.textFree = textFree;}

    public int getFee() {return fee;}
    public void setFee(int fee) {this.fee = fee;}

    public String getCatId() {return catId;}
    public void setCatId(String catId) {this.catId = catId;}

    public int getInstallment()
    {
        return installment;
    }

    public void setInstallment(int installment)
    {
        this.installment = installment;
    }
}

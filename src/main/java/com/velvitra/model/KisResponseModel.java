/*
 * Holds the result of one payment as plain String fields with getters and setters that store
 * whatever they are given, including null. Every field is a String, amounts and installment too,
 * while KisRequestModel keeps amount and installment as ints, so code moving values between the
 * two must convert them. It implements Serializable, so a whole object can be written with Java
 * serialization, for example as an Intent extra. Fields keep null until set.
 */
package com.velvitra.model;

import java.io.Serializable;

public class KisResponseModel implements Serializable
{
   /**
    * uuid, type and mode share names with fields of KisRequestModel; nothing here copies them
    * across, so any matching of a response to its request is left to callers.
    */
   private String uuid;
   private String type;
   private String mode;
   /**
    * The out-prefixed fields hold values read back from the payment result, each as a raw String
    * with no parsing or validation.
    */
   private String outReplyCode;
   private String outAccepterCode;
   private String outAccepterName;
   private String outAuthNo;
   private String outAuthDate;
   private String outAuthTime;
   private String outIssuerCode;
   private String outIssuerName;
   private String outMerchantRegNo;
   private String outDisplayMsg;

   /**
    * The in-prefixed fields hold the terminal id and amounts as Strings; callers must parse them
    * to do arithmetic, and a parse of null or non-digit text would fail.
    */
   private String inCatId;
   private String inTranAmt;
   private String inSvcAmt;
   private String inVatAmt;

   /**
    * 추가정보
    */
   private String paymentTypeDesc;
   /**
    * Added with the other extra fields; like the rest, a String that stays null unless a setter is
    * called.
    */
   private String paymentTypeCode;
   private String cardBinNo;
   /**
    * A String here, while the request model stores installment as an int.
    */
   private String installment;

   public String getUuid()
   {
      return uuid;
   }

   public void setUuid(String uuid)
   {
      this.uuid = uuid;
   }

   public String getMode()
   {
      return mode;
   }

   public void setMode(String mode)
   {
      this.mode = mode;
   }

   public String getType()
   {
      return type;
   }

   public void setType(String type)
   {
      this.type = type;
   }

   public String getOutReplyCode()
   {
      return outReplyCode;
   }

   public void setOutReplyCode(String outReplyCode)
   {
      this.outReplyCode = outReplyCode;
   }

   public String getOutAccepterCode()
   {
      return outAccepterCode;
   }

   public void setOutAccepterCode(String outAccepterCode)
   {
      this.outAccepterCode = outAccepterCode;
   }

   public String getOutAccepterName()
   {
      return outAccepterName;
   }

   public void setOutAccepterName(String outAccepterName)
   {
      this.outAccepterName = outAccepterName;
   }

   public String getOutAuthNo()
   {
      return outAuthNo;
   }

   public void setOutAuthNo(String outAuthNo)
   {
      this.outAuthNo = outAuthNo;
   }

   public String getOutAuthDate()
   {
      return outAuthDate;
   }

   public void setOutAuthDate(String outAuthDate)
   {
      this.outAuthDate = outAuthDate;
   }

   public String getOutAuthTime()
   {
      return outAuthTime;
   }

   public void setOutAuthTime(String outAuthTime)
   {
      this.outAuthTime = outAuthTime;
   }

   public String getOutIssuerCode()
   {
      return outIssuerCode;
   }

   public void setOutIssuerCode(String outIssuerCode)
   {
      this.outIssuerCode = outIssuerCode;
   }

   public String getOutIssuerName()
   {
      return outIssuerName;
   }

   public void setOutIssuerName(String outIssuerName)
   {
      this.outIssuerName = outIssuerName;
   }

   public String getOutMerchantRegNo()
   {
      return outMerchantRegNo;
   }

   public void setOutMerchantRegNo(String outMerchantRegNo)
   {
      this.outMerchantRegNo = outMerchantRegNo;
   }

   public String getOutDisplayMsg()
   {
      return outDisplayMsg;
   }

   public void setOutDisplayMsg(String outDisplayMsg)
   {
      this.outDisplayMsg = outDisplayMsg;
   }

   public String getInCatId()
   {
      return inCatId;
   }

   public void setInCatId(String inCatId)
   {
      this.inCatId = inCatId;
   }

   public String getInTranAmt()
   {
      return inTranAmt;
   }

   public void setInTranAmt(String inTranAmt)
   {
      this.inTranAmt = inTranAmt;
   }

   public String getInSvcAmt()
   {
      return inSvcAmt;
   }

   public void setInSvcAmt(String inSvcAmt)
   {
      this.inSvcAmt = inSvcAmt;
   }

   public String getInVatAmt()
   {
      return inVatAmt;
   }

   public void setInVatAmt(String inVatAmt)
   {
      this.inVatAmt = inVatAmt;
   }

   public String getPaymentTypeDesc()
   {
      return paymentTypeDesc;
   }

   public void setPaymentTypeDesc(String paymentTypeDesc)
   {
      this.paymentTypeDesc = paymentTypeDesc;
   }

   public String getPaymentTypeCode()
   {
      return paymentTypeCode;
   }

   public void setPaymentTypeCode(String paymentTypeCode)
   {
      this.paymentTypeCode = paymentTypeCode;
   }

   public String getCardBinNo()
   {
      return cardBinNo;
   }

   public void setCardBinNo(String cardBinNo)
   {
      this.cardBinNo = cardBinNo;
   }

   public String getInstallment()
   {
      return installment;
   }

   public void setInstallment(String installment)
   {
      this.installment = installment;
   }
}

/*
 * Gson model of four String values keyed result, p_type, p_value and msg. The getters getpType and
 * getpValue keep the lowercase p of the field names and return the values unchanged.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetBeachaCancelModel {
    @SerializedName("result")       String  result;
    @SerializedName("p_type")       String  pType;
    @SerializedName("p_value")      String  pValue;
    @SerializedName("msg")          String  msg;

    public String getResult() {
        return result;
    }

    public String getpType() {
        return pType;
    }

    public String getpValue() {
        return pValue;
    }

    public String getMsg() {
        return msg;
    }
}

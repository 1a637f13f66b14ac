/*
 * Gson model for a result_code and result_msg pair, both Strings, with either left null when its
 * key is absent.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class RiderInfoResultModel {

    @SerializedName("result_code")  String  resultCode;
    @SerializedName("result_msg")   String  resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}

/*
 * Reads the same return and msg keys as GetReturn, but exposes the return value through getResult
 * instead.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class ResultModel {

    @SerializedName("return") String result;
    @SerializedName("msg")    String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

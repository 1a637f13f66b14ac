/*
 * Gson model mapping the result and msg keys to Strings; either stays null when its key is
 * missing.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetResult {

    @SerializedName("result")
    String result;

    @SerializedName("msg")
    String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a message sent to a store.
 */
public class MessageResultModel {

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

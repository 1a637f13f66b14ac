/*
 * Maps the JSON key return, a Java keyword, onto a field named result, which is read back through
 * getReturn.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetReturn {

    @SerializedName("return")
    String result;

    @SerializedName("msg")
    String msg;

    public String getReturn() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

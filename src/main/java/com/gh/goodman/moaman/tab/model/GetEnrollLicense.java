/*
 * Gson model with the same result_state and result_msg keys as CombineResultModel, both read as
 * Strings and null when absent.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetEnrollLicense {

    @SerializedName("result_state")
    String resultState;

    @SerializedName("result_msg")
    String resultMsg;

    public String getResultState() {
        return resultState;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}

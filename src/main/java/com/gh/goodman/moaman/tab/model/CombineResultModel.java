/*
 * Gson model for a response carrying result_state and result_msg; both are Strings, left null when
 * their keys are missing.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class CombineResultModel {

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

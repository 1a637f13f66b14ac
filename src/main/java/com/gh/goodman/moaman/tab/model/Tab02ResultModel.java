/*
 * Holds only the result text Gson reads from a reply.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class Tab02ResultModel {
    @SerializedName("result")
    String result;

    public String getResult() { return result; }
}

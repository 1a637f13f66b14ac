/*
 * Gson model of two counts, errand_cnt and bedal_cnt, kept as Strings that a caller must parse
 * before doing arithmetic.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetTab02CountModel {
    @SerializedName("errand_cnt")   String  errandCnt;
    @SerializedName("bedal_cnt")    String bedalCnt;

    public String getErrandCnt() {
        return errandCnt;
    }

    public String getBedalCnt() {
        return bedalCnt;
    }
}

/*
 * Gson model of two completed counts stored as Strings.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetTab03CountModel {

    @SerializedName("errand_complete_cnt")
    String errandCompleteCnt;

    @SerializedName("bedal_complete_cnt")
    String bedalCompleteCnt;

    public String getErrandCompleteCnt() {
        return errandCompleteCnt;
    }

    /**
     * The setters let a caller replace a parsed count in place, for example resetting it to "0",
     * without another request.
     */
    public void setErrandCompleteCnt(String errandCompleteCnt) {
        this.errandCompleteCnt = errandCompleteCnt;
    }

    public String getBedalCompleteCnt() {
        return bedalCompleteCnt;
    }

    public void setBedalCompleteCnt(String bedalCompleteCnt) {
        this.bedalCompleteCnt = bedalCompleteCnt;
    }
}

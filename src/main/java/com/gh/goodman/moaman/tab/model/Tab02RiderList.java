/*
 * Holds one entry Gson reads from JSON: the result text plus Gisa_seq and Gisa_name, each null
 * when its key is missing.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class Tab02RiderList {
    @SerializedName("result")
    String result;
    @SerializedName("Gisa_seq")
    String gisaSeq;
    @SerializedName("Gisa_name")
    String gisaName;

    public String getGisaSeq() { return gisaSeq; }

    public String getGisaName() { return gisaName; }

    public String getResult() { return result; }
}

/*
 * Gson model for one map entry holding a state, a company with its seq and name, and two
 * coordinate pairs.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetTab01MapBechaModel {

    @SerializedName("proc_state")
    private String procState  ;

    /**
     * Coordinates arrive as text, so drawing them needs a parse, for example
     * Double.parseDouble("37.5") giving 37.5. A missing key leaves null, which that parse rejects
     * with an exception.
     */
    @SerializedName("company_lat")
    private String companyLat  ;      // 회사 lat
    @SerializedName("company_lng")
    private String companyLng  ;      // 회사 lng

    @SerializedName("destination_lat")
    private String destinationLat  ;  // 도착지 lat
    @SerializedName("destination_lng")
    private String destinationLng  ;  // 도착지 lng

    @SerializedName("company_seq")
    private String companySeq  ;  // 회사 idx

    @SerializedName("company_name")
    private String companyName  ;  // 회사 이름


    public String getCompanySeq() {
        return companySeq;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getProcState() {
        return procState;
    }

    public String getCompanyLat() {
        return companyLat;
    }

    public String getCompanyLng() {
        return companyLng;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationLng() {
        return destinationLng;
    }
}

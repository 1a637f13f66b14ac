/*
 * Gson model that reads the two group-list keys also found in the login info as plain Strings,
 * without splitting them into separate entries.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetMyGroupModel {

    @SerializedName("region_my_group_list")
    private String regionMyGroupList;

    @SerializedName("region_share_group_list")
    private String regionShareGroupList;

    public String getRegionMyGroupList() {
        return regionMyGroupList;
    }

    public String getRegionShareGroupList() {
        return regionShareGroupList;
    }
}

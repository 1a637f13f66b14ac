/*
 * Gson model holding two lists of seq strings, filled from JSON arrays; each is null when its key
 * is missing.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBlockListModel {

    @SerializedName("block_region_seq")
    private List<String> blockRegionSeq;

    @SerializedName("block_company_seq")
    private List<String> blockCompanySeq;

    public List<String> getBlockRegionSeq() {
        return blockRegionSeq;
    }

    /**
     * The setters store the list reference itself without copying it, so later changes to the
     * passed list show through the getter.
     */
    public void setBlockRegionSeq(List<String> blockRegionSeq) {
        this.blockRegionSeq = blockRegionSeq;
    }

    public List<String> getBlockCompanySeq() {
        return blockCompanySeq;
    }

    public void setBlockCompanySeq(List<String> blockCompanySeq) {
        this.blockCompanySeq = blockCompanySeq;
    }
}

/*
 * Gson model of a version-check response with four String values, each filled from its key and
 * null when absent.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class AppVersionJsonModel {
    /**
     * Even the android value is text, so any version comparison needs the caller to parse it;
     * compared as Strings, "10" sorts before "9".
     */
    @SerializedName("android")               private String android;
    @SerializedName("block_switch_app")      private String blockSwitchApp;
    @SerializedName("block_click_app")       private String blockClickApp;
    @SerializedName("idx_moacall_board")     private String idxMoacallBoard;

    public String getAndroid() {
        return android;
    }

    public String getIdxMoacallBoard() {
        return idxMoacallBoard;
    }

    public String getBlockClickApp() {
        return blockClickApp;
    }

    public String getBlockSwitchApp() {
        return blockSwitchApp;
    }
}

/*
 * Gson model of four push-timing values, all kept as text.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

public class GetPushDelayModel {
    @SerializedName("view_push")    String viewPush;
    @SerializedName("current_time") String currentTime;
    @SerializedName("push_time")    String pushTime;
    /**
     * time_gap is taken as the server sends it; nothing here computes it from current_time and
     * push_time.
     */
    @SerializedName("time_gap")     String timeGap;

    public String getViewPush() {
        return viewPush;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getTimeGap() {
        return timeGap;
    }
}

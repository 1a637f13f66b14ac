package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * The branch chat state: chat_YN "Y" (chat on), "R" (read only) or "N" (off), and the notice text.
 */
public class Tab04ChatNoticeModel {

    @SerializedName("chat_YN")
    String chatYN;

    @SerializedName("notice")
    String notice;

    public String getChatYN() {
        return chatYN;
    }

    public String getNotice() {
        return notice;
    }
}

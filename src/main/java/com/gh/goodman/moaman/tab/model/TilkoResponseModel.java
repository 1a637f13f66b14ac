package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * Tilko's reply to the licence check: Status "OK" with the check's Result text, or an error
 * Message.
 */
public class TilkoResponseModel {

    @SerializedName("Status")
    String status;

    @SerializedName("Result")
    String result;

    @SerializedName("Message")
    String message;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}

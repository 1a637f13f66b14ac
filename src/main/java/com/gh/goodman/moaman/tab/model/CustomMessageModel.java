/*
 * Gson reads the JSON array under the list key into message; a missing key leaves it null, not
 * empty.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomMessageModel {

    @SerializedName("list")
    List<String> message;

    public List<String> getMessage() {
        return message;
    }
}

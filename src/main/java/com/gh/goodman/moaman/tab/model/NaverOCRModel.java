/*
 * Gson request body made of a version, a request id, a timestamp, a language and one Images entry
 * per image, each holding a format and a name. Values are set only through the constructors, and
 * no getters exist, so an instance is built once and then serialised.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "message" part of an OCR request: which images the "file" part holds.
 */
public class NaverOCRModel {

    @SerializedName("version")
    String version;

    @SerializedName("requestId")
    String requestId;

    @SerializedName("timestamp")
    long timestamp;

    @SerializedName("lang")
    String lang;

    @SerializedName("images")
    List<Images> images;

    public NaverOCRModel(String version, String requestId, long timestamp, String lang, List<Images> images) {
        this.version = version;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.lang = lang;
        this.images = images;
    }

    public static class Images {

        @SerializedName("format")
        String format;

        @SerializedName("name")
        String name;

        public Images(String format, String name) {
            this.format = format;
            this.name = name;
        }
    }
}

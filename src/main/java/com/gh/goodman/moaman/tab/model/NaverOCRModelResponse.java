package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The OCR reply: per image, inferResult ("SUCCESS" or "FAILURE") and the recognised fields, each
 * a name with its text.
 */
public class NaverOCRModelResponse {

    @SerializedName("images")
    List<Image> images;

    public List<Image> getImages() {
        return images;
    }

    public static class Image {

        @SerializedName("inferResult")
        String inferResult;

        @SerializedName("fields")
        List<Field> fields;

        public String getInferResult() {
            return inferResult;
        }

        public List<Field> getFields() {
            return fields;
        }
    }

    public static class Field {

        @SerializedName("name")
        String name;

        @SerializedName("inferText")
        String inferText;

        public String getName() {
            return name;
        }

        public String getInferText() {
            return inferText;
        }
    }
}

/*
 * Carries four strings that Gson writes under the capitalised keys Name, BirthDate, LicNumber and
 * SpecialNumber. Only setters exist, so the object is filled field by field and then serialised;
 * Gson by default omits a field left null.
 */
package com.gh.goodman.moaman.tab.model;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's licence check request sent to Tilko. Each field is sent encrypted.
 */
public class TilkoModel {

    @SerializedName("Name")
    String name;

    @SerializedName("BirthDate")
    String birthDate;

    @SerializedName("LicNumber")
    String licNumber;

    @SerializedName("SpecialNumber")
    String specialNumber;

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setLicNumber(String licNumber) {
        this.licNumber = licNumber;
    }

    public void setSpecialNumber(String specialNumber) {
        this.specialNumber = specialNumber;
    }
}

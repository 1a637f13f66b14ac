/*
 * Holds four banner values (index, title, image and link), all kept as plain strings and exposed
 * through getters only, with no setters.
 */
package com.gh.goodman.moaman.tab.model;

public class Tab05BannerModel {
    private String banner_idx;
    private String banner_title;
    private String banner_image;
    private String banner_link;

    /**
     * Leaves every field null, so each getter returns null until the four-argument constructor is
     * used instead.
     */
    public Tab05BannerModel() {
    }

    /**
     * Arguments are stored in declaration order; swapping image and link here would silently mix
     * them up, because all four are Strings.
     */
    public Tab05BannerModel(String banner_idx, String banner_title, String banner_image, String banner_link) {
        this.banner_idx = banner_idx;
        this.banner_title = banner_title;
        this.banner_image = banner_image;
        this.banner_link = banner_link;
    }

    public String getBanner_idx() {
        return banner_idx;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_link() {
        return banner_link;
    }


}

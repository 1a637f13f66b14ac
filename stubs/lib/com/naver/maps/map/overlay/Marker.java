// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.overlay.Marker: keeps position, icon and caption; getters for reading them.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private OverlayImage icon;
    private String captionText = "";
    private int captionColor;
    private float captionTextSize;
    private Align captionAlign;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public void setCaptionColor(int captionColor) {
        this.captionColor = captionColor;
    }

    public void setCaptionTextSize(float captionTextSize) {
        this.captionTextSize = captionTextSize;
    }

    public void setCaptionAlign(Align captionAlign) {
        this.captionAlign = captionAlign;
    }

    public LatLng getPosition() { return position; }

    public OverlayImage getIcon() { return icon; }

    public String getCaptionText() { return captionText; }

    public int getCaptionColor() { return captionColor; }

    public float getCaptionTextSize() { return captionTextSize; }

    public Align getCaptionAlign() { return captionAlign; }
}

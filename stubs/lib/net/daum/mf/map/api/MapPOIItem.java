// Stand-in for the Daum map SDK (net.daum.mf.map.api), never served by a registry. Own code written from
// the app's callers: it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for MapPOIItem, a marker: keeps name, tag, point, marker type and custom image; getters for them.
package net.daum.mf.map.api;

public class MapPOIItem {
    public enum MarkerType { BluePin, RedPin, CustomImage }

    public enum CalloutBalloonButtonType { MainButton }

    public static class ImageOffset {
        public int offsetX, offsetY;

        public ImageOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType = MarkerType.BluePin;
    private int customImageResourceId;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public void setCustomImageResourceId(int resourceId) {
        this.customImageResourceId = resourceId;
    }

    // Image scaling and anchor only affect drawing, which this stand-in does not do.
    public void setCustomImageAutoscale(boolean autoscale) {
    }

    public void setCustomImageAnchor(float x, float y) {
    }

    public String getItemName() { return itemName; }

    public int getTag() { return tag; }

    public MapPoint getMapPoint() { return mapPoint; }

    public MarkerType getMarkerType() { return markerType; }

    public int getCustomImageResourceId() { return customImageResourceId; }
}

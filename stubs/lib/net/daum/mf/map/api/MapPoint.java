// Stand-in for the Daum map SDK (net.daum.mf.map.api), never served by a registry. Own code written from
// the app's callers: it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for MapPoint: a point given by latitude/longitude, read back through getMapPointGeoCoord().
package net.daum.mf.map.api;

public class MapPoint {
    public static class GeoCoordinate {
        public double latitude;
        public double longitude;

        GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final double latitude, longitude;

    private MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    public GeoCoordinate getMapPointGeoCoord() {
        return new GeoCoordinate(latitude, longitude);
    }

    @Override
    public String toString() {
        return "MapPoint{" + latitude + "," + longitude + "}";
    }
}

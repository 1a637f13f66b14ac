// Stand-in for the Daum map SDK (net.daum.mf.map.api), never served by a registry. Own code written from
// the app's callers: it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for MapPolyline: keeps its tag, colour and points (getTag(), getLineColor(), getMapPoints()).
package net.daum.mf.map.api;

import java.util.ArrayList;
import java.util.List;

public class MapPolyline {
    private final List<MapPoint> points = new ArrayList<>();
    private int tag, lineColor;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void addPoint(MapPoint point) {
        points.add(point);
    }

    public int getTag() { return tag; }

    public int getLineColor() { return lineColor; }

    public List<MapPoint> getMapPoints() { return points; }
}

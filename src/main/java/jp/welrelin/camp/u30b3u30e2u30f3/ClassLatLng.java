package jp.welrelin.camp.u30b3u30e2u30f3;

public class ClassLatLng {
    public double 経度, 緯度;
    /**
     * Latitude comes first: x goes to 緯度 and y goes to 経度.
     */
    public ClassLatLng(double x, double y) {
        緯度 = x;   //py, latitude
        経度 = y;   //px, Longitude
    }
}

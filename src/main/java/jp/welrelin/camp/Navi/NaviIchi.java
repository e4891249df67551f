/*
 * Holds one route point's coordinates, cumulative distance and screen position.
 */
package jp.welrelin.camp.Navi;

public class NaviIchi {
    public double 緯度=-1;
    public double 経度=-1;
    public double 標高=-1;

    public float 距離=0;

    public float py=-1;
    public float px=-1;
}

/*
 * One GPX point, where time holds epoch milliseconds, or 0 when absent.
 */
package jp.welrelin.camp.gpx;

public class Gpx_TRKPT {
	public double lat = 0;
	public double lon = 0;
	public double ele = 0;
	public long time = 0;
}

/*
 * Holds 緯度, 経度, 標高 and 距離; constructors given fewer values set the missing 標高 and 距離 to -1.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

public class LatLonEle {
	public double 緯度;
	public double 経度;
	public double 標高;
	public double 距離;

	public LatLonEle(double 緯度, double 経度) {
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = -1;
		this.距離 = -1;
	}

	public LatLonEle(double 緯度, double 経度, double 標高) {
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = 標高;
		this.距離 = -1;
	}

	public LatLonEle(double 緯度, double 経度, double 標高, double 距離) {
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = 標高;
		this.距離 = 距離;
	}

}

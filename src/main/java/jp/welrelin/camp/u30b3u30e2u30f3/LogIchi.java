/*
 * Holds 緯度, 経度 and 標高 with px and py. Every constructor sets px and py to -1 until setPxPy gives
 * new values. 標高 is -1 when not passed, and 距離 defaults to 0.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

public class LogIchi {
	public double 緯度;
	public double 経度;
	public double 標高;
	public double 距離 = 0;
	public float py;
	public float px;

	public LogIchi(double 緯度, double 経度) {
		super();
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = -1;
		this.py = -1;
		this.px = -1;
	}


	public LogIchi(double 緯度, double 経度, double 標高) {
		super();
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = 標高;
		this.py = -1;
		this.px = -1;
	}

	public LogIchi(double 緯度, double 経度, double 標高, double 距離) {
		super();
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.標高 = 標高;
		this.距離 = 距離;
		this.py = -1;
		this.px = -1;
	}

	public void setLatLon(double 緯度, double 経度) {
		this.緯度 = 緯度;
		this.経度 = 経度;
	}

	public void setPxPy(float px, float py) {
		this.px = px;
		this.py = py;
	}

}

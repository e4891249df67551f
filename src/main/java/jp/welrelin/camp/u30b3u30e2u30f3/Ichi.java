/*
 * Holds a set of public values about one place. The no-argument constructor sets 緯度 and 経度 to NaN,
 * and the other fields start at -1, NaN, 0 or an empty string.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

public class Ichi {


	public double 緯度;
	public double 経度;
	public double 標高 = -1;
	public String MGRS = "";
	public float 精度 = Float.NaN;
	public long 時間 = 0;
	public float 方位 = Float.NaN;
	public float 速度 = Float.NaN;
	public String 住所 = "";
	public String 都道府県 = "";
	public int y = -1;
	public int x = -1;
	public int tate = -1;
	public int yoko = -1;
	public float py = -1;
	public float px = -1;
	public float ピクセル高さ = -1;
	public float ピクセル幅 = -1;
	public float 距離 = 0;
	public String name = "";

	public Ichi(double 緯度, double 経度) {
		this.緯度 = 緯度;
		this.経度 = 経度;
	}

	public Ichi() {
		緯度 = Double.NaN;
		経度 = Double.NaN;

	}

}

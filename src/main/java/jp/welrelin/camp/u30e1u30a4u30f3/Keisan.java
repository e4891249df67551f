/*
 * Converts between latitude/longitude, Web Mercator world pixels or tile indices at a zoom level,
 * and positions on the device screen. The pure math methods work on a 256-pixel tile grid whose
 * world width is 2^(zoom+8). The screen methods then rescale by Hensu.今のサイズ and subtract the
 * scrolled origin Hensu.map_0_0, reading this shared state from Hensu on every call. 画面上の位置から緯度経度
 * undoes that mapping, and the two rotation helpers turn points about Hensu.画面の中心 by the device
 * angle in opposite directions.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassLatLng;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30b3u30e2u30f3.Ichi;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

public class Keisan {

    public static
    int 経度からx座標への変換(double 経度, int ズームレベル) {

        // y is half the world width in pixels, 2^(zoom+7). The pixel x is y plus the longitude's
        // share of that half, rounded by +0.5 and then integer-divided by 256 into a tile column;
        // for example, zoom 0 and longitude 0 give 128.5, which truncates to 128, and 128/256 is
        // column 0.
        double y = Math.pow(2, ズームレベル + 7);

        return (int) ((y + (2 * y / 360.0) * 経度) + 0.5) / 256;
    }

    public static
    int 緯度からy座標への変換(double 緯度, int ズームレベル) {

        double y = Math.pow(2, ズームレベル + 7);

        double sin値 = Math.sin(緯度 * 0.017453292519943295769236907684886);

        // Clamping sin keeps the logarithm finite near the poles, where (1+sin)/(1-sin) would
        // otherwise reach zero or divide by zero.
        sin値 = Math.min(Math.max(sin値, -0.9999), 0.9999);

        double x = y - 0.5 * Math.log((1 + sin値) / (1 - sin値)) * (2 * y / (2 * 3.1415926535897932384626433832795));

        return (int) (x + 0.5) / 256;
    }

    public static
    double タイルの左上の緯度(int y, int ズームレベル) {

        // This is the inverse Mercator step: with n = e^k, (n-1)/(n+1) equals tanh(k/2), and asin
        // of it gives the latitude of row y's top edge; at zoom 0, row 0 gives about 85.05
        // degrees.
        double n = Math.pow(Math.E, ((1.0 / 2) - (y / Math.pow(2, ズームレベル))) * 4 * Math.PI);

        double z = Math.asin((n - 1) / (n + 1));

        return (z * 180 / Math.PI);
    }

    public static
    double タイルの左上の経度(int x, int ズームレベル) {

        // For example, column 1 at zoom 1 gives 1/2*360-180 = 0, the prime meridian.
        return ((x / Math.pow(2, ズームレベル)) * 360) - 180;
    }

    public static
    double ピクセル当たりの緯度(int y, int ズームレベル) {

        // Takes the latitude span between the top edges of rows y and y+1 and spreads it over 256
        // pixels, so the result differs from row to row because of Mercator stretching.
        double n = Math.pow(Math.E, ((1.0 / 2) - (y / Math.pow(2, ズームレベル))) * 4 * Math.PI);
        double g1 = Math.asin((n - 1) / (n + 1));

        n = Math.pow(Math.E, ((1.0 / 2) - ((y + 1) / Math.pow(2, ズームレベル))) * 4 * Math.PI);
        double g2 = Math.asin((n - 1) / (n + 1));

        return ((g1 - g2) * 180 / Math.PI / 256);
    }

    /**
     * Computes the same span as the two-argument version but divides by a caller-chosen pixel
     * count instead of 256.
     */
    public static
    double ピクセル当たりの緯度(int y, int ズームレベル, int 分母) {

        double n = Math.pow(Math.E, ((1.0 / 2) - (y / Math.pow(2, ズームレベル))) * 4 * Math.PI);
        double g1 = Math.asin((n - 1) / (n + 1));

        n = Math.pow(Math.E, ((1.0 / 2) - ((y + 1) / Math.pow(2, ズームレベル))) * 4 * Math.PI);
        double g2 = Math.asin((n - 1) / (n + 1));

        return ((g1 - g2) * 180 / Math.PI / 分母);
    }

    public static
    double ピクセル当たりの経度(int ズームレベル) {
        // Longitude per pixel is the same everywhere on the map; at zoom 0 the 256-pixel world
        // gives 360/256 degrees.
        return 360.0 / Math.pow(2, ズームレベル + 8);
    }

    /**
     * Returns world pixel coordinates on the 256-pixel scale, and the int casts truncate toward
     * zero rather than round.
     */
    public static ClassPxPy fromLatLngToPoint(double lat, double lng, double zoom) {
        ClassPxPy pxPy = new ClassPxPy();
        double num = zoom + 8.0;
        int px1 = (int) ((lng + 180) / 360 * Math.pow(2, num));
        int py1 = (int) ((1 - Math.log(Math.tan(lat * Math.PI / 180) + 1 / Math.cos(lat * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, num));
        pxPy.px = px1;
        pxPy.py = py1;
        return pxPy;
    }

    /**
     * Inverts fromLatLngToPoint, taking py before px. px = 2^(zoom+7), the world's middle, maps to
     * longitude 0, and lat = atan(sinh m) undoes the Mercator y.
     */
    public static ClassLatLng fromPointToLatLng(double py, double px, double zoom) {
        double lng = (px / Math.pow(2, 7.0 + zoom) - 1) * 180.0;
        double m = Math.PI - py / Math.pow(2, zoom) * 2.0 * Math.PI / 256.0;
        double lat = Math.atan(0.5 * (Math.exp(m) - Math.exp(-m))) * (180.0 / Math.PI);
        return new ClassLatLng(lat, lng);
    }

    public static ClassPxPy 緯度と経度から画面上の位置(double 緯度, double 経度) {
        ClassPxPy 画面上の位置 = Keisan.fromLatLngToPoint(緯度, 経度, Hensu.ズームレベル);

        // Scales the 256-based pixels to the current tile size, then shifts by the screen origin;
        // with 今のサイズ 512, every world pixel counts twice.
        画面上の位置.px = (float) ((画面上の位置.px * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.px);
        画面上の位置.py = (float) ((画面上の位置.py * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.py);
        return (画面上の位置);
    }

    /**
     * Applies the same mapping as the returning overload but writes px and py into ichi instead of
     * creating a new object.
     */
    public static void 緯度と経度から画面上の位置(Ichi ichi) {
        ClassPxPy classPxPy = Keisan.fromLatLngToPoint(ichi.緯度, ichi.経度, Hensu.ズームレベル);

        ichi.px = (float) ((classPxPy.px * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.px);
        ichi.py = (float) ((classPxPy.py * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.py);
    }

    /**
     * Applies the same in-place mapping for a LogIchi.
     */
    public static void 緯度と経度から画面上の位置(LogIchi ichi) {

        ClassPxPy result = Keisan.fromLatLngToPoint(ichi.緯度, ichi.経度, Hensu.ズームレベル);

        ichi.px = (float) ((result.px * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.px);
        ichi.py = (float) ((result.py * (Hensu.今のサイズ / 256.0))
                - Hensu.map_0_0.py);
    }

    public static ClassLatLng 画面上の位置から緯度経度(float x, float y) {

        // Reverses 緯度と経度から画面上の位置 by adding the origin back and rescaling to the 256-pixel grid
        // before inverting the projection.
        double dx = (Hensu.map_0_0.px + x) * (256.0 / Hensu.今のサイズ);
        double dy = (Hensu.map_0_0.py + y) * (256.0 / Hensu.今のサイズ);

        return Keisan.fromPointToLatLng(dy, dx, Hensu.ズームレベル);
    }

    public static ClassPxPy 端末回転による位置補正_角度プラス(double x, double y) {

        ClassPxPy 位置 = new ClassPxPy();

        Double dx = x - Hensu.画面の中心.px;
        Double dy = y - Hensu.画面の中心.py;
        // Applies a standard 2D rotation about the screen centre by Hensu.端末の回転角度 degrees;
        // 端末回転による位置補正_角度マイナス rotates by the negative angle, so applying both returns the original
        // point up to float rounding.
        double theta = Math.toRadians(Hensu.端末の回転角度);

        位置.px = (float) ((dx * Math.cos(theta)) - (dy * Math.sin(theta)))
                + (float) Hensu.画面の中心.px;
        位置.py = (float) ((dx * Math.sin(theta)) + (dy * Math.cos(theta)))
                + (float) Hensu.画面の中心.py;

        return 位置;
    }

    public static ClassPxPy 端末回転による位置補正_角度マイナス(Double x, Double y) {

        ClassPxPy 位置 = new ClassPxPy();

        Double dx = x - Hensu.画面の中心.px;
        Double dy = y - Hensu.画面の中心.py;
        double theta = Math.toRadians(Hensu.端末の回転角度 * -1);

        位置.px = (float) ((dx * Math.cos(theta)) - (dy * Math.sin(theta)))
                + (float) Hensu.画面の中心.px;
        位置.py = (float) ((dx * Math.sin(theta)) + (dy * Math.cos(theta)))
                + (float) Hensu.画面の中心.py;

        return 位置;
    }

    /**
     * Performs the minus rotation in place, reading and overwriting the px and py of the given
     * Ichi.
     */
    public static void 端末回転による位置補正_角度マイナス(Ichi 位置) {


        double dx = 位置.px - Hensu.画面の中心.px;
        double dy = 位置.py - Hensu.画面の中心.py;
        double theta = Math.toRadians(Hensu.端末の回転角度 * -1);

        位置.px = (float) ((dx * Math.cos(theta)) - (dy * Math.sin(theta)))
                + (float) Hensu.画面の中心.px;
        位置.py = (float) ((dx * Math.sin(theta)) + (dy * Math.cos(theta)))
                + (float) Hensu.画面の中心.py;
    }
}

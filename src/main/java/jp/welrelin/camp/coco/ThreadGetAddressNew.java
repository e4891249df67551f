/*
 * Looks up one coordinate pair with Geocoder on a worker thread, then opens a dialog on the
 * Handler's thread. On success that is CocoDialog, with the collected detail rows and the
 * formatted address; on failure it is CocoDialogOffLine. The constructor only stores its
 * arguments, so the caller must call start(). 位置情報の取得 fetches one Address and hands it to
 * 住所データ変換_新, which appends labelled rows to the caller's cocoDataList. It also writes the result
 * into the shared Hensu.検索地 and Hensu.ここの位置 records before the handler fires.
 */
package jp.welrelin.camp.coco;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class ThreadGetAddressNew extends Thread {

    MainActivity mainActivity = null;
    double 緯度 = Double.NaN;
    double 経度 = Double.NaN;
    int 位置情報取得成功 = 0;
    String 元データ = "";
    String 国名と郵便番号と住所 = "";
    String 郵便番号と住所 = "";
    String 国名 = "";
    String 都道府県 = "";
    String 住所 = "";
    String 郵便番号 = "";
    String 暫定タイトル = "";
    /**
     * The constructor stores the caller's list reference, so rows are appended to that list, and
     * CocoDialog is given the same list.
     */
    public List<CocoDialogData> cocoDataList = new ArrayList<>();

    public ThreadGetAddressNew(MainActivity _mainActivity, double _緯度, double _経度, List<CocoDialogData> _cocoDataList) {
        mainActivity = _mainActivity;
        緯度 = _緯度;
        経度 = _経度;
        cocoDataList = _cocoDataList;
    }

    public void run() {
        // Reset so that every path below that does not succeed reports 0.
        位置情報取得成功 = 0;
        位置情報の取得();
    }


    /**
     * Bound to the Looper of the constructing thread, which is where both dialogs are built and
     * shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // The offline dialog takes its coordinates from Hensu.ここの位置, not from this
                // thread's 緯度 and 経度.
                CocoDialogOffLine cocoDialogOffLine = new CocoDialogOffLine(mainActivity, Hensu.ここの位置.緯度, Hensu.ここの位置.経度);
                cocoDialogOffLine.setTitle("位置情報");
                cocoDialogOffLine.setCancelable(false);
                cocoDialogOffLine.show();
            } else if (msg.what == 1) {
                CocoDialog cocoDialog = new CocoDialog(mainActivity, cocoDataList, 郵便番号と住所, 緯度, 経度);
                cocoDialog.setTitle("位置情報");
                cocoDialog.setCancelable(false);
                cocoDialog.show();
            }
        }
    };


    public void 位置情報の取得() {


        Geocoder geocoder = new Geocoder(mainActivity);
        try {
            // One result at most; a null or empty list takes the else branch with code 0.
            List<Address> addresses = geocoder.getFromLocation(緯度, 経度, 1);
            if (addresses != null && addresses.size() > 0) {
                住所データ変換_新(addresses.get(0));

                暫定タイトル = 住所;
                // Keeps the dialog text from being blank when the conversion produced an empty
                // string.
                if(郵便番号と住所.length() < 1){
                    郵便番号と住所 = "取得失敗";
                }

                位置情報取得成功 = 1;
            } else {
                位置情報取得成功 = 0;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            位置情報取得成功 = 0;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            位置情報取得成功 = 0;
        } catch (IOException e) {
            e.printStackTrace();
            位置情報取得成功 = 0;
        }
        // Sent once, after the conversion has written the shared records, so the dialog sees
        // finished data.
        handler.sendEmptyMessage(位置情報取得成功);
    }

/**
 * Same parsing as ThreadGetAddress. It also appends detail rows: postal code, prefecture, phone
 * and URL only when the geocoder supplied them, with the address always last. It then publishes 住所
 * and 都道府県 to both shared records.
 */
private void 住所データ変換_新(Address addr) {

    String 取得郵便番号 = addr.getPostalCode(); //郵便番号

    if (取得郵便番号 == null) {
        取得郵便番号 = "";
    } else {
        // 詳細ダイアログにデータを追加
        cocoDataList.add(new CocoDialogData("郵便番号", 取得郵便番号));
    }
    String 国 = addr.getCountryName(); //国名
    if (国 == null) {
        国 = "";
    }

    String 行政区画 = addr.getAdminArea(); //行政区画
    if (行政区画 == null) {
        行政区画 = "";
    } else {
        // 都道府県 is only assigned when an admin area exists; otherwise it keeps its previous value,
        // empty for a new instance.
        都道府県 = 行政区画;
        cocoDataList.add(new CocoDialogData("都道府県", 行政区画));
    }
    String 県市連番 = addr.getSubAdminArea();
    if (県市連番 == null) {
        県市連番 = "";
    }

    String 市町村 = addr.getLocality(); //市町村名
    if (市町村 == null) {
        市町村 = "";
    }


    String 建物名 = addr.getPremises(); //建物名
    if (建物名 == null) {
        建物名 = "";
    }

    String 名称 = addr.getFeatureName(); //名称
    if (名称 == null) {
        名称 = "";
    } else if (名称.equals("Unnamed Road")) {
        名称 = "";
    } else if (名称.equals(取得郵便番号)) {
        名称 = "";
    } else if (名称.equals(建物名)) {
        名称 = "";
    }

    String 電話番号 = addr.getPhone();
    if (電話番号 != null) {
        // 詳細ダイアログにデータを追加
        cocoDataList.add(new CocoDialogData("電話番号", 電話番号));
    }

    String URL = addr.getUrl();
    if (URL != null) {
        // 詳細ダイアログにデータを追加
        cocoDataList.add(new CocoDialogData("URL", URL));
    }

    元データ = addr.getAddressLine(0);
    // The branches below mirror ThreadGetAddress: full-width comma layout, placeholder-road layout
    // read in reverse, or else a rebuild from the individual fields.
    String[] 住所のカンマ区切り情報 = 元データ.split("、", -1);
    String[] 住所のスペース区切り情報 = 元データ.split(" ", 0);


    if (住所のカンマ区切り情報.length > 1) {
        国名と郵便番号と住所 = 元データ;
        国名 = 住所のカンマ区切り情報[0] + "、";
        郵便番号と住所 = 住所のカンマ区切り情報[1];
        String[] 住所のスペース区切り情報2 = 郵便番号と住所.split(" ", -1);
        if (住所のスペース区切り情報2.length > 2) {
            郵便番号 = 住所のスペース区切り情報2[0];
            for (int i = 1; i < 住所のスペース区切り情報2.length; i++) {
                // 住所 is not cleared first, so pieces are appended to its current value, which is
                // empty on a fresh instance.
                住所 = 住所 + 住所のスペース区切り情報2[i];
            }
        } else if (住所のスペース区切り情報2.length > 1) {
            郵便番号 = 住所のスペース区切り情報2[0];
            住所 = 住所のスペース区切り情報2[1];
        } else {
            住所 = 行政区画 + 県市連番 + 市町村 + 名称;
        }
    }
    else if (住所のスペース区切り情報[0].equals("Unnamed")) {
        // 空白区切りの要素を逆順に並べ替える
        String[] 住所のスペース区切り情報２ = 元データ.replace("Unnamed Road,", "").split(" ", -1);
        String[] 住所のスペース区切り情報３ = new String[住所のスペース区切り情報２.length];
        for (int i = 住所のスペース区切り情報２.length - 1, j = 0; i >= 0; i--, j++) {
            住所のスペース区切り情報３[j] = 住所のスペース区切り情報２[i];
        }
        if (住所のスペース区切り情報３.length > 2) {
            国名 = 住所のスペース区切り情報３[0];
            // Numeric test after removing hyphens; a failing token stays in the address and the
            // postal code becomes "〒なし".
            if (Common.isNumber(住所のスペース区切り情報３[1].replace("-", ""))) {
                郵便番号 = "〒" + 住所のスペース区切り情報３[1];
            } else {
                郵便番号 = "〒なし";
                住所 = 住所 + 住所のスペース区切り情報３[1];
            }
            for (int i = 2; i < 住所のスペース区切り情報３.length; i++) {
                住所 = 住所 + 住所のスペース区切り情報３[i];
            }
        } else if (住所のスペース区切り情報３.length > 1) {
            国名 = 住所のスペース区切り情報３[0] + "、";
            郵便番号 = "〒" + 住所のスペース区切り情報３[1];
        } else if (住所のスペース区切り情報３.length > 0) {
            国名 = 住所のスペース区切り情報３[0];
        }
        郵便番号と住所 = 郵便番号 + " " + 住所;
        国名と郵便番号と住所 = 国名 + 郵便番号と住所;
    } else {
        国名 = 国 + "、";
        郵便番号と住所 = "〒" + 取得郵便番号 + " " + 行政区画 + 県市連番 + 市町村 + 名称;
        国名と郵便番号と住所 = 国名 + 郵便番号と住所;
        住所 = 行政区画 + 県市連番 + 市町村 + 名称;
    }

    // Written on the worker thread; the handler's message is sent only after this method returns.
    Hensu.検索地.住所 = 住所;
    Hensu.検索地.都道府県 = 都道府県;

    Hensu.ここの位置.郵便番号 = 郵便番号;
    Hensu.ここの位置.住所 = 住所;
    Hensu.ここの位置.都道府県 = 都道府県;

    // 詳細ダイアログにデータを追加
    cocoDataList.add(new CocoDialogData("住所", 住所));

}


}

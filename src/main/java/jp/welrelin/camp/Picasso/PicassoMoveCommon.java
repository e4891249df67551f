/*
 * Static wrappers used when moving photos; each one forwards to a helper in Common, CopyCommon or
 * Torokuchi_Move_JPEG_Channel, or to the activity.
 */
package jp.welrelin.camp.Picasso;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camp.TorokuchiMemo.Torokuchi_Move_JPEG_Channel;
import jp.welrelin.camp.u30b3u30e2u30f3.CopyCommon;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * ピカソの写真の移動で使う共通の処理。
 */
public class PicassoMoveCommon {

    // 拡張子がなければ ""（呼び出し元が equals で比べるため null にしない）
    public static String ファイル名から拡張子を取得(String path) {
        String 拡張子 = Common.ファイル名から拡張子を取得(path);
        return 拡張子 == null ? "" : 拡張子;
    }

    // SDカード上のパスの DocumentFile（Hensu.sd_card_uri のツリーをたどる）。見つからなければ null
    public static DocumentFile get_documentFile(PicassoActivity activity, String path) {
        // The lookup result comes back through the shared Hensu.sd_documentFile, so that field is
        // read only after this call.
        activity.外部ストレージのパスの変更(path);
        return Hensu.sd_documentFile;
    }

    public static String getMIME(String path) {
        return CopyCommon.getMIME(path);
    }

    // ギャラリーのデータベースの移動元のパスを移動先のパスに書き換える
    public static int データベース更新(PicassoActivity activity, String 移動元のパス, String 移動先のパス) {
        // A new Torokuchi_Move_JPEG_Channel is made for each call, and its return value is passed
        // through.
        return new Torokuchi_Move_JPEG_Channel(activity).データベース更新(移動元のパス, 移動先のパス);
    }

    // コピー先フォルダに置いたファイルをギャラリーのデータベースに登録する
    public static void データベースに登録(PicassoActivity activity, String コピー元, String コピー先フォルダ) {
        // The target path is the folder plus the source's bare file name. Example: /a/x.jpg copied
        // into /b registers /b/x.jpg.
        CopyCommon.データベースに登録(activity, コピー元, コピー先フォルダ + "/" + new File(コピー元).getName());
    }
}

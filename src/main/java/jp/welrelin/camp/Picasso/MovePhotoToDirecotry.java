/*
 * Constructing it runs the move at once; the object keeps no state.
 */
package jp.welrelin.camp.Picasso;

/**
 * カメラから戻ったとき、カメラが保存した新しい写真・動画を Hensu.写真の保存先 へ移動する。
 */
public class MovePhotoToDirecotry {

    public MovePhotoToDirecotry(PicassoActivity activity) {
        new Picasso_Move_DCIM_to_Directory().プリインストールカメラが保存した写真を移動(activity);
    }
}

/*
 * Helpers for setting up the data location. One shows the dialog for a new data location, one
 * finds or creates camp/Camera/torokuchi inside the granted Welrelin tree, and one tells an update
 * from a fresh install by whether the old Welrelin/camp folder exists on external storage.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class Kansu_File_u79fbu884c {
    public static void 新規_データ保存先作成_11以上(MainActivity a){
        new Dialogu65b0u898f(a).show();
    }

    //-----------------------------------------------------
    // ストレージフォルダをUriのDocumentFileクラスで作成する関数_ここ

    public static void キャンプ場フォルダ作成_Doc(MainActivity a){

        DocumentFile rootDir;
        DocumentFile exStorageDir;
        // Requires Hensu.Welrelin_Uri to be set to a granted tree before this runs, because the
        // result is used without a null check.
        rootDir = DocumentFile.fromTreeUri(a, Hensu.Welrelin_Uri);

        String camp = "camp";
        String Camera="Camera";
        String torokuchi="torokuchi";

        // Each level is looked up first and created only when missing, so calling this more than
        // once does not make duplicate folders.
        exStorageDir = rootDir.findFile( camp );
        if( exStorageDir == null){
            exStorageDir = rootDir.createDirectory( camp );
        }

        DocumentFile cameraDir = exStorageDir.findFile( Camera );
        if( cameraDir == null){
            cameraDir = exStorageDir.createDirectory( Camera );
        }
        exStorageDir = cameraDir;

        if( exStorageDir.findFile( torokuchi )== null){
            exStorageDir.createDirectory( torokuchi );
        }

    }

    // ストレージフォルダをUriのDocumentFileクラスで作成する関数終了_ここ
    //-----------------------------------------------------

    //-----------------------------------------------------
    public static boolean 更新か新規インストールの判定(MainActivity a){

        // true means the old Welrelin/camp folder exists and is read as an update. false is read
        // as a new install.
        File file_old = new File(Environment.getExternalStorageDirectory() + "/Welrelin/camp");
        if (file_old.exists()) {
            return true;
        }else{
            return false;
        }

    }
}

/*
 * Lists the roots of mounted removable storage by calling StorageManager's getVolumeList, and each
 * volume's getPathFile and isRemovable, through reflection. Any failure in the lookup or in a call
 * is caught and printed. The list gathered up to that point is returned, so it may be empty but is
 * never null.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;

/**
 * Finds the removable storage volumes (SD cards) the same way Kansu_File.ストレージリストの作成_内部と外部
 * does: StorageManager's volume list, keeping the removable ones that are mounted.
 */
public class SDCard {
    Context context;

    public SDCard(Context context) {
        this.context = context;
    }

    //-------------------------------------------------------------------------------------------------
    //外部SDカードのルートディレクトリの一覧。無ければ空のリスト
    public List<File> SDカードディレクトリの取得_外部() {
        List<File> list = new ArrayList<File>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getDeclaredMethod searches only the runtime class of sm itself, not its
            // superclasses.
            Method getVolumes = sm.getClass().getDeclaredMethod("getVolumeList");
            Object[] sVolumes = (Object[]) getVolumes.invoke(sm);
            for (Object vol : sVolumes) {
                File path = (File) vol.getClass().getDeclaredMethod("getPathFile").invoke(vol);
                boolean removable = (boolean) vol.getClass().getDeclaredMethod("isRemovable").invoke(vol);
                // Mounting is checked through Kansu_File.isMountedBasePath, and a path already in
                // the list is skipped, so a volume reported twice appears only once.
                if (removable && Kansu_File.isMountedBasePath(path.getAbsolutePath()) && !list.contains(path)) {
                    list.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Holds a kind string and a directory path, and wraps that path in a File object.
 */
package jp.welrelin.camp.log;

import java.io.File;

public class StrageParent {

    public String dir;
    public String 内部外部;

    public File file = null;

    public StrageParent(String kind, String dir) {
        内部外部 = kind;
        this.dir = dir;
        file = new File(dir);
    }

}

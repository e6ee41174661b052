// Stand-in for the maker's cleaner SDK (pelmelix): its file helper: deletes what a folder holds.
package pelmelix.common.tcc;

import java.io.File;

public class QFile extends File {
    public QFile(String path) {
        super(path);
    }

    public void deleteAllChildren() {
        deleteChildren(this);
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}

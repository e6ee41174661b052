/*
 * One scanned item: its type, the paths to delete, its size and a selection state. Removable
 * entries start selected (state 1). merge folds a duplicate's paths and size into the entry. clear
 * sets state 2 and empties the paths, so CleanResult stops counting the entry as selected and
 * CleanTask skips it. getPaths returns a copy, so only merge and clear change the stored list.
 */
package app.cache.clean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CacheEntry implements Cloneable, Comparable<CacheEntry> {
    /**
     * 垃圾文件类型
     */
    private int type;
    /**
     * Stays null until setIds gets a non-null list; the array is then a copy of that list.
     */
    private Integer[] ids;
    int state = 0; // 0: unknown;  1: selected;  2: cleaned
    /**
     * 是否可以删除
     */
    private boolean removable;
    /**
     * Size
     */
    private long size;
    /**
     * 附加
     */
    private int extra;
    /**
     * 文件描述 名字
     */
    private String name; // description
    /**
     * 文件 路径
     */
    private String path;
    /**
     * 路径合集
     */
    private List<String> paths;

    /**
     * The path argument becomes the only element of paths, while the pkg argument goes into the
     * path field that compareTo and CleanResult keys use.
     */
    public CacheEntry(int type, String path, boolean scanned, long size, String state, String desc, String pkg) {
        this.type = type;
        this.paths = new LinkedList<String>();
        this.paths.add(path);
        removable = scanned;
        if (removable)
            this.state = 1;
        this.size = size;
        name = desc;
        this.path = pkg;
        extra = 0;
    }

    /**
     * The given list is kept, not copied, so later merge and clear calls also change the caller's
     * list; null yields an empty list.
     */
    public CacheEntry(int type, List<String> paths, boolean scanned, long size, String state, String desc, String pkg) {
        this.type = type;
        this.paths = (null != paths ? paths : new LinkedList<String>());
        this.removable = scanned;
        if (this.removable)
            this.state = 1;
        this.size = size;
        name = desc;
        this.path = pkg;
        extra = 0;
    }

    /**
     * 比较文件路径
     */
    @Override
    public int compareTo(CacheEntry another) {
        // Orders entries by the path field; a null path on either side throws
        // NullPointerException.
        return path.compareTo(another.path);
    }

    protected void clear() {
        state = 2;
        paths.clear();
    }

    public void setIds(int type, String code, List<Integer> ids) {
        if (null != ids) {
            this.ids = (Integer[]) ids.toArray(new Integer[ids.size()]);
        }
    }

    /**
     * Duplicates are kept: merging [a] with size 50 into an entry holding [a] and 100 gives [a, a]
     * and 150.
     */
    protected void merge(List<String> newPaths, long nSize) {
        size += nSize;
        paths.addAll(newPaths);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the paths list, so the copy below gives the clone its own list.
        CacheEntry o = (CacheEntry) super.clone();
        if (null != ids) {
            o.ids = (Integer[]) ids.clone();
        }
        if (null != paths) {
            o.paths = new LinkedList<String>();
            Iterator<String> iterator = paths.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                o.paths.add(next);
            }
        }
        return o;
    }

    public List<String> getPaths() {
        return new ArrayList<String>(paths);
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getExtra() {
        return extra;
    }

    public boolean isRemovable() {
        return removable;
    }
}

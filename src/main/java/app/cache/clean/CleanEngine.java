/*
 * Runs path scans, junk scans and clean runs for CleanManager. Each kind of work is held in a
 * field (pathScanner, junkCleaner, task and the other cleaners), and its start call returns false
 * while that field is non-null. The a(int) override, the listener or CleanTask.reset clears the
 * field again. startClean builds a CleanTask whose Runnable goes to f2.d().b. That Runnable counts
 * the paths of selected entries, deletes them collection by collection, reports percent progress
 * and stops between entries once cancelled. scanPath, startScan, startClean and cancelClean return
 * false at once when x1.am() is true.
 */
package app.cache.clean;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cache.base.CleanerBase;
import pelmelix.common.PELMELIXContext;
import pelmelix.common.tcc.QFile;
import pelmelix.common.utils.q_2;

import pelmelix.impl.b3;
import pelmelix.impl.d8;
import pelmelix.impl.f2;
import pelmelix.impl.j3;
import pelmelix.impl.n9;
import pelmelix.impl.o9;
import pelmelix.impl.p8;
import pelmelix.impl.q9;
import pelmelix.impl.r9;
import pelmelix.impl.s9;
import pelmelix.impl.u8;
import pelmelix.impl.v8;
import pelmelix.impl.x1;

/**
 * 扫描清理的引擎，方法暴露给上层使用
 */
class CleanEngine extends CleanerBase implements n9 {
    /**
     * 应用上下文
     */
    Context appContext;
    /**
     * 缓存清理者
     */
    q9 cacheCleaner;
    /**
     * 垃圾文件清理者
     */
    q9 junkCleaner;
    /**
     * 残留清理者
     */
    q9 residueCleaner;
    /**
     * 路径扫描者
     */
    v8 pathScanner;
    /**
     * 日志清理者
     */
    r9 logCleaner;
    /**
     * 清理任务
     */
    CleanTask task;

    /**
     * Created by CleanManager.onCreate, which then calls onCreate(context) so appContext is set.
     */
    protected CleanEngine() {
    }

    /**
     * 将对应的清理者置空：
     * 0 缓存  cacheCleaner
     * 1 垃圾  junkCleaner
     * 2 日志  logCleaner
     */
    @Override
    public void a(int i) {
        // Nulling a field is what lets startScan build a new junkCleaner, since startScan refuses
        // while junkCleaner is non-null; other values leave every field unchanged.
        switch (i) {
            case 0:
                cacheCleaner = null;
                return;
            case 1:
                junkCleaner = null;
                return;
            case 2:
                logCleaner = null;
                return;
            default:
                return;
        }
    }

    /**
     * 路径扫描者的监听，回调时置空 pathScanner
     */
    u8 listener = new u8() {
        @Override
        public void a(int i) {
            // Clearing pathScanner lets the next scanPath call start a new scan.
            pathScanner = null;
        }
    };

    /**
     * 扫描 清理  监听
     *
     * @param path     指定路径
     * @param callback 回调  扫描完成
     */
    protected boolean scanPath(String path, ResultCallback callback) {
        // If the path equals the current package, scanPath reports 0 and returns true without
        // scanning. If p8.a accepts the path, it starts a v8 scan and returns that scan's result.
        // Any other path reports -2 and returns false. While a scan is running, it returns false
        // without calling back.
        if (x1.am()) return false;
        if (null != pathScanner) return false;// 互斥 正在扫描

        p8 pathChecker = new p8();
        if (getCurrentPackage().equals(path)) {
            callback.onResult(0);
            return true;
        } else if (pathChecker.a(path)) {
            pathScanner = new v8(this.appContext, path, listener, true);
            return pathScanner.a(callback);
        } else {
            callback.onResult(-2);
            return false;
        }
    }

    /**
     * 开始扫描
     *
     * @param scanCallback 扫描状态回调
     * @param paths        需要扫描的路径
     * @return true 可以扫描
     * false 扫描中
     */
    protected boolean startScan(ScanCallback scanCallback, Set<String> paths) {
        // junkCleaner is set before the request runs, so a second call returns false until a(1)
        // clears the field.
        if (x1.am()) return false;
        if (null != junkCleaner) return false;
        junkCleaner = new q9(this);
        o9 scanRequest = new o9(1, scanCallback);
        scanRequest.a(paths);// 扫描路径
        return junkCleaner.a(scanRequest);
    }

    protected boolean startClean(CleanResult result, CleanCallback cleanCallback) {
        if (x1.am()) return false;
        if (null != task) return false;
        if (null == result) return false;
        // forceDelete is true here, so the run deletes with File.delete and deleteFilesDirectly
        // rather than through the content resolver.
        task = new CleanTask(result, cleanCallback, true);
        return task.startCleaning();
    }

    protected boolean cancelClean() {
        if (x1.am()) return false;
        if (null == task) return false;
        // Only flags the task; the run stops before its next entry. The field is cleared now, so a
        // new startClean is accepted while the old run ends.
        task.markCancelled();
        task = null;
        return true;
    }

    protected boolean stopScanner(int scannerType) {
        // Asks a running scanner to stop via a(); the field stays set until the a(int) callback
        // clears it. Returns false when no scanner is running or the type is not 0 to 3.
        switch (scannerType) {
            case 0:
                if (null == cacheCleaner) return false;
                cacheCleaner.a();
                return true;
            case 1:
                if (null == junkCleaner) return false;
                junkCleaner.a();
                return true;
            case 2:
                if (null == logCleaner) return false;
                logCleaner.a();
                return true;
            case 3:
                if (null == residueCleaner) return false;
                residueCleaner.a();
                return true;
            default:
                return false;
        }
    }

    protected String getCurrentPackage() {
        // Returns null when x1.am() is true; otherwise the value of new d8().c(), which scanPath
        // compares with its path.
        if (x1.am()) return null;
        return new d8().c();
    }

    @Override
    public int getSingletonType() {
        return 1;
    }

    @Override
    public void onCreate(Context context) {
        q_2.aD(16);
        // appContext stays null until here; scanPath passes it to every v8 it creates.
        this.appContext = context;
        b3.a().a(j3.e());
    }

    /**
     * 清理任务
     */
    class CleanTask {
        /**
         * Paths handled so far in the current run; set to 0 when the run starts and divided by the
         * run's total for percentages.
         */
        int progress;
        /**
         * 清理结果，属性为存放的数据
         */
        CleanResult result;
        /**
         * 清理回调
         */
        CleanCallback callback;
        final boolean forceDelete;
        /**
         * Set by markCancelled and read by the run loop before each entry.
         */
        boolean cancelled;

        protected CleanTask(CleanResult result, CleanCallback callback, boolean del) {
            this.result = result;
            this.callback = callback;
            forceDelete = del;
        }

        /**
         * 递归删除
         */
        private int deleteRecursive(ContentResolver resolver, File file) {
            // Dot-named items are removed wholesale (children through QFile.deleteAllChildren,
            // then the item) and count as 1 whether or not delete succeeds. Otherwise a
            // directory's count is its children's counts plus 1 if the directory itself is
            // deleted, so a directory holding two deleted files gives 3.
            if (file.getName().startsWith(".")) {
                if (file.isDirectory()) {
                    QFile qFile = new QFile(file.getPath());
                    qFile.deleteAllChildren();
                }
                file.delete();
                return 1;
            }
            int result = 0;
            if (file.isDirectory()) {
                // listFiles returns null for an unreadable directory; its listing is then skipped.
                File[] listFiles = file.listFiles();
                int length = listFiles == null ? 0 : listFiles.length;
                for (int index = 0; index < length; index++) {
                    result += deleteRecursive(resolver, listFiles[index]);
                }
                // The directory is deleted after its children, since File.delete fails on a
                // non-empty directory.
                if (file.delete()) {
                    result++;
                }
            } else {
                result += deleteFile(resolver, file);
            }
            return result;
        }

        /**
         * 真实文件删除，层级过深时改用 rm -rf
         *
         * @param file
         * @param depth 当前递归深度
         */
        private void forceDeleteDir(File file, int depth) {
            // Depth is 0 at the directory deleteFilesDirectly passes in. A subdirectory reached at
            // depth 6 gives nextDepth 7, which exceeds 6, so it is handed to rm -rf instead of
            // being walked. An exec failure is ignored and File.delete is still tried.
            if (file == null) return;
            int nextDepth = depth + 1;
            if (6 < nextDepth) {
                try {
                    Runtime.getRuntime().exec(new String[]{"rm", "-rf", file.getPath()});
                } catch (Exception e) {
                }
                file.delete();
                return;
            }
            File[] listFiles = file.listFiles();
            // null means the path is not a listable directory, so only a plain delete is tried.
            if (listFiles == null) {
                file.delete();
                return;
            }
            int length = listFiles.length;
            for (int index = 0; index < length; index++) {
                // Subdirectories are emptied first so the following delete can remove them.
                if (listFiles[index].isDirectory()) {
                    forceDeleteDir(listFiles[index], nextDepth);
                }
                listFiles[index].delete();
            }
            file.delete();
        }

        /**
         * 按路径列表删除
         *
         * @param paths 遍历路径
         */
        private void deleteFilesViaResolver(List<String> paths) {
            // On API 11 and later each trimmed path goes through deleteRecursive with the app's
            // content resolver; older releases fall back to deleteFilesDirectly, which does not
            // trim.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ContentResolver resolver = PELMELIXContext.getApplicaionContext().getContentResolver();
                int size = paths.size();
                for (int index = 0; index < size; index++) {
                    String currentPath = paths.get(index);
                    if (currentPath != null) {
                        File file = new File(currentPath.trim());
                        deleteRecursive(resolver, file);
                    }
                }
                return;
            }
            deleteFilesDirectly(paths);
        }

        /**
         * @param entry        缓存对象  Entry
         * @param totalCount   总个数
         * @param forceDelete  是否直接删除
         */
        private void processEntry(CacheEntry entry, int totalCount, boolean forceDelete) {
            // Deletes the whole path list at once, then adds the list size to progress whether or
            // not files were removed, and clears the entry so it leaves state 1. Any exception is
            // swallowed; if it comes before entry.clear, the entry stays in state 1.
            try {
                List<String> list = entry.getPaths();
                if (list == null) return;
                int size = list.size();
                if (size > 0) {
                    String str = (String) list.get(0);
                    if (forceDelete) {
                        deleteFilesDirectly(list);
                    } else {
                        deleteFilesViaResolver(list);
                    }
                    this.progress += size;
                    // Integer percentage: with 10 paths in all and 4 done, an entry of 3 makes
                    // progress 7, and 70 is reported with the entry's first path.
                    callback.onProgress(this.progress * 100 / totalCount, str);
                    entry.clear();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Tries s9.a() first and falls back to File.delete; returns 1 if either reports success,
         * and 0 for null, failure or IOException.
         */
        private int deleteFile(ContentResolver contentResolver, File file) {
            if (file == null) {
                return 0;
            }
            try {
                s9 deleter = new s9(contentResolver, file);
                if (deleter.a()) {
                    return 1;
                }
                if (file.delete()) {
                    return 1;
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Directories go to forceDeleteDir from depth 0, and other paths get one File.delete. Null
         * paths are skipped and paths are used untrimmed.
         */
        private void deleteFilesDirectly(List<String> list) {
            for (String currentPath : list ) {
                if (currentPath == null) continue;
                File file = new File(currentPath);
                if (file.isDirectory()) {
                    forceDeleteDir(file, 0);
                    continue;
                }
                file.delete();
            }
        }

        /**
         * 逐个文件处理 Entry
         * @param entry
         * @param totalCount
         * @param forceDelete
         */
        private void processEntryDirect(CacheEntry entry, int totalCount, boolean forceDelete) {
            // Handles paths one by one: File.delete when forceDelete is set or the API level is
            // below 11, otherwise deleteFile with the content resolver. File.delete only removes a
            // directory that is already empty.
            try {
                List<String> list = entry.getPaths();
                if (list == null) return;
                int size = list.size();
                if (size > 0) {
                    String str = (String) list.get(0);
                    for (String path : list) {
                        if (path == null) continue;
                        File file = new File(path);
                        if (forceDelete || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            file.delete();
                        } else {
                            deleteFile(PELMELIXContext.getApplicaionContext().getContentResolver(), file);
                        }
                        // Counts each non-null path, deleted or not; progress is reported once for
                        // the whole entry.
                        this.progress++;
                    }
                    callback.onProgress(this.progress * 100 / totalCount, str);
                    entry.clear();
                }
            } catch (Exception e) {
            }
        }

        /**
         * 标记取消
         */
        protected void markCancelled() {
            this.cancelled = true;
        }

        /**
         * 开始删除 文件
         */
        protected boolean startCleaning() {
            // Returns false only when there is no callback; otherwise it returns true as soon as
            // the Runnable is handed over, before anything is deleted.
            if (null == callback) return false;
            f2.d().b(new Runnable() {
                /**
                 * 执行删除
                 */
                @Override
                public void run() {
                    // Order: onStart, the count, then listEntries (path by path), then cacheMap,
                    // packageMap and residueMap (whole lists). Only state 1 entries are deleted.
                    // Cancellation is checked before each entry and ends the run with onCancel
                    // instead of onFinish. With nothing selected, the run goes straight to
                    // onFinish.
                    progress = 0;
                    callback.onStart();
                    // Counted before any entry is cleared, so it stays the fixed denominator for
                    // every percentage; a count of 0 skips deletion and so never divides by zero.
                    int totalCount = countItems();
                    if (totalCount > 0) {
                        // 删除 循环
                        if (result.getListEntries() != null) {
                            Iterator<CacheEntry> iterator = result.getListEntries().iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                } else if (cancelled) {
                                    callback.onCancel();
                                    reset();
                                    return;
                                } else {
                                    CacheEntry redirectEntries = iterator.next();
                                    if (redirectEntries.getState() == 1) {
                                        processEntryDirect(redirectEntries, totalCount, forceDelete);
                                    }
                                }
                            }
                        }
                        if (result.getCacheMap() != null) {
                            Iterator<Map.Entry<String, CacheEntry>> it = result.getCacheMap().entrySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (cancelled) {
                                    callback.onCancel();
                                    reset();
                                    return;
                                } else {
                                    Map.Entry<String, CacheEntry> redirectEntries = it.next();
                                    if (redirectEntries.getValue().getState() == 1) {
                                        processEntry(redirectEntries.getValue(), totalCount, forceDelete);
                                    }
                                }
                            }
                        }
                        if (result.getPackageMap() != null) {
                            Iterator<Map.Entry<String, CacheEntry>> it = result.getPackageMap().entrySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (cancelled) {
                                    callback.onCancel();
                                    reset();
                                    return;
                                } else {
                                    Map.Entry<String, CacheEntry> redirectEntries = it.next();
                                    if (redirectEntries.getValue().getState() == 1) {
                                        processEntry(redirectEntries.getValue(), totalCount, forceDelete);
                                    }
                                }
                            }
                        }
                        if (result.getResidueMap() != null) {
                            Iterator<Map.Entry<String, CacheEntry>> it = result.getResidueMap().entrySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (cancelled) {
                                    callback.onCancel();
                                    reset();
                                    return;
                                } else {
                                    Map.Entry<String, CacheEntry> redirectEntries = it.next();
                                    if (redirectEntries.getValue().getState() == 1) {
                                        processEntry(redirectEntries.getValue(), totalCount, forceDelete);
                                    }
                                }
                            }
                        }
                    }
                    callback.onFinish();
                    reset();
                }

                /**
                 * 计数
                 */
                private int countItems() {
                    // Sums the path counts of state 1 entries in all four collections: a selected
                    // list entry with 2 paths and a selected cache entry with 3 give 5, and
                    // unselected entries add nothing.
                    int count = 0;
                    if (null != result.getListEntries()) {
                        //ListEntries里面的个数
                        for (CacheEntry entry : result.getListEntries()) {
                            if (1 == entry.getState()) {
                                count += entry.getPaths().size();
                            }
                        }
                    }
                    if (null != result.getCacheMap()) {
                        for (Map.Entry<String, CacheEntry> entry : result.getCacheMap().entrySet()) {
                            if (1 == entry.getValue().getState()) {
                                count += entry.getValue().getPaths().size();
                            }
                        }
                    }
                    if (null != result.getPackageMap()) {
                        for (Map.Entry<String, CacheEntry> entry : result.getPackageMap().entrySet()) {
                            if (1 == entry.getValue().getState()) {
                                count += entry.getValue().getPaths().size();
                            }
                        }
                    }
                    if (null != result.getResidueMap()) {
                        for (Map.Entry<String, CacheEntry> entry : result.getResidueMap().entrySet()) {
                            if (1 == entry.getValue().getState()) {
                                count += entry.getValue().getPaths().size();
                            }
                        }
                    }
                    return count;
                }
            }, null);
            return true;
        }

        /**
         * 重置
         */
        protected void reset() {
            // Drops result and callback; the task field is cleared only if it still points here,
            // so a newer task started after cancelClean is kept.
            result = null;
            callback = null;
            if (task == this) task = null;
        }
    }
}

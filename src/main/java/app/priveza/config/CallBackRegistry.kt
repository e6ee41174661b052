/*
 * Keeps, for each URL key, a list of weak references to task callbacks, so the registry alone does
 * not keep a listener alive. Adding a callback first drops cleared references and skips a callback
 * already present. Notifying walks the current list and invokes only the callbacks still
 * reachable. Removing drops the whole list for a URL.
 */
package app.priveza.config

import app.res2.PriveZa
import java.lang.ref.WeakReference

internal class CallBackRegistry {
    /**
     * A URL with no entry produces no notifications, and an entry can hold an empty list once all
     * of its references are cleared.
     */
    private val callBacks = HashMap<String, MutableList<WeakReference<PriveZa.TaskCallback>>>()

    /**
     * 添加回调
     */
    fun addCallBack(url: String, callback: PriveZa.TaskCallback) {
        var callBackList: MutableList<WeakReference<PriveZa.TaskCallback>>? = callBacks[url]
        if (callBackList == null) {
            callBackList = ArrayList()
            callBacks[url] = callBackList
        }
        var hasExist = false
        // remove null reference
        val iterator = callBackList.iterator()
        while (iterator.hasNext()) {
            val wr = iterator.next();
            if (wr.get() == null) {
                iterator.remove()
                continue
            }
            // The check uses equals on the referent, so registering the same callback twice for a
            // URL stores it once.
            if (wr.get() == callback) {
                hasExist = true
            }
        }
        // add
        if (!hasExist) {
            callBackList.add(WeakReference(callback))
        }
    }

    /**
     * 移除回调
     */
    fun removeCallBacks(url: String) {
        callBacks.remove(url)
    }

    /**
     * 触发回调
     */
    fun notifyCallBacks(url: String, callPriveZaTaskCallBack: (PriveZa.TaskCallback) -> Unit) {
        val callBackList = callBacks[url]
        if (callBackList != null) {
            for (wr in callBackList) {
                val priveZaTaskCallBack = wr.get()
                if (priveZaTaskCallBack != null) {
                    callPriveZaTaskCallBack(priveZaTaskCallBack)
                }
            }
        }
    }
}

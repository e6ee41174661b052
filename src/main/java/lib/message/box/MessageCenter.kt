/*
 * A process-wide registry of named MessageTree roots behind an eagerly created companion
 * singleton. init stores the application context, which nameOf uses to turn resource ids into node
 * names.
 */
package lib.message.box

import android.content.Context

/**
 * The app's unread-message trees by name (the message box's tree and its branches). The
 * Application's context names nodes given as string resources.
 */
class MessageCenter private constructor() {
    private val trees = LinkedHashMap<String, MessageTree>()
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The tree of that name; made on first use. */
    fun getNode(name: String): MessageTree? = synchronized(trees) {
        // getOrPut runs under the map's lock, so concurrent callers asking for the same name share
        // one root; roots have no parent.
        trees.getOrPut(name) { MessageTree(name, null) }
    }

    /**
     * Before init has run, the resource id's decimal digits themselves become the name.
     */
    internal fun nameOf(nameRes: Int): String = context?.getString(nameRes) ?: nameRes.toString()

    companion object {
        private val instance = MessageCenter()

        @JvmStatic
        fun getInstance(): MessageCenter = instance
    }
}

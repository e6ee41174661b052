/*
 * Nodes link upward through the parent reference and downward through a name-keyed child map; only
 * each node's own count is stored, and totals are computed on demand. A change from setCount walks
 * from the node up to the root.
 */
package lib.message.box

import app.util.MessageListener

/**
 * One node of the message box's unread-count tree. A node's count is its own count plus its
 * children's; listeners of a node hear every change of that total, and load() hands them the
 * current one.
 */
class MessageTree internal constructor(val name: String, private val parent: MessageTree?) {
    private val children = LinkedHashMap<String, MessageTree>()
    private val listeners = ArrayList<MessageListener>()
    private var ownCount = 0

    /** The child named by a string resource of the app (the tree names nodes by their strings). */
    fun getChild(nameRes: Int): MessageTree? = getChild(MessageCenter.getInstance().nameOf(nameRes))

    /**
     * A child is created on first request and kept, so an unknown name always gets a node, never
     * null.
     */
    fun getChild(childName: String): MessageTree =
            children.getOrPut(childName) { MessageTree(childName, this) }

    /**
     * Recomputed recursively on every call; for example, an own count of 1 with children totalling
     * 2 and 3 gives 6.
     */
    fun getCount(): Int = ownCount + children.values.sumOf { it.getCount() }

    fun setCount(count: Int) {
        // Setting the same value notifies nobody.
        if (ownCount == count) return
        ownCount = count
        // This node's listeners are told first, then each ancestor's up to the root, so parents
        // see the new sum; siblings are not notified.
        var node: MessageTree? = this
        while (node != null) {
            node.notifyListeners()
            node = node.parent
        }
    }

    fun addListener(listener: MessageListener) {
        // A duplicate registration is ignored, so each listener hears each change once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: MessageListener) {
        listeners.remove(listener)
    }

    /** Hands the listeners the current count. */
    fun load() {
        notifyListeners()
    }

    private fun notifyListeners() {
        // The total is computed once before the loop, so every listener gets the same value.
        val total = getCount()
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without breaking the loop.
        for (l in ArrayList(listeners)) {
            l.onCountChanged(total)
        }
    }
}

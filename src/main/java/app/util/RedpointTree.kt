/*
 * Builds a node tree once from an XML resource and keeps an own count on every node; the total a
 * node shows is summed over its subtree on each request. Every public call runs parse() first, so
 * the tree is ready whichever method comes first. setCount and clear change own counts and then
 * walk parent links upward, giving each ancestor's observers that ancestor's fresh total.
 * addObserver sends the current total at once.
 */
package app.util

import android.content.Context
import android.support.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * A tree of red points read from an xml resource: every element with a `name` attribute is a node,
 * nested elements are its children. A node shows its own count plus the counts of its children.
 * A node's `clearIntent` attribute (comma separated) names the intents that reset its own count.
 * With parseMode false the xml is read on first use instead of at creation.
 */
class RedpointTree(private val context: Context,
                   val name: String,
                   @XmlRes private val treeResId: Int,
                   parseMode: Boolean) {

    /**
     * parent is fixed at parse time and is the only link notifyUp follows upward.
     */
    private class Node(val name: String, val parent: Node?, val clearIntents: List<String>) {
        val children = ArrayList<Node>()
        val observers = ArrayList<MessageListener>()
        var ownCount = 0
        /**
         * Recomputed on every call with nothing cached. Example: own 1 with children at 2 and 0
         * gives 3.
         */
        fun total(): Int = ownCount + children.sumOf { it.total() }
    }

    /**
     * Keyed by name in document order, which is the order clear visits nodes. A later element with
     * a repeated name replaces the earlier one here, while the earlier one stays in its parent's
     * children.
     */
    private val nodes = LinkedHashMap<String, Node>()
    private var parsed = false

    init {
        if (parseMode) {
            parse()
        }
    }

    private fun parse() {
        // parsed is set before reading, so parse runs at most once per tree, even when reading
        // throws.
        if (parsed) return
        parsed = true
        val parser = context.resources.getXml(treeResId)
        // Holds one entry per open element, with null for an element that has no name, so every
        // END_TAG pops exactly what its START_TAG pushed.
        val stack = ArrayList<Node?>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val nodeName = parser.getAttributeValue(null, "name")
                // Skipping nulls lets unnamed wrapper elements pass through: a named element
                // attaches to its nearest named ancestor.
                val parent = stack.lastOrNull { it != null }
                var node: Node? = null
                if (nodeName != null) {
                    // Example: " a, b ,," becomes [a, b]; a missing attribute gives an empty list.
                    val intents = parser.getAttributeValue(null, "clearIntent")
                            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
                    node = Node(nodeName, parent, intents)
                    parent?.children?.add(node)
                    nodes[nodeName] = node
                }
                stack.add(node)
            } else if (event == XmlPullParser.END_TAG) {
                stack.removeAt(stack.size - 1)
            }
            event = parser.next()
        }
        parser.close()
    }

    private fun node(nodeName: String): Node? {
        parse()
        return nodes[nodeName]
    }

    fun contains(nodeName: String): Boolean = node(nodeName) != null

    /**
     * Count shown on the node: its own count plus all of its children's; 0 for an unknown node.
     */
    fun getCount(nodeName: String): Int = node(nodeName)?.total() ?: 0

    /**
     * Sets the node's own count and tells the observers of the node and of every ancestor.
     */
    fun setCount(nodeName: String, count: Int) {
        val target = node(nodeName) ?: return
        // An unchanged count sends no notifications.
        if (target.ownCount == count) return
        target.ownCount = count
        notifyUp(target)
    }

    fun addObserver(nodeName: String, listener: MessageListener) {
        val target = node(nodeName) ?: return
        if (!target.observers.contains(listener)) {
            target.observers.add(listener)
        }
        // Called with the current total even when the listener was already registered.
        listener.onCountChanged(target.total())
    }

    fun removeObserver(nodeName: String, listener: MessageListener) {
        node(nodeName)?.observers?.remove(listener)
    }

    /**
     * Resets the own count of every node that lists the intent in its clearIntent attribute.
     */
    fun clear(clearIntent: String) {
        parse()
        for (node in nodes.values) {
            // Nodes already at 0 are skipped, so clearing twice notifies once. Each cleared node
            // notifies separately, so a shared ancestor may hear several times.
            if (node.clearIntents.contains(clearIntent) && node.ownCount != 0) {
                node.ownCount = 0
                notifyUp(node)
            }
        }
    }

    private fun notifyUp(from: Node) {
        var current: Node? = from
        while (current != null) {
            // Each level gets its own total: raising a child from 0 to 2 under a parent with own
            // count 1 sends 2 to the child's observers and 3 to the parent's.
            val total = current.total()
            // The copy lets an observer add or remove listeners during its callback without
            // breaking the loop.
            for (observer in ArrayList(current.observers)) {
                observer.onCountChanged(total)
            }
            current = current.parent
        }
    }
}

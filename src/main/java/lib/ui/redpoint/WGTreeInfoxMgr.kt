/*
 * Wraps RedpointManager; TreeInfo and NodeInfo are made fresh on each call and hold only a tree
 * and a point id.
 */
package lib.ui.redpoint

import android.content.Context
import android.support.annotation.XmlRes
import app.util.RedpointManager
import app.util.RedpointTree

/**
 * Red point trees by name, on top of app.util.RedpointManager: loadTree builds a tree from its xml,
 * getTree(name)?.getNode(id)?.setCount(n) sets a point's count.
 */
class WGTreeInfoxMgr private constructor() {

    companion object {
        @JvmStatic
        val instance = WGTreeInfoxMgr()
    }

    /**
     * Builds the tree from the xml resource through RedpointManager.createTree and wraps it,
     * passing parseMode on unchanged.
     */
    fun loadTree(context: Context, treeName: String, @XmlRes treeResId: Int, parseMode: Boolean): TreeInfo =
            TreeInfo(RedpointManager.instance.createTree(context, treeName, treeResId, parseMode))

    /**
     * Returns null when RedpointManager has no tree of that name.
     */
    fun getTree(treeName: String): TreeInfo? = RedpointManager.instance.getTree(treeName)?.let { TreeInfo(it) }

    class TreeInfo(val tree: RedpointTree) {
        /**
         * Returns null for an id the tree does not contain, so counts can be set only on points
         * that exist.
         */
        fun getNode(pointId: String): NodeInfo? = if (tree.contains(pointId)) NodeInfo(tree, pointId) else null
    }

    class NodeInfo(private val tree: RedpointTree, val pointId: String) {
        fun setCount(count: Int) = tree.setCount(pointId, count)

        fun getCount(): Int = tree.getCount(pointId)
    }
}

/*
 * Lazily created singleton, reached through a holder object, that builds red point trees and keeps
 * them by name. A tree must be made with createTree before getTree can return it. clearTrees
 * forwards its intent string to every stored tree.
 */
package app.util

import android.content.Context
import android.support.annotation.XmlRes

/**
 * 该管理器负责创建红点树,所有的红点树都有该类创建管理
 */
class RedpointManager private constructor() {

    companion object {
        val instance: RedpointManager
            get() = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = RedpointManager()
    }

    //利用xml配置的红点树
    private val trees: HashMap<String, RedpointTree> = HashMap()

    //创建红点树
    fun createTree(context: Context,
                   redpointTreeName: String,
                   @XmlRes treeResId: Int,
                   parseMode:Boolean):RedpointTree{
        val tree = RedpointTree(context,redpointTreeName,treeResId,parseMode)
        // Reusing a name replaces the earlier tree in the map.
        trees.put(redpointTreeName,tree)
        return tree
    }

    /**
     * Returns null when no tree was created under that name.
     */
    fun getTree(redpointTreeName: String):RedpointTree?{
        return trees[redpointTreeName]
    }

    fun clearTrees(clearIntent: String){
        for (entry in trees) {
            entry.value.clear(clearIntent)
        }
    }

}

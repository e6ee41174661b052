/*
 * Registers itself as an observer of one point in a named red point tree through WGTreeInfoxMgr
 * and shows or hides itself from the counts it receives. The name and id can be set in either
 * order, because each setter retries the binding.
 */
package lib.ui.redpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util.MessageListener

/**
 * A dot shown while its point in a red point tree counts more than 0. It follows the point once
 * both the tree name and the point id are set.
 */
class RedPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), MessageListener {

    private var treeName: String? = null
    private var pointId: String? = null

    init {
        // Stays hidden until the first count above 0 arrives.
        visibility = View.GONE
    }

    fun setTreeName(name: String) {
        treeName = name
        bind()
    }

    fun setRedPointId(id: String) {
        pointId = id
        bind()
    }

    private fun bind() {
        val id = pointId ?: return
        // Does nothing while either value is missing or the tree is not loaded yet; a later setter
        // call tries again.
        val tree = WGTreeInfoxMgr.instance.getTree(treeName ?: return)?.tree ?: return
        tree.addObserver(id, this)
    }

    override fun onCountChanged(count: Int) {
        // A count of zero or less hides the dot.
        visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}

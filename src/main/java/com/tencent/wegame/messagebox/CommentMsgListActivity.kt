/*
 * Screen that lists comment messages. initContent styles the status bar, sets the title and base
 * layout, and registers a factory that turns each CommentMsg bean into a CommentMessageItem. It
 * then puts a CommentMsgListFragment into the content stub, configured to load its data with
 * GetCommentMsgListBeanSource. The factory is registered before the fragment is committed.
 */
package com.tencent.wegame.messagebox

import android.content.Context
import android.support.v4.app.Fragment
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.messagebox.bean.CommentMsg
import com.tencent.wegame.messagebox.messageitem.CommentMessageItem
import com.tencent.wegame.messagebox.model.GetCommentMsgListBeanSource
import app.log2.Logger
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

class CommentMsgListActivity : AppBaseActivity() {

    /**
     * A stateless singleton, so registering it again on a later launch reuses the same instance.
     */
    object CommentMsgItemFactory : ItemFactory<CommentMsg> {

        override fun createItem(context: Context, bean: CommentMsg): CommentMessageItem {
            return CommentMessageItem(context, bean)
        }

    }

    private fun createListFragment(): Fragment {
        val fragment = CommentMsgListFragment()

        val builder = DSFragmentConfig.Builder(DSListHolder.args)
        // The fragment reads this loader class from its arguments bundle to fetch the comment
        // list.
        builder.setLoaderClazz(GetCommentMsgListBeanSource::class.java)
        fragment.arguments = builder.build().toBundle()

        return fragment
    }

    private fun registerItemFactory() {
        ViewBinderRegistry.getInstance().registerFactory(CommentMsg::class.java, CommentMsgItemFactory)
    }

    private fun showListFragment() {
        try {
            val fragment = createListFragment()

            supportFragmentManager
                    .beginTransaction()
                    .replace(MessageBoxIds.content_view_stub, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            // Any failure while building or adding the fragment is logged, leaving the screen
            // without a list instead of crashing.
            Logger.printException(e)
        }

    }

    override fun initContent() {
        super.initContent()

        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setTitle(ResourceUtils.getString(MessageBoxRes.comment_txt))
        setContentView(MessageBoxLayouts.activity_base)

        // Registration comes first so the mapping exists before the list fragment is added.
        registerItemFactory()
        showListFragment()
    }

}

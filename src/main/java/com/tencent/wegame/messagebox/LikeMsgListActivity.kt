/*
 * Shows the list of like messages. It makes the status bar transparent with dark text, loads the
 * base layout and sets the title. It then registers how LikeMsg beans become list items and places
 * a LikeMsgListFragment that loads its data from LikeMsgListSource.
 */
package com.tencent.wegame.messagebox

import android.support.v4.app.Fragment
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.messagebox.bean.LikeMsg
import com.tencent.wegame.messagebox.messageitem.LikeMessageItem
import com.tencent.wegame.messagebox.model.LikeMsgListSource
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry
import app.log2.Logger

class LikeMsgListActivity : AppBaseActivity() {
    override fun initContent() {
        super.initContent()
        //设置状态栏字体为深色
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true);
        setContentView(R.layout.activity_base)

        setTitle(ResourceUtils.getString(R.string.item_comments_button_1))

        // Registers before the fragment is shown, so the registry already maps LikeMsg to
        // LikeMessageItem by the time the list binds its data.
        registerLikeMsgFactory()
        showLikeMsgFragment()
    }

    private fun showLikeMsgFragment() {
        try {
            val fragment = createLikeMsgFragment()
            val tx = supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_view_stub, fragment)
            // Allowing state loss lets the commit proceed even after the activity state was saved.
            // Any exception here is only logged, and the screen then stays without a list.
            tx.commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.printException(e)
        }

    }

    private fun createLikeMsgFragment(): Fragment {
        val fragment = LikeMsgListFragment()
        // The fragment receives its list setup through arguments: the shared default args plus the
        // loader class.
        val builder = DSFragmentConfig.Builder(DSListHolder.args)
        builder.setLoaderClazz(LikeMsgListSource::class.java)
        fragment.arguments = builder.build().toBundle()
        return fragment
    }

    private fun registerLikeMsgFactory() {
        ViewBinderRegistry.getInstance()
                .registerFactory(LikeMsg::class.java, ItemFactory<LikeMsg> { context, bean -> LikeMessageItem(context, bean) })
    }
}

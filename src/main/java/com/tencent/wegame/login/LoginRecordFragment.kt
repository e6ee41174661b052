/*
 * List fragment that registers the LoginRecord row factory when it is constructed, so LoginRecord
 * items in its list are built by LoginRecordAdapter.
 */
package com.tencent.wegame.login

import android.content.Context
import com.tencent.wegame.dslist.DSListFragment
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

class LoginRecordFragment : DSListFragment() {
    /**
     * Runs for every new instance, so the factory is registered again each time.
     */
    init {
        ViewBinderRegistry.getInstance().registerFactory(LoginRecord::class.java, LoginRecordFragmentViewFactory)
    }

    private object LoginRecordFragmentViewFactory : ItemFactory<LoginRecord> {
        override fun createItem(context: Context, item: LoginRecord): LoginRecordAdapter {
            return LoginRecordAdapter(context, item)
        }
    }
}

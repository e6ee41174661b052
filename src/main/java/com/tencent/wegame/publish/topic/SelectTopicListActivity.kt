/*
 * Shows a screen whose click handler turns a fixed string resource into a SelectedTopic, posts it
 * as a sticky TopicBus event and then closes the activity.
 */
package com.tencent.wegame.publish.topic

import android.os.Bundle
import android.widget.TextView
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.resources2.ResourceIds
import com.tencent.wegame.resources2.ResourceIds2
import com.tencent.wegame.resources2.ViewIds

class SelectTopicListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.activity_select_topic_list)

        findViewById<TextView>(ViewIds.select_topic_list).setOnClickListener {
            // The topic text comes from a resource, so every click posts the same value.
            val selectedTopic = ResourceUtils.getString(ResourceIds2.select_topic_list_activity)
            TopicBus.getInstance().postSticky(SelectedTopic(selectedTopic))
            finish()
        }
    }

}

/*
 * Builds the topic picker through its full lifecycle and clicks its list view. It then checks that
 * the click posted a sticky SelectedTopic on TopicBus whose topic equals the
 * select_topic_list_activity string, and that the activity is finishing.
 */
package com.tencent.wegame.publish.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.resources2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publisher's topic picker: the topic tapped is handed on as a sticky event and the picker closes. */
@RunWith(RobolectricTestRunner.class)
public class SelectTopicListActivityTest {

    @Test
    public void theTappedTopicIsHandedOn() {
        SelectTopicListActivity activity = Robolectric.buildActivity(SelectTopicListActivity.class).setup().get();
        activity.findViewById(R.id.select_topic_list).performClick();
        // A sticky event stays readable after it was posted, so it can be fetched here once the
        // click has already run.
        SelectedTopic picked = TopicBus.getInstance().getStickyEvent(SelectedTopic.class);
        assertNotNull(picked);
        assertEquals(activity.getString(R.string.select_topic_list_activity), picked.getTopic());
        // The picker closes itself after handing the topic on, which isFinishing reports without a
        // full destroy.
        assertTrue(activity.isFinishing());
    }
}

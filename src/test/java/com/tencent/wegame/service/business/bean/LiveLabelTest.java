/*
 * Checks how LiveLabel derives its unread new-flag from three inputs: the parsed new_flag field,
 * the static markNewLabel record keyed by tab, label id and name, and selection. A label counts as
 * unread only when the server flag is set and the label has been marked. Picking it keeps later
 * copies of the same label in that tab read.
 */
package com.tencent.wegame.service.business.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** A live label's new-flag: shown for a label the server flags new and the list marked, until picked. */
public class LiveLabelTest {

    /**
     * The tab id is not part of the JSON, so it is set after parsing, matching the tab argument
     * that markNewLabel receives.
     */
    private static LiveLabel parse(String tabId, String json) {
        LiveLabel label = new Gson().fromJson(json, LiveLabel.class);
        label.setTabId(tabId);
        return label;
    }

    @Test
    public void newLabelShowsItsFlagUntilPicked() {
        LiveLabel label = parse("3_26", "{\"label_id\":\"77\",\"label_name\":\"Mid\",\"new_flag\":1}");
        assertTrue(label.getHasNewFlag());
        assertFalse("not marked by the list yet", label.getHasUnreadNewFlag());

        LiveLabel.markNewLabel("3_26", "77", "Mid");
        assertTrue(label.getHasUnreadNewFlag());

        label.setSelected(true);
        assertFalse(label.getHasUnreadNewFlag());
        // the same label loaded again (same tab) stays read
        LiveLabel again = parse("3_26", "{\"label_id\":\"77\",\"label_name\":\"Mid\",\"new_flag\":1}");
        assertFalse(again.getHasUnreadNewFlag());
    }

    @Test
    public void labelWithoutNewFlagNeverShowsIt() {
        LiveLabel.markNewLabel("3_1", "5", "Top");
        // With new_flag 0, marking has no effect; hero_flag 1 with no hero label list still
        // reports the hero flag, and the list comes back empty rather than null.
        LiveLabel label = parse("3_1", "{\"label_id\":\"5\",\"label_name\":\"Top\",\"new_flag\":0,\"hero_flag\":1}");
        assertFalse(label.getHasUnreadNewFlag());
        assertTrue(label.getHasHeroFlag());
        assertTrue(label.getHeroLabelList().isEmpty());
    }
}

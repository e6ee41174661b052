/*
 * Derives a config from an existing one through DSFragmentConfig.Builder and checks that adding a
 * header to the copy does not change the source.
 */
package com.tencent.wegame.dslist;

import static org.junit.Assert.assertEquals;

import com.tencent.wegame.framework.dslist.DSListHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list setup derived from another one through its builder. */
@RunWith(RobolectricTestRunner.class)
public class DSFragmentConfigTest {

    @Test
    public void aHeaderAddedToADerivedConfigLeavesTheSourceAsItWas() {
        DSFragmentConfig base = new DSFragmentConfig.Builder(DSListHolder.Companion.getArgs())
                .addHeaderClass(ListDelegate.class).build();

        DSFragmentConfig variant = new DSFragmentConfig.Builder(base).addHeaderClass(ListDelegate.class).build();

        assertEquals(2, variant.headerConfigs.size());
        assertEquals(1, base.headerConfigs.size());
        // The source's bundle must also still hold one header entry, so toBundle reads the
        // untouched list.
        assertEquals(1, base.toBundle().getParcelableArrayList("_ds_header_cfg_list").size());
    }
}

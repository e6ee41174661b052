/*
 * Checks how ViewItemInfo.ItemMatcher rates an item against a class plus an optional field path
 * and value. JSON feed items are read by key, and a dotted path walks into nested objects. A
 * matcher with no field never matches a JsonObject, while ordinary objects match on class alone at
 * LOW.
 */
package com.tencent.wegame.feeds.viewitem;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewItemInfoTest {

    /**
     * Builds an item with layout_type at the top level and info.kind = "video" one level down.
     */
    private static JsonObject feed(String layoutType) {
        JsonObject item = new JsonObject();
        item.addProperty("layout_type", layoutType);
        JsonObject info = new JsonObject();
        info.addProperty("kind", "video");
        item.add("info", info);
        return item;
    }

    @Test
    public void jsonFeedItemMatchesOnItsField() {
        ViewItemInfo.ItemMatcher matcher = new ViewItemInfo.ItemMatcher(JsonObject.class, "layout_type", "11");
        // The same class with field value "11" gives MAX, while "12" gives NO.
        assertEquals(ViewItemInfo.MatchLevel.MAX, matcher.matchLevel(feed("11")));
        assertEquals(ViewItemInfo.MatchLevel.NO, matcher.matchLevel(feed("12")));
    }

    @Test
    public void dottedPathLooksIntoNestedObjects() {
        ViewItemInfo.ItemMatcher matcher = new ViewItemInfo.ItemMatcher(JsonObject.class, "info.kind", "video");
        assertEquals(ViewItemInfo.MatchLevel.MAX, matcher.matchLevel(feed("11")));
    }

    @Test
    public void classOnlyMatcherNeverMatchesJsonItems() {
        assertEquals(ViewItemInfo.MatchLevel.NO, new ViewItemInfo.ItemMatcher(JsonObject.class, null, null).matchLevel(feed("11")));
    }

    @Test
    public void plainBeansMatchByClassAndField() {
        ViewItemInfo.ItemMatcher byClass = new ViewItemInfo.ItemMatcher(CharSequence.class, null, null);
        assertEquals(ViewItemInfo.MatchLevel.LOW, byClass.matchLevel("text"));
        // Integer 3 is not a CharSequence, so the class check fails and the result is NO.
        assertEquals(ViewItemInfo.MatchLevel.NO, byClass.matchLevel(3));
    }
}

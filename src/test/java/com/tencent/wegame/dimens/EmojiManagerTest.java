/*
 * Checks EmojiManager.getLength, whose second argument decides whether each [/…] tag counts as a
 * single character.
 */
package com.tencent.wegame.dimens;

import static org.junit.Assert.assertEquals;

import com.tencent.wegame.dimens.manager.EmojiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {

    @Test
    public void tagsCountAsOneCharacterInTheCompactLength() {
        EmojiManager manager = EmojiManager.Companion.getInstance();

        // "hi " is 3, the tag 1 and " there" 6, giving 10. Counted plainly the string is 17, since
        // the tag alone is 8.
        assertEquals(10, manager.getLength("hi [/smile] there", true));
        assertEquals(17, manager.getLength("hi [/smile] there", false));
        assertEquals(2, manager.getLength("[/a][/b]", true));
    }
}

package com.tencent.wegame.dimens;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.wegame.dimens.manager.EmojiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {

    @Test
    public void withoutAnEmojiPackageTagsStayAsTextAndCountAsOneCharacter() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager manager = EmojiManager.Companion.getInstance();
        manager.loadEmojis(app);
        ShadowLooper.idleMainLooper();

        assertEquals(0, manager.getEmojiCategories().size());
        assertEquals("hi [/smile] there", manager.replaceEmojiText(app, "hi [/smile] there").toString());
        assertEquals(10, manager.getLength("hi [/smile] there", true));
        assertEquals(17, manager.getLength("hi [/smile] there", false));
        assertEquals(2, manager.getLength("[/a][/b]", true));
    }
}

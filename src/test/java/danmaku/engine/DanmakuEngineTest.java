package danmaku.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.qqlive.utils.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import danmaku.core.DanmakuManager;
import danmaku.model.BaseDanmaku;
import danmaku.model.Danmaku;

/**
 * Native graphics mode measures and draws text for real, so widths and hit tests come from actual
 * text sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuEngineTest {

    /**
     * The last play time given to tick, in milliseconds.
     */
    private long playTime;

    /**
     * Danmakus reported to the listener's click callback, in order.
     */
    private final List<Danmaku> clicked = new ArrayList<>();

    private DanmakuEngine engine;

    @Before
    public void setUp() throws Exception {
        // Set before the engine is built, so engine code that goes through ApplicationHolder finds
        // an application.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        DanmakuManager manager = DanmakuManager.newBuilder().setEnabled(true).build();
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        // Laid out by hand because it is never attached; the bounds check below compares x against
        // this width of 1000.
        view.layout(0, 0, 1000, 400);
        engine = new DanmakuEngine(view, manager);
        engine.setListener(new DanmakuEngine.Listener() {
            @Override
            public void onBatch(List<Danmaku> danmakus) {
            }

            @Override
            public void onClickEvent(Danmaku danmaku, TouchPoint touchPoint, ClickResult clickResult) {
                clicked.add(danmaku);
            }

            @Override
            public void onDebugChanged(boolean debug) {
            }
        });
    }

    @Test
    public void commentScrollsAcrossTheVideoAndLeaves() {
        Danmaku danmaku = engine.createDanmaku(0, "hello");
        assertTrue(danmaku instanceof BaseDanmaku);
        // Shown from 1000 ms for 4000 ms, so visible between 1000 and 5000 ms of play time.
        danmaku.setShowTime(1000);
        danmaku.setDuration(4000);
        engine.addDanmaku(danmaku);

        playTime = 500;
        // At 500 ms its show time has not come, so nothing is showing.
        engine.tick(playTime);
        assertTrue(engine.getShowingDanmakus().isEmpty());

        playTime = 3000;
        // At 3000 ms it is on screen on the first free line, 0, with x between the right edge and
        // fully off to the left.
        engine.tick(playTime);
        assertEquals(1, engine.getShowingDanmakus().size());
        assertEquals(0, danmaku.getLine());
        assertTrue(danmaku.getX() < 1000 && danmaku.getX() > -danmaku.getWidth());

        // A click one pixel inside its top-left corner hits it and reaches the listener.
        assertTrue(engine.onClick(danmaku.getX() + 1, danmaku.getY() + 1));
        assertSame(danmaku, clicked.get(0));

        final List<Danmaku> removed = new ArrayList<>();
        // The remove listener is attached only now, so removal is the only event it can see.
        danmaku.setRemoveListener(new Danmaku.RemoveListener() {
            @Override
            public void onRemove(Danmaku d) {
                removed.add(d);
            }
        });
        // At 8000 ms the 5000 ms end has passed, so it leaves the showing list and the remove
        // listener fires.
        playTime = 8000;
        engine.tick(playTime);
        assertTrue(engine.getShowingDanmakus().isEmpty());
        assertSame(danmaku, removed.get(0));
    }

    @Test
    public void busyLinesTakeTheNextLineAndLateCommentsAreDropped() {
        Danmaku first = engine.createDanmaku(0, "first");
        Danmaku second = engine.createDanmaku(0, "second");
        Danmaku stale = engine.createDanmaku(0, "stale");
        first.setDuration(4000);
        second.setDuration(4000);
        stale.setDuration(1000);
        // Show time −5000 with a duration of 1000 ends at −4000, before the tick at 10 ms, so it
        // is dropped.
        stale.setShowTime(-5000);
        engine.addDanmaku(first);
        engine.addDanmaku(second);
        engine.addDanmaku(stale);
        engine.tick(10);
        assertEquals(2, engine.getShowingDanmakus().size());
        assertEquals(0, first.getLine());
        assertEquals(1, second.getLine());
        assertFalse(engine.getShowingDanmakus().contains(stale));
        // A shown danmaku carries a config.
        assertNotNull(first.getConfig());
    }
}

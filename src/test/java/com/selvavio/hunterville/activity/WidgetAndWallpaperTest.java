/*
 * Covers the launcher widget and the CubeWallpaper1 engine under Robolectric. The wallpaper test
 * reaches private fields by name through reflection: the service's shared mHandler, each engine's
 * bitmaps, tile counters and mDrawCube Runnable, and the main looper's message list. This lets the
 * frames queued for each engine be counted exactly.
 */
package com.selvavio.hunterville.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.SurfaceHolder;
import com.selvavio.hunterville.R;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndWallpaperTest {

    /** Each widget's button launches GameActivity as the launcher icon does; adding a 2nd
     *  widget must not disable the 1st. */
    @Test
    public void widgetButtonsLaunchGame() {
        var app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(app));
        int first = wm.createWidget(LuncherWidget.class, R.layout.widget);
        int second = wm.createWidget(LuncherWidget.class, R.layout.widget);
        // Clicks go newest first, so the first widget is tried after the second one exists.
        for (int id : new int[] {second, first}) {
            wm.getViewFor(id).findViewById(R.id.btn).performClick();
            // Taking the next started intent after each click ties each intent to one widget.
            Intent i = shadowOf(app).getNextStartedActivity();
            assertNotNull("widget " + id + " started nothing", i);
            assertEquals(GameActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(Intent.ACTION_MAIN, i.getAction());
            assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
        }
    }

    /** Engine driven as the host would: bitmap sizes, tile steps, one pending frame at most. */
    @Test
    public void wallpaperEngineLifecycle() throws Exception {
        CubeWallpaper1 service = Robolectric.setupService(CubeWallpaper1.class);
        // Both engines post to this one handler, which is why pending matches the Runnable as well
        // as the target.
        Handler h = (Handler) get(service, "mHandler");
        Engine engine = service.onCreateEngine();
        Engine other = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);

        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        Bitmap old = (Bitmap) get(engine, "background");
        // A second size change replaces the background and recycles the earlier bitmap.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        assertEquals("720x1280", size(get(engine, "background")));
        assertTrue("old background not freed", old.isRecycled());
        assertEquals("128x48", size(get(engine, "npcLeft")));
        assertEquals("160x48", size(get(engine, "npcRight")));
        // No frame is queued until the engine becomes visible.
        assertEquals("pending while hidden", 0, pending(h, engine));

        // Start at the last tiles: the first step wraps to 0 (4 and 5 frames).
        set(engine, "npcLeftTile", 3);
        set(engine, "npcRightTile", 4);
        // Becoming visible twice must still leave a single queued frame.
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(true);
        assertEquals(1, pending(h, engine));
        idle(130); // frames at 40, 80, 120 ms: both tiles step once, at 120
        assertEquals(0, get(engine, "npcLeftTile"));
        assertEquals(0, get(engine, "npcRightTile"));
        // Each drawn frame queues the next one, so exactly one stays pending.
        assertEquals(1, pending(h, engine));

        // Another engine on the shared handler keeps its frame when this one stops.
        other.onVisibilityChanged(true);
        // Hiding this engine removes only its own Runnable from the shared handler.
        engine.onVisibilityChanged(false);
        assertEquals(0, pending(h, engine));
        assertEquals(1, pending(h, other));
        other.onDestroy();
        assertEquals(0, pending(h, other));

        // 250 ms with no frame queued must leave the tile where it was.
        idle(250);
        assertEquals("animated while hidden", 0, get(engine, "npcLeftTile"));
        engine.onVisibilityChanged(true);
        assertEquals(1, pending(h, engine));
        engine.onDestroy();
        assertEquals(0, pending(h, engine));
    }

    private static String size(Object b) {
        return ((Bitmap) b).getWidth() + "x" + ((Bitmap) b).getHeight();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Queued messages that would run this engine's draw Runnable. */
    private static int pending(Handler h, Engine e) throws Exception {
        Runnable r = (Runnable) get(e, "mDrawCube");
        int n = 0;
        // Walks the looper's queue as a linked list through the private next field, counting
        // messages for this handler that carry this engine's Runnable.
        for (Message m = (Message) get(Looper.getMainLooper().getQueue(), "mMessages");
                m != null; m = (Message) get(m, "next")) {
            if (m.getTarget() == h && m.getCallback() == r) n++;
        }
        // The count is cross-checked against the public hasCallbacks answer.
        assertEquals(n > 0, h.hasCallbacks(r));
        return n;
    }

    private static Field field(Object o, String n) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so each
        // name must be declared there.
        Field f = o.getClass().getDeclaredField(n);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object o, String n) throws Exception {
        return field(o, n).get(o);
    }

    private static void set(Object o, String n, Object v) throws Exception {
        field(o, n).set(o, v);
    }
}

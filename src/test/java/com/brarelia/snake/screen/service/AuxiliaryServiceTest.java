/*
 * Drives AuxiliaryService from the launcher's buttons and finds its snake among the views
 * registered with Robolectric's window manager shadow, comparing renders of that view over time. A
 * second test calls BitmapUtil's cache directly, after a launcher setup has set the screen sizes
 * and preferences it depends on.
 */
package com.brarelia.snake.screen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.activity.LaunchActivity;
import com.brarelia.snake.screen.domain.Constants;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.view.CustomShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The snake over other apps, started and stopped from the launcher, and the frame
 * cache it draws from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuxiliaryServiceTest {

    /**
     * Looks in the application context's window manager and keeps only CustomShowView instances,
     * so other views added there do not count.
     */
    private static List<View> snakeViews(Context context) {
        List<View> views = new ArrayList<>();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof CustomShowView) {
                views.add(view);
            }
        }
        return views;
    }

    private static Bitmap draw(View view) {
        // A canvas the size of the screen, so any on-screen position lands in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.screenWidth, BitmapUtil.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void serviceAddsOneCrawlingViewAndStoppingRemovesIt() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launcher.findViewById(R.id.serviceStartBtnId).performClick();
        ServiceController<AuxiliaryService> service = Robolectric
                .buildService(AuxiliaryService.class, shadowOf(launcher).getNextStartedService())
                .create().startCommand(0, 1).startCommand(0, 2);
        List<View> views = snakeViews(launcher);
        assertEquals(1, views.size());

        // Lets the first posted tick run, giving the snake a position before the first render.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap before = draw(views.get(0));
        // Ten more ticks move it 50 pixels on each axis, so the two renders must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(before.sameAs(draw(views.get(0))));

        // The view draws from the cache, and its frames are released when it goes.
        Bitmap frame = BitmapUtil.getBitmapByResId(Constants.SHAPE_NORMAL, BitmapUtil.getResIdByIndex(Constants.SHAPE_NORMAL, 0));
        launcher.findViewById(R.id.serviceStopBtnId).performClick();
        // stopService is only recorded in Robolectric, so the test destroys the service itself
        // next.
        assertNotNull(shadowOf(launcher).getNextStoppedService());
        service.destroy();
        assertTrue(snakeViews(launcher).isEmpty());
        // Detaching the view runs recycleBitmaps for its stored shape, which here is the default
        // normal one.
        assertTrue(frame.isRecycled());
    }

    @Test
    public void cacheServesOneBitmapPerShapeAndIdUntilReleased() {
        // Only for onCreate's set-up of screen sizes and preferences.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        int resId = BitmapUtil.getResIdByIndex(Constants.SHAPE_NORMAL, 3);
        Bitmap normal = BitmapUtil.getBitmapByResId(Constants.SHAPE_NORMAL, resId);
        assertSame(normal, BitmapUtil.getBitmapByResId(Constants.SHAPE_NORMAL, resId));
        // The same id under another shape is a separate entry.
        assertNotSame(normal, BitmapUtil.getBitmapByResId(Constants.SHAPE_BIGGER, resId));

        // Releasing one entry recycles its bitmap, and the next lookup loads a new one.
        BitmapUtil.recycleBitmap(Constants.SHAPE_NORMAL, resId);
        assertTrue(normal.isRecycled());
        Bitmap fresh = BitmapUtil.getBitmapByResId(Constants.SHAPE_NORMAL, resId);
        assertFalse(fresh.isRecycled());
        // An id already cached keeps its bitmap.
        BitmapUtil.addBitmapToMap(Constants.SHAPE_NORMAL, resId, normal);
        assertSame(fresh, BitmapUtil.getBitmapByResId(Constants.SHAPE_NORMAL, resId));
    }
}

/*
 * Each test builds a fresh launcher, taps its widgets with performClick and checks the outcome
 * through Robolectric shadows: the started activity's intent, the latest dialog and toast, and the
 * stored preferences. The snake screen is built from the captured intent. Time moves only when a
 * test idles the main looper, 100 ms per step in the crawl loops. The tests expect a step of 5
 * pixels on each axis per tick, and the same on-screen bounds and start corners that
 * CustomShowView uses.
 */
package com.brarelia.snake.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.domain.Constants;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.util.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The launcher, the shape and delay choices and the snake screen, driven as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {
    /**
     * Set by startSnake, so a test can later pause, stop and destroy the snake screen.
     */
    private ActivityController<MainActivity> snakeScreen;

    private LaunchActivity launch() {
        // setup runs the activity through create and resume, so onCreate's screen sizes and
        // preferences are in place.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private MainActivity startSnake(LaunchActivity launcher) {
        launcher.findViewById(R.id.startBtnId).performClick();
        // Holds the intent of the tap just made; a refused start leaves none.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        snakeScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return snakeScreen.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean onScreen(float x, float y, int width, int height) {
        // Mirrors the bounds after which the crawl restarts: with a 100-pixel-wide frame, x = -100
        // is still on screen and x = -101 is not.
        return x >= -width && y >= -height && x <= BitmapUtil.screenWidth && y <= BitmapUtil.screenHeight;
    }

    @Test
    public void startShowsTheStoredChoices() {
        LaunchActivity launcher = launch();
        assertEquals(Constants.SHAPE_NORMAL, ((TextView) launcher.findViewById(R.id.shapeTextId)).getText().toString());
        assertTrue(((RadioButton) launcher.findViewById(R.id.delayDefaultId)).isChecked());
        assertTrue(BitmapUtil.screenWidth > 0 && BitmapUtil.screenHeight > 0);
    }

    @Test
    public void pickingBiggerStoresItAndTheSnakeStartsHalfShownFromTheLeft() {
        LaunchActivity launcher = launch();
        launcher.findViewById(R.id.shapeBtnId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.model_list_id);
        assertEquals(Constants.SHAPE_NORMAL, list.getAdapter().getItem(0));
        // Clicking the row must close the dialog and pass the shape back to the launcher, as the
        // next three checks require.
        shadowOf(list).clickFirstItemContainingText(Constants.SHAPE_BIGGER);

        assertFalse(dialog.isShowing());
        assertEquals(Constants.SHAPE_BIGGER, ShareFileUtils.getString(Constants.SHAPE_FLAG, null));
        assertEquals(Constants.SHAPE_BIGGER, ((TextView) launcher.findViewById(R.id.shapeTextId)).getText().toString());

        ImageView snake = startSnake(launcher).findViewById(R.id.snakeImgViewId);
        Bitmap frame = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.low_snake_0);
        // Directions are random: crawl until a tick restarts from the left, parked off-screen first.
        float x = Float.MAX_VALUE;
        float y = Float.MAX_VALUE;
        // The loop goes on while the last tick was on screen, so no restart was due, or while the
        // snake stands at x >= 0, which covers the parked start and the right-hand starts. It ends
        // on the first tick that restarts to a negative x, and stops after 3000 ticks at most.
        for (int i = 0; i < 3000 && (onScreen(x, y, frame.getWidth(), frame.getHeight()) || snake.getX() >= 0); i++) {
            x = snake.getX();
            y = snake.getY();
            idle(100);
        }
        // Half the frame in from the left plus one 5-pixel step: a 200-pixel frame gives -100 + 5
        // = -95.
        assertEquals(-frame.getWidth() / 2 + 5, snake.getX(), 0);
    }

    @Test
    public void fiveSecondDelayHoldsTheSnakeBack() {
        LaunchActivity launcher = launch();
        launcher.findViewById(R.id.delay5SecondId).performClick();
        ImageView snake = startSnake(launcher).findViewById(R.id.snakeImgViewId);
        assertEquals(Constants.DELAY_MODE_5SECOND, ShareFileUtils.getString(Constants.DELAY_MODE_FLAG, null));

        // At 4.9 s the image is still parked; 0.2 s more passes the five-second mark and lets the
        // crawl place it.
        idle(4900);
        assertEquals(Float.MAX_VALUE, snake.getX(), 0);
        idle(200);
        assertTrue(snake.getX() < BitmapUtil.screenWidth);
    }

    @Test
    public void customDelayIsRefusedWhenEmptyAndStoredWhenTyped() {
        LaunchActivity launcher = launch();
        launcher.findViewById(R.id.delayCustomId).performClick();
        launcher.findViewById(R.id.startBtnId).performClick();
        // No activity is started and no mode is stored, since saveDelay returned false.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(R.string.delay_custom_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShareFileUtils.getString(Constants.DELAY_MODE_FLAG, null));

        ((EditText) launcher.findViewById(R.id.delayCustomTimeId)).setText("3");
        startSnake(launcher);
        // "3" is parsed and stored as the int 3.
        assertEquals(3, ShareFileUtils.getInt(Constants.DELAY_TIME_FLAG, 0));
        // A new launcher in the same test reads the stored custom mode and text back.
        LaunchActivity again = launch();
        assertTrue(((RadioButton) again.findViewById(R.id.delayCustomId)).isChecked());
        assertEquals("3", ((EditText) again.findViewById(R.id.delayCustomTimeId)).getText().toString());
    }

    @Test
    public void snakeCrawlsDiagonallyAndRestartsFromACorner() {
        LaunchActivity launcher = launch();
        ImageView snake = startSnake(launcher).findViewById(R.id.snakeImgViewId);
        Bitmap frame = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.low_snake_0);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int sw = BitmapUtil.screenWidth;
        int sh = BitmapUtil.screenHeight;
        // One step after each start: a 120-pixel frame on the left gives -120 + 20 + 5 = -95, and
        // the right start gives sw - 100 - 5.
        Set<Float> startX = new HashSet<>(Arrays.asList(-width + width / 6f + 5, sw - 105f));
        // Lower-third starts step up by 5, and upper starts step down by 5.
        Set<Float> startY = new HashSet<>(Arrays.asList(sh - sh / 3 - 5f, sh / 5 + 5f));
        Set<Float> angles = new HashSet<>(Arrays.asList(135f, 45f, 225f, 315f));

        float x = snake.getX();
        float y = snake.getY();
        int restarts = 0;
        int lastColor = 0;
        for (int i = 0; i < 300; i++) {
            idle(100);
            // From an on-screen position the tick is a step; from off screen it must be a restart.
            if (onScreen(x, y, width, height)) {
                assertEquals(5, Math.abs(snake.getX() - x), 0);
                assertEquals(5, Math.abs(snake.getY() - y), 0);
            } else {
                restarts++;
                assertTrue(startX.contains(snake.getX()) && startY.contains(snake.getY()));
                assertTrue(angles.contains(snake.getRotation()));
            }
            // Frames step in colour, so each tick shows another one.
            int color = ((BitmapDrawable) snake.getDrawable()).getBitmap().getPixel(width / 2, height / 2);
            assertTrue(color != lastColor);
            lastColor = color;
            x = snake.getX();
            y = snake.getY();
        }
        // Thirty seconds of ticks must hold at least two restarts.
        assertTrue(restarts > 1);

        // A destroyed screen crawls no more.
        snakeScreen.pause().stop().destroy();
        // Destroying must have ended the ticks, so a further second leaves x unchanged.
        x = snake.getX();
        idle(1000);
        assertEquals(x, snake.getX(), 0);
    }
}

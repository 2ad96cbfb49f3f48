/*
 * Builds window layout parameters for a full-screen, transparent overlay that lets touches
 * through. TYPE_VALUE starts as TYPE_TOAST, and setTypeValue switches it to TYPE_SYSTEM_ALERT
 * below KitKat. createWindowParams reads TYPE_VALUE at creation, so setTypeValue has to run first
 * to take effect. The size comes from BitmapUtil's static screen fields at the time of the call.
 */
package com.brarelia.snake.screen.domain;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.brarelia.snake.screen.util.BitmapUtil;

public class WindowInfo {
    public static int TYPE_VALUE = WindowManager.LayoutParams.TYPE_TOAST;

    /**
     * At KitKat or above, TYPE_VALUE keeps its current value.
     */
    public static void setTypeValue( int apiLevel){
        if(apiLevel < Build.VERSION_CODES.KITKAT){
            TYPE_VALUE = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * Flags of the snake's full-screen windows; NOT_TOUCHABLE with NOT_TOUCH_MODAL lets touches
     * reach what is underneath.
     */
    public static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

    public static WindowManager.LayoutParams createWindowParams() {
        // Sized to the screen; TRANSPARENT keeps unpainted areas see-through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(BitmapUtil.screenWidth,
                BitmapUtil.screenHeight,
                TYPE_VALUE,
                WINDOW_FLAGS,
                PixelFormat.TRANSPARENT);
        return params;
    }

    public static void changeWindowParams(Window window, WindowManager.LayoutParams params) {
        // OR adds FLAG_NOT_TOUCHABLE and leaves every other flag set, then the window receives the
        // updated params.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        window.setAttributes(params);


    }
}

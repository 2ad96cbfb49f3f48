/*
 * Shows a full-screen, translucent overlay view using a toast-type window, sized from the screen
 * dimensions held in BitmapUtil. onCreate builds the window parameters and the view,
 * onStartCommand attaches the view once, and onDestroy detaches it if it is attached.
 * BitmapUtil.initScreenInfo has to run before this service is created; otherwise width and height
 * are 0.
 */
package com.brarelia.snake.screen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.WindowManager;

import com.brarelia.snake.screen.domain.WindowInfo;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.view.CustomShowView;

/**
 * Snake动画显示服务
 */
public class AuxiliaryService extends Service {
    /**屏幕SnakeView*/
    private CustomShowView customShowView;
    /**WindowManager对象*/
    private WindowManager mWindowManager;
    /**WindowManager的LayoutParams对象*/
    private WindowManager.LayoutParams mLayoutParams;
    /**初始化标记*/
    private boolean flag = true;
    private Intent mIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        //获取WindowManager对象
        mWindowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        //为Layout Params对象赋值。
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowInfo.WINDOW_FLAGS;
        // Read once at creation, so a later change to BitmapUtil's screen size does not resize a
        // window that already exists.
        mLayoutParams.width = BitmapUtil.screenWidth;
        mLayoutParams.height = BitmapUtil.screenHeight;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;

        customShowView = new CustomShowView(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startService call reaches this method again, and adding a view that is already
        // attached throws, so only the first start adds it.
        if (flag) {
            flag = false;
            //添加视图
            mWindowManager.addView(customShowView, mLayoutParams);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Guards the case where the service is destroyed before any start command attached the
        // view, since removing an unattached view fails.
        if (customShowView.getParent() != null) {
            //移除视图
            mWindowManager.removeView(customShowView);
        }
        super.onDestroy();
    }
}

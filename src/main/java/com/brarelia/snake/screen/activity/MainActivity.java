/*
 * Animates a snake image across a full-screen transparent window. onCreate reads the shape and the
 * start delay from saved settings and parks the image view at Float.MAX_VALUE. It then schedules
 * timeTask after that delay. timeTask sends taskHandle a message every 100 ms, and each message
 * runs updateFloatView. That method moves the image back to a random edge once it has left the
 * screen, shifts it 5 pixels diagonally and redraws the image. curBitmap, mDirection and mAngle
 * carry state from one tick to the next.
 */
package com.brarelia.snake.screen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.domain.Constants;
import com.brarelia.snake.screen.domain.WindowInfo;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.util.RandomUtil;
import com.brarelia.snake.screen.util.ShareFileUtils;

public class MainActivity extends AppCompatActivity {
    private Window window;
    private WindowManager.LayoutParams params;
    private ImageView snakeImgView;
    /**
     * Shape name from settings; it picks both the image resources and mFactor.
     */
    private String mFlag;
    private int mDirection;
    /**
     * Divisor from BitmapUtil for the shape; initImgViewInfo uses width / mFactor as the part of
     * the image that starts on screen at the left edge.
     */
    private int mFactor;
    private int mAngle = 0;
    /**
     * First image of the shape, decoded once; only its size is used, for the bounds test and the
     * start positions, and initImgViewInfo is only reached while it is non-null.
     */
    private Bitmap curBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        System.out.println("onCreate--------------------------");

        mFlag = ShareFileUtils.getString(Constants.SHAPE_FLAG, Constants.SHAPE_NORMAL);
        mFactor = BitmapUtil.getBitmapFactor(mFlag);

        snakeImgView = findViewById(R.id.snakeImgViewId);
        // Placing the view far past the screen makes the first isInBound call return false, so the
        // first tick picks a start edge.
        snakeImgView.setX(Float.MAX_VALUE);
        snakeImgView.setY(Float.MAX_VALUE);

        params = WindowInfo.createWindowParams();
        window = getWindow();
        window.setAttributes(params);

        initCurBitmap();
        int delayTime = ShareFileUtils.getInt(Constants.DELAY_TIME_FLAG, 0);
        System.out.println("createView init suc--------------------------" + delayTime);
        // The setting is in seconds, for example 5 becomes 5000 ms, and 0 starts the ticks at
        // once.
        taskHandle.postDelayed(timeTask, delayTime * 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting tick, so it neither outlives nor holds this activity.
        taskHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs its body only while curBitmap is null; a failed decode leaves it null, and the next
     * tick tries again through setImgViewInfo.
     */
    private void initCurBitmap() {
        if (curBitmap == null) {
            int resId = BitmapUtil.getResIdByIndex(mFlag, 0);
            Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmapOrg != null) {
                snakeImgView.setMinimumWidth(bitmapOrg.getWidth());
                snakeImgView.setMinimumHeight(bitmapOrg.getHeight());
                curBitmap = bitmapOrg;
                System.out.println("initCurBitmap--------------------------" + curBitmap.getWidth() + "|" + curBitmap.getHeight());
            }
        }
    }

    /**
     * Each tick decodes the resource that the one-argument getResIdByIndex returns for the shape
     * and shows it; a null decode keeps the previous image.
     */
    private void setImgViewInfo() {
        initCurBitmap();
        int resId = BitmapUtil.getResIdByIndex(mFlag);
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), resId);

        if (bitmapOrg != null) {
            BitmapDrawable bmd = new BitmapDrawable(bitmapOrg);
            snakeImgView.setImageDrawable(bmd);
        }
    }

    private void updateFloatView() {
        if (snakeImgView != null) {
            try {
                if (!isInBound()) {
                    initImgViewInfo();
                }
                float x = snakeImgView.getX();
                float y = snakeImgView.getY();

                // For example, direction 0 at (100, 800) moves to (105, 795); with 10 ticks a
                // second that is 50 px per second on each axis.
                int unitX = 5, unitY = 5;
                switch (mDirection) {
                    case 0:
                        x += unitX;
                        y -= unitY;
                        break;
                    case 1:
                        x -= unitX;
                        y -= unitY;
                        break;
                    case 2:
                        x += unitX;
                        y += unitY;
                        break;
                    case 3:
                        x -= unitX;
                        y += unitY;
                        break;
                    default:
                        break;

                }

                snakeImgView.setX(x);
                snakeImgView.setY(y);
                setImgViewInfo();
            } catch (Exception e) {
                System.out.println("updateFloatView exception--------------------------" + e.getMessage());
            }
        }
    }

    // Returns false once the snake has left the screen, true while it is still visible
    private boolean isInBound() {
        boolean isInBound = true;
        if (curBitmap != null) {
            float x = snakeImgView.getX();
            float y = snakeImgView.getY();

            int width = curBitmap.getWidth();
            int height = curBitmap.getHeight();
            // The image counts as visible until it is wholly past an edge; with width 200, x =
            // -199 is still in bounds and x = -201 is not, and on the right x may reach
            // screenWidth.
            if (!(x >= -width && y >= -height && x <= BitmapUtil.screenWidth && y <= BitmapUtil.screenHeight)) {
                isInBound = false;
            }
        }

        return isInBound;
    }

    private void initImgViewInfo() {
        // Only values 0 to 3 set a start point; any other value leaves the view at (0, 0) with the
        // old angle, and updateFloatView then does not move it.
        mDirection = RandomUtil.getRandom(4);
        int startX = 0, startY = 0;
        int width = curBitmap.getWidth();
        int height = curBitmap.getHeight();

        switch (mDirection) {
            case 0:
                // With width 200 and mFactor 10, startX = -200 + 20 = -180, so 20 px show at the
                // left edge.
                startX = -width + width / mFactor;
                startY = BitmapUtil.screenHeight - BitmapUtil.screenHeight / 3;
                mAngle = 135;
                break;
            case 1:
                // Right-side starts sit 100 px inside the right edge, whatever the image width.
                startX = BitmapUtil.screenWidth - 100;
                startY = BitmapUtil.screenHeight - BitmapUtil.screenHeight / 3;
                mAngle = 45;
                break;
            case 2:
                startX = -width + width / mFactor;
                startY = BitmapUtil.screenHeight / 5;
                mAngle = 225;
                break;
            case 3:
                startX = BitmapUtil.screenWidth - 100;
                startY = BitmapUtil.screenHeight / 5;
                mAngle = 315;
                break;
            default:
                break;
        }

        System.out.println("initImgViewInfo-------------------------- " + startX + "|" + startY + "|" + mAngle + "|" + mFactor);
        snakeImgView.setX(startX);
        snakeImgView.setY(startY);
        // The rotation is set once per pass across the screen; updateFloatView moves the view but
        // never rotates it.
        snakeImgView.setRotation(mAngle);
    }

    /**
     * A Handler built without a Looper uses the creating thread's looper, the main thread here, so
     * updateFloatView runs on the UI thread.
     */
    private Handler taskHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateFloatView();
        }
    };

    private Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            try {
                taskHandle.sendMessage(new Message());
                // Reposting after each message keeps the 100 ms cycle running until onDestroy
                // removes the callbacks.
                taskHandle.postDelayed(this, 100);
            } catch (Exception e) {
                System.out.println("timeTask exception --------------------------" + e.getMessage());
            }

        }
    };
}

package com.brarelia.snake.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarelia.snake.screen.domain.Constants;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.util.RandomUtil;
import com.brarelia.snake.screen.util.ShareFileUtils;

/**
 * Full-screen view that shows the same crawl as MainActivity for the stored shape, drawing its
 * frames from BitmapUtil's cache. It runs while attached and releases the shape's frames when
 * detached.
 */
public class CustomShowView extends View {
    /** Angles of directions 0 to 3, as MainActivity turns its image. */
    private static final int[] ANGLES = {135, 45, 225, 315};

    private String mFlag;
    private int mFactor;
    private int mDirection;
    private int mResId;
    // Parked off-screen, so the first tick picks a random start.
    private float mX = Float.MAX_VALUE;
    private float mY = Float.MAX_VALUE;

    public CustomShowView(Context context) {
        super(context);
        mFlag = ShareFileUtils.getString(Constants.SHAPE_FLAG, Constants.SHAPE_NORMAL);
        mFactor = BitmapUtil.getBitmapFactor(mFlag);
    }

    private Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            Bitmap first = BitmapUtil.getBitmapByResId(mFlag, BitmapUtil.getResIdByIndex(mFlag, 0));
            int width = first.getWidth();
            int height = first.getHeight();
            if (!(mX >= -width && mY >= -height && mX <= BitmapUtil.screenWidth && mY <= BitmapUtil.screenHeight)) {
                // Even directions start from the left, 0 and 1 from the lower third.
                mDirection = RandomUtil.getRandom(4);
                mX = mDirection % 2 == 0 ? -width + width / mFactor : BitmapUtil.screenWidth - 100;
                mY = mDirection < 2 ? BitmapUtil.screenHeight - BitmapUtil.screenHeight / 3 : BitmapUtil.screenHeight / 5;
            }
            mX += mDirection % 2 == 0 ? 5 : -5;
            mY += mDirection < 2 ? -5 : 5;
            mResId = BitmapUtil.getResIdByIndex(mFlag);
            invalidate();
            postDelayed(this, 100);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(timeTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(timeTask);
        BitmapUtil.recycleBitmaps(mFlag);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mResId != 0) {
            Bitmap bitmap = BitmapUtil.getBitmapByResId(mFlag, mResId);
            canvas.save();
            // Turned about the frame's centre, as setRotation turns MainActivity's image.
            canvas.rotate(ANGLES[mDirection], mX + bitmap.getWidth() / 2f, mY + bitmap.getHeight() / 2f);
            canvas.drawBitmap(bitmap, mX, mY, null);
            canvas.restore();
        }
    }
}

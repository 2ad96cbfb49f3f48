/*
 * Keeps the screen size and Resources taken from an Activity, two arrays of drawable ids keyed by
 * shape constant, and a per-shape cache of decoded bitmaps. initScreenInfo must run first, because
 * lookups need both the shape-to-array map and resources. Callers pick a frame id by explicit
 * index or by the shared cycling counter, then call getBitmapByResId, which decodes on the first
 * miss and caches the result. The recycle methods free bitmaps and drop their cache entries so
 * later lookups decode them again. The outer map is concurrent, and each inner map is a
 * synchronized map that also serves as the lock for check-then-act steps.
 */
package com.brarelia.snake.screen.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.domain.Constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapUtil {

    /**
     * Null until initScreenInfo runs; decodeResource reads it on every cache miss.
     */
    private static Resources resources;
    /**静态图片Bitmap*/
    private static Map<String, Map<Integer, Bitmap>> bitmapMap = new ConcurrentHashMap<String, Map<Integer, Bitmap>>(3);

    /**
     * Filled only by initScreenInfo, with one array per shape constant.
     */
    private static Map<String, int[]> bitmapArrMap = new HashMap<String, int[]>(3);
    private static final Random random = new Random();

    /**
     * Pixel size of the default display, 0 before initScreenInfo; AuxiliaryService sizes its
     * overlay window from these.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * One counter shared by every shape, so calls for different flags advance the same position.
     */
    public static int resIndex = 0;


    public static void initScreenInfo(Activity activity) {
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        resources = activity.getResources();
        bitmapArrMap.put(Constants.SHAPE_NORMAL, normalSnakeArr);
        bitmapArrMap.put(Constants.SHAPE_BIGGER, biggerSnakeArr);
    }

    //获取每个类型占的资源个数arr
    public static int getBitmapFactor(String shape) {
        // Any shape other than the two constants gives 0; for example, normal gives 6 and bigger
        // gives 2.
        int factor = 0;
        if (shape.equals(Constants.SHAPE_NORMAL)) {
            factor = 6;
        } else if (shape.equals(Constants.SHAPE_BIGGER)) {
            factor = 2;
        }
        return factor;
    }

    public static int getResIdByIndex(String flag, int index) {
        // Fails on a null array if flag is unknown or init has not run. index must be within
        // 0..79.
        int[] arr = bitmapArrMap.get(flag);
        int resId = arr[index];
        return resId;
    }

    /**
     * Returns the id at the current position, then advances and wraps. For example, with 80 ids
     * and resIndex 79, it returns the last id and resets resIndex to 0.
     */
    public static int getResIdByIndex(String flag) {
        int[] arr = bitmapArrMap.get(flag);
        int resId = arr[resIndex];
        resIndex++;
        int length = arr.length;
        if (resIndex >= length) {
            resIndex = 0;
        }
        return resId;
    }

    private static Map<Integer, Bitmap> getMapByKey(String flag) {
        Map<Integer, Bitmap> map = bitmapMap.get(flag);
        if (map == null) {
            // The check is repeated under the outer lock so that two threads asking for a new flag
            // share a single inner map rather than each storing its own.
            synchronized (bitmapMap) {
                map = bitmapMap.get(flag);
                if (map == null) {
                    // Synchronized, so lookups outside the synchronized (map) blocks see whole puts.
                    map = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());
                    bitmapMap.put(flag, map);
                }
            }
        }
        return map;
    }

    public static Bitmap getBitmapByResId(String flag, int resId) {
        // Creating the inner map here matters because loadBitmapById reads bitmapMap directly and
        // expects the map to be present.
        Map<Integer, Bitmap> map = getMapByKey(flag);
        Bitmap bitmap = map.get(resId);
        if (bitmap == null) {
            bitmap = loadBitmapById(flag, resId);
        }
        return bitmap;
    }

    private static Bitmap loadBitmapById(String flag, int resId) {
        Map<Integer, Bitmap> map = bitmapMap.get(flag);
        Bitmap bitmap = map.get(resId);
        if (bitmap == null) {
            // The lookup is repeated under the inner map's lock so that simultaneous misses for
            // the same id decode it only once.
            synchronized (map) {
                bitmap = map.get(resId);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(resources, resId);
                    // addBitmapToMap locks the same map object again; Java monitors are reentrant,
                    // so this does not deadlock.
                    addBitmapToMap(flag, resId, bitmap);
                }
            }
        }
        return bitmap;
    }

    public static void addBitmapToMap(String flag, int rId, Bitmap bitmap) {
        Map<Integer, Bitmap> map = getMapByKey(flag);
        synchronized (map) {
            // The first stored bitmap for an id wins, and a later add for that id leaves the cache
            // unchanged.
            if (!map.containsKey(rId)) {
                map.put(rId, bitmap);
            }
        }
    }


    public static void recycleBitmap(String flag, int resId) {
        Map<Integer, Bitmap> map = getMapByKey(flag);
        // The size check and the unlocked lookup are quick exits; removal happens only after a
        // second lookup under the lock.
        if (map.size() > 0) {
            Bitmap bitmap = map.get(resId);
            if (bitmap != null) {
                synchronized (map) {
                    bitmap = map.get(resId);
                    if (bitmap != null) {
                        recycleBitmap(bitmap);
                        map.remove(resId);
                    }
                }
            }
        }
    }

    public static void recycleBitmaps(String flag) {
        Map<Integer, Bitmap> map = getMapByKey(flag);
        if (map.size() > 0) {
            int count = 0;
            synchronized (map) {
                // Iterating a synchronized map's values is only consistent while its lock is held,
                // which the enclosing block provides.
                for (Bitmap bitmap : map.values()) {
                    count++;
                    recycleBitmap(bitmap);
                }
                // Clearing after recycling means the next getBitmapByResId misses and decodes
                // afresh rather than handing out a recycled bitmap.
                map.clear();
                System.gc();
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skipping null and already-recycled bitmaps makes repeated calls on the same bitmap
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleAllBitmap() {
        // The concurrent map's key view tolerates changes during iteration; inner maps stay
        // registered and are only emptied.
        for (String key : bitmapMap.keySet()) {
            BitmapUtil.recycleBitmaps(key);
        }
    }


    /**
     * 80 frame ids, frames 0 to 79 in order, so a position in this array is a frame number.
     */
    private static int[] normalSnakeArr = {R.drawable.low_snake_0, R.drawable.low_snake_1,
            R.drawable.low_snake_2, R.drawable.low_snake_3,
            R.drawable.low_snake_4, R.drawable.low_snake_5,
            R.drawable.low_snake_6, R.drawable.low_snake_7,
            R.drawable.low_snake_8, R.drawable.low_snake_9,
            R.drawable.low_snake_10, R.drawable.low_snake_11,
            R.drawable.low_snake_12, R.drawable.low_snake_13,
            R.drawable.low_snake_14, R.drawable.low_snake_15,
            R.drawable.low_snake_16, R.drawable.low_snake_17,
            R.drawable.low_snake_18, R.drawable.low_snake_19,
            R.drawable.low_snake_20, R.drawable.low_snake_21,
            R.drawable.low_snake_22, R.drawable.low_snake_23,
            R.drawable.low_snake_24, R.drawable.low_snake_25,
            R.drawable.low_snake_26, R.drawable.low_snake_27,
            R.drawable.low_snake_28, R.drawable.low_snake_29,
            R.drawable.low_snake_30, R.drawable.low_snake_31,
            R.drawable.low_snake_32, R.drawable.low_snake_33,
            R.drawable.low_snake_34, R.drawable.low_snake_35,
            R.drawable.low_snake_36, R.drawable.low_snake_37,
            R.drawable.low_snake_38, R.drawable.low_snake_39,
            R.drawable.low_snake_40, R.drawable.low_snake_41,
            R.drawable.low_snake_42, R.drawable.low_snake_43,
            R.drawable.low_snake_44, R.drawable.low_snake_45,
            R.drawable.low_snake_46, R.drawable.low_snake_47,
            R.drawable.low_snake_48, R.drawable.low_snake_49,
            R.drawable.low_snake_50, R.drawable.low_snake_51,
            R.drawable.low_snake_52, R.drawable.low_snake_53,
            R.drawable.low_snake_54, R.drawable.low_snake_55,
            R.drawable.low_snake_56, R.drawable.low_snake_57,
            R.drawable.low_snake_58, R.drawable.low_snake_59,
            R.drawable.low_snake_60, R.drawable.low_snake_61,
            R.drawable.low_snake_62, R.drawable.low_snake_63,
            R.drawable.low_snake_64, R.drawable.low_snake_65,
            R.drawable.low_snake_66, R.drawable.low_snake_67,
            R.drawable.low_snake_68, R.drawable.low_snake_69,
            R.drawable.low_snake_70, R.drawable.low_snake_71,
            R.drawable.low_snake_72, R.drawable.low_snake_73,
            R.drawable.low_snake_74, R.drawable.low_snake_75,
            R.drawable.low_snake_76, R.drawable.low_snake_77,
            R.drawable.low_snake_78, R.drawable.low_snake_79};

    /**
     * Holds the same 80 ids in the same order as normalSnakeArr.
     */
    private static int[] biggerSnakeArr = {R.drawable.low_snake_0, R.drawable.low_snake_1,
            R.drawable.low_snake_2, R.drawable.low_snake_3,
            R.drawable.low_snake_4, R.drawable.low_snake_5,
            R.drawable.low_snake_6, R.drawable.low_snake_7,
            R.drawable.low_snake_8, R.drawable.low_snake_9,
            R.drawable.low_snake_10, R.drawable.low_snake_11,
            R.drawable.low_snake_12, R.drawable.low_snake_13,
            R.drawable.low_snake_14, R.drawable.low_snake_15,
            R.drawable.low_snake_16, R.drawable.low_snake_17,
            R.drawable.low_snake_18, R.drawable.low_snake_19,
            R.drawable.low_snake_20, R.drawable.low_snake_21,
            R.drawable.low_snake_22, R.drawable.low_snake_23,
            R.drawable.low_snake_24, R.drawable.low_snake_25,
            R.drawable.low_snake_26, R.drawable.low_snake_27,
            R.drawable.low_snake_28, R.drawable.low_snake_29,
            R.drawable.low_snake_30, R.drawable.low_snake_31,
            R.drawable.low_snake_32, R.drawable.low_snake_33,
            R.drawable.low_snake_34, R.drawable.low_snake_35,
            R.drawable.low_snake_36, R.drawable.low_snake_37,
            R.drawable.low_snake_38, R.drawable.low_snake_39,
            R.drawable.low_snake_40, R.drawable.low_snake_41,
            R.drawable.low_snake_42, R.drawable.low_snake_43,
            R.drawable.low_snake_44, R.drawable.low_snake_45,
            R.drawable.low_snake_46, R.drawable.low_snake_47,
            R.drawable.low_snake_48, R.drawable.low_snake_49,
            R.drawable.low_snake_50, R.drawable.low_snake_51,
            R.drawable.low_snake_52, R.drawable.low_snake_53,
            R.drawable.low_snake_54, R.drawable.low_snake_55,
            R.drawable.low_snake_56, R.drawable.low_snake_57,
            R.drawable.low_snake_58, R.drawable.low_snake_59,
            R.drawable.low_snake_60, R.drawable.low_snake_61,
            R.drawable.low_snake_62, R.drawable.low_snake_63,
            R.drawable.low_snake_64, R.drawable.low_snake_65,
            R.drawable.low_snake_66, R.drawable.low_snake_67,
            R.drawable.low_snake_68, R.drawable.low_snake_69,
            R.drawable.low_snake_70, R.drawable.low_snake_71,
            R.drawable.low_snake_72, R.drawable.low_snake_73,
            R.drawable.low_snake_74, R.drawable.low_snake_75,
            R.drawable.low_snake_76, R.drawable.low_snake_77,
            R.drawable.low_snake_78, R.drawable.low_snake_79};

}

/*
 * Static helpers over one shared Random for bounded ints and floats, a chance test, and a random
 * vertical segment.
 */
package com.brarelia.snake.screen.util;

import java.util.Random;

/**
* @Description: 随机工具类
*/
public class RandomUtil {
    private static Random random = new Random();

    /**
     * @param allValue 0 ~ allValue的范围
     * @param value    ratingValue
     *
     * @return true;false
     */
    public static boolean randomBoolResult(int allValue, int value) {
        // True only when the draw from 0 to allValue-1 exceeds value; for example, allValue 10 and
        // value 7 succeed only on 8 or 9, a 2-in-10 chance.
        int index = random.nextInt(allValue);
        return index > value;
    }

    public static int getRandom(int value) {
        // Values of 0 or below are returned unchanged, because nextInt rejects a bound that is not
        // positive.
        return value > 0 ? random.nextInt(value) : value;
    }

    /**
     * 获取随机数
     */
    public static float getRandom(float value) {
        float rValue = random.nextFloat();
        return rValue * value;
    }

    /**
     * 获取minValue-maxValue随机数
     */
    public static int getRandom(int minValue, int maxValue) {
        final int space = maxValue - minValue;
        // Gives a result from minValue up to maxValue-1; for example, (3, 7) yields 3 to 6.
        final int rValue = random.nextInt(space);
        return rValue + minValue;
    }

    public static float getRandom(float minValue, float maxValue) {
        final float space = maxValue - minValue;
        final float r = random.nextFloat();
        final float rValue = space * r;
        return rValue + minValue;
    }

    /**
     * Returns {x, y, x, y+r}, a vertical segment from a random point inside width by height,
     * extending down by 0 to length-1; its end may pass height.
     */
    public static int[] getLine(int width, int height, int length) {
        int uX = random.nextInt(width);
        int uY = random.nextInt(height);

        int rY = random.nextInt(length);
        int dY = uY + rY;
        int[] arr = new int[]{uX, uY, uX, dY};
        return arr;
    }

}

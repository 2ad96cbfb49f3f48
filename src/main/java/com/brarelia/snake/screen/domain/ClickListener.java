/*
 * Callback through which CustomShapeDialog returns the picked entry's text.
 */
package com.brarelia.snake.screen.domain;

public interface ClickListener {
    void getCallResult(String value);
}

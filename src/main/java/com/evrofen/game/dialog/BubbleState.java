package com.evrofen.game.dialog;

/**
 * Life of a bubble: waiting in the queue, flying as a shot, fixed in the grid.
 */
public enum BubbleState {
    /**
     * Declared in a bubble's life order, so ordinal() follows that order too.
     */
    WAIT,
    SHOOT,
    FIXED
}

package com.evrofen.game.dialog;

/**
 * A reusable actor of the level: it can be taken off the stage and reset for its next use.
 */
public interface Unit {
    /**
     * This matches the signature of scene2d's Actor.remove, so an Actor subclass meets it without
     * extra code.
     */
    boolean remove();

    /**
     * Called before the unit is used again.
     */
    void reset();
}

package com.evrofen.game.dialog;

/** SKELETON: to be implemented. */
public interface Unit {
    boolean remove();

    void reset();
}

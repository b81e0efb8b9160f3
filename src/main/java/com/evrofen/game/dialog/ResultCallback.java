/*
 * Single-method callback that receives a boolean outcome; the supply dialog's cancel passes false.
 */
package com.evrofen.game.dialog;

public interface ResultCallback {

    void onResult(boolean result);
}

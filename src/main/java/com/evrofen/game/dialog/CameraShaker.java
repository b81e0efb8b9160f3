package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Interpolation;

/** SKELETON: to be implemented. */
public class CameraShaker {
    public static void shake(float duration, int shakes, int amplitude, Interpolation interpolation) {
    }
}

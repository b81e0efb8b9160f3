package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

/**
 * Shakes the whole picture: while a shake runs, the GL viewport is moved back and forth by up to
 * amplitude pixels, fading out along the interpolation. The game calls update each frame and
 * restores the screen's own viewport when it returns true.
 */
public class CameraShaker {
    private static float duration;
    private static float time;
    private static int shakes;
    private static int amplitude;
    private static Interpolation fade = Interpolation.linear;

    public static void shake(float duration, int shakes, int amplitude, Interpolation interpolation) {
        CameraShaker.duration = duration;
        CameraShaker.time = 0.0F;
        CameraShaker.shakes = shakes;
        CameraShaker.amplitude = amplitude;
        CameraShaker.fade = interpolation;
    }

    /**
     * Moves the viewport for this frame of the shake. Returns true once, on the frame the shake
     * ends.
     */
    public static boolean update(float delta) {
        // A duration of 0 means no shake is running, so the viewport is left alone and false comes
        // back.
        if (duration <= 0.0F) {
            return false;
        }
        time += delta;
        // The last moved frame leaves the viewport shifted. The single true result tells the
        // caller to restore it.
        if (time >= duration) {
            duration = 0.0F;
            return true;
        }
        float progress = time / duration;
        // Strength falls from amplitude toward 0 as progress runs to 1. With linear fade and
        // amplitude 10, halfway gives 5 pixels.
        float strength = amplitude * (1.0F - fade.apply(progress));
        float angle = progress * shakes * MathUtils.PI2;
        int dx = Math.round(strength * MathUtils.sin(angle));
        // The 1.5 factor swings dy at a different rate than dx, so the path is not a plain circle.
        int dy = Math.round(strength * MathUtils.cos(angle * 1.5F));
        Gdx.gl.glViewport(dx, dy, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        return false;
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Blends the current and the next screen while ScreenTransitionGame switches between them.
 */
public interface ScreenTransition {
    float getDuration();

    /**
     * Draws both screens' textures into the batch, blended by alpha.
     */
    void render(Batch batch, Texture current, Texture next, float alpha);
}

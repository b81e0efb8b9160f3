package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A boss's health bar: the background region with the fill region over its left part, as wide as
 * the remaining share of hp. Like the ball it follows, its position is its centre.
 */
public class HealthBar extends Actor {
    private final TextureRegion background;
    private final TextureRegion fill;
    /**
     * The bar starts full.
     */
    private float percent = 1f;

    public HealthBar(TextureRegion background, TextureRegion fill) {
        this.background = background;
        this.fill = fill;
    }

    public void setPercent(float percent) {
        // Clamped to 0..1, so a value of 1.2 draws a full bar and -0.3 an empty one.
        this.percent = Math.max(0f, Math.min(1f, percent));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Copied because the batch returns its own colour object, which the next line overwrites.
        Color old = batch.getColor().cpy();
        // Only alpha comes from the actor; its rgb tint is ignored.
        batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
        float x = getX() - getWidth() / 2f;
        float y = getY() - getHeight() / 2f;
        batch.draw(background, x, y, getWidth(), getHeight());
        // The fill region is stretched from the left edge: a width of 100 at 0.25 draws 25.
        batch.draw(fill, x, y, getWidth() * percent, getHeight());
        batch.setColor(old);
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor drawn from one region whose position is its centre, as for a physics body: the region
 * is drawn around (x, y) by the origin, with the actor's size, scale and rotation. The level moves
 * its balls by hand, so body stays null there.
 */
public class BaseActor extends Actor {
    protected TextureRegion region;
    protected Body body;
    /**
     * The alpha from the last draw, so overlays drawn later fade with the actor; it is 1 before
     * the first draw.
     */
    private float parentAlpha = 1f;

    public Vector2 getCenter() {
        return new Vector2(getX(), getY());
    }

    public void setCenter(Vector2 p) {
        setPosition(p.x, p.y);
    }

    public void releaseBody() {
        if (body != null) {
            // The field is cleared after the body is destroyed, so a second release does nothing.
            body.getWorld().destroyBody(body);
            body = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.parentAlpha = parentAlpha;
        drawOverlay(batch, region);
    }

    /** Draws a region over the actor with the same bounds, colour and transform. */
    public void drawOverlay(Batch batch, TextureRegion overlay) {
        if (overlay == null) {
            return;
        }
        Color c = getColor();
        // Copied because the batch hands back its own colour object, which setColor overwrites.
        Color old = batch.getColor().cpy();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Drawn from (x - originX, y - originY), so (x, y) is the origin point; it is the centre
        // only when the origin is centred.
        batch.draw(overlay, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(old);
    }
}

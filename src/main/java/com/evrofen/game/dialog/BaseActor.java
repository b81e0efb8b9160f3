package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** SKELETON: to be implemented. */
public class BaseActor extends Actor {
    protected TextureRegion region;
    protected Body body;

    public Vector2 getCenter() { return new Vector2(getX() + getOriginX(), getY() + getOriginY()); }
    public void setCenter(Vector2 p) { setPosition(p.x - getOriginX(), p.y - getOriginY()); }
    public void releaseBody() { body = null; }
    public void drawOverlay(Batch batch, TextureRegion overlay) { }
}

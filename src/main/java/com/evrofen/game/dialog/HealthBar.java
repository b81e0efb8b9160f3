package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** SKELETON: to be implemented. */
public class HealthBar extends Actor {
    public HealthBar(TextureRegion background, TextureRegion fill) { }
    public void setPercent(float percent) { }
}

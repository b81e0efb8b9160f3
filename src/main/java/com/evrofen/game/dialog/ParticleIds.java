package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

/** SKELETON: to be implemented. */
public class ParticleIds {
    public static Group COIN_COLLECT = Layer.effect.getScene();
    public boolean active;
}

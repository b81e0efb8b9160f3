package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The level's particle state: active tells whether its effects may run; COIN_COLLECT is the group
 * the coin-collect effects are spawned into (the effect layer).
 */
public class ParticleIds {
    /**
     * This is read when the class initialises, so Layer.effect must have its scene by then.
     */
    public static Group COIN_COLLECT = Layer.effect.getScene();
    public boolean active;
}

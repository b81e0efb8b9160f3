package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** SKELETON: to be implemented. */
class ParticleActor extends Actor {
    private final ParticleGroup owner;
    private final ParticleEffect effect;

    ParticleActor(ParticleGroup owner, ParticleEffect effect) {
        this.owner = owner;
        this.effect = effect;
    }

    public ParticleEffect getEffect() { return effect; }
    public boolean isComplete() { return effect.isComplete(); }
    public void start() { effect.start(); }
    public void reset() { effect.reset(); }
    public void dispose() { effect.dispose(); }
}

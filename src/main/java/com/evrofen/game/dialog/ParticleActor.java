/*
 * act() keeps the effect on the actor's position and moves it on each frame, and start() or
 * reset() let the group be told again on the next run.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs and draws one particle effect at the actor's position inside its ParticleGroup, and tells
 * the group once when the effect has completed.
 */
class ParticleActor extends Actor {
    private final ParticleGroup owner;
    private final ParticleEffect effect;
    /**
     * This is set once the group has been told, so fireFinished runs only once for each run of the
     * effect.
     */
    private boolean finished;

    ParticleActor(ParticleGroup owner, ParticleEffect effect) {
        this.owner = owner;
        this.effect = effect;
    }

    public ParticleEffect getEffect() { return effect; }
    public boolean isComplete() { return effect.isComplete(); }

    public void start() {
        finished = false;
        effect.start();
    }

    public void reset() {
        finished = false;
        effect.reset();
    }

    public void dispose() { effect.dispose(); }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The position is copied before each update, so actions that move the actor also move the
        // effect.
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (!finished && effect.isComplete()) {
            finished = true;
            owner.fireFinished();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}

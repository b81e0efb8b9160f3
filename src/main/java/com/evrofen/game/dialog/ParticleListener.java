package com.evrofen.game.dialog;

/**
 * Told when a particle group's effect has finished.
 */
public interface ParticleListener {
    /**
     * Called with the group whose effect completed.
     */
    void onFinished(ParticleGroup group);
}

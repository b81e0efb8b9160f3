package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

/** SKELETON: to be implemented. */
public class EffectFactory {
    public static void spawnEffect(String file, Group parent, float x, float y) { }
    public static void playEffect(String file, Group parent, float x, float y) { }
    public static void addParticle(String file, Group parent, float x, float y, boolean continuous) { }
    public static EffectPool get(String file) { return null; }

    public static class EffectPool extends Pool<ParticleGroup> {
        @Override
        protected ParticleGroup newObject() { return null; }

        public ParticleGroup obtain(float x, float y) { return obtain(); }
    }
}

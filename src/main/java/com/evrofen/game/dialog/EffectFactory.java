package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Makes particle effects from the files under particles/ (their images are found there too). Each
 * file is loaded once; every effect shown is a copy of it in its own ParticleGroup.
 */
public class EffectFactory {
    private static final ObjectMap<String, ParticleEffect> loaded = new ObjectMap<String, ParticleEffect>();
    private static final ObjectMap<String, EffectPool> pools = new ObjectMap<String, EffectPool>();

    /** Plays the effect once at (x, y) in the parent; it removes itself when complete. */
    public static void spawnEffect(String file, Group parent, float x, float y) {
        ParticleGroup group = create(file, x, y);
        group.setListener(new ParticleListener() {
            @Override
            public void onFinished(ParticleGroup finished) {
                // Removed and disposed once complete, so the group must not be used again.
                finished.remove();
                finished.dispose();
            }
        });
        group.start();
        parent.addActor(group);
    }

    public static void playEffect(String file, Group parent, float x, float y) {
        spawnEffect(file, parent, x, y);
    }

    /** Adds the effect at (x, y) to the group; a continuous one runs until the group is removed. */
    public static void addParticle(String file, Group parent, float x, float y, boolean continuous) {
        ParticleGroup group = create(file, x, y);
        group.setContinuous(continuous);
        group.start();
        parent.addActor(group);
    }

    /** The pool of the file's effect; a group obtained from it goes back when it reports finished. */
    public static EffectPool get(String file) {
        EffectPool pool = pools.get(file);
        // One pool per file name, made on first request and kept from then on.
        if (pool == null) {
            pool = new EffectPool(file);
            pools.put(file, pool);
        }
        return pool;
    }

    private static ParticleGroup create(String file, float x, float y) {
        // Each group gets its own copy, so emitter state and position stay out of the cached
        // prototype.
        ParticleGroup group = new ParticleGroup(new ParticleEffect(prototype(file)));
        group.setEffectName(file);
        group.setPosition(x, y);
        return group;
    }

    private static ParticleEffect prototype(String file) {
        ParticleEffect effect = loaded.get(file);
        if (effect == null) {
            effect = new ParticleEffect();
            // The effect's images are looked up in the particles directory itself (particlePath of
            // "").
            effect.load(Gdx.files.internal(Assets.particlePath(file)), Gdx.files.internal(Assets.particlePath("")));
            loaded.put(file, effect);
        }
        return effect;
    }

    /** Pooled looping effects for bubbles that carry one while they live. */
    public static class EffectPool extends Pool<ParticleGroup> implements ParticleListener {
        private final String file;

        EffectPool(String file) {
            this.file = file;
        }

        @Override
        protected ParticleGroup newObject() {
            ParticleGroup group = create(file, 0.0F, 0.0F);
            // The pool is the listener, so a finished group leaves its parent and goes back to the
            // pool.
            group.setListener(this);
            return group;
        }

        /** A started, looping effect placed at (x, y). */
        public ParticleGroup obtain(float x, float y) {
            // Position, looping and start are set on every obtain, whether the group is new or
            // reused.
            ParticleGroup group = obtain();
            group.setPosition(x, y);
            group.setContinuous(true);
            group.start();
            return group;
        }

        @Override
        public void onFinished(ParticleGroup group) {
            group.remove();
            free(group);
        }
    }
}

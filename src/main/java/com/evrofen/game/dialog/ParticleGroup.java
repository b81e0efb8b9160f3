/*
 * Untouchable group holding one ParticleActor built from a ParticleEffect, given this group as its
 * owner. The setters for additive, attached and continuous push the flag to every emitter in the
 * effect. drawChildren switches the batch to additive blending around the child when needed. Each
 * origin setter moves the child to the origin, so the effect sits at the group's origin. reset and
 * dispose act only on the child, and fireFinished forwards to the listener if one is set.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class ParticleGroup extends Group implements Disposable, Pool.Poolable {

	private ParticleActor particles;
	private String name;
	private boolean additive = false;
	public static boolean enabled = false;
	/**
	 * Receives onFinished from fireFinished; null means nobody is told.
	 */
	ParticleListener listener;
	
	public ParticleGroup(ParticleEffect effect) {
		super();
		this.particles = new ParticleActor(this, effect);
		init();
	}
	
	private void init() {
		addActor(this.particles);
		this.setTouchable(Touchable.disabled);
	}
	
	public void fireFinished() {
		if(listener != null)
			listener.onFinished(this);
	}

	public void setListener(ParticleListener listener) {
		this.listener = listener;
	}

	public void setEffectName(String name) {
		this.name = name;
	}

	/**
	 * Kept so drawChildren knows to switch blending, and also set on each emitter.
	 */
	public void setAdditive(boolean additive) {
		this.additive = additive;
		Array<ParticleEmitter> emitters = this.particles.getEffect().getEmitters();
		for(ParticleEmitter pe: emitters) {
			pe.setAdditive(additive);
		}
	}

	public void setAttached(boolean attached) {
		Array<ParticleEmitter> emitters = this.particles.getEffect().getEmitters();
		for(ParticleEmitter pe: emitters) {
			pe.setAttached(attached);
		}
	}

	public boolean isFinished() {
		return this.particles.isComplete();
	}

	public void start() {
		this.particles.start();
	}

	public void setContinuous(boolean continuous) {
		Array<ParticleEmitter> emitters = this.particles.getEffect().getEmitters();
		for(ParticleEmitter pe: emitters) {
			pe.setContinuous(continuous);
		}
	}

	public String getEffectName() {
		return this.name;
	}

	public void dispose() {
		this.particles.dispose();
	}

	@Override
	public void drawChildren(Batch batch, float parentAlpha) {
		if(additive){
			// Source alpha with destination one adds the particles' light to what is beneath.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		super.drawChildren(batch, parentAlpha);
		if(additive){
			// Restores standard alpha blending, not whatever the batch used before, so callers are
			// expected to draw in that mode.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	@Override
	public void reset() {
		// Only the particle actor is reset; listener, effect name and the additive flag stay as
		// they were.
		this.particles.reset();
	}

	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		// Places the effect at the origin in group-local coordinates: setOrigin(16, 8) puts the
		// particles at (16, 8) in the group.
		particles.setPosition(getOriginX(), getOriginY());
	}

	@Override
	public void setOrigin(int alignment) {
		// Alignment origins come from the group's current size, so with zero size the effect sits
		// at (0, 0).
		super.setOrigin(alignment);
		particles.setPosition(getOriginX(), getOriginY());
	}

	@Override
	public void setOriginX(float originX) {
		super.setOriginX(originX);
		particles.setPosition(getOriginX(), getOriginY());
	}

	@Override
	public void setOriginY(float originY) {
		super.setOriginY(originY);
		particles.setPosition(getOriginX(), getOriginY());
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	@Override
	public void setScale(float scaleXY) {
		super.setScale(scaleXY);
	}
	
}

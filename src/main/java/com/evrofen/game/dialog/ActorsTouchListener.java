package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Action that sets up a wingift slot once. The stored actors must actually be GiftCard instances,
 * or the cast throws.
 */
final class ActorsTouchListener implements ActionDelegate {
    final int type;
    final Actor[] actors;
    final float x;
    final float y;

    ActorsTouchListener(int type, Actor actors[], float x, float y) {
        this.type = type;
        this.actors = actors;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean apply(float delta, Actor actor) {
        GameDialogs.setupWingiftSlot(type, (GiftCard[]) actors, x, y);
        return true;
    }
}

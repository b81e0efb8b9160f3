package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Action that refills a wingift slot once. It uses the stored GiftCard, not the actor the action is
 * attached to.
 */
final class PositionTouchListener implements ActionDelegate {
    final int type;
    final float x;
    final float y;
    final GiftCard actor;

    PositionTouchListener(int type, float x, float y, GiftCard actor) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.actor = actor;
    }

    @Override
    public boolean apply(float delta, Actor actor) {
        GameDialogs.refillWingiftSlot(type, x, y, this.actor);
        return true;
    }
}

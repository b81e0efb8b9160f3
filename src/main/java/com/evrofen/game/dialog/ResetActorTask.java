/*
 * Detaches the unit from its parent first, then resets it.
 */
package com.evrofen.game.dialog;

class ResetActorTask implements Runnable {
    final BoardScreen owner;
    final Unit unit;

    ResetActorTask(BoardScreen owner, Unit actor) {
        this.owner = owner;
        this.unit = actor;
    }

    @Override
    public void run() {
        this.unit.remove();
        unit.reset();
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** SKELETON: to be implemented. */
public class PulseAction {
    public static Action pulse() { return Actions.delay(0); }
    public static Action pulse(float x, float y, float duration) { return Actions.delay(duration); }
    public static Action create(float x, float y, float duration) { return Actions.delay(duration); }
    public static Action create(Group group, boolean on) { return Actions.delay(0); }
    public static Action dropIn(float x, float y, float w, float h, float duration) { return Actions.moveTo(x, y, duration); }
    public static Action slideIn(float x, float y, float w, float h, float duration) { return Actions.delay(duration); }
    public static Action wiggle() { return Actions.delay(1); }
    public static Action bounce() { return Actions.delay(1); }
    public static Action swing(float a, float b, float c) { return Actions.delay(1); }
    public static Action rise(float dy, float duration) { return Actions.moveBy(0, dy, duration); }
    public static Action removeGroup(Group group) { return Actions.removeActor(group); }
    public static Action playSound(String name) { return Actions.run(new MessageRunnable(name)); }
}

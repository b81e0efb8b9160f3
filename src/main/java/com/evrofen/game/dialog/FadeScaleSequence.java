/*
 * Used as an action step, it queues on fromGroup one chained animation: a pulse step, scale up, a
 * hold, fade out, a quick scale back, another pulse step, fade in, then the idle action from
 * GameDialogs. It returns true once the chain is queued, and false without doing anything when
 * fromGroup is null.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

final class FadeScaleSequence implements ActionDelegate {

    final Group fromGroup;
    final Group toGroup;
    final float scaleX;
    final float scaleY;
    final float duration;

    FadeScaleSequence(Group fromGroup, Group toGroup, float scaleX, float scaleY, float duration) {
        this.fromGroup = fromGroup;
        this.toGroup = toGroup;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.duration = duration;
    }

    @Override public boolean apply(float delta, Actor target) {
        if (fromGroup != null) {
            // The results of this call and of the one below are discarded. Only transformOn and
            // transformOff go into the sequence.
            PulseAction.create(toGroup, false);
            Action transformOn = PulseAction.create(fromGroup, true);
            // Steps are built in one order but play in the order given to Actions.sequence below,
            // so this fade-in runs only after the group has faded out and returned to its scale.
            AlphaAction fadeIn = Actions.fadeIn(0.2f);
            ScaleByAction scaleUp = Actions.scaleBy(scaleX, scaleY, duration);
            // The timed steps add up to duration + 0.61 seconds, for example 0.91 seconds when
            // duration is 0.3, plus whatever the pulse and idle actions take.
            DelayAction hold = Actions.delay(0.2f);
            AlphaAction fadeOut = Actions.fadeOut(0.2f);
            // This undoes scaleUp in 0.01 seconds: with scaleX 0.5 the group gains 0.5 and then
            // loses 0.5, so it returns to its starting scale before it fades back in.
            ScaleByAction scaleBack = Actions.scaleBy(scaleX * -1, scaleY * -1, 0.01f);
            Action transformOff = PulseAction.create(fromGroup, false);
            PulseAction.create(toGroup, true);
            Action idle = GameDialogs.buildIdleAction();
            fromGroup.addAction(Actions.sequence(transformOn, scaleUp, hold, fadeOut, scaleBack, transformOff, fadeIn, idle));
            return true;
        }
        return false;
    }
}

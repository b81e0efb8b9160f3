package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

/**
 * Runs a one-shot scale-and-fade sequence on fromGroup and reports whether it was queued. With a
 * null fromGroup nothing is scheduled and apply returns false.
 */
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
            // The results of this call and of the one below are discarded. Only r2 and r3 go into
            // the sequence.
            PulseAction.create(toGroup, false);
            Action r2 = PulseAction.create(fromGroup, true);
            AlphaAction a1 = Actions.fadeIn(0.2f);
            ScaleByAction s1 = Actions.scaleBy(scaleX, scaleY, duration);
            DelayAction d1 = Actions.delay(0.2f);
            AlphaAction a2 = Actions.fadeOut(0.2f);
            ScaleByAction s2 = Actions.scaleBy(scaleX * -1, scaleY * -1, 0.01f);
            Action r3 = PulseAction.create(fromGroup, false);
            PulseAction.create(toGroup, true);
            Action idle = GameDialogs.buildIdleAction();
            // The order is scale up, wait 0.2 s, fade out, snap back by the negated scale over
            // 0.01 s, then fade in. With scale 0.5 the group grows by 0.5 and then shrinks by 0.5,
            // so it ends at its starting scale.
            fromGroup.addAction(Actions.sequence(r2, s1, d1, a2, s2, r3, a1, idle));
            return true;
        }
        return false;
    }
}

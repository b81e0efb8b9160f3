package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Ready-made scene2d actions for the menus and dialogs: drops, slides, pulses, wiggles, a rising
 * banner and a sound cue. Each call returns a fresh action.
 */
public class PulseAction {

    /** One short attention pulse: grow by a tenth and back. */
    public static Action pulse() {
        // For example, this scales to 1.1 over 0.15 s and back to 1.0 over 0.15 s.
        return pulse(0.1F, 0.1F, 0.3F);
    }

    /** Grows by (x, y) over half the duration and shrinks back over the other half. */
    public static Action pulse(float x, float y, float duration) {
        return Actions.sequence(Actions.scaleTo(1.0F + x, 1.0F + y, duration / 2, Interpolation.sineOut),
                Actions.scaleTo(1.0F, 1.0F, duration / 2, Interpolation.sineIn));
    }

    /** Grows by (x, y) over the duration; the caller scales back. */
    public static Action create(float x, float y, float duration) {
        return Actions.scaleTo(1.0F + x, 1.0F + y, duration);
    }

    /** Turns the group's transform on or off, so that scale actions on it take effect or not. */
    public static Action create(final Group group, final boolean on) {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                // This runs when the action is reached, so it can sit in a sequence before or
                // after the scaling.
                group.setTransform(on);
            }
        });
    }

    /** Drops the actor from where it is (the top of the screen) to (x, y), bouncing on landing. */
    public static Action dropIn(float x, float y, float w, float h, float duration) {
        return Actions.moveTo(x, y, duration, Interpolation.bounceOut);
    }

    /**
     * Slides a laid-out actor up by y (and across by x) into its place while it fades in. The
     * first step lets its group lay it out, so the slide starts from the laid-out position.
     */
    public static Action slideIn(float x, float y, float w, float h, float duration) {
        // The alpha and offset steps have no duration, so the actor starts hidden, offset by (-x,
        // -y), and the parallel step brings it back.
        return Actions.sequence(Actions.alpha(0.0F), Actions.moveBy(-x, -y),
                Actions.parallel(Actions.moveBy(x, y, duration, Interpolation.swingOut), Actions.fadeIn(duration)));
    }

    /** Rocks the actor left and right once, then rests for a second. */
    public static Action wiggle() {
        // One run lasts 1.55 s: 0.55 s of rocking followed by the 1 s rest.
        return Actions.sequence(Actions.rotateTo(8.0F, 0.1F), Actions.rotateTo(-8.0F, 0.2F),
                Actions.rotateTo(4.0F, 0.15F), Actions.rotateTo(0.0F, 0.1F), Actions.delay(1.0F));
    }

    /** Squashes and stretches the actor forever, like a ball bouncing on the spot. */
    public static Action bounce() {
        // One cycle lasts 1.0 s: three 0.2 s scale steps and a 0.4 s pause.
        return Actions.forever(Actions.sequence(Actions.scaleTo(1.1F, 0.9F, 0.2F, Interpolation.sineOut),
                Actions.scaleTo(0.95F, 1.05F, 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.sineIn),
                Actions.delay(0.4F)));
    }

    /** Pulses by (x, y) with the given half-period forever. */
    public static Action swing(float x, float y, float duration) {
        // Doubling the duration gives each half of the pulse the given length. For example, 0.5
        // grows for 0.5 s and shrinks for 0.5 s.
        return Actions.forever(pulse(x, y, duration * 2));
    }

    /** Rises by dy over the duration, fading out in its last third. */
    public static Action rise(float dy, float duration) {
        // For example, with duration 0.9 the move lasts 0.9 s, and the fade starts at 0.6 s and
        // lasts 0.3 s.
        return Actions.parallel(Actions.moveBy(0.0F, dy, duration, Interpolation.pow2Out),
                Actions.sequence(Actions.delay(duration * 2 / 3), Actions.fadeOut(duration / 3)));
    }

    public static Action removeGroup(Group group) {
        return Actions.removeActor(group);
    }

    /** Plays the sound (a file under sounds/) when the action is reached. */
    public static Action playSound(String name) {
        return Actions.run(new MessageRunnable(name));
    }
}

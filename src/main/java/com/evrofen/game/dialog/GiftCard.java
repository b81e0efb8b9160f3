package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * One win-gift card. It holds the steps of its flip in slots: slot 0 is the first half (the
 * card squashes to its edge), slot 1 what follows (the face is redrawn and springs back).
 * playAction(n) runs slots 0..n in order. A revealed card no longer takes taps.
 */
public class GiftCard extends Group {
    /**
     * Index 0 is the first half of the flip, index 1 what follows; any other index throws.
     */
    private final Action[] actions = new Action[2];

    public void setRevealed(boolean revealed) {
        setTouchable(revealed ? Touchable.disabled : Touchable.enabled);
    }

    public void setAction(Action action, int slot) {
        actions[slot] = action;
    }

    public void playAction(int slot) {
        // Each queued action is cleared from its slot, so playAction(1) after playAction(0) runs
        // only slot 1 and nothing plays twice.
        SequenceAction flip = Actions.sequence();
        for (int i = 0; i <= slot; i++) {
            if (actions[i] != null) {
                flip.addAction(actions[i]);
                actions[i] = null;
            }
        }
        // With every slot empty this adds an empty sequence, which ends at once.
        addAction(flip);
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

/** SKELETON: to be implemented. */
public class GiftCard extends Group {
    public void setRevealed(boolean revealed) { }
    public void setAction(Action action, int slot) { }
    public void playAction(int slot) { }
}

/*
 * Sets GameDialogs.hintEnabled to true each time it is applied, and always returns false.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SetFlagStep implements ActionDelegate {

    @Override public boolean apply(float delta, Actor target) {
        GameDialogs.hintEnabled = true;
        return false;
    }
}

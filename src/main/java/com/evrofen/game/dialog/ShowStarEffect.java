/*
 * Plays the "star.p" effect in parent at half the image's width and height, for example at 40, 30
 * for an 80 by 60 image. The point comes from the image's size, not its position.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class ShowStarEffect implements Runnable {

    final Group parent;
    final Image image;

    ShowStarEffect(Group parent, Image image) {
        this.parent = parent;
        this.image = image;
    }

    @Override public void run() {
        float x = image.getWidth() / 2;
        float y = image.getHeight() / 2;
        EffectFactory.playEffect("star.p", parent, x, y);
    }
}

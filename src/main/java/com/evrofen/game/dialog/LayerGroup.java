/*
 * A scene2d group with transforms turned off whose children stop acting while it is paused.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

public class LayerGroup extends Group {
    private boolean paused;

    public LayerGroup() {
        setTransform(false);
    }

    @Override
    public void act(float delta) {
        if (!paused)
            super.act(delta);
    }
}

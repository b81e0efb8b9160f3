/*
 * Shows or hides one gift slot's selection state. Each click reports the slot's index and new
 * checked state to the screen. A checked slot gets the marker image, a hidden price group and a
 * gray tint. An unchecked slot loses the marker, shows its price again and returns to white.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class GiftToggleListener extends ButtonClickListener {

    final GameScreen screen;
    final ImageButton button;
    final int index;
    final Image image;
    final Group group;

    GiftToggleListener(GameScreen screen, ImageButton button, int index, Image image, Group group) {
        this.screen = screen;
        this.button = button;
        this.index = index;
        this.image = image;
        this.group = group;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            // The Button's own listener, added in its constructor, toggles first, so isChecked
            // here already gives the new state.
            screen.setGiftSelected(button, index, button.isChecked());
            if (button.isChecked()) {
                button.addActor(image);
                this.group.setVisible(false);
                button.getImage().setColor(Color.GRAY);
            } else {
                image.remove();
                this.group.setVisible(true);
                button.getImage().setColor(Color.WHITE);
            }
            super.clicked(event, x, y);
        }

    }
}

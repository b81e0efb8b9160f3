package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** SKELETON: to be implemented. */
public class TransitionManager {
    private static TransitionManager instance = new TransitionManager();

    public static TransitionManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return false;
    }

    public boolean update(float elapsed) {
        return false;
    }

    public void attach(Stage stage) {
    }
}

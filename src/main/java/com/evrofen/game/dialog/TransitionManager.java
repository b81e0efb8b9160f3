package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Follows the entry transition of the stage it is attached to (the loading screen's fade-in):
 * active while the stage's root still runs actions; update reports the end of it once.
 */
public class TransitionManager {
    private static TransitionManager instance = new TransitionManager();

    private Stage stage;

    public static TransitionManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return stage != null;
    }

    /** Returns true when the transition has finished after elapsed seconds; it is then detached. */
    public boolean update(float elapsed) {
        // An empty action list on the root counts as the end of the transition. Any root action
        // still queued keeps it active, whatever that action is.
        if (stage != null && stage.getRoot().getActions().size == 0) {
            // Detaching before returning means true comes only once per attach. After that,
            // isActive is false until the next attach.
            stage = null;
            return true;
        }
        return false;
    }

    public void attach(Stage stage) {
        this.stage = stage;
    }
}

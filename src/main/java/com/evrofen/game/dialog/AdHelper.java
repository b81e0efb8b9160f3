package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * State of the strength dialog: the stage it is shown on (its upgrade banners and gold offers go
 * there), its mode, whether it is showing and enabled, and the row last chosen. It holds a button
 * and a marker image only when one is handed to it; nothing in the game does, so it is never
 * ready and GMessage leaves them alone.
 */
public class AdHelper {
    public static AdHelper instance = new AdHelper();

    private Stage stage;
    private int mode;
    private boolean showing;
    private boolean enabled;
    private int selected;
    private ImageButton button;
    private Image image;

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Set when the strength dialog opens. */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** Cleared when the strength dialog closes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Disabling also clears showing, so a closed dialog never reports itself as showing.
            showing = false;
        }
    }

    /** The strength row (0-4) the player last tried to upgrade. */
    public void select(int row) {
        selected = row;
    }

    public boolean isReady() {
        // Ready only when both a button and a marker image are held.
        return button != null && image != null;
    }

    public ImageButton getButton() {
        return button;
    }

    public Image getImage() {
        return image;
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * State of the strength dialog for the game's ad helper: the stage the dialog is shown on (its
 * upgrade banners and gold offers go there), its mode, whether it is showing and enabled, and the
 * row last chosen. The rewarded-ad service that would put an ad button and marker image on a row
 * is not part of the desktop game (stand-in): no ad is ever ready, so isReady() is false and the
 * callers leave getButton() and getImage() alone.
 */
public class AdHelper {
    public static AdHelper instance = new AdHelper();

    private Stage stage;
    private int mode;
    private boolean showing;
    private boolean enabled;
    private int selected;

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
            showing = false;
        }
    }

    /** The strength row (0-4) the player last tried to upgrade. */
    public void select(int row) {
        selected = row;
    }

    /** No rewarded ad is ever loaded on the desktop. */
    public boolean isReady() {
        return false;
    }

    /** The ad button of the selected row; there is none without an ad service. */
    public ImageButton getButton() {
        return null;
    }

    /** The ad marker image; there is none without an ad service. */
    public Image getImage() {
        return null;
    }
}

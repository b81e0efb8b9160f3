package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** SKELETON: to be implemented. */
public class AdHelper {
    public static AdHelper instance = new AdHelper();
    private Stage stage;

    public void setStage(Stage stage) { this.stage = stage; }
    public Stage getStage() { return stage; }
    public void setMode(int mode) { }
    public void setShowing(boolean showing) { }
    public void setEnabled(boolean enabled) { }
    public void select(int row) { }
    public boolean isReady() { return false; }
    public ImageButton getButton() { return null; }
    public Image getImage() { return null; }
}

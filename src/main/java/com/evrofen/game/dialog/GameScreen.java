package com.evrofen.game.dialog;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/** SKELETON: to be implemented. */
public class GameScreen extends BaseScreen {
    public static final String TAG = GameScreen.class.getName();
    public static GameScreen instance;
    public static boolean inputEnabled = true;
    public static boolean allLevelsOpen = false;
    public static Label energyTimerLabel;
    public static WidgetGroup sharedLayout;

    public Stage stage;
    public Table mapStage;
    public NumberLabel goldPanel;
    public GameOutcome outcome = GameOutcome.NORMAL;
    public Actor panel;
    public Group overlay;
    public Table pendingTable;

    public GameScreen(ScreenTransitionGame game) {
        super(game);
        instance = this;
    }

    public void selectLevel(int level) { }
    public void prepareLevel(int level) { }
    public void applyLevelData(LevelButtonData data) { }
    public Action createPanelAction() { return Actions.delay(0); }
    public void onButtonD() { }
    public void onButtonE() { }
    public void onButtonF() { }
    public void onButtonG() { }
    public void onButtonH() { }
    public void onButtonI() { }
    public void onButtonJ() { }
    public void onButtonK() { }
    public void onButtonO() { }
    public void onButtonP() { }
    public void onHelp() { }
    public void setGiftSelected(ImageButton button, int slot, boolean selected) { }
    public void refreshGifts() { }
    public void lockButtons() { }
    public void updateEnergyView() { }
    public void refreshAfterUpgrade() { }
    public void refresh() { }
    public void refreshMap() { }
    public void unlockTracer() { }
    public void goToLatestLevel() { }
    public void goToLatestBoss() { }
    public void goToGift() { }

    @Override public InputProcessor getInputProcessor() { return stage; }
    @Override public void render(float delta) { }
    @Override public void resize(int width, int height) { }
    @Override public void show() { }
    @Override public void hide() { }
    @Override public void pause() { }
}

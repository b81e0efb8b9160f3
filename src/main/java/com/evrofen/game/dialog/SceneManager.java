package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** SKELETON: to be implemented. */
public class SceneManager extends BoardScreen {
    public static SceneManager instance;
    public static GameScene currentScene;
    public static LoadState loadState = new LoadState();

    public ParticleIds particleIds;
    public Table scoreTable;
    public NumberLabel scoreLabel;

    public SceneManager(ScreenTransitionGame game) { super(game); }

    public static SceneManager getInstance() { return instance; }
    public static void updateLoading() { }
    public void refresh() { }
    public void closeDialog() { }
    public void showPayOk() { }
    public void showPayDone() { }
    public void revive() { }
    public void onPayFail() { }
    public void onLevelFinished() { }
    public void goToLatestLevel() { }
    public void goToLatestBoss() { }
    public void goToLevelSelect() { }
    public void goToSettings() { }
    public void goToStore() { }

    public static class LoadState {
        public Progress progress = new Progress();
    }

    public static class Progress {
        public boolean isDone() { return true; }
    }
}

package com.evrofen.game.bubble;

import com.badlogic.gdx.Gdx;
import com.evrofen.game.bubble.game.p.PayInterface;
import com.evrofen.game.dialog.CameraShaker;
import com.evrofen.game.dialog.GameDialogs;
import com.evrofen.game.dialog.GameProgress;
import com.evrofen.game.dialog.GameSettings;
import com.evrofen.game.dialog.LevelButtonData;
import com.evrofen.game.dialog.LoadingScreen;
import com.evrofen.game.dialog.ScreenTransitionGame;

/**
 * The game's ApplicationListener. It holds the platform's billing and configuration bridge and the
 * current scene id, loads the settings, levels, save and platform tables at start, and opens the
 * loading screen.
 */
public class BubbleGameMain extends ScreenTransitionGame {
    public static PayInterface platform;
    public static int sceneType;
    public static boolean firstRun;
    public static boolean timerRestored;

    public BubbleGameMain(PayInterface platform) {
        BubbleGameMain.platform = platform;
    }

    /** Records the scene the game is entering (a SceneType id). */
    public static void changeScene(int newScene, int oldScene) {
        sceneType = newScene;
    }

    /** Bits from..to (both inclusive) of the platform's switch flag. */
    public static int getSetting(int from, int to) {
        // Example: from 2, to 4 gives the mask (1 << 3) - 1 = 7, so bits 2, 3 and 4 come back as a
        // value from 0 to 7.
        return (platform.getSwitchFlag() >> from) & ((1 << (to - from + 1)) - 1);
    }

    @Override
    public void create() {
        GameSettings.instance.load();
        LevelButtonData.load();
        // Read before GameProgress.load, so it tells whether a save existed when the game started.
        firstRun = !GameProgress.hasSaveFile();
        GameProgress.load();
        // The guide texts are read as UTF-8 from the internal data folder; BoardScreen reads its
        // guides from them.
        GameProgress.loadGuides(Gdx.files.internal("data/guides.json").readString("UTF-8"));
        GameDialogs.loadPayInfo();
        GameDialogs.loadStrengthValues();
        GameDialogs.refreshStrengthPrices();
        GameDialogs.loadWinGiftData();
        // The lose animation is built from the result atlas, so AssetStore.onLoadComplete loads it.
        switchScreen(new LoadingScreen(this), null);
    }

    @Override
    public void render() {
        if (CameraShaker.update(Gdx.graphics.getDeltaTime())) {
            // The shake is over: the screen sets its own viewport again.
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        // Runs after the resize above, so the frame is drawn with the restored viewport.
        super.render();
    }
}

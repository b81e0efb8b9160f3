package com.evrofen.game.bubble;

import com.evrofen.game.bubble.game.p.PayInterface;
import com.evrofen.game.dialog.ScreenTransitionGame;

/** SKELETON: to be implemented. */
public class BubbleGameMain extends ScreenTransitionGame {
    public static PayInterface platform;
    public static int sceneType;
    public static boolean firstRun;
    public static boolean timerRestored;

    public BubbleGameMain(PayInterface platform) {
        BubbleGameMain.platform = platform;
    }

    public static void changeScene(int newScene, int oldScene) {
        sceneType = newScene;
    }

    public static int getSetting(int from, int to) {
        return 0;
    }

    @Override
    public void create() {
    }
}

package com.evrofen.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;

/**
 * Starts the game on the desktop: a 540x960 window running BubbleGameMain with the desktop
 * stand-in for the platform's billing and configuration bridge.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubble");
        // The same 540 x 960 size as the level stage.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        // The bridge is stored in BubbleGameMain.platform before the game's create runs.
        new Lwjgl3Application(new BubbleGameMain(new DesktopPayInterface()), config);
    }
}

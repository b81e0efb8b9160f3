package com.evrofen.game.dialog;

/** SKELETON: to be implemented. */
public class GameSettings {
    public static GameSettings instance = new GameSettings();
    public boolean musicOn = true;
    public boolean soundOn = true;

    public void load() { }
    public void save() { }
}

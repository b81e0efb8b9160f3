package com.evrofen.game.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** SKELETON: to be implemented. */
public class AssetHelper {
    private static AssetManager manager;

    public static void setManager(AssetManager m) { manager = m; }
    public static AssetManager getManager() { return manager; }
    public static void queueAtlas(String name) { manager.load(Assets.atlasPath(name), TextureAtlas.class); }
    public static void finishLoading() { manager.finishLoading(); }
    public static TextureAtlas getAtlas(String name) { return manager.get(Assets.atlasPath(name), TextureAtlas.class); }
    public static void unloadAtlas(String name) { manager.unload(Assets.atlasPath(name)); }
    public static boolean isLoaded(String path) { return manager.isLoaded(path); }
    public static void load(String texture) { }
    public static Texture getTexture(String texture) { return null; }
    public static void unload(String texture) { }
    public static Music loadMusic(String name) { return null; }
    public static Music getMusic(String name) { return null; }
    public static void unloadMusic(Music music) { }
    public static Sound loadSound(String name) { return null; }
    public static void unloadSound(Sound sound) { }
}

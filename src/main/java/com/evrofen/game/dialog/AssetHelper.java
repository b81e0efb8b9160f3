package com.evrofen.game.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Static facade over the game's one AssetManager. Names are bare: atlases are found under
 * textureAtlas/, textures under textures/ and sounds and music under sounds/. Textures, sounds and
 * music load synchronously; a name already loaded hands back the same instance.
 */
public class AssetHelper {
    private static AssetManager manager;

    /**
     * Must be set before any other method is used.
     */
    public static void setManager(AssetManager m) { manager = m; }
    public static AssetManager getManager() { return manager; }
    /**
     * Only queues the atlas; getAtlas throws until finishLoading or the manager's update has
     * loaded it.
     */
    public static void queueAtlas(String name) { manager.load(Assets.atlasPath(name), TextureAtlas.class); }
    public static void finishLoading() { manager.finishLoading(); }
    public static TextureAtlas getAtlas(String name) { return manager.get(Assets.atlasPath(name), TextureAtlas.class); }
    public static void unloadAtlas(String name) { manager.unload(Assets.atlasPath(name)); }

    /** Whether the asset is loaded; the path is already prefixed (Assets.atlasPath/texturePath). */
    public static boolean isLoaded(String path) { return manager.isLoaded(path); }

    public static void load(String texture) { loadNow(Assets.texturePath(texture), Texture.class); }
    public static Texture getTexture(String texture) { return manager.get(Assets.texturePath(texture), Texture.class); }
    public static void unload(String texture) { manager.unload(Assets.texturePath(texture)); }

    public static Music loadMusic(String name) { return loadNow(Assets.soundPath(name), Music.class); }

    /** The music if it is loaded, else null. */
    public static Music getMusic(String name) {
        String path = Assets.soundPath(name);
        // Checks the type too, so an asset loaded at that path under another type gives null.
        return manager.isLoaded(path, Music.class) ? manager.get(path, Music.class) : null;
    }

    public static void unloadMusic(Music music) { unloadAsset(music); }
    public static Sound loadSound(String name) { return loadNow(Assets.soundPath(name), Sound.class); }
    public static void unloadSound(Sound sound) { unloadAsset(sound); }

    private static <T> T loadNow(String path, Class<T> type) {
        // Loading again an asset that is already loaded would raise its reference count, so a
        // single unload would no longer free it.
        if (!manager.isLoaded(path, type)) {
            manager.load(path, type);
            // Blocks until only this asset has loaded; anything else that is queued stays queued.
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, type);
    }

    private static void unloadAsset(Object asset) {
        // Null for an object the manager does not hold; then nothing is unloaded.
        String path = manager.getAssetFileName(asset);
        if (path != null) {
            manager.unload(path);
        }
    }
}

package com.evrofen.game.dialog;

/**
 * The level scene's view of the loaded art: the same groups AssetStore builds, filled by
 * AssetStore.onLoadComplete (balls, numbers, and scene.atlas for animations, HUD and boss).
 */
public class GameResources {
    /**
     * The fields stay null until AssetStore.onLoadComplete fills them.
     */
    public static GameResources instance = new GameResources();

    public AssetStore.Balls ballAtlas;
    public AssetStore.Atlas bossAtlas;
    public AssetStore.Atlas hudAtlas;
    public AssetStore.Atlas numberAtlas;
    public AssetStore.Animations sceneAtlas;
}

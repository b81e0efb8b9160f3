package com.evrofen.game.dialog;

/** SKELETON: to be implemented. */
public class GameResources {
    public static GameResources instance = new GameResources();

    public AssetStore.Balls ballAtlas;
    public AssetStore.Atlas bossAtlas;
    public AssetStore.Atlas hudAtlas;
    public AssetStore.Atlas numberAtlas;
    public AssetStore.Animations sceneAtlas;
}

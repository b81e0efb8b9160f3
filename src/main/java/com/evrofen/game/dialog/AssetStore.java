package com.evrofen.game.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;

/** SKELETON: to be implemented. */
public class AssetStore {
    public static AssetStore instance = new AssetStore();

    public Ui ui;
    public Result result;
    public Atlas supply;
    public Atlas strength;
    public Balls balls;
    public Atlas common;
    public Numbers numbers;
    public Menu menu;
    public Task task;
    public Atlas items;
    public Atlas shop;
    public Atlas regions;
    public Animations animations;
    public Fonts fonts;

    private AssetManager manager;

    public void setManager(AssetManager manager) { this.manager = manager; }
    public AssetManager getManager() { return manager; }
    public void onLoadComplete() { }

    public static class Atlas {
        public TextureAtlas atlas;
        public ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

        public AtlasRegion findRegion(String name) { return atlas.findRegion(name); }
        public AtlasRegion findRegion(String name, int index) { return atlas.findRegion(name, index); }
        public AtlasRegion getRegion(String name) { return atlas.findRegion(name); }
    }

    public static class Ui extends Atlas {
        public TextureRegion closeRegion;
        public Dialog createDialog() { return null; }
        public Drawable labelBackground() { return null; }
    }

    public static class Result extends Atlas {
        public TextureRegion starRegion;
        public TextureRegion starEffectRegion;
    }

    public static class Balls extends Atlas {
        public TextureRegion berserkOverlay;
        public TextureRegion berserkOverlayTop;
        public TextureRegion specialOverlay;
    }

    public static class Menu extends Atlas {
        public TextureRegion logo;
        public TextureRegion playButton;
        public TextureRegion offMark;
        public TextureRegion musicButton;
        public TextureRegion soundButton;
    }

    public static class Numbers extends Atlas {
        public NumberLabel createCountLabel() { return null; }
        public NumberLabel createGoldLabel() { return null; }
        public NumberLabel createCostLabel() { return null; }
        public NumberLabel createScoreLabel() { return null; }
    }

    public static class Task extends Atlas {
        public NumberLabel createRewardLabel() { return null; }
        public NumberLabel createProgressLabel() { return null; }
    }

    public static class Animations extends Atlas {
        public Animation<TextureRegion> thunderAnimation;
        public Animation<TextureRegion> bombAnimation;
        public Animation<TextureRegion> berserkAnimation;
    }

    public static class Fonts {
        public BitmapFont labelFont;
        public BitmapFont tipFont;
    }
}

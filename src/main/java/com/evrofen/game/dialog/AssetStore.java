package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's art once loading is done. setManager queues the game's atlases on the loading
 * screen's AssetManager; onLoadComplete wraps each loaded atlas in a named group (with the
 * dialogs, number labels, animations and fonts built from them) and fills GameResources.
 */
public class AssetStore {
    /**
     * The one store, shared by every screen.
     */
    public static AssetStore instance = new AssetStore();

    /** The atlases under textureAtlas/ that the game needs (loading.pack is the loading screen's). */
    private static final String[] ATLASES = {"ui.atlas", "result.atlas", "supply.atlas", "strength.atlas",
            "common.atlas", "balls.atlas", "task.atlas", "menu.atlas", "numbers.atlas", "scene.atlas"};
    /** Loaded too when present: the map screen's and the level screen's own art. */
    private static final String[] OPTIONAL_ATLASES = {"map.atlas", "game.atlas"};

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
    /** map.atlas and game.atlas, or null when the file is absent. */
    public Atlas map;
    public Atlas game;

    private AssetManager manager;

    /** Keeps the manager and queues the game's atlases on it; the loading screen then runs it. */
    public void setManager(AssetManager manager) {
        this.manager = manager;
        for (String name : ATLASES) {
            // Queued only; the loading screen's AssetManager loads these before onLoadComplete
            // runs.
            manager.load(Assets.atlasPath(name), TextureAtlas.class);
        }
        for (String name : OPTIONAL_ATLASES) {
            // An optional atlas is queued only if its file exists, so a missing one neither stops
            // loading nor throws later.
            if (Gdx.files.internal(Assets.atlasPath(name)).exists()) {
                manager.load(Assets.atlasPath(name), TextureAtlas.class);
            }
        }
    }

    public AssetManager getManager() { return manager; }

    /** Builds the groups from the loaded atlases. */
    public void onLoadComplete() {
        // Built first because Ui takes the label font.
        fonts = new Fonts();
        ui = new Ui(atlas("ui.atlas"), fonts.labelFont);
        result = new Result(atlas("result.atlas"));
        supply = new Atlas(atlas("supply.atlas"));
        strength = new Atlas(atlas("strength.atlas"));
        common = new Atlas(atlas("common.atlas"));
        balls = new Balls(atlas("balls.atlas"));
        task = new Task(atlas("task.atlas"));
        menu = new Menu(atlas("menu.atlas"));
        // items, shop and regions are the same object as menu, not copies of it.
        items = menu;
        shop = menu;
        regions = menu;
        numbers = new Numbers(atlas("numbers.atlas"));
        animations = new Animations(atlas("scene.atlas"));
        map = optionalAtlas("map.atlas");
        game = optionalAtlas("game.atlas");

        GameResources.instance.ballAtlas = balls;
        GameResources.instance.numberAtlas = numbers;
        // The scene, HUD and boss atlases all point to the same scene.atlas group.
        GameResources.instance.sceneAtlas = animations;
        GameResources.instance.hudAtlas = animations;
        GameResources.instance.bossAtlas = animations;

        // Runs last, once result.atlas is loaded and wrapped above.
        GameDialogs.loadLoseAnimation();
    }

    private TextureAtlas atlas(String name) {
        return manager.get(Assets.atlasPath(name), TextureAtlas.class);
    }

    private Atlas optionalAtlas(String name) {
        // An atlas that was never queued is not loaded, so this gives null.
        return manager.isLoaded(Assets.atlasPath(name)) ? new Atlas(atlas(name)) : null;
    }

    /** One loaded atlas; regions maps each region name to its first region. */
    public static class Atlas {
        public TextureAtlas atlas;
        public ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

        Atlas(TextureAtlas atlas) {
            this.atlas = atlas;
            for (AtlasRegion region : atlas.getRegions()) {
                // Only the first region of each name is kept, so frame 0 of an indexed strip;
                // findRegion(name, index) still reaches the others.
                if (!regions.containsKey(region.name)) {
                    regions.put(region.name, region);
                }
            }
        }

        public AtlasRegion findRegion(String name) { return atlas.findRegion(name); }
        public AtlasRegion findRegion(String name, int index) { return atlas.findRegion(name, index); }
        public AtlasRegion getRegion(String name) { return atlas.findRegion(name); }
    }

    /** ui.atlas: dialog frames, buttons and the close button. */
    public static class Ui extends Atlas {
        public TextureRegion closeRegion;
        private final BitmapFont titleFont;

        Ui(TextureAtlas atlas, BitmapFont titleFont) {
            super(atlas);
            this.titleFont = titleFont;
            closeRegion = findRegion("close");
        }

        /** An empty dialog framed by the dialog_bg nine-patch (a new patch each time). */
        public Dialog createDialog() {
            // createPatch builds a new nine-patch on every call, so each dialog gets its own
            // frame.
            WindowStyle style = new WindowStyle(titleFont, Color.WHITE,
                    new NinePatchDrawable(atlas.createPatch("dialog_bg")));
            return new Dialog("", style);
        }

        public Drawable labelBackground() {
            return new NinePatchDrawable(atlas.createPatch("label_bg"));
        }
    }

    /** result.atlas: the level result dialogs and the lose animation pictures. */
    public static class Result extends Atlas {
        public TextureRegion starRegion;
        public TextureRegion starEffectRegion;

        Result(TextureAtlas atlas) {
            super(atlas);
            starRegion = findRegion("star");
            starEffectRegion = findRegion("star_effect");
        }
    }

    /** balls.atlas: every ball and icon, and the overlays drawn on special bubbles. */
    public static class Balls extends Atlas {
        public TextureRegion berserkOverlay;
        public TextureRegion berserkOverlayTop;
        public TextureRegion specialOverlay;

        Balls(TextureAtlas atlas) {
            super(atlas);
            berserkOverlay = findRegion("berserk_overlay");
            berserkOverlayTop = findRegion("berserk_overlay_top");
            specialOverlay = findRegion("special_overlay");
        }
    }

    /** menu.atlas: the main menu's pictures. */
    public static class Menu extends Atlas {
        public TextureRegion logo;
        public TextureRegion playButton;
        public TextureRegion offMark;
        public TextureRegion musicButton;
        public TextureRegion soundButton;

        Menu(TextureAtlas atlas) {
            super(atlas);
            logo = findRegion("logo");
            playButton = findRegion("btn_play");
            offMark = findRegion("off");
            musicButton = findRegion("music");
            soundButton = findRegion("sound");
        }
    }

    /** numbers.atlas: glyph strips of digits (counts also have "x" and a space after the digits). */
    public static class Numbers extends Atlas {
        Numbers(TextureAtlas atlas) { super(atlas); }

        public NumberLabel createCountLabel() { return new NumberLabel(findRegion("num_count"), 0, "x ", 0, 0); }
        public NumberLabel createGoldLabel() { return new NumberLabel(findRegion("num_gold"), 0, null, 0, 0); }
        public NumberLabel createCostLabel() { return new NumberLabel(findRegion("num_cost"), 0, null, 0, 0); }
        public NumberLabel createScoreLabel() { return new NumberLabel(findRegion("num_score"), 0, null, 0, 0); }
    }

    /** task.atlas: the daily task dialog, with digit strips for rewards and "done/target" progress. */
    public static class Task extends Atlas {
        Task(TextureAtlas atlas) { super(atlas); }

        public NumberLabel createRewardLabel() { return new NumberLabel(findRegion("num_reward"), 0, null, 0, 0); }
        public NumberLabel createProgressLabel() { return new NumberLabel(findRegion("num_progress"), 0, "/", 0, 0); }
    }

    /** scene.atlas: the level's pictures and the looping frame animations. */
    public static class Animations extends Atlas {
        private static final float FRAME_DURATION = 0.1F;

        public Animation<TextureRegion> thunderAnimation;
        public Animation<TextureRegion> bombAnimation;
        public Animation<TextureRegion> berserkAnimation;

        Animations(TextureAtlas atlas) {
            super(atlas);
            thunderAnimation = loop("thunder");
            bombAnimation = loop("bomb");
            berserkAnimation = loop("berserk");
        }

        private Animation<TextureRegion> loop(String name) {
            // findRegions gives every region of the name in index order; at 0.1 s a frame, 6
            // frames loop every 0.6 s.
            return new Animation<TextureRegion>(FRAME_DURATION, atlas.findRegions(name), Animation.PlayMode.LOOP);
        }
    }

    /** The two fonts, libGDX's built-in font. */
    public static class Fonts {
        /**
         * Two separate instances, so changing one font's data leaves the other unchanged.
         */
        public BitmapFont labelFont = new BitmapFont();
        public BitmapFont tipFont = new BitmapFont();
    }
}

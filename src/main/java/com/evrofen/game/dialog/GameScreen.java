package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * The level map (SceneType.MAP_ID). It shows one button per level with its stars, locked levels
 * refusing the touch; a reached level opens the level panel, where up to three boosters (the gift
 * slots) are bought for gold and the start button spends one energy and enters the level. It also
 * shows gold, energy and the energy countdown, the one-time gift pack, and the buttons that open
 * the wheel, strength, daily task, settings, service and shop dialogs. Shown after a level, it acts
 * on outcome: UPGRADE opens the strength dialog, RESTART and NEXT_LEVEL start the current level.
 */
public class GameScreen extends BaseScreen {
    public static final String TAG = GameScreen.class.getName();
    public static GameScreen instance;
    public static boolean inputEnabled = true;
    public static boolean allLevelsOpen = false;
    public static Label energyTimerLabel;
    public static WidgetGroup sharedLayout;

    /** The gift slots' boosters: supply index (its gold price and count), ball icon, tool name. */
    private static final int[] GIFT_SUPPLY = { 1, 2, 10 };
    /**
     * Indexed like GIFT_SUPPLY. All three arrays must keep length 3, matching giftSelected and the
     * three slots.
     */
    private static final String[] GIFT_ICONS = { "ball_r", "ball_d", "ball_z" };
    private static final String[] GIFT_TOOLS = { "rainbow", "metal", "bomb" };
    /** Level buttons zigzag up the map, level 1 at the bottom. */
    private static final float[] LEVEL_X = { 200.0F, 320.0F, 440.0F, 320.0F };
    /**
     * Vertical gap between level buttons: position i sits at y = 60 + i * 140, so the fourth is at
     * 480.
     */
    private static final float LEVEL_STEP = 140.0F;
    /**
     * Visible height of the level pane; the scrolled layer is never shorter than this.
     */
    private static final float LEVEL_AREA_HEIGHT = 650.0F;

    public Stage stage;
    public Table mapStage;
    public NumberLabel goldPanel;
    public GameOutcome outcome = GameOutcome.NORMAL;
    public Actor panel;
    public Group overlay;
    public Table pendingTable;

    private final OrthographicCamera camera;
    private Label energyLabel;
    private Group levelLayer;
    private ScrollPane levelPane;
    private ImageButton lineButton;
    private Dialog panelDialog;
    private Label panelTitle;
    private Table panelStars;
    private Container<Table> pendingSlot;
    private final Array<ImageButton> giftButtons = new Array<ImageButton>();
    /**
     * One flag per gift slot, index = slot number - 1.
     */
    private final boolean[] giftSelected = new boolean[3];
    private GiftBuyListener startListener;
    private int selectedLevel;
    /** Set while a selection waits for LevelSelectTouchListener to bring up the panel. */
    private boolean selecting;
    /** Set for RESTART and NEXT_LEVEL: the level starts once its panel is up. */
    private boolean startWhenShown;

    public GameScreen(ScreenTransitionGame game) {
        super(game);
        instance = this;
        // Centring on (270, 480) puts world (0, 0) at the bottom left of the 540 x 960 view.
        this.camera = new OrthographicCamera(540.0F, 960.0F);
        this.camera.position.set(270.0F, 480.0F, 0.0F);
        this.camera.update();
    }

    private static TextureRegion art(String name) {
        return AssetStore.instance.map.findRegion(name);
    }

    private static TextureRegionDrawable drawable(String name) {
        return new TextureRegionDrawable(art(name));
    }

    /** The inside of a plain region, without its outline, for stretching over an area. */
    private static TextureRegionDrawable fill(String name) {
        TextureRegion region = art(name);
        // Trims 4 pixels from each side, so a 64 x 64 region gives a 56 x 56 fill.
        return new TextureRegionDrawable(new TextureRegion(region, 4, 4, region.getRegionWidth() - 8, region.getRegionHeight() - 8));
    }

    private static Label label(String text, float scale) {
        Label label = new Label(text, new Label.LabelStyle(AssetStore.instance.fonts.labelFont, Color.WHITE));
        label.setFontScale(scale);
        return label;
    }

    /** A button drawn from a map region, darker while pressed. */
    private static ImageButton imageButton(String name) {
        TextureRegionDrawable up = drawable(name);
        ImageButton button = new ImageButton(up, up.tint(Color.GRAY));
        button.setName(name);
        return button;
    }

    private ImageButton mapButton(String name, ButtonClickListener listener) {
        ImageButton button = imageButton(name);
        button.addListener(listener);
        return button;
    }

    private void buildMap() {
        // The whole map is rebuilt on every show, and the previous actors are dropped.
        stage.clear();
        mapStage = new Table();
        mapStage.setSize(540.0F, 960.0F);
        mapStage.setBackground(fill("map_bg"));
        buildLevels();
        buildTopBar();
        buildGiftPack();
        buildButtons();
        stage.addActor(mapStage);
        buildPanel();
    }

    private void buildLevels() {
        levelLayer = new Group();
        // 140 per level plus 40, but at least the pane height: 10 levels give 1440.
        levelLayer.setSize(540.0F, Math.max(LEVEL_AREA_HEIGHT, LEVEL_STEP * LevelButtonData.getLevelCount() + 40.0F));
        levelPane = new ScrollPane(levelLayer);
        // Spans y 225 to 875, above the 205-high button bar.
        levelPane.setBounds(0.0F, 225.0F, 540.0F, LEVEL_AREA_HEIGHT);
        mapStage.addActor(levelPane);
        refreshLevels();
        scrollToLevel(GameProgress.getCurrentMaxLevel());
    }

    /** Rebuilds the path, the level buttons (locked, reached, newest) and the level decorations. */
    private void refreshLevels() {
        levelLayer.clearChildren();
        // Positions follow ascending id, so position i holds the i-th lowest id, not the i-th
        // entry of the map.
        IntArray ids = LevelButtonData.levels.keys().toArray();
        ids.sort();
        int newest = newestLevel(false);
        for (int i = 0; i < ids.size; i++) {
            // Cycles 200, 320, 440, 320, so the path zigzags over every four levels.
            float x = LEVEL_X[i % LEVEL_X.length];
            float y = 60.0F + i * LEVEL_STEP;
            if (i > 0) {
                float px = LEVEL_X[(i - 1) % LEVEL_X.length];
                // Three dots at quarter steps from the previous position. From x 200 to 320 they
                // fall at 230, 260 and 290 before the 7-pixel shift.
                for (int d = 1; d <= 3; d++) {
                    Image dot = new Image(art("path_dot"));
                    dot.setPosition(px + (x - px) * d / 4 - 7.0F, y - LEVEL_STEP + LEVEL_STEP * d / 4 - 7.0F);
                    levelLayer.addActor(dot);
                }
            }
            levelLayer.addActor(createLevelButton(LevelButtonData.levels.get(ids.get(i)), x, y, newest));
        }
        // A second pass, so the decorations are added after every button and dot and drawn over
        // them.
        for (int i = 0; i < ids.size; i++) {
            JsonValue sprites = LevelButtonData.levels.get(ids.get(i)).getConfig().get("sprites");
            for (JsonValue sprite = sprites == null ? null : sprites.child; sprite != null; sprite = sprite.next) {
                levelLayer.addActor(LevelSprite.create(sprite, 0, (int) levelLayer.getHeight()).createImage());
            }
        }
    }

    private Button createLevelButton(LevelButtonData data, float x, float y, int newest) {
        int id = data.getLevel();
        boolean reached = GameProgress.hasLevel(id);
        // Only the highest reached id gets the current look.
        TextureRegionDrawable up = drawable(!reached ? "level_locked" : id == newest ? "level_current" : "level_open");
        Button button = new Button(up, up.tint(Color.LIGHT_GRAY));
        button.setName("level_" + id);
        button.add(label(String.valueOf(id), 2.2F));
        // Stars are maxChain capped at 3. An unreached level shows none.
        int stars = reached ? Math.min(3, GameProgress.getLevel(id).getMaxChain()) : 0;
        for (int s = 0; s < 3; s++) {
            Image star = new Image(art(s < stars ? "star_on" : "star_off"));
            // Stars sit below the button at centre - 36, - 11 and + 14.
            star.setPosition(button.getWidth() / 2.0F - 36.0F + s * 25.0F, -16.0F);
            button.addActor(star);
        }
        if (data.hasBoss()) {
            Image boss = new Image(art("boss_tag"));
            boss.setPosition(button.getWidth() / 2.0F - boss.getWidth() / 2.0F, button.getHeight() - 8.0F);
            button.addActor(boss);
        }
        button.setUserObject(data);
        button.addListener(new LevelItemClickListener(this));
        button.setPosition(x - button.getWidth() / 2.0F, y - button.getHeight() / 2.0F);
        return button;
    }

    /** The highest reached level (with a boss when boss is set), or 0. */
    private static int newestLevel(boolean boss) {
        // Scans in map order. The result is 0 when no level qualifies.
        int newest = 0;
        for (LevelButtonData data : LevelButtonData.levels.values()) {
            int id = data.getLevel();
            if (id > newest && GameProgress.hasLevel(id) && (!boss || data.hasBoss())) {
                newest = id;
            }
        }
        return newest;
    }

    private void scrollToLevel(int level) {
        Actor button = levelLayer.findActor("level_" + level);
        if (button != null) {
            // Layout first so the pane knows the layer's size. updateVisualScroll then jumps
            // straight there instead of gliding.
            levelPane.layout();
            levelPane.scrollTo(button.getX(), button.getY(), button.getWidth(), button.getHeight(), true, true);
            levelPane.updateVisualScroll();
        }
    }

    private void buildTopBar() {
        Image bar = new Image(fill("top_bar"));
        bar.setBounds(0.0F, 870.0F, 540.0F, 90.0F);
        mapStage.addActor(bar);
        // The energy display sits top left, where GiftBuyListener floats its "-1" off.
        Image energyIcon = new Image(AssetStore.instance.balls.findRegion("energy"));
        energyIcon.setBounds(10.0F, 904.0F, 44.0F, 44.0F);
        mapStage.addActor(energyIcon);
        energyLabel = label("", 1.8F);
        energyLabel.setName("energy");
        energyLabel.setPosition(62.0F, 914.0F);
        mapStage.addActor(energyLabel);
        energyTimerLabel = label(MainMenuScreen.formatCountdown(), 1.0F);
        energyTimerLabel.setPosition(12.0F, 878.0F);
        energyTimerLabel.setVisible(GameProgress.getEnergy() < GameProgress.getMaxEnergy());
        mapStage.addActor(energyTimerLabel);
        Image goldIcon = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
        goldIcon.setBounds(330.0F, 904.0F, 44.0F, 44.0F);
        mapStage.addActor(goldIcon);
        goldPanel = AssetStore.instance.numbers.createGoldLabel();
        goldPanel.setPosition(384.0F, 914.0F);
        mapStage.addActor(goldPanel);
        refresh();
    }

    /** The one-time gift pack (supply 0) and its light; gone for good once the pack is bought. */
    private void buildGiftPack() {
        // Once bought, the pack and its light are never built.
        if (GameProgress.isBuyChangWan()) {
            return;
        }
        Image light = new Image(art("light"));
        light.setName("light");
        light.setPosition(0.0F, 715.0F);
        light.setOrigin(Align.center);
        light.addAction(Actions.forever(PulseAction.pulse(0.12F, 0.12F, 1.2F)));
        light.addListener(new GiftLightClickListener(this));
        mapStage.addActor(light);
        ImageButton gift = mapButton("btn_gift", new GiftClickListener(this));
        gift.setPosition(light.getX() + (light.getWidth() - gift.getWidth()) / 2.0F,
                light.getY() + (light.getHeight() - gift.getHeight()) / 2.0F);
        mapStage.addActor(gift);
    }

    private void buildButtons() {
        Table bar = new Table();
        bar.setBounds(0.0F, 10.0F, 540.0F, 205.0F);
        bar.defaults().pad(4.0F);
        bar.add(mapButton("btn_spin", new SpinClickListener(this)));
        bar.add(mapButton("btn_power", new PowerClickListener(this)));
        bar.add(mapButton("btn_tasks", new TasksClickListener(this)));
        bar.add(mapButton("btn_set", new SettingsClickListener(this)));
        bar.add(mapButton("btn_help", new HelpClickListener(this)));
        bar.row();
        Table second = new Table();
        second.defaults().pad(4.0F);
        second.add(mapButton("btn_gold", new GoldClickListener(this)));
        second.add(mapButton("btn_energy", new EnergyClickListener(this)));
        second.add(mapButton("btn_offer", new OfferClickListener(this)));
        // Like the menu's line box, the aiming-line offer exists only while none is owned.
        if (GameProgress.getAimingLineCount() == 0) {
            lineButton = mapButton("btn_line", new AimingLineClickListener(this));
            second.add(lineButton);
        }
        // The second row spans the five columns of the first.
        bar.add(second).colspan(5).pad(0.0F);
        // Holds the offer buttons, including the line button while it exists.
        sharedLayout = second;
        mapStage.addActor(bar);
    }

    private void buildPanel() {
        panelDialog = AssetStore.instance.ui.createDialog();
        Table content = new Table();
        content.setBackground(new NinePatchDrawable(AssetStore.instance.map.atlas.createPatch("panel")));
        // Transform must be on for the panel to scale in createPanelAction.
        content.setTransform(true);
        content.pad(16.0F);
        panel = content;
        panelTitle = label("", 2.2F);
        content.add(panelTitle).colspan(3).padTop(10.0F);
        content.row();
        panelStars = new Table();
        content.add(panelStars).colspan(3).height(36.0F);
        content.row();
        content.add(label("Boosters for this level (gold)", 1.2F)).colspan(3).padTop(6.0F);
        content.row();
        for (int i = 0; i < 3; i++) {
            content.add(createGiftSlot(i)).pad(8.0F);
        }
        content.row();
        pendingSlot = new Container<Table>();
        content.add(pendingSlot).colspan(3).height(40.0F);
        content.row();
        ImageButton start = imageButton("btn_start");
        Image energyImage = new Image(AssetStore.instance.balls.findRegion("energy"));
        energyImage.setSize(34.0F, 34.0F);
        energyImage.setOrigin(Align.center);
        energyImage.setPosition(start.getWidth() - 30.0F, start.getHeight() - 22.0F);
        start.addActor(energyImage);
        ImageButton close = imageButton("btn_close");
        startListener = new GiftBuyListener(this, giftButtons, start, close, energyImage);
        // Capture listeners run before startListener. With no energy the touch is stopped before
        // the start sequence begins.
        start.addCaptureListener(new EnergyCheckListener());
        start.addListener(startListener);
        close.addListener(new GiftCancelListener(this, giftButtons, panelDialog));
        content.add(start).colspan(3).padTop(6.0F).padBottom(10.0F);
        panelDialog.add(content);
        // Packed first so the close button is placed from the final size. It sits 4 from the top
        // right corner, outside the table layout.
        content.pack();
        close.setPosition(content.getWidth() - close.getWidth() - 4.0F, content.getHeight() - close.getHeight() - 4.0F);
        content.addActor(close);
    }

    private ImageButton createGiftSlot(int i) {
        // The checked state shows gift_slot_on; the ball icon is the image in every state.
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(drawable("gift_slot"), null,
                drawable("gift_slot_on"), new TextureRegionDrawable(AssetStore.instance.balls.findRegion(GIFT_ICONS[i])),
                null, null);
        ImageButton slot = new ImageButton(style);
        // Names run gift_1..gift_3 by slot number, while the arrays use 0..2.
        slot.setName("gift_" + (i + 1));
        Label count = label("x" + giftCount(i), 1.2F);
        count.setPosition(8.0F, slot.getHeight() - 24.0F);
        slot.addActor(count);
        Image yes = new Image(art("gift_yes"));
        yes.setName("img_yes");
        yes.setPosition(slot.getWidth() - yes.getWidth() - 4.0F, slot.getHeight() - yes.getHeight() - 4.0F);
        Group price = new Group();
        price.setName("group_price");
        NumberLabel cost = AssetStore.instance.numbers.createCostLabel();
        cost.setValue(giftPrice(i));
        cost.setPosition(12.0F, 8.0F);
        price.addActor(cost);
        Image gold = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
        gold.setBounds(cost.getX() + cost.getWidth() + 4.0F, 4.0F, 24.0F, 24.0F);
        price.addActor(gold);
        slot.addActor(price);
        // The listener gets the 1-based slot number.
        slot.addListener(new GiftToggleListener(this, slot, i + 1, yes, price));
        giftButtons.add(slot);
        return slot;
    }

    private static int giftPrice(int i) {
        // Price and count come from the slot's supply entry; slot 0 uses supply 1.
        return GameDialogs.getMsgEnGameToolPrice(GIFT_SUPPLY[i]);
    }

    private static int giftCount(int i) {
        return GameDialogs.getMsgEnGameToolNum(GIFT_SUPPLY[i]);
    }

    private int giftsCost() {
        int cost = 0;
        for (int i = 0; i < 3; i++) {
            if (giftSelected[i]) {
                cost += giftPrice(i);
            }
        }
        return cost;
    }

    /** Refuses the start button's touch when no energy is left and offers energy instead. */
    private final class EnergyCheckListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returns false either way, so this listener never takes the touch focus.
            if (inputEnabled && offerEnergy()) {
                event.stop();
            }
            return false;
        }
    }

    /** With no energy left, opens the energy shop (supply 3) through ShopResultCallback. */
    private boolean offerEnergy() {
        if (GameProgress.getEnergy() > 0) {
            return false;
        }
        // onResult(false) opens the energy shop, supply 3.
        new ShopResultCallback(this).onResult(false);
        return true;
    }

    private void showSupply(int index) {
        GameDialogs.createSupplyDialog(stage, index, new RestartCallback(this)).show(stage);
    }

    /** Enters the level the way every level is entered: current level, scene id, level screen. */
    private void startLevel(int level) {
        GameProgress.setCurrentLevel(level);
        BubbleGameMain.changeScene(SceneType.SCENE_ID, SceneType.MAP_ID);
        game.switchScreen(new SceneManager(game, level), null);
    }

    /**
     * Selects a reached level: the map scrolls to it and LevelSelectTouchListener then brings up
     * its panel, calling this again once it is up.
     */
    public void selectLevel(int level) {
        LevelButtonData data = LevelButtonData.levels.get(level);
        // Unknown or unreached levels are ignored. The data fetched above is used only after this
        // check.
        if (!canSelect(level)) {
            return;
        }
        // The second call comes once the panel is up. A call for another level in the meantime is
        // dropped.
        if (selecting) {
            if (level == selectedLevel) {
                selecting = false;
                if (startWhenShown) {
                    startWhenShown = false;
                    // With no energy the shop opens instead, and the level does not start.
                    if (!offerEnergy()) {
                        // Runs the start button's sequence as if it had been touched, with a null
                        // event.
                        startListener.clicked(null, 0.0F, 0.0F);
                    }
                }
            }
            return;
        }
        selecting = true;
        selectedLevel = level;
        scrollToLevel(level);
        // Touches are refused while the selection runs; this method does not turn them back on.
        inputEnabled = false;
        mapStage.addAction(DelegateAction.create(new LevelSelectTouchListener(this, level, data)));
    }

    /** A level of the data that is reached (or every level, with allLevelsOpen). */
    private static boolean canSelect(int level) {
        // allLevelsOpen opens only levels that are in the data.
        return LevelButtonData.levels.containsKey(level) && (GameProgress.hasLevel(level) || allLevelsOpen);
    }

    /** Makes the level the current one and brings up its panel. */
    public void prepareLevel(int level) {
        GameProgress.setCurrentLevel(level);
        panelDialog.show(stage);
        // Set after show so the panel scales around its middle.
        panel.setOrigin(Align.center);
    }

    /** Fills the panel with the level's number, boss mark and stars. */
    public void applyLevelData(LevelButtonData data) {
        int id = data.getLevel();
        panelTitle.setText(data.hasBoss() ? "LEVEL " + id + "  BOSS" : "LEVEL " + id);
        panelStars.clear();
        int stars = GameProgress.hasLevel(id) ? Math.min(3, GameProgress.getLevel(id).getMaxChain()) : 0;
        for (int s = 0; s < 3; s++) {
            panelStars.add(new Image(art(s < stars ? "star_on" : "star_off"))).size(30.0F, 30.0F).pad(3.0F);
        }
    }

    public Action createPanelAction() {
        // Snaps to 60% and then swings up to full size over 0.3 s.
        return Actions.sequence(Actions.scaleTo(0.6F, 0.6F), Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut));
    }

    /** SPIN: the lucky wheel. */
    public void onSpin() {
        GameDialogs.createWheelDialog(stage).show(stage);
    }

    /** POWER: the strength upgrades. */
    public void onPower() {
        GameDialogs.createStrengthDialog(stage, null).show(stage);
    }

    /** TASKS: the daily tasks. */
    public void onTasks() {
        GameDialogs.createDailyTaskDialog(stage, null).show(stage);
    }

    /** SET: music and sound. */
    public void onSettings() {
        GameDialogs.createSettingDialog(stage, null).show(stage);
    }

    /** GOLD: the gold shop. */
    public void onGold() {
        showSupply(4);
    }

    /** ENERGY: the energy shop. */
    public void onEnergy() {
        showSupply(3);
    }

    /** OFFER: the special offer. */
    public void onOffer() {
        showSupply(7);
    }

    /** GIFT: the one-time gift pack. */
    public void onGift() {
        goToGift();
    }

    /** The gift pack's light opens the pack as well. */
    public void onGiftLight() {
        goToGift();
    }

    /** LINE: the aiming line. */
    public void onAimingLine() {
        showSupply(9);
    }

    /** HELP: the customer service dialog, the help the game offers (service e-mail, user id). */
    public void onHelp() {
        GameDialogs.createServiceDialog(stage, null).show(stage);
    }

    /**
     * Records a gift slot (1-3). A booster the gold cannot pay for together with those already
     * chosen is refused, and the gold shop opens.
     */
    public void setGiftSelected(ImageButton button, int slot, boolean selected) {
        // Unchecking is never refused. A new price is weighed together with those already chosen:
        // with 500 gold, slots costing 300 and 250 cannot both be on.
        if (selected && giftsCost() + giftPrice(slot - 1) > GameProgress.getTotalGold()) {
            // Undoes the check the touch made.
            button.setChecked(false);
            showSupply(4);
            return;
        }
        giftSelected[slot - 1] = selected;
        showPendingGifts();
    }

    /** Shows what the chosen boosters will cost, or nothing when none is chosen. */
    private void showPendingGifts() {
        boolean any = giftSelected[0] || giftSelected[1] || giftSelected[2];
        if (!any) {
            if (pendingTable != null) {
                // Dropped so the next selection builds a fresh table.
                pendingTable.clear();
                pendingTable = null;
            }
            pendingSlot.setActor(null);
            return;
        }
        if (pendingTable == null) {
            pendingTable = new Table();
        }
        pendingTable.clear();
        pendingTable.add(label("Pay " + giftsCost(), 1.4F)).padRight(6.0F);
        pendingTable.add(new Image(AssetStore.instance.balls.findRegion("icon_gold"))).size(26.0F, 26.0F);
        pendingSlot.setActor(pendingTable);
    }

    /**
     * The end of the start sequence: pays for the chosen boosters and adds them to the player's
     * items, empties the slots, saves and enters the level.
     */
    public void refreshGifts() {
        for (int i = 0; i < 3; i++) {
            if (giftSelected[i]) {
                // Each chosen booster is paid at its current price, and its count is added under
                // its tool name.
                GameProgress.addGold(-giftPrice(i));
                GameProgress.updateToolByName(GIFT_TOOLS[i], giftCount(i));
                giftSelected[i] = false;
            }
            ImageButton slot = giftButtons.get(i);
            slot.setChecked(false);
            Actor yes = slot.findActor("img_yes");
            if (yes != null) {
                yes.remove();
            }
            // Every slot goes back to its unselected look: no tick, price shown, plain image.
            slot.findActor("group_price").setVisible(true);
            slot.getImage().setColor(Color.WHITE);
        }
        showPendingGifts();
        // Saved before leaving, so the purchase stays even if the level is never finished.
        GameProgress.save();
        refresh();
        startLevel(selectedLevel);
    }

    /** Keeps the map untouchable while the start sequence runs. */
    public void lockButtons() {
        // Not undone here; show builds a new map.
        mapStage.setTouchable(Touchable.disabled);
    }

    public void updateEnergyView() {
        energyLabel.setText(GameProgress.getEnergy() + "/" + GameProgress.getMaxEnergy());
    }

    public void refreshAfterUpgrade() {
        refresh();
    }

    /** Shows the current gold and energy. */
    public void refresh() {
        updateEnergyView();
        goldPanel.setValue(GameProgress.getTotalGold());
    }

    /** Shows the current counters, level locks and stars, and drops the offers already bought. */
    public void refreshMap() {
        refresh();
        refreshLevels();
        // Offers bought elsewhere are removed from the map already built.
        if (GameProgress.isBuyChangWan()) {
            for (String name : new String[] { "btn_gift", "light" }) {
                Actor actor = mapStage.findActor(name);
                if (actor != null) {
                    actor.remove();
                }
            }
        }
        if (GameProgress.getAimingLineCount() > 0) {
            unlockTracer();
        }
    }

    /** The aiming line is owned: its offer fades out and the button row closes up. */
    public void unlockTracer() {
        if (lineButton != null) {
            lineButton.addAction(Actions.sequence(Actions.fadeOut(0.2F), Actions.removeActor(),
                    Actions.run(new InvalidateRunnable(this))));
            // Cleared at once, so a second call does nothing.
            lineButton = null;
        }
    }

    public void goToLatestLevel() {
        jumpTo(newestLevel(false));
    }

    /** The newest reached boss level; without one, the newest level. */
    public void goToLatestBoss() {
        int boss = newestLevel(true);
        // Falls back to the newest level when no reached level has a boss.
        jumpTo(boss > 0 ? boss : newestLevel(false));
    }

    /** The one-time gift pack, while it is not bought. */
    public void goToGift() {
        if (!GameProgress.isBuyChangWan()) {
            showSupply(0);
        }
    }

    /** Rings the level for a moment and selects it. */
    private void jumpTo(int level) {
        Actor button = levelLayer.findActor("level_" + level);
        if (button == null) {
            return;
        }
        if (overlay != null) {
            // An earlier ring is handed to ClearActorRunnable before a new one is made.
            new ClearActorRunnable(this).run();
        }
        overlay = new Group();
        Image ring = new Image(art("level_ring"));
        overlay.setSize(ring.getWidth(), ring.getHeight());
        overlay.addActor(ring);
        overlay.setOrigin(Align.center);
        // Ignores touches and is added before the button, so it is drawn under it and never
        // catches its touches.
        overlay.setTouchable(Touchable.disabled);
        overlay.setPosition(button.getX(Align.center) - ring.getWidth() / 2.0F, button.getY(Align.center) - ring.getHeight() / 2.0F);
        // Three pulses of 0.5 s each, then the ring is cleared.
        overlay.addAction(Actions.sequence(Actions.repeat(3, PulseAction.pulse(0.2F, 0.2F, 0.5F)),
                Actions.run(new ClearActorRunnable(this))));
        levelLayer.addActorBefore(button, overlay);
        selectLevel(level);
    }

    @Override
    public InputProcessor getInputProcessor() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The screen gets keys such as BACK before the stage.
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        return multiplexer;
    }

    /** Back (ESCAPE on the desktop, which has no BACK key) returns to the main menu. */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            BubbleGameMain.changeScene(SceneType.MENU_ID, SceneType.MAP_ID);
            game.switchScreen(new MainMenuScreen(game), null);
            return true;
        }
        return false;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Gold and energy also change in dialogs that do not report back (wheel, strength,
        // tasks, purchases) and on the menu's timer thread.
        refresh();
        stage.act(delta);
        stage.draw();
        SoundManager.updateCooldowns(delta);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        stage = new Stage(new StretchViewport(540.0F, 960.0F, camera));
        // inputEnabled is static and a selection may have left it off, so it is reset on every
        // show.
        inputEnabled = true;
        // A level that updateMaxLevel has just unlocked gets its stats, so it can be touched.
        if (LevelButtonData.levels.containsKey(GameProgress.getCurrentMaxLevel())) {
            GameProgress.getOrCreateLevel(GameProgress.getCurrentMaxLevel());
        }
        // Built first, because selectLevel below needs the map and the panel.
        buildMap();
        // onResult(true) acts on the outcome; after UPGRADE it opens the strength dialog.
        new UpgradeResultCallback(this).onResult(true);
        // Only a level that can still be selected starts by itself. startWhenShown makes the
        // second selectLevel call start it.
        if ((outcome == GameOutcome.RESTART || outcome == GameOutcome.NEXT_LEVEL) && canSelect(GameProgress.getCurrentLevel())) {
            startWhenShown = true;
            selectLevel(GameProgress.getCurrentLevel());
        }
    }

    @Override
    public void hide() {
        // The stage is disposed here; show makes a new one.
        stage.dispose();
    }

    @Override
    public void pause() {
    }
}

/*
 * Builds the game's scene2d dialogs and runs the reward logic behind them. The dialogs are the
 * lucky wheel, the supply and purchase panels, the pause, exit, win and lose results, the upgrade
 * shop, daily tasks, settings and service info; the reward logic covers a wheel spin, the
 * nine-card gift flip and strength upgrades. All state is static: cached widgets such as the
 * supply frame and content table, price labels, the wheel image and the strength buttons are
 * reused or rebuilt by each create method, and resetViews clears and nulls them. Prices, reward
 * weights, upgrade increments and pay texts start as built-in tables that the load and refresh
 * methods overwrite with values from BubbleGameMain.platform. Player progress is read and written
 * through GameProgress, while clicks and animation end points go to listener objects built here,
 * several wrapped into Actions through DelegateAction.create.
 */
package com.evrofen.game.dialog;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.t.Task;

import java.util.Random;

/**
 * Every field and method is static, so the shared widgets persist across dialogs until resetViews
 * or a create method replaces them.
 */
public class GameDialogs {
	    /**
	     * Pay message type fetched by updateSupplyPrice for the supply being built.
	     * createSupplyDialog reads it after that call to choose between the shadow price label
	     * (type 1) and empty expanding cells at the top and bottom of the dialog.
	     */
	    private static int payMessageType;
	    /**
	     * Framed card of the supply dialog, reused across calls and emptied each time; its
	     * background is the frame region, and the ribbon, title and close button are placed over
	     * it at absolute positions.
	     */
	    private static Table supplyFrame;
	    /**
	     * Inner table of the supply card that createSupplyDetail and updateSupplyPrice fill in
	     * that order; both dereference it, so they depend on createSupplyDialog having assigned a
	     * new table first.
	     */
	    static Table supplyContent;
	    /**
	     * Outer table of the supply dialog holding the frame, the decorative light, sparkle and
	     * icon actors and the confirm button; it gets a fixed 540 by 960 size and a pulsing
	     * action.
	     */
	    private static Table supplyRoot;
	    /**
	     * Parsed contents of data/lose_ani.json, kept after loadLoseAnimation builds actors from
	     * it.
	     */
	    private static JsonValue loseAnimJson;
	    /**
	     * Actor tree built from the lose animation JSON; createEndTable adds it to the lose panel
	     * only when it is non-null, so loadLoseAnimation must run first for it to appear.
	     */
	    private static Group loseAnimGroup;
	    /**
	     * Single dialog reused for every supply panel; each createSupplyDialog removes it from its
	     * parent and clears it, so opening a new supply panel takes the previous one off screen.
	     */
	    static Dialog supplyDialog;
	    /**
	     * Confirm button of the current supply panel. For the gift flip (supply 8) it starts
	     * hidden and untouchable, and refillWingiftSlot later sets it touchable again.
	     */
	    static ImageButton supplyButton;
	    /**
	     * Level lamps for the upgrade dialog, three per row: row r uses entries 3r, 3r+1 and 3r+2,
	     * so row 4 uses 12 to 14.
	     */
	    private static Array<Image> strengthLights;
	    /**
	     * Cover image drawn over the gift grid; reused and made visible again on each new grid.
	     */
	    static Image wingiftCover;
	    /**
	     * Holds the popup for the picked gift card (rotating glow, gold image and amount); emptied
	     * each time a grid is built.
	     */
	    static Group wingiftGiftGroup;
	    private static Group pointsGroup;
	    private static Label titleLabel;
	    /**
	     * Gold price label on the wheel's price strip, rebuilt by refreshGoldPrice.
	     */
	    private static NumberLabel priceCounter;
	    /**
	     * Gold icon next to that price; handleWinPrize makes it visible after a prize is granted.
	     */
	    private static Image goldIcon;
	    /**
	     * Touchable price strip under the wheel. It holds the free icon while no spin has been
	     * counted and the price with a gold icon afterwards, and it carries the BuyListener.
	     */
	    private static Table freeTable;
	    /**
	     * Free marker shown on the price strip before the first spin; handleWinPrize removes and
	     * nulls it.
	     */
	    private static Image freeIcon;
	    /**
	     * Price text of the supply panel; it is recreated only after clearSupplyLabels nulls it,
	     * and otherwise only its text is replaced.
	     */
	    static Label supplyPriceLabel;
	    /**
	     * Second price label made alongside supplyPriceLabel; when the pay message type is 1 it is
	     * placed in the bottom row of the dialog.
	     */
	    static Label supplyPriceShadow;
	    /**
	     * Image shown in place of the price text when the pay message type is not 0; hidden for
	     * supply 8.
	     */
	    static Image keyImage;
	    /**
	     * Toggle buttons of the settings dialog, replaced with new instances each time
	     * createSettingDialog runs.
	     */
	    static ImageButton musicOnButton;
	    static ImageButton musicOffButton;
	    static ImageButton soundOnButton;
	    static ImageButton soundOffButton;
	    /**
	     * Gold counter of the upgrade dialog; clearStrengthViews nulls it.
	     */
	    public static NumberLabel goldCounter;
	    /**
	     * Stage of the most recent wheel or supply dialog, assigned by createWheelDialog and
	     * createSupplyDialog.
	     */
	    public static Stage stage;
	    /**
	     * Rotating wheel face. spinWheel adds its rotation action to this image, so the wheel
	     * dialog must have been built before a spin.
	     */
	    public static Image wheelImage;
	    /**
	     * Region names of the icon drawn over the top of the supply frame, indexed by supply
	     * number 0 to 10; fillSupplyIcons maps numbers above 10 that reach its default branch onto
	     * entry 10.
	     */
	    private static String[] giftIconNames = new String[] { "logingift03", "rainbow01", "metal01", "icon_mm", "buygold01", "logingift03", "icon_mm", "icon_mm", "liji01", "logingift03", "bomb01" };
	    /**
	     * Title region for each of the 15 supply numbers 0 to 14 used by createSupplyDialog. Code
	     * here opens specific supplies by these numbers: 4 on a gold shortfall and 6 for the
	     * wheel's mystery box.
	     */
	    private static String[] supplyNames = new String[] { "logingift", "rainbow", "metal", "recover", "buygold", "liji", "othergift", "th", "wingift", "linebox01", "bomb", "lucky", "str", "str", "str" };
	    /**
	     * Ball region for each of the five upgrade rows.
	     */
	    private static String[] ballIconNames = new String[] { "ball_c", "ball_n", "ball_z3", "ball_n", "ball_r" };
	    /**
	     * Region with the name text of each upgrade row.
	     */
	    private static String[] strengthLabels = new String[] { "str_c", "str_t", "str_z", "str_g", "str_r" };
	    /**
	     * Region with the effect text of each upgrade row, drawn at a row-specific x in
	     * addStrengthRow.
	     */
	    private static String[] strengthPrices = new String[] { "+5p", "+5p", "+1q", "+5g", "+1h" };
	    /**
	     * Gold cost of each upgrade as strengthCosts[row][level]: buying level n+1 of row r costs
	     * strengthCosts[r][n]. Row 0 defaults to 320, 480 and 960 and the rest to 320;
	     * refreshStrengthPrices overwrites all of them.
	     */
	    private static int[][] strengthCosts = new int[][] { new int[] { 320, 480, 960 }, new int[] { 320, 320, 320 }, new int[] { 320, 320, 320 }, new int[] { 320, 320, 320 }, new int[] { 320, 320, 320 } };
	    /**
	     * Per-level increments that applyStrengthUpgrade adds for rows 0, 1, 3 and 4 (this one,
	     * thunderSpawnBoost, goldValueBoost and pushPowerBoost). Each array's length of 3 is also
	     * that row's level cap, and loadStrengthValues refills them from the platform.
	     */
	    public static int[] rainbowSpawnBoost = new int[] { 40, 40, 40 };
	    public static int[] thunderSpawnBoost = new int[] { 20, 20, 20 };
	    /**
	     * Float increments passed to GameProgress.addCircleRadius for upgrade row 2; its length of
	     * 3 caps that row.
	     */
	    public static float[] rainbowSpawnFactor = new float[] { 1.0F, 1.0F, 1.0F };
	    public static int[] goldValueBoost = new int[] { 5, 5, 5 };
	    public static int[] pushPowerBoost = new int[] { 1, 1, 1 };
	    /**
	     * Gold value of each of the nine gift cards, parallel with winGiftProbs; shuffleIndexes
	     * and rollWinGift swap entries in both arrays together so every value keeps its own
	     * weight.
	     */
	    private static int[] winGiftGold = new int[] { 200, 600, 100, 5000, 3000, 1000, 200, 300, 600 };
	    /**
	     * Relative pick weights for rollWinGift; the defaults sum to 1000, and loadWinGiftData
	     * replaces them.
	     */
	    private static int[] winGiftProbs = new int[] { 200, 100, 200, 0, 0, 0, 200, 200, 100 };
	    /**
	     * Value dealt to each card by setupWingiftSlot, recorded per card index.
	     */
	    private static int[] lastGiftGold = new int[] { 200, 600, 100, 5000, 3000, 1000, 200, 300, 600 };
	    /**
	     * Local x and y of each of the nine cards, filled by createWingiftGrid and read again when
	     * the other cards are revealed.
	     */
	    private static float[][] wingiftPositions = new float[][] { { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F }, { 0.0F, 0.0F } };
	    /**
	     * Set to the sum of all card values when a gift panel is built and reduced by the picked
	     * card's value in setupWingiftSlot, leaving the total the player did not win; with the
	     * default values it is 11000 before the pick.
	     */
	    public static int pendingGold = 0;
	    /**
	     * Colour of the user ID text in the service dialog.
	     */
	    public static Color highlightColor;
	    /**
	     * Upgrade buttons, one per row, created lazily by addStrengthRow and kept until
	     * clearStrengthViews nulls them.
	     */
	    public static ImageButton[] strengthButtons;
	    /**
	     * Gold icons shown beside each upgrade cost, one per row.
	     */
	    public static Image[] strengthGoldIcons;
	    /**
	     * Cost labels, one per upgrade row.
	     */
	    public static NumberLabel[] strengthCostLabels;
	    /**
	     * Rotation that brings the wheel from where the last spin left it back to its starting
	     * angle; spinWheel adds it at the start of the next spin.
	     */
	    private static int lastDegree;
	    /**
	     * Reset to false when the wheel dialog is built and after a wheel prize is granted.
	     */
	    public static boolean busy;
	    public static boolean supplyShown;
	    /**
	     * Cleared whenever a new gift grid is built.
	     */
	    static boolean wingiftSelecting;
	    /**
	     * Set to true whenever a new gift grid is built.
	     */
	    static boolean hintEnabled;
	    /**
	     * Allows one buy-gold prompt on an upgrade shortfall; applyStrengthUpgrade clears it when
	     * it opens that prompt, and no method here sets it back.
	     */
	    static boolean hintAvailable;
	    /**
	     * Wheel prize number still being handled, or -1 when none is. handleWinPrize leaves it at
	     * 5 while the mystery-box supply is open and sets -1 for every other prize.
	     */
	    public static int pendingAward;
	    /**
	     * Customer service details, starting from the static initializer values and overwritten by
	     * loadServiceInfo.
	     */
	    private static String servicePhone;
	    private static String serviceEmail;
	    private static String serviceTime;
	    static int[] spinSlotIndexes;



	    /**
	     * Clears and nulls every cached upgrade-dialog widget so the next createStrengthDialog
	     * builds new ones. The three arrays keep their five slots and only their entries become
	     * null; null entries are skipped, so a repeated call does nothing further.
	     */
	    private static void clearStrengthViews()
	    {
	      for (int i = 0; i < strengthCostLabels.length; i++) {
	        if (strengthCostLabels[i] != null) {
	          strengthCostLabels[i].clear();
	          strengthCostLabels[i] = null;
	        }
	      }
	      for (int i = 0; i < strengthGoldIcons.length; i++) {
	        if (strengthGoldIcons[i] != null) {
	          strengthGoldIcons[i].clear();
	          strengthGoldIcons[i] = null;
	        }
	      }
	      for (int i = 0; i < strengthButtons.length; i++) {
	        if (strengthButtons[i] != null) {
	          strengthButtons[i].clear();
	          strengthButtons[i] = null;
	        }
	      }
	      if (goldCounter != null) {
	        goldCounter.clear();
	        goldCounter = null;
	      }
	      if (strengthLights != null) {
	        strengthLights.clear();
	        strengthLights = null;
	      }
	    }

	    /**
	     * Clears and nulls the wheel dialog's cached image, price and free-spin widgets so the
	     * next createWheelDialog makes new ones.
	     */
	    private static void clearWheelViews() {
	      if (wheelImage != null) {
	        wheelImage.clear();
	        wheelImage = null;
	      }
	      if (priceCounter != null) {
	        priceCounter.clear();
	        priceCounter = null;
	      }
	      if (goldIcon != null) {
	        goldIcon.clear();
	        goldIcon = null;
	      }
	      if (freeIcon != null) {
	        freeIcon.clear();
	        freeIcon = null;
	      }
	      if (freeTable != null) {
	        freeTable.clear();
	        freeTable = null;
	      }
	    }

	    /**
	     * Clears and nulls the title label and points group when they exist.
	     */
	    private static void clearTitleViews() {
	      if (titleLabel != null) {
	        titleLabel.clear();
	        titleLabel = null;
	      }
	      if (pointsGroup != null) {
	        pointsGroup.clear();
	        pointsGroup = null;
	      }
	    }

	    /**
	     * Copies the platform's service email, phone and time into the static fields, keeping the
	     * current value wherever the platform returns null.
	     */
	    private static void loadServiceInfo()
	    {
	      if (BubbleGameMain.platform.getServiceEmail() != null) {
	        serviceEmail = BubbleGameMain.platform.getServiceEmail();
	      }
	      if (BubbleGameMain.platform.getServicePhone() != null) {
	        servicePhone = BubbleGameMain.platform.getServicePhone();
	      }
	      if (BubbleGameMain.platform.getServiceTime() != null) {
	        serviceTime = BubbleGameMain.platform.getServiceTime();
	      }
	    }

	    /**
	     * Turns a PositionTouchListener for card idx at (x, y) into an Action through
	     * DelegateAction.create; setupWingiftSlot installs one on every card other than the picked
	     * one.
	     */
	    public static Action buildWingiftAction(int idx, float x, float y, GiftCard button) {
	      return DelegateAction.create(new PositionTouchListener(idx, x, y, button));
	    }

	    /**
	     * Turns an ActorsTouchListener built from the index, the actor array and the two offsets
	     * into an Action through DelegateAction.create.
	     */
	    public static Action buildBounceAction(int actorIndex, float drawOffsetX, float drawOffsetY, Actor[] addedActors, Actor delayActor) {
	      return DelegateAction.create(new ActorsTouchListener(actorIndex, addedActors, drawOffsetX, drawOffsetY));
	    }

	    /**
	     * Turns a FadeScaleSequence over spinGroup and sideGroup into an Action; setupWingiftSlot
	     * runs it on the picked card, with the popup group as spinGroup and the centre card (index
	     * 4) as sideGroup.
	     */
	    public static Action buildFlyAction(Group spinGroup, Group collectGroup, Group sideGroup, float flyX, float flyY, float flyTime) {
	      return DelegateAction.create(new FadeScaleSequence(spinGroup, sideGroup, flyX, flyY, flyTime));
	    }

	    /**
	     * Builds one actor from a JSON node. When "is_group" is true it is a Group whose
	     * "children" are built recursively; otherwise it is an Image of the atlas region named by
	     * "pic", with no scaling. Optional keys name, width and height apply as given; "originTo"
	     * and "pos" are required "x,y" strings; an optional "script" is parsed into an action that
	     * "script_pre_play" can fast-forward by that many seconds.
	     */
	    private static Actor createJsonActor(JsonValue jsonNode, TextureAtlas atlas)
	    {
	      Actor actor = null;
	      if ((jsonNode.has("is_group")) && (jsonNode.getBoolean("is_group")))
	      {
	        actor = new Group();
	        // Children are built through addJsonActors, which calls back into this method, so the
	        // nesting depth follows the JSON.
	        if (jsonNode.has("children")) {
	          addJsonActors((Group)actor, jsonNode.get("children"), atlas);
	        }
	      }
	      else
	      {
	        Image image = new Image(atlas.findRegion(jsonNode.getString("pic")));
	        actor = image;
	        // Scaling.none draws the region at its natural size even when width or height below
	        // change the actor's bounds.
	        image.setScaling(Scaling.none);
	      }
	      if (jsonNode.has("name")) {
	        actor.setName(jsonNode.getString("name"));
	      }
	      if (jsonNode.has("width")) {
	        actor.setWidth(jsonNode.getFloat("width"));
	      }
	      if (jsonNode.has("height")) {
	        actor.setHeight(jsonNode.getFloat("height"));
	      }
	      // getString throws on a node with no "originTo", and a value with fewer than two
	      // comma-separated parts fails at the index; both parts must parse as floats.
	      String[] origin = jsonNode.getString("originTo").split(",");
	      actor.setOrigin(Float.valueOf(origin[0]).floatValue(), Float.valueOf(origin[1]).floatValue());
	      String[] posStrings = jsonNode.getString("pos").split(",");
	      // "pos" names where the origin lands, so the origin is subtracted: originTo "10,20" with
	      // pos "100,200" puts the actor's corner at (90, 180).
	      actor.setPosition(Float.valueOf(posStrings[0]).floatValue() - actor.getOriginX(), Float.valueOf(posStrings[1]).floatValue() - actor.getOriginY());
	      if (jsonNode.has("script")) {
	        JsonValue scriptNode = jsonNode.get("script");
	        // The script node is parsed with a null second argument and becomes the only action
	        // this method adds to the actor.
	        Action action = ActionScriptParser.parse(scriptNode, null);
	        actor.addAction(action);
	      }
	      if (jsonNode.has("script_pre_play")) {
	        // advance the script in frame-sized steps so the animation starts mid-way
	        float preTime = jsonNode.getFloat("script_pre_play");
	        float dt = Gdx.graphics.getDeltaTime();
	        // Steps act in whole frames so time-based actions see realistic deltas. With 0.05 s to
	        // skip and a 0.016 s frame, three steps consume 0.048 s and the final act gets the
	        // remaining 0.002 s.
	        while (preTime > dt) {
	          actor.act(dt);
	          preTime -= dt;
	        }
	        actor.act(preTime);
	      }
	      return actor;
	    }

	    /**
	     * Builds the lucky wheel dialog: a title, the wheel face over its background with a
	     * pointer, a price strip, and a back button. The strip is free before the first spin and
	     * shows the gold price after it. The stage goes into the static field, and the wheel image
	     * and price-strip widgets are cached so the spin and prize methods can update them.
	     */
	    public static Dialog createWheelDialog(Stage stage)
	    {
	      Dialog dialog = AssetStore.instance.ui.createDialog();
	      GameDialogs.stage = stage;
	      // A new wheel dialog starts not busy, whatever state an earlier spin left.
	      busy = false;
	      Table mainTable = new Table();
	      Table wheelTable = new Table();
	      mainTable.center();
	      TextureRegion titleTr = AssetStore.instance.ui.findRegion("lunpan", 4);
	      mainTable.add(new Image(titleTr)).pad(0.0F, 100.0F, 50.0F, 100.0F);
	      mainTable.row();
	      mainTable.add(wheelTable).expandX();
	      TextureRegion wheelTr = AssetStore.instance.ui.findRegion("lunpan", 2);
	      wheelTable.setBackground(new TextureRegionDrawable(wheelTr));
	      // The cached image keeps the rotation earlier spins gave it, which the lastDegree
	      // arithmetic in spinWheel works from.
	      if (wheelImage == null) {
	        wheelImage = new Image(wheelTr);
	      }
	      // Rotation pivots on the image's centre.
	      wheelImage.setOrigin(Align.center);
	      wheelImage.setPosition(0.0F, 0.0F);
	      wheelTable.addActor(wheelImage);
	      if (freeTable == null) {
	        freeTable = new Table();
	        freeTable.setTouchable(Touchable.enabled);
	      } else {
	        // A reused strip is emptied so the free icon or price is not added twice.
	        freeTable.clear();
	      }
	      if (freeIcon == null) {
	        freeIcon = new Image(AssetStore.instance.ui.findRegion("free"));
	      }
	      Image pointerImg = new Image(AssetStore.instance.ui.findRegion("lunpan", 1));
	      // Pointer sits at a fixed (56, 200) inside the wheel table.
	      pointerImg.setPosition(56.0F, 200.0F);
	      wheelTable.addActor(pointerImg);
	      ImageButton freeSpinButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("lunpan", 3)));
	      freeSpinButton.setTouchable(Touchable.disabled);
	      freeSpinButton.addListener(new BuyTryListener(stage));
	      wheelTable.add(freeSpinButton);
	      mainTable.row();
	      mainTable.add(wheelTable);
	      Table buyTable = new Table();
	      freeTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("btn")));
	      // With no spin counted yet the strip shows the free icon; otherwise refreshGoldPrice
	      // fills it with the price for the current spin count.
	      if (GameProgress.getSpinTimes() == 0) {
	        freeTable.add(freeIcon).padBottom(0.0F);
	      } else {
	        refreshGoldPrice();
	      }
	      freeTable.addListener(new BuyListener(stage));

	      buyTable.add(freeTable).expandX().colspan(3);
	      buyTable.row();
	      // Empty 30-pixel spacer row below the strip.
	      buyTable.row().height(30.0F);
	      buyTable.add();
	      buyTable.row();

	      ImageButton closeButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.common.findRegion("back")));
	      // The back button hides this dialog through HideDialogListener.
	      closeButton.addListener(new HideDialogListener(dialog));

	      mainTable.row();
	      mainTable.add().height(20.0F);
	      mainTable.row();
	      mainTable.add(buyTable);
	      mainTable.row().height(80.0F);
	      mainTable.add();
	      mainTable.row();
	      // Negative bottom padding lets the back button hang 14 pixels below the table.
	      mainTable.add(closeButton).left().padBottom(-14.0F);

	      dialog.add(mainTable);
	      return dialog;
	    }

	    /**
	     * Builds the purchase panel for supply number supplyIndex (0 to 14) into the single reused
	     * supplyDialog and returns it without showing it. The steps run in a fixed order: the old
	     * content is cleared, the frame background and decorations are placed, createSupplyDetail
	     * fills supplyContent, and updateSupplyPrice appends the price row and sets
	     * payMessageType. Only then are the confirm button, the top and bottom rows and the close
	     * button added. resultCallback goes to both the confirm and close listeners.
	     */
	    public static Dialog createSupplyDialog(Stage stage, int supplyIndex, ResultCallback resultCallback) {
	      // Cleared at the start of every build.
	      supplyShown = false;
	      if ((GameDialogs.stage == null) || (GameDialogs.stage != stage)) {
	        GameDialogs.stage = stage;
	      }
	      if (supplyDialog == null) {
	        supplyDialog = AssetStore.instance.ui.createDialog();
	      } else {
	        supplyDialog.clear();
	      }
	      // Taking the dialog off its parent first means a panel still on screen disappears before
	      // being rebuilt.
	      if (supplyDialog.hasParent()) {
	        supplyDialog.remove();
	      }
	      supplyDialog.clear();
	      supplyDialog.setOrigin(Align.center);
	      Gdx.app.log("drawSupply", "show0");
	      if (supplyRoot == null) {
	        supplyRoot = new Table();
	      } else {
	        supplyRoot.clear();
	      }
	      supplyRoot = new Table();
	      supplyRoot.setOrigin(Align.center);
	      if (supplyFrame == null) {
	        supplyFrame = new Table();
	      } else {
	        supplyFrame.clear();
	      }
	      supplyFrame.setOrigin(Align.center);
	      if (supplyContent != null) {
	        supplyContent.clear();
	        supplyContent = null;
	      }
	      supplyContent = new Table();
	      supplyContent.setOrigin(Align.center);
	      TextureRegion supplyFrmTr;
	      // Supply 8, the gift flip, gets its own frame; every other supply shares the
	      // guanka/frame1 region.
	      if (supplyIndex != 8) {
	        supplyFrmTr = AssetStore.instance.ui.findRegion("guanka/frame1", -1);
	      } else {
	        supplyFrmTr = AssetStore.instance.ui.findRegion("frame_wingift");
	      }
	      supplyFrame.setBackground(new TextureRegionDrawable(supplyFrmTr));
	      // Light, sparkle and icon actors go straight onto supplyRoot, above the frame's top
	      // edge, before the frame itself is added as a cell.
	      fillSupplyIcons(supplyIndex, supplyFrmTr, supplyRoot);

	      createSupplyDetail(supplyIndex);

	      supplyContent.row();
	      // Must follow createSupplyDetail so the price sits below the details, and must precede
	      // the payMessageType checks further down.
	      updateSupplyPrice(supplyIndex, supplyFrmTr);

	      supplyFrame.add(supplyContent).padTop(28.0F);
	      Image ribbonImg = new Image(AssetStore.instance.ui.findRegion("guanka/frame1", 2));
	      ribbonImg.setOrigin(Align.center);
	      // Centres the ribbon horizontally on the frame and puts its top 10 pixels above the
	      // frame's top edge: a 480 by 600 frame and a 300 by 80 ribbon give (90, 530).
	      ribbonImg.setPosition(supplyFrmTr.getRegionWidth() / 2 - ribbonImg.getWidth() / 2.0F, supplyFrmTr.getRegionHeight() - ribbonImg.getHeight() + 10.0F);
	      supplyFrame.addActor(ribbonImg);

	      // supplyIndex indexes supplyNames, so values outside 0 to 14 throw here.
	      Image titleImage = new Image(AssetStore.instance.supply.findRegion(supplyNames[supplyIndex]));
	      titleImage.setOrigin(Align.center);
	      titleImage.setPosition(supplyFrmTr.getRegionWidth() / 2 - titleImage.getWidth() / 2.0F, supplyFrmTr.getRegionHeight() - titleImage.getHeight());
	      supplyFrame.addActor(titleImage);

	      supplyRoot.add(supplyFrame);
	      supplyRoot.row();

	      // createSupplyButton stores the new button in supplyButton, which is read here instead
	      // of its return value.
	      createSupplyButton(supplyIndex, supplyFrmTr, resultCallback);
	      if (supplyButton != null) {
	        // Negative top padding pulls the button up by half the button background height so it
	        // overlaps the frame's bottom edge: an 80-pixel region gives -40. The arithmetic is
	        // integer, so an 81-pixel region also gives -40.
	        supplyRoot.add(supplyButton).padTop(AssetStore.instance.ui.findRegion("btn").getRegionHeight() * -1 / 2);
	      }
	      // The gift flip and supplies 7 and 9 skip the extra frame row.
	      if ((supplyIndex != 8) && (supplyIndex != 7) && (supplyIndex != 9)) {
	        supplyFrame.row();
	      }
	      // With type 1 the shadow price label goes in the bottom row, so an invisible actor of
	      // the same size fills the top row and keeps supplyRoot centred between two equal rows.
	      if (payMessageType == 1) {
	        Actor placeholder = new Actor();
	        placeholder.setSize(supplyPriceShadow.getWidth(), supplyPriceShadow.getHeight());
	        supplyDialog.add(placeholder).bottom().padTop(20.0F).expand();
	      } else {
	        supplyDialog.add().expand();
	      }
	      // Transform is needed for the pulse's scaling to apply to the children when the group
	      // draws.
	      supplyRoot.setTransform(true);
	      supplyDialog.row();
	      supplyDialog.add(supplyRoot).expand();

	      // Sized to the 540 by 960 screen, with the origin reset to the centre of that size so
	      // the pulse scales around it.
	      supplyRoot.setSize(540.0F, 960.0F);
	      supplyRoot.setOrigin(Align.center);
	      supplyRoot.addAction(PulseAction.pulse());

	      supplyDialog.row();
	      if (payMessageType == 1) {
	        supplyDialog.add(supplyPriceShadow).bottom().padBottom(20.0F).expand();
	      } else {
	        supplyDialog.add().expand();
	      }
	      ImageButton cancelButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.closeRegion));
	      // Close button drawn at 60 percent of its region size.
	      cancelButton.setSize(cancelButton.getWidth() * 0.6F, cancelButton.getHeight() * 0.6F);

	      cancelButton.addListener(new CancelClickListener(supplyIndex, resultCallback));

	      // Places the close button near the frame's top-right corner.
	      cancelButton.setPosition(supplyFrmTr.getRegionWidth() - cancelButton.getWidth() * 0.6F - 20.0F, supplyFrmTr.getRegionHeight() - cancelButton.getHeight() * 0.6F - 20.0F);
	      supplyFrame.addActor(cancelButton);

	      // Called last, with the dialog fully built.
	      ZTTT.showPay(supplyIndex);
	      return supplyDialog;
	    }

	    /**
	     * Wraps the panel from createEndTable in a new dialog. Reason 0 fills the screen with the
	     * sound toggles and next, restart and exit buttons; reason 1 is the exit confirmation over
	     * a darkened backdrop; 2 is the win panel and 3 the lose panel, and both of those call
	     * GameProgress.save. Any other reason returns an empty dialog.
	     */
	    public static Dialog createResultDialog(Stage stage, int reason, SceneManager controller, ResultCallback callback)
	    {
	      Dialog win = AssetStore.instance.ui.createDialog();
	      win.setOrigin(Align.center);
	      // The table is built before the switch, so for reason 2 the star and level updates in
	      // createEndTable may already have run when the dialog is assembled.
	      Table table = createEndTable(reason, win, controller);
	      switch (reason) {
	      case 0:
	        win.add(table).fill().expand();
	        break;
	      case 1:
	        NinePatchDrawable patchDrawable = (NinePatchDrawable)win.getBackground();
	        NinePatch patch = patchDrawable.getPatch();
	        // The cast assumes the dialog background is a NinePatchDrawable; its patch is tinted
	        // black at alpha 0.2 to dim the screen behind the confirmation.
	        patch.setColor(new Color(0.0F, 0.0F, 0.0F, 0.2F));
	        win.add(table);
	        break;
	      case 2:
	        GameProgress.save();
	        win.add(table);
	        break;
	      case 3:
	        GameProgress.save();
	        win.add(table);
	        Image cloud = new Image(AssetStore.instance.result.findRegion("end_cloud"));
	        cloud.setOrigin(Align.center);
	        // Cloud is centred at x 270 with its top at y 960, the top of the 540 by 960 screen;
	        // rain particles start at y 480 minus the cloud height.
	        cloud.setPosition(270.0F - cloud.getOriginX(), 960.0F - cloud.getHeight());
	        EffectFactory.addParticle("rain.p", win, 270.0F, 480.0F - cloud.getHeight(), true);
	        win.addActor(cloud);
	        break;
	      default:
	        break;
	      }
	      return win;
	    }

	    /**
	     * Builds the upgrade shop over the bg_str background, with a close button. It has five
	     * rows, one per upgrade, each with a ball icon, effect text, three level lamps and a cost
	     * button. Lamps are created anew on each call, while cost labels, gold icons and buttons
	     * are reused when still cached. AdHelper is given this stage, mode 5 and the showing flag
	     * first.
	     */
	    public static Dialog createStrengthDialog(Stage stage, ResultCallback callback) {
	      Gdx.app.log("GUTools", "drawStrength draw");
	      AdHelper.instance.setStage(stage);
	      AdHelper.instance.setMode(5);
	      AdHelper.instance.setShowing(true);
	      Dialog dialog = AssetStore.instance.ui.createDialog();
	      dialog.setOrigin(Align.center);
	      // New lamp images, all starting with the xx01 region; addStrengthRow sets the lit ones
	      // for each row.
	      strengthLights = new Array<>(16);
	      for (int i = 0; i <= 16; i++) {
	        Image img = new Image(AssetStore.instance.strength.findRegion("xx01"));
	        strengthLights.add(img);
	      }
	      // Labels and icons are created only where the slot is empty, so ones kept from an
	      // earlier dialog are reused.
	      for (int i = 0; i < strengthCostLabels.length; i++) {
	        if (strengthCostLabels[i] == null) {
	          strengthCostLabels[i] = AssetStore.instance.numbers.createCostLabel();
	        }
	      }
	      for (int i = 0; i < 5; i++) {
	        if (strengthGoldIcons[i] == null) {
	          strengthGoldIcons[i] = new Image(AssetStore.instance.strength.findRegion("gold"));
	        }
	      }
	      Table mainTable = new Table();
	      Table scrollTable = new Table();
	      Table rowTable = new Table();
	      TextureRegion bgTr = AssetStore.instance.strength.findRegion("bg_str");
	      mainTable.setSize(bgTr.getRegionWidth(), bgTr.getRegionHeight());
	      mainTable.setBackground(new TextureRegionDrawable(bgTr));
	      Group titleGroup = new ContainerGroup();

	      Image titleImg = new Image(AssetStore.instance.strength.findRegion("str1"));
	      titleImg.setOrigin(Align.center);
	      titleImg.setPosition(titleImg.getOriginX() - titleImg.getWidth(), titleImg.getOriginY() - titleImg.getHeight() / 2.0F + 5.0F);
	      titleGroup.addActor(titleImg);
	      mainTable.add(titleGroup).center().height(56.0F);
	      mainTable.row();
	      // The body gets the background height minus the 56-pixel title row.
	      mainTable.add(scrollTable).height(bgTr.getRegionHeight() - 56);
	      scrollTable.center();
	      // Rows are separated by row() calls, with none after the fifth, so the table ends on the
	      // last item.
	      for (int i = 0; i < 5; i++) {
	    	  addStrengthRow(stage, rowTable, i);
	        if (i < 4) {
	        	rowTable.row();
	        }
	      }
	      scrollTable.row();
	      scrollTable.add(rowTable).padTop(20.0F);
	      ImageButton closeBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("close3")));
	      closeBtn.setOrigin(Align.center);
	      // Close button sits 30 pixels from the right edge and 15 from the top of the background.
	      closeBtn.setPosition(bgTr.getRegionWidth() - closeBtn.getWidth() - 30.0F, bgTr.getRegionHeight() - closeBtn.getHeight() - 15.0F);
	      closeBtn.addListener(new ExitDialogListener(dialog));
	      scrollTable.addActor(closeBtn);
	      dialog.add(mainTable);
	      return dialog;
	    }

	    /**
	     * Creates the confirm button of a supply panel, stores it in supplyButton and returns it,
	     * or logs an error and returns null for a number of 15 or more. Its background comes from
	     * bgArr per supply. The caption switches from btn_ok to btn_buy while the current time has
	     * not passed the platform's getDesTime and setting (8, 14) is at least 10. Clicks go to a
	     * PurchaseListener with the supply number and callback.
	     */
	    private static ImageButton createSupplyButton(int supplyId, TextureRegion backgroundTr, ResultCallback callback) {
	      String[] okNames = new String[] { "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok", "btn_ok" };
	      String[] buyNames = new String[] { "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy" };
	      // The platform deadline is compared in whole seconds: 12345678 ms becomes 12345 s, so
	      // any deadline of 12345 or later still counts as not passed.
	      long now = System.currentTimeMillis();
	      long nowS = now / 1000L;

	      if (nowS <= BubbleGameMain.platform.getDesTime()) {
	        if (BubbleGameMain.getSetting(8, 14) >= 10) {
	          okNames = buyNames;
	        }
	      }
	      String[] bgArr = new String[] { "btn", "btn", "btn", "btn", "btn", "guanka/btn_s", "btn", "guanka/btn_s", "btn", "guanka/btn_s", "btn", "guanka/btn_s", "guanka/btn_s", "guanka/btn_s", "guanka/btn_s" };
	      // Guards the three 15-entry name arrays indexed below.
	      if (supplyId >= okNames.length) {
	        Gdx.app.error("GUITools", "supplyId out of range");
	      } else {
	        // The previous button's actions and listeners are cleared before the reference is
	        // replaced.
	        if (supplyButton != null) {
	          supplyButton.clear();
	          supplyButton = null;
	        }
	        ImageButton.ImageButtonStyle okBtnStyle = new ImageButton.ImageButtonStyle(new TextureRegionDrawable(AssetStore.instance.ui.findRegion(bgArr[supplyId])), null, null, null, null, null);
	        supplyButton = new ImageButton(okBtnStyle);
	        supplyButton.setVisible(true);
	        supplyButton.setOrigin(Align.center);

	        Image okImage;
	        // The gift-flip button stays hidden and untouchable; refillWingiftSlot later makes it
	        // touchable.
	        if (supplyId == 8) {
	          okImage = new Image(AssetStore.instance.ui.findRegion(okNames[supplyId]));
	          okImage.setName("btn_ok");

	          supplyButton.setTouchable(Touchable.disabled);
	          supplyButton.setVisible(false);
	        } else {
	          okImage = new Image(AssetStore.instance.ui.findRegion(okNames[supplyId]));
	        }
	        supplyButton.add(okImage).center();

	        supplyButton.addListener(new PurchaseListener(supplyId, callback));
	        return supplyButton;
	      }
	      return null;
	    }

	    /**
	     * Builds a centred, wrapping label in labelFont with the given colour and font scale; its
	     * origin is the centre of its initial preferred size.
	     */
	    public static Label createLabel(String text, Color color, float scale)
	    {
	      Label.LabelStyle labelStyle = new Label.LabelStyle(AssetStore.instance.fonts.labelFont, color);
	      Label label = new Label(text, labelStyle);
	      label.setAlignment(Align.center);
	      label.setWrap(true);
	      label.setFontScale(scale);
	      label.setOrigin(Align.center);

	      return label;
	    }

	    /**
	     * Builds the panel for one result reason (0 to 3, as in createResultDialog); any other
	     * value gives an empty table. For reason 2 it writes the score table and label into
	     * controller and records level progress. It records that at once through
	     * playEndAnimations, or, while the board is busy, hands the same arguments to a
	     * LevelLoadWaiter run every frame.
	     */
	    public static Table createEndTable(int reason, Dialog win, SceneManager controller)
	    {
	      Table root = new Table();
	      switch (reason) {
	      case 0:
	        // Case 0 stacks a 100-pixel spacer, a right-aligned row with the music and sound
	        // toggles, and a centred column with next, restart and exit buttons.
	        root.row();
	        root.add().height(100.0F);

	        HorizontalGroup hGroup = new HorizontalGroup();
	        hGroup.space(30.0F);
	        root.row();
	        root.add(hGroup).padRight(30.0F).right();

	        VerticalGroup vGroup = new VerticalGroup();
	        vGroup.space(60.0F);
	        root.row();
	        root.add(vGroup).expand();

	        Image musicOffMark = new Image(AssetStore.instance.menu.offMark);
	        ImageButton musicBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.menu.musicButton));

	        musicBtn.setOrigin(Align.center);
	        musicBtn.addListener(new MusicToggleListener(musicBtn, musicOffMark));
	        // Passing the on flag as the remove flag means the off mark is drawn only when music
	        // is off; the sound toggle below works the same way.
	        attachOrRemoveImage(musicBtn, musicOffMark, GameSettings.instance.musicOn);

	        Image soundOffMark = new Image(AssetStore.instance.menu.offMark);
	        ImageButton soundBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.menu.soundButton));

	        soundBtn.setOrigin(Align.center);
	        soundBtn.addListener(new SoundToggleListener(soundBtn, soundOffMark));
	        attachOrRemoveImage(soundBtn, soundOffMark, GameSettings.instance.soundOn);

	        root.row();
	        // Spacer row as tall as the off mark.
	        root.add().height(musicOffMark.getHeight());

	        root.row();
	        root.add().height(100.0F);

	        hGroup.addActor(musicBtn);
	        hGroup.addActor(soundBtn);

	        ImageButton nextButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("btn")), null, null, null, null, null));
	        nextButton.setOrigin(Align.center);

	        Image nextImg = new Image(AssetStore.instance.ui.findRegion("btn_next"));
	        nextImg.setOrigin(Align.center);

	        nextButton.add(nextImg).padBottom(8.0F).center();
	        nextButton.addListener(new GoToLatestLevelListener(controller));

	        ImageButton retryBtn = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("btn")), null, null, null, null, null));
	        retryBtn.setOrigin(Align.center);

	        Image retryImg = new Image(AssetStore.instance.ui.findRegion("btn_restart"));
	        retryImg.setOrigin(Align.center);

	        retryBtn.add(retryImg).padBottom(8.0F).center();
	        retryBtn.addListener(new RestartLevelListener(controller));

	        ImageButton quitBtn = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("btn")), null, null, null, null, null));
	        quitBtn.setOrigin(Align.center);

	        Image exitImg = new Image(AssetStore.instance.ui.findRegion("btn_exit"));
	        exitImg.setOrigin(Align.center);

	        quitBtn.add(exitImg).padBottom(8.0F).center();
	        // The exit button hides the dialog through DialogHideListener with the controller.
	        quitBtn.addListener(new DialogHideListener(win, controller));

	        vGroup.addActor(nextButton);
	        vGroup.addActor(retryBtn);
	        vGroup.addActor(quitBtn);
	        break;
	      // Case 1 is the exit confirmation: a frame with a heading and a message, plus an OK
	      // button overlapping its bottom edge.
	      case 1:
	        root.setOrigin(Align.center);
	        Table loseFrame = new Table();
	        loseFrame.setOrigin(Align.center);
	        loseFrame.center();
	        loseFrame.setBackground(new TextureRegionDrawable(AssetStore.instance.result.findRegion("frame_end")));

	        TextureRegion frameTr = AssetStore.instance.result.findRegion("frame_end");

	        float[] endImg1Scale = new float[] { 1.0F, 0.7F, 0.5F, 0.7F };
	        float[] endImg1Alpha = new float[] { 0.9F, 0.6F, 0.8F, 0.7F };
	        float[] endImg1Rotation = new float[] { 0.0F, 45.0F, 0.0F, -45.0F };
	        float[][] endImg1Position = new float[][] { { 20.0F, 350.0F }, { 100.0F, 395.0F }, { 332.0F, 500.0F }, { 430.0F, 380.0F } };

	        Image[] endImg1 = new Image[4];
	        // Four sparkle images, each with its own fixed scale, rotation, position and alpha.
	        for (int i = 0; i < endImg1.length; i++) {
	          endImg1[i] = new Image(AssetStore.instance.result.findRegion("xx"));
	          endImg1[i].setOrigin(Align.center);
	          endImg1[i].setScale(endImg1Scale[i]);
	          endImg1[i].setPosition(endImg1Position[i][0], endImg1Position[i][1]);
	          endImg1[i].setRotation(endImg1Rotation[i]);
	          endImg1[i].addAction(Actions.alpha(endImg1Alpha[i]));
	          root.addActor(endImg1[i]);
	        }

	        Image lightImg = new Image(AssetStore.instance.result.findRegion("lose_light"));
	        lightImg.setOrigin(Align.center);
	        lightImg.setScale(0.8F);
	        // The glow is placed relative to the frame size and spins 360 degrees every 5 seconds,
	        // forever.
	        lightImg.setPosition(lightImg.getWidth() / 2.0F - frameTr.getRegionWidth() / 2 - 100.0F, frameTr.getRegionHeight() - lightImg.getHeight() * 0.5F);
	        lightImg.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));
	        root.addActor(lightImg);

	        Image headImg = new Image(AssetStore.instance.result.findRegion("lose01"));
	        headImg.setOrigin(Align.center);
	        // Heading centred horizontally and lifted 20 pixels above the frame's top edge.
	        headImg.setPosition(frameTr.getRegionWidth() / 2 - headImg.getWidth() / 2.0F, frameTr.getRegionHeight() - headImg.getHeight() + 20.0F);

	        loseFrame.addActor(headImg);
	        loseFrame.add(new Image(AssetStore.instance.result.findRegion("exit"))).padTop(-15.0F);

	        Table contentTable = new Table();
	        contentTable.center();
	        contentTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        contentTable.add(new Image(AssetStore.instance.result.findRegion("exit01")));

	        loseFrame.row().expandY();
	        loseFrame.add(contentTable);
	        root.row();
	        root.add(loseFrame).colspan(1);
	        root.row();
	        ImageButton okButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 1)), null, null, null, null, null));
	        okButton.setOrigin(Align.center);

	        Image okImg = new Image(AssetStore.instance.ui.findRegion("btn_ok"));
	        okButton.setOrigin(Align.center);

	        okButton.add(okImg).padBottom(8.0F).center();
	        // Negative padding of half the button height makes the OK button overlap the frame's
	        // bottom edge.
	        root.add(okButton).padTop(-okButton.getHeight() / 2.0F);
	        okButton.setName("btn_exit_ok");
	        break;
	      // Case 2 is the win panel: sparkles, a rotating glow, the level score, three stars in an
	      // arc, and select, restart and continue buttons. The buttons stay hidden and untouchable
	      // until playEndAnimations fades them in.
	      case 2:
	        root.setOrigin(Align.center);
	        Table winFrame = new Table();
	        winFrame.setOrigin(Align.center);
	        winFrame.center();
	        winFrame.setBackground(new TextureRegionDrawable(AssetStore.instance.result.findRegion("frame_end")));

	        TextureRegion frameTr1 = AssetStore.instance.result.findRegion("frame_end");

	        float[] endImg2Scale = new float[] { 1.0F, 1.0F, 0.7F, 0.9F };
	        float[] endImg2Alpha = new float[] { 0.9F, 0.6F, 0.8F, 0.7F };
	        float[] endImg2Rotation = new float[] { 0.0F, 45.0F, 0.0F, 45.0F };
	        float[][] endImg2Position = new float[][] { { 20.0F, 490.0F }, { 175.0F, 465.0F }, { 362.0F, 550.0F }, { 460.0F, 460.0F } };
	        Image[] endImg2 = new Image[4];

	        for (int m = 0; m < endImg2.length; m++) {
	          endImg2[m] = new Image(AssetStore.instance.result.findRegion("xx"));
	          endImg2[m].setOrigin(Align.center);
	          endImg2[m].setScale(endImg2Scale[m]);
	          endImg2[m].setPosition(endImg2Position[m][0], endImg2Position[m][1]);
	          endImg2[m].setRotation(endImg2Rotation[m]);
	          endImg2[m].addAction(Actions.alpha(endImg2Alpha[m]));
	          root.addActor(endImg2[m]);
	        }
	        Image lightImg2 = new Image(AssetStore.instance.result.findRegion("ui_light"));
	        lightImg2.setOrigin(Align.center);
	        lightImg2.setPosition(lightImg2.getWidth() / 2.0F - frameTr1.getRegionWidth() / 2 - 60.0F, frameTr1.getRegionHeight() - lightImg2.getHeight() / 2.0F);
	        lightImg2.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));
	        root.addActor(lightImg2);
	        Image ribbonImg2 = new Image(AssetStore.instance.ui.findRegion("guanka/frame1", 2));
	        ribbonImg2.setOrigin(Align.center);
	        ribbonImg2.setPosition(frameTr1.getRegionWidth() / 2 - ribbonImg2.getWidth() / 2.0F, frameTr1.getRegionHeight() - ribbonImg2.getHeight() + 20.0F);

	        winFrame.addActor(ribbonImg2);
	        winFrame.add(new Image(AssetStore.instance.result.findRegion("win"))).padTop(-15.0F);
	        winFrame.row();
	        winFrame.add().height(45.0F);

	        // The score table and label are stored on controller, replacing what it held.
	        controller.scoreTable = new Table();
	        controller.scoreTable.center();
	        Image scoreImg = new Image(AssetStore.instance.result.findRegion("score"));
	        scoreImg.setScaling(Scaling.none);

	        controller.scoreTable.add(scoreImg);

	        Table scorePad1 = new Table();
	        scorePad1.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        scorePad1.center();
	        scorePad1.row();

	        controller.scoreLabel = AssetStore.instance.numbers.createScoreLabel();
	        // Shows the current level's score, creating the level record if needed.
	        controller.scoreLabel.setValue(GameProgress.getCurrentLevelOrCreate().getScore());
	        controller.scoreLabel.setHeight(50.0F);

	        scorePad1.add(controller.scoreLabel).colspan(2);

	        controller.scoreTable.row();
	        controller.scoreTable.add(scorePad1);

	        winFrame.row();
	        winFrame.add(controller.scoreTable).expandY();
	        winFrame.row();
	        Image w = new Image(AssetStore.instance.result.findRegion("win_w"));
	        w.setScaling(Scaling.none);
	        winFrame.add(w).height(90.0F);
	        root.row();
	        root.add(winFrame).colspan(1);
	        Image star1 = new Image(AssetStore.instance.result.starRegion);

	        // The outer group fixes the star's position and the inner group carries its tilt.
	        Group star1Group = new Group();
	        Group starChild1 = new Group();

	        star1Group.setSize(star1.getWidth(), star1.getHeight());
	        star1Group.setOrigin(Align.center);
	        // Stars form an arc. With 100-pixel stars the x values are 66, 176 and 276, the middle
	        // star sits 52 pixels higher than the outer two, and the outer two are tilted 30 and
	        // -30 degrees.
	        star1Group.setPosition(16.0F + star1.getWidth() / 2.0F, frameTr1.getRegionHeight() + star1.getHeight() / 2.0F + 20.0F);
	        root.addActor(star1Group);

	        starChild1.setSize(star1.getWidth(), star1.getHeight());
	        starChild1.setOrigin(Align.center);

	        starChild1.setRotation(30.0F);
	        starChild1.addActor(star1);
	        star1Group.addActor(starChild1);

	        Image star2 = new Image(AssetStore.instance.result.starRegion);

	        Group star2Group = new ContainerGroup();
	        Group starChild2 = new Group();

	        star2Group.setSize(star2.getWidth(), star2.getHeight());
	        star2Group.setOrigin(Align.center);
	        star2Group.setPosition(16.0F + star2.getWidth() + star2.getWidth() / 2.0F + 10.0F, frameTr1.getRegionHeight() + star2.getHeight() / 2.0F + 72.0F);
	        root.addActor(star2Group);

	        starChild2.setSize(star2.getWidth(), star2.getHeight());
	        starChild2.setOrigin(Align.center);
	        starChild2.addActor(star2);
	        star2Group.addActor(starChild2);

	        Image star3 = new Image(AssetStore.instance.result.starRegion);

	        Group star3Group = new ContainerGroup();
	        Group starChild3 = new Group();

	        star3Group.setSize(star3.getWidth(), star3.getHeight());
	        star3Group.setOrigin(Align.center);

	        star3Group.setPosition(6.0F + star3.getWidth() * 2.0F + 20.0F + star3.getWidth() / 2.0F, frameTr1.getRegionHeight() + star3.getHeight() / 2.0F + 20.0F);
	        root.addActor(star3Group);
	        starChild3.setSize(star3.getWidth(), star3.getHeight());
	        starChild3.setOrigin(Align.center);
	        starChild3.setRotation(-30.0F);
	        starChild3.addActor(star3);
	        star3Group.addActor(starChild3);
	        Table winButtons = new Table();
	        winButtons.setOrigin(Align.center);
	        root.row();
	        root.add(winButtons).padTop(10.0F);

	        TextureRegion pnumTr = AssetStore.instance.result.findRegion("btn", 2);
	        ImageButton selectBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 2)));
	        selectBtn.setOrigin(Align.center);
	        // Starts invisible and untouchable; playEndAnimations fades it in and then enables
	        // touch.
	        selectBtn.setTouchable(Touchable.disabled);
	        selectBtn.setColor(1.0F, 1.0F, 1.0F, 0.0F);
	        Image quitImg = new Image(AssetStore.instance.result.findRegion("btn_select"));
	        quitImg.setOrigin(Align.center);

	        quitImg.setPosition(pnumTr.getRegionWidth() / 2 - quitImg.getWidth() / 2.0F, pnumTr.getRegionHeight() / 2 - quitImg.getHeight() / 2.0F);
	        selectBtn.addActor(quitImg);
	        selectBtn.addListener(new GoToLevelSelectListener(controller));
	        winButtons.add(selectBtn).pad(6.0F);

	        ImageButton restartBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 1)));
	        restartBtn.setOrigin(Align.center);
	        restartBtn.setTouchable(Touchable.disabled);
	        restartBtn.setColor(1.0F, 1.0F, 1.0F, 0.0F);
	        Image restartImg = new Image(AssetStore.instance.result.findRegion("btn_restart"));
	        restartImg.setPosition(pnumTr.getRegionWidth() / 2 - restartImg.getWidth() / 2.0F, pnumTr.getRegionHeight() / 2 - restartImg.getHeight() / 2.0F);
	        restartBtn.addActor(restartImg);
	        restartBtn.addListener(new RestartLevelListener(controller));
	        winButtons.add(restartBtn).pad(6.0F);

	        ImageButton continueBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 2)));
	        continueBtn.setOrigin(Align.center);
	        continueBtn.setTouchable(Touchable.disabled);
	        continueBtn.setColor(1.0F, 1.0F, 1.0F, 0.0F);
	        Image continueImg = new Image(AssetStore.instance.result.findRegion("btn_continue"));
	        continueImg.setPosition(pnumTr.getRegionWidth() / 2 - continueImg.getWidth() / 2.0F, pnumTr.getRegionHeight() / 2 - continueImg.getHeight() / 2.0F);
	        continueBtn.addActor(continueImg);
	        continueBtn.addListener(new WinContinueListener(controller));
	        winButtons.add(continueBtn).pad(6.0F);

	        Group[] starGroups = new Group[] { star1Group, star2Group, star3Group };
	        Group[] starChildGroups = new Group[] { starChild1, starChild2, starChild3 };

	        // A one-element array gives the dialog listener and the waiter one shared mutable
	        // flag.
	        boolean[] animationPlaying = new boolean[] { false };
	        win.addListener(new DialogFlagListener(animationPlaying));
	        SceneManager.getInstance();
	        // When the board is busy, a repeating action hands the star groups, buttons and root
	        // to a LevelLoadWaiter every frame; playEndAnimations ends that polling by clearing
	        // root's actions. Otherwise the results are recorded and animated at once.
	        if (!SceneManager.currentScene.board.isIdle()) {
	          // wait until the board settles before playing the star animations
	          root.addAction(Actions.repeat(-1, Actions.run(new LevelLoadWaiter(animationPlaying, starGroups, starChildGroups, selectBtn, restartBtn, continueBtn, root))));
	        } else {
	          playEndAnimations(starGroups, starChildGroups, selectBtn, restartBtn, continueBtn, root);
	        }
	        break;
	      // Case 3 is the lose panel: sparkles, a glow, three unanimated stars, the optional JSON
	      // lose animation, and select, restart and upgrade buttons.
	      case 3:
	        root.setOrigin(Align.center);
	        Table loseFrame1 = new Table();
	        loseFrame1.setOrigin(Align.center);
	        loseFrame1.center();
	        loseFrame1.setBackground(new TextureRegionDrawable(AssetStore.instance.result.findRegion("frame_end")));

	        TextureRegion frameTr2 = AssetStore.instance.result.findRegion("frame_end");

	        float[] endImg3Scale = new float[] { 1.0F, 1.0F, 0.7F, 0.9F };
	        float[] endImg3Alpha = new float[] { 0.9F, 0.6F, 0.8F, 0.7F };
	        float[] endImg3Rotation = new float[] { 0.0F, 45.0F, 0.0F, 45.0F };
	        float[][] endImg3Position = new float[][] { { 20.0F, 490.0F }, { 175.0F, 465.0F }, { 362.0F, 550.0F }, { 460.0F, 460.0F } };
	        Image[] endImg3 = new Image[4];

	        for (int n = 0; n < endImg3.length; n++) {
	          endImg3[n] = new Image(AssetStore.instance.result.findRegion("xx"));
	          endImg3[n].setOrigin(Align.center);
	          endImg3[n].setScale(endImg3Scale[n]);
	          endImg3[n].setPosition(endImg3Position[n][0], endImg3Position[n][1]);
	          endImg3[n].setRotation(endImg3Rotation[n]);
	          endImg3[n].addAction(Actions.alpha(endImg3Alpha[n]));
	          root.addActor(endImg3[n]);
	        }
	        Image lightImg3 = new Image(AssetStore.instance.result.findRegion("lose_light"));
	        lightImg3.setOrigin(Align.center);
	        lightImg3.setPosition(lightImg3.getWidth() / 2.0F - frameTr2.getRegionWidth() / 2 - 65.0F, frameTr2.getRegionHeight() - lightImg3.getHeight() / 2.0F);
	        lightImg3.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));
	        root.addActor(lightImg3);

	        Group starBaseGroup = new Group();
	        starBaseGroup.setOrigin(Align.center);

	        Group starGroupOne = new Group();
	        Image starImgOne = new Image(AssetStore.instance.result.starRegion);
	        starGroupOne.setSize(starImgOne.getWidth(), starImgOne.getHeight());
	        starGroupOne.setOrigin(Align.center);

	        starGroupOne.setRotation(30.0F);
	        starGroupOne.addActor(starImgOne);
	        starGroupOne.setPosition(16.0F + starImgOne.getWidth() / 2.0F, frameTr2.getRegionHeight() + starImgOne.getHeight() / 2.0F + 20.0F);
	        starBaseGroup.addActor(starGroupOne);

	        Group starGroupTwo = new Group();
	        Image starImgTwo = new Image(AssetStore.instance.result.starRegion);
	        starGroupTwo.setSize(starImgOne.getWidth(), starImgTwo.getHeight());
	        starGroupTwo.setOrigin(Align.center);
	        starGroupTwo.addActor(starImgTwo);
	        starGroupTwo.setPosition(16.0F + starImgOne.getWidth() + starImgTwo.getWidth() / 2.0F + 10.0F, starImgTwo.getHeight() / 2.0F + frameTr2.getRegionHeight() + 72.0F);
	        starBaseGroup.addActor(starGroupTwo);

	        Group starGroupThree = new Group();
	        Image starImgThree = new Image(AssetStore.instance.result.starRegion);
	        starGroupThree.setSize(starImgOne.getWidth(), starImgThree.getHeight() + 20.0F);
	        starGroupThree.setOrigin(Align.center);

	        starGroupThree.setRotation(-30.0F);
	        starGroupThree.addActor(starImgThree);
	        starGroupThree.setPosition(starImgOne.getWidth() * 2.0F + 16.0F + 20.0F + starImgThree.getWidth() / 2.0F, starImgThree.getHeight() / 2.0F + frameTr2.getRegionHeight() + 20.0F);
	        starBaseGroup.addActor(starGroupThree);

	        Image loseTextImg = new Image(AssetStore.instance.result.findRegion("lose01"));
	        loseTextImg.setOrigin(Align.center);
	        loseTextImg.setPosition(frameTr2.getRegionWidth() / 2 - loseTextImg.getWidth() / 2.0F, frameTr2.getRegionHeight() - loseTextImg.getHeight() + 20.0F);
	        loseFrame1.addActor(loseTextImg);
	        loseFrame1.add(new Image(AssetStore.instance.result.findRegion("lose"))).padTop(-15.0F);
	        // Added only after loadLoseAnimation has built the group; adding it here moves it from
	        // any earlier parent.
	        if (loseAnimGroup != null) {
	          loseFrame1.row();
	          loseFrame1.add(loseAnimGroup).height(158.0F);
	        }
	        Table scorePad2 = new Table();
	        scorePad2.center();
	        scorePad2.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));

	        scorePad2.add(new Image(AssetStore.instance.result.findRegion("lose02")));

	        loseFrame1.row().expandY();
	        loseFrame1.add(scorePad2);
	        root.row();
	        root.add(loseFrame1).colspan(1);
	        root.addActor(starBaseGroup);

	        Table mysterySelectGroup = new Table();
	        mysterySelectGroup.setOrigin(Align.center);
	        root.row();
	        root.add(mysterySelectGroup).padTop(10.0F);
	        TextureRegion loseBtnTr = AssetStore.instance.result.findRegion("btn", 2);
	        ImageButton lucky2QuitBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 2)));
	        lucky2QuitBtn.setOrigin(Align.center);
	        lucky2QuitBtn.setTouchable(Touchable.enabled);
	        Image lucky2QuitImg = new Image(AssetStore.instance.result.findRegion("btn_select"));
	        lucky2QuitImg.setOrigin(Align.center);

	        lucky2QuitImg.setPosition(loseBtnTr.getRegionWidth() / 2 - lucky2QuitImg.getWidth() / 2.0F, loseBtnTr.getRegionHeight() / 2 - lucky2QuitImg.getHeight() / 2.0F);
	        lucky2QuitBtn.addActor(lucky2QuitImg);
	        // Unlike the win panel, these buttons are touchable at once while they fade in from
	        // alpha 0 after 0.4, 0.6 and 0.8 seconds.
	        lucky2QuitBtn.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.4F), Actions.fadeIn(0.2F)));
	        lucky2QuitBtn.addListener(new GoToLevelSelectListener(controller));


	        mysterySelectGroup.add(lucky2QuitBtn).pad(6.0F);

	        ImageButton lucky2ResetBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 1)));
	        lucky2ResetBtn.setOrigin(Align.center);
	        lucky2ResetBtn.setTouchable(Touchable.enabled);

	        Image lucky2ResetImg = new Image(AssetStore.instance.result.findRegion("btn_restart"));
	        lucky2ResetImg.setPosition(loseBtnTr.getRegionWidth() / 2 - lucky2ResetImg.getWidth() / 2.0F, loseBtnTr.getRegionHeight() / 2 - lucky2ResetImg.getHeight() / 2.0F);
	        lucky2ResetBtn.addActor(lucky2ResetImg);
	        lucky2ResetBtn.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.6F), Actions.fadeIn(0.2F)));
	        lucky2ResetBtn.addListener(new RestartLevelListener(controller));

	        mysterySelectGroup.add(lucky2ResetBtn).pad(6.0F);

	        ImageButton lucky2NextBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.result.findRegion("btn", 2)));
	        lucky2NextBtn.setOrigin(Align.center);
	        lucky2NextBtn.setTouchable(Touchable.enabled);
	        Image lucky2NextImg = new Image(AssetStore.instance.result.findRegion("btn_upgrade"));
	        lucky2NextImg.setPosition(loseBtnTr.getRegionWidth() / 2 - lucky2NextImg.getWidth() / 2.0F, loseBtnTr.getRegionHeight() / 2 - lucky2NextImg.getHeight() / 2.0F);
	        lucky2NextBtn.addActor(lucky2NextImg);
	        lucky2NextBtn.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.8F), Actions.fadeIn(0.2F)));
	        lucky2NextBtn.addListener(new GoToStoreListener(controller));
	        mysterySelectGroup.add(lucky2NextBtn).pad(6.0F);
	        break;
	      default:
	        break;
	      }
	      return root;
	    }

	    /**
	     * Pay text for a supply number, as reported by the platform.
	     */
	    public static String getPayMessage(int supplyIndex) {
	      return BubbleGameMain.platform.getPayPriceMessage(supplyIndex);
	    }

	    /**
	     * Unpauses only when a current scene exists.
	     */
	    public static void resetPauseState() {
	      SceneManager.getInstance();
	      if (SceneManager.currentScene != null) {
	        SceneManager.getInstance();
	        GameScene.paused = false;
	      }
	    }

	    /**
	     * Shows a row's level on its three lamps, using xx02 for lit and xx01 for unlit. upNum 0
	     * lights none, 1 the first, 2 the first two, and any other value all three. Row r uses
	     * lamps 3r to 3r+2, so strengthIndex 2 with upNum 1 lights lamp 6 and leaves 7 and 8
	     * unlit. Rows above 5 return without change.
	     */
	    public static void updateStrengthLights(int upNum, int strengthIndex) {
	      if (strengthIndex > 5) {
	        return;
	      }
	      if (upNum == 0) {
	        strengthLights.get(strengthIndex * 3).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	        strengthLights.get(strengthIndex * 3 + 1).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	        strengthLights.get(strengthIndex * 3 + 2).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	      } else if (upNum == 1) {
	        strengthLights.get(strengthIndex * 3).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	        strengthLights.get(strengthIndex * 3 + 1).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	        strengthLights.get(strengthIndex * 3 + 2).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	      } else if (upNum == 2) {
	        strengthLights.get(strengthIndex * 3).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	        strengthLights.get(strengthIndex * 3 + 1).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	        strengthLights.get(strengthIndex * 3 + 2).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx01")));
	      } else {
	        strengthLights.get(strengthIndex * 3).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	        strengthLights.get(strengthIndex * 3 + 1).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	        strengthLights.get(strengthIndex * 3 + 2).setDrawable(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("xx02")));
	      }
	    }

	    /**
	     * Refreshes a row's cost button after its level changes. At or past the cap, the contents
	     * are removed and the finished style applied; otherwise the label shows the cost of the
	     * next level. invalidate makes the button lay out again.
	     */
	    public static void updateStrengthButton(int strengthIndex, int upNum, int upMax, ImageButton.ImageButtonStyle istyle) {
	      // Reaching the cap swaps in istyle, which applyStrengthUpgrade builds from the
	      // finished-row region 056.
	      if (upNum >= upMax) {
	    	  strengthButtons[strengthIndex].clearChildren();
	    	  strengthButtons[strengthIndex].setStyle(istyle);
	        if (strengthCostLabels[strengthIndex] != null) {
	          strengthCostLabels[strengthIndex].remove();
	          strengthCostLabels[strengthIndex].clear();
	        }
	        if (strengthGoldIcons[strengthIndex] != null) {
	          strengthGoldIcons[strengthIndex].remove();
	          strengthGoldIcons[strengthIndex].clear();
	        }
	      } else if (!isStrengthLocked(strengthIndex)) {
	        // upNum is the new level, so it indexes the next purchase: after level 1 of row 0 the
	        // label shows the default 480.
	        strengthCostLabels[strengthIndex].setValue(strengthCosts[strengthIndex][upNum]);
	      } else {
	    	  strengthButtons[strengthIndex].clearChildren();
	        strengthCostLabels[strengthIndex].clear();
	        strengthGoldIcons[strengthIndex].clear();
	        Image lockIcon = new Image(AssetStore.instance.ui.findRegion("btn_buy"));
	        lockIcon.setColor(new Color(0.95686275F, 0.38431373F, 0.5529412F, 1.0F));
	        strengthButtons[strengthIndex].add(lockIcon).center();
	      }
	      strengthButtons[strengthIndex].invalidate();
	    }

	    /**
	     * Sets payMessageType and fills the price part of the supply panel. Type 0 adds the price
	     * label as a row of supplyContent, except for the gift flip, which places it absolutely at
	     * y 20. Any other type shows the key image instead, with a spacer row as tall as the image
	     * above it. The shadow label also gets the platform text; supply 5 replaces only the main
	     * label's text with its gold count, and the gift flip blanks both.
	     */
	    private static void updateSupplyPrice(int supplyIndex, TextureRegion backgroundTr) {
	      payMessageType = getPayMessageType(supplyIndex);
	      // Labels are created once and then only retitled until clearSupplyLabels nulls them.
	      if (supplyPriceLabel == null) {
	        supplyPriceLabel = createLabel(getPayMessage(supplyIndex), null, 1.0F);
	      } else {
	        supplyPriceLabel.setText(getPayMessage(supplyIndex));
	      }
	      if (supplyIndex == 5) {
	        // PayTable.getPayCounts(5) must have at least one entry.
	        supplyPriceLabel.setText(PayTable.getPayCounts(supplyIndex).get(0) + " gold");
	      }
	      if (supplyPriceShadow == null) {
	        supplyPriceShadow = createLabel(getPayMessage(supplyIndex), null, 1.0F);
	      } else {
	        supplyPriceShadow.setText(getPayMessage(supplyIndex));
	      }
	      supplyPriceLabel.setOrigin(Align.center);
	      supplyPriceShadow.setOrigin(Align.center);
	      // A price is one line: wrapped, the label gets no width in its cell and stacks its letters.
	      supplyPriceLabel.setWrap(false);
	      supplyPriceShadow.setWrap(false);
	      // The gift flip shows no price, and the key image is hidden.
	      if (supplyIndex == 8) {
	        supplyPriceLabel.setText("");
	        supplyPriceShadow.setText("");
	        if (keyImage != null) {
	          keyImage.setVisible(false);
	        }
	      }
	      if (payMessageType == 0) {
	        if (supplyIndex != 8) {
	          if (supplyIndex == 7) {
	            // Supply 7 uses 10 pixels of top padding instead of 30; the empty cell after the
	            // label gives the row a second column.
	            supplyContent.add(supplyPriceLabel).bottom().padTop(10.0F);
	          } else {
	            supplyContent.add(supplyPriceLabel).bottom().padTop(30.0F);
	          }
	          supplyContent.add();
	          supplyContent.row();
	        } else {
	          // Placed absolutely at y 20; x centres the label on the frame region's width, offset
	          // by that region's regionX.
	          supplyPriceLabel.setPosition(backgroundTr.getRegionX() + backgroundTr.getRegionWidth() / 2 - supplyPriceLabel.getWidth() / 2.0F, 20.0F);
	          supplyContent.addActor(supplyPriceLabel);
	        }
	      } else {
	        // Key image created once and reused by later panels.
	        if (keyImage == null) {
	          keyImage = new Image(AssetStore.instance.supply.findRegion("kf"));
	        }
	        if (supplyIndex != 8) {
	          supplyContent.row().height(keyImage.getHeight());
	          supplyContent.add();
	          supplyContent.row();
	          if (supplyIndex == 7) {
	            supplyContent.add(keyImage).bottom().padTop(10.0F);
	          } else {
	            supplyContent.add(keyImage).bottom().padTop(30.0F).padBottom(10.0F);
	          }
	          supplyContent.row();
	        } else {
	          supplyPriceLabel.setPosition(backgroundTr.getRegionX() + backgroundTr.getRegionWidth() / 2 - keyImage.getWidth() / 2.0F, 20.0F);
	          supplyContent.addActor(keyImage);
	        }
	      }
	    }

	    /**
	     * Adds the decoration over the top edge of the supply frame to supplyRoot. It consists of
	     * a light that spins once every 5 seconds, a sparkle image and, for most supplies, an icon
	     * from giftIconNames. Supplies 3, 6, 7, 8 and 11 to 14 get no icon; numbers that fall to
	     * the default branch use entry 10 for anything above 10.
	     */
	    private static void fillSupplyIcons(int supplyIndex, TextureRegion backgroundTr, Table supplyRoot)
	    {
	      Image icon = null;
	      Image light;
	      Image caihua;
	      switch (supplyIndex) {
	      case 0:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        // The icon's bottom sits on the frame's top edge, with an offset per supply: supply 1
	        // subtracts -10 and so rises 10 pixels above the edge.
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight() - 0.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 1:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight() - -10.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 2:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight() - -20.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 3:
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 4:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        // Supply 4's icon is shifted 5 pixels right and sunk 23 pixels into the frame.
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F + 5.0F, backgroundTr.getRegionHeight() - 23.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 5:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight() - 0.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 9:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight());
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 10:
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[supplyIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight() - 0.0F);
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      case 6:
	      case 7:
	      case 8:
	      case 11:
	      case 12:
	      case 13:
	      case 14:
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      default:
	        // Only numbers missing from the cases above reach here.
	        int iconImgIndex = supplyIndex;
	        if (supplyIndex > 10) {
	          iconImgIndex = 10;
	        }
	        icon = new Image(AssetStore.instance.supply.findRegion(giftIconNames[iconImgIndex]));
	        icon.setOrigin(Align.center);
	        icon.setPosition(backgroundTr.getRegionWidth() / 2 - icon.getWidth() / 2.0F, backgroundTr.getRegionHeight());
	        light = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        caihua = new Image(AssetStore.instance.ui.findRegion("caihua"));
	        break;
	      }
	      light.setOrigin(Align.center);
	      caihua.setOrigin(Align.center);
	      // Light and sparkle are centred horizontally and centred vertically on the frame's top
	      // edge: a 200-pixel light on a 600-pixel frame gets y 500.
	      light.setPosition((backgroundTr.getRegionWidth() - light.getWidth()) / 2.0F, backgroundTr.getRegionHeight() - light.getHeight() / 2.0F);
	      caihua.setPosition((backgroundTr.getRegionWidth() - caihua.getWidth()) / 2.0F, backgroundTr.getRegionHeight() - caihua.getHeight() / 2.0F);
	      supplyRoot.addActor(light);
	      supplyRoot.addActor(caihua);
	      light.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));
	      // Added after the light and sparkle so the icon draws above them.
	      if (icon != null) {
	        supplyRoot.addActor(icon);
	      }
	    }

	    /**
	     * Schedules the glow for star starNumber (0 to 2) when the level score reaches that star's
	     * threshold; nothing is added otherwise. Each glow stays invisible until 0.2 + 0.4 ×
	     * starNumber seconds have passed, then plays star1.mp3 and runs ShowStarEffect with the
	     * star group. The three stars therefore appear at 0.2, 0.6 and 1.0 s.
	     */
	    public static void addStarEffect(Group starsGroup, Group effectGroup, int starNumber)
	    {
	      Image starTempImg = new Image(AssetStore.instance.result.starRegion);
	      if (GameProgress.getCurrentLevelOrCreate().getScore() >= GameProgress.getCurrentLevelConfig().getStarScore(starNumber)) {
	        Image starEffectImg = new Image(AssetStore.instance.result.starEffectRegion);
	        starEffectImg.setOrigin(Align.center);
	        starEffectImg.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.2F + starNumber * 0.4F), PulseAction.playSound("star1.mp3"), Actions.run(new ShowStarEffect(starsGroup, starEffectImg)), PulseAction.pulse()));
	        effectGroup.addActor(starEffectImg);
	      }
	    }

	    /**
	     * Builds each child node of jsonActors with createJsonActor and appends it to parentGroup
	     * in JSON order, so later nodes draw on top.
	     */
	    public static void addJsonActors(Group parentGroup, JsonValue jsonActors, TextureAtlas atlas) {
	      for (JsonValue actorNode : jsonActors) {
	        parentGroup.addActor(createJsonActor(actorNode, atlas));
	      }
	    }

	    /**
	     * Shows text in a styled label centred on (x, y), slides it by (moveX, moveY) over
	     * duration seconds and then removes it; a null container shows nothing. The 10-pixel
	     * height increase comes after positioning, so the label grows upward from its placed
	     * bottom.
	     */
	    public static void showFloatingText(Group actorContainer, String text, float x, float y, float moveX, float moveY, float duration) {
	      if (actorContainer != null) {
	        Label infoLabel = createStyledLabel(text, Color.WHITE, 1.0F);
	        infoLabel.setPosition(x - infoLabel.getOriginX(), y - infoLabel.getOriginY());
	        infoLabel.setOrigin(Align.center);
	        infoLabel.setHeight(infoLabel.getHeight() + 10.0F);
	        infoLabel.addAction(Actions.sequence(Actions.moveBy(moveX, moveY, duration), Actions.removeActor()));
	        actorContainer.addActor(infoLabel);
	      }
	    }

	    /**
	     * Shows text in a banner centred on (x, y) that rises and then removes itself. The 500 by
	     * 60 wrapper is centred on the point, and the label, regionX wide and regionY + 20 tall,
	     * is centred in the wrapper. The upgrade code passes 250, 50, 270 and 580, giving a 250 by
	     * 70 label centred at (270, 580).
	     */
	    public static void showMessageBanner(Stage stage, float regionX, float regionY, float x, float y, String text) {
	      Group wrapper = new Group();
	      wrapper.setSize(500.0F, 60.0F);
	      wrapper.setOrigin(Align.center);
	      wrapper.setPosition(x - wrapper.getOriginX(), y - wrapper.getOriginY());

	      Label label = createLabel(text, Color.WHITE, 1.2F);
	      // createLabel builds a new LabelStyle per label, so setting its background here affects
	      // only this banner.
	      label.getStyle().background = AssetStore.instance.ui.labelBackground();
	      label.setSize(regionX, 20.0F + regionY);
	      label.setOrigin(Align.center);
	      label.setPosition(wrapper.getOriginX() - label.getOriginX(), wrapper.getOriginY() - label.getOriginY());
	      wrapper.addActor(label);
	      wrapper.addAction(Actions.sequence(PulseAction.rise(250.0F, 2.0F), PulseAction.removeGroup(wrapper)));
	      stage.addActor(wrapper);
	    }

	    /**
	     * Buys the next level of upgrade row strengthIndex, paying gold unless byAds is true. The
	     * rows are 0 rainbow spawn rate, 1 thunder spawn rate, 2 bomb radius, 3 gold value and 4
	     * rainbow push power. Every row takes the same steps: at the cap nothing changes; short of
	     * gold without ads, the first shortfall opens the buy-gold supply 4. Otherwise the
	     * increment and cost for the current level are applied and the level rises. A banner, a
	     * button update and one "strength" analytics step follow. The lamps are redrawn last from
	     * upNum.
	     */
	    public static void applyStrengthUpgrade(Stage stage, int strengthIndex, boolean byAds) {

	      // Finished-row style, used if this purchase reaches the cap.
	      Drawable backgroundImg = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));

	      ImageButton.ImageButtonStyle istyle3 = new ImageButton.ImageButtonStyle(backgroundImg, null, null, null, null, null);
	      int upNum = 0;
	      int maxLevel = 0;
	      // AdHelper is told the selected row before any checks, even when nothing is bought.
	      AdHelper.instance.select(strengthIndex);
	      switch (strengthIndex) {
	      case 0:
	        if (GameProgress.getColorUpNum() < rainbowSpawnBoost.length) {
	          // The cost check uses the level before the purchase, and ads skip it entirely.
	          if ((GameProgress.getTotalGold() < strengthCosts[strengthIndex][GameProgress.getColorUpNum()]) && (!byAds)) {
	            if (!byAds) {
	              upNum = GameProgress.getColorUpNum();
	              if (hintAvailable) {
	                hintAvailable = false;
	                // The prompt opens once for each time hintAvailable is true.
	                createSupplyDialog(stage, 4, null).show(stage);
	              }
	            }
	          } else {
	            // Increment and cost are both read at the old level before it is raised. With
	            // level 0, 500 gold and the defaults, the colour rate rises by 40, gold falls by
	            // 320 to 180, and the level becomes 1, so the banner reads "LV 1".
	            GameProgress.setColorRate(GameProgress.getColorRate() + rainbowSpawnBoost[GameProgress.getColorUpNum()]);
	            if (!byAds) {
	              GameProgress.addGold(-strengthCosts[strengthIndex][GameProgress.getColorUpNum()]);
	            }
	            GameProgress.setColorUpNum(GameProgress.getColorUpNum() + 1);
	            String warningText = "Rainbow Ball spawn rate enhanced to LV " + GameProgress.getColorUpNum();

	            upNum = GameProgress.getColorUpNum();
	            maxLevel = rainbowSpawnBoost.length;

	            showMessageBanner(AdHelper.instance.getStage(), 250.0F, 50.0F, 270.0F, 580.0F, warningText);

	            updateStrengthButton(strengthIndex, upNum, maxLevel, istyle3);

	            AnalyticsTracker.getInstance().addProgress("strength", 1);
	          }
	        }
	        else {
	          // A maxed row shows all three lamps lit.
	          upNum = rainbowSpawnBoost.length;
	        }
	        break;
	      case 1:
	        if (GameProgress.getThunderUpNum() < thunderSpawnBoost.length)
	        {
	          if ((GameProgress.getTotalGold() < strengthCosts[strengthIndex][GameProgress.getThunderUpNum()]) && (!byAds)) {
	            if (!byAds) {
	              upNum = GameProgress.getThunderUpNum();
	              if (hintAvailable) {
	                hintAvailable = false;
	                createSupplyDialog(stage, 4, null).show(stage);
	              }
	            }
	          } else {
	            GameProgress.setThunderRate(GameProgress.getThunderRate() + thunderSpawnBoost[GameProgress.getThunderUpNum()]);
	            if (!byAds) {
	              GameProgress.addGold(-strengthCosts[strengthIndex][GameProgress.getThunderUpNum()]);
	            }
	            GameProgress.setThunderUpNum(GameProgress.getThunderUpNum() + 1);
	            String warningText = "Thunderball spawn rate enhanced to LV " + GameProgress.getThunderUpNum();

	            upNum = GameProgress.getThunderUpNum();
	            maxLevel = thunderSpawnBoost.length;

	            showMessageBanner(AdHelper.instance.getStage(), 250.0F, 50.0F, 270.0F, 580.0F, warningText);

	            updateStrengthButton(strengthIndex, upNum, maxLevel, istyle3);
	            AnalyticsTracker.getInstance().addProgress("strength", 1);
	          }
	        }
	        else {
	          upNum = thunderSpawnBoost.length;
	        }
	        break;
	      case 2:
	        if (GameProgress.getBombUpNum() < rainbowSpawnFactor.length)
	        {
	          if ((GameProgress.getTotalGold() < strengthCosts[strengthIndex][GameProgress.getBombUpNum()]) && (!byAds)) {
	            if (!byAds) {
	              upNum = GameProgress.getBombUpNum();
	              if (hintAvailable) {
	                hintAvailable = false;
	                createSupplyDialog(stage, 4, null).show(stage);
	              }
	            }
	          } else {
	            // Row 2 passes the float from rainbowSpawnFactor to addCircleRadius.
	            GameProgress.addCircleRadius(rainbowSpawnFactor[GameProgress.getBombUpNum()]);
	            if (!byAds) {
	              GameProgress.addGold(-strengthCosts[strengthIndex][GameProgress.getBombUpNum()]);
	            }

	            GameProgress.setBombUpNum(GameProgress.getBombUpNum() + 1);

	            upNum = GameProgress.getBombUpNum();
	            maxLevel = rainbowSpawnFactor.length;
	            String warningText = "Bomb radius enhanced to LV " + GameProgress.getBombUpNum();

	            showMessageBanner(AdHelper.instance.getStage(), 250.0F, 50.0F, 270.0F, 580.0F, warningText);

	            updateStrengthButton(strengthIndex, upNum, maxLevel, istyle3);
	            AnalyticsTracker.getInstance().addProgress("strength", 1);
	          }
	        }
	        else {
	          upNum = rainbowSpawnFactor.length;
	        }
	        break;
	      case 3:
	        if (GameProgress.getGoldUpNum() < goldValueBoost.length)
	        {
	          if ((GameProgress.getTotalGold() < strengthCosts[strengthIndex][GameProgress.getGoldUpNum()]) && (!byAds)) {
	            if (!byAds) {
	              upNum = GameProgress.getGoldUpNum();
	              if (hintAvailable) {
	                hintAvailable = false;
	                createSupplyDialog(stage, 4, null).show(stage);
	              }
	            }
	          } else {
	            GameProgress.setGoldValue(GameProgress.getGoldValue() + goldValueBoost[GameProgress.getGoldUpNum()]);
	            if (!byAds) {
	              GameProgress.addGold(-strengthCosts[strengthIndex][GameProgress.getGoldUpNum()]);
	            }
	            GameProgress.setGoldUpNum(GameProgress.getGoldUpNum() + 1);
	            upNum = GameProgress.getGoldUpNum();
	            maxLevel = goldValueBoost.length;
	            String warningText = "Gold Ball value enhanced to LV " + GameProgress.getGoldUpNum();

	            showMessageBanner(AdHelper.instance.getStage(), 250.0F, 50.0F, 270.0F, 580.0F, warningText);

	            updateStrengthButton(strengthIndex, upNum, maxLevel, istyle3);
	            AnalyticsTracker.getInstance().addProgress("strength", 1);
	          }
	        }
	        else {
	          upNum = goldValueBoost.length;
	        }
	        break;
	      case 4:
	        if (GameProgress.getRainbowUpNum() < pushPowerBoost.length)
	        {
	          if ((GameProgress.getTotalGold() < strengthCosts[strengthIndex][GameProgress.getRainbowUpNum()]) && (!byAds)) {
	            if (!byAds) {
	              upNum = GameProgress.getRainbowUpNum();
	              if (hintAvailable) {
	                hintAvailable = false;
	                createSupplyDialog(stage, 4, null).show(stage);
	              }
	            }
	          } else {
	            // Row 4 tracks its level through getRainbowUpNum and setRainbowUpNum and adds its
	            // increment with addRainbowUpSecond.
	            GameProgress.addRainbowUpSecond(pushPowerBoost[GameProgress.getRainbowUpNum()]);
	            if (!byAds) {
	              GameProgress.addGold(-strengthCosts[strengthIndex][GameProgress.getRainbowUpNum()]);
	            }
	            GameProgress.setRainbowUpNum(GameProgress.getRainbowUpNum() + 1);

	            upNum = GameProgress.getRainbowUpNum();
	            maxLevel = pushPowerBoost.length;
	            String warningText = "Rainbow Ball push power enhanced to LV " + GameProgress.getRainbowUpNum();

	            showMessageBanner(AdHelper.instance.getStage(), 250.0F, 50.0F, 270.0F, 580.0F, warningText);

	            updateStrengthButton(strengthIndex, upNum, maxLevel, istyle3);
	            AnalyticsTracker.getInstance().addProgress("strength", 1);
	          }
	        }
	        else {
	          upNum = pushPowerBoost.length;
	        }
	        break;
	      default:
	        // Unknown rows leave all three lamps unlit.
	        upNum = 0;
	      }

	      // In the shortfall branch upNum holds the unchanged level, so the lamps simply redraw
	      // it.
	      updateStrengthLights(upNum, strengthIndex);
	    }

	    /**
	     * Builds one upgrade row into contentTable: frame, glow, ball icon, row-specific
	     * animations, particles and indicators, name and effect text, three lamps, and the cost
	     * button on the right. The button is reused when cached; a new one gets the str_frame2
	     * style while the row can still level and 056 at the cap. Rows at the cap get an
	     * untouchable button with no cost.
	     */
	    private static void addStrengthRow(Stage stage, Table contentTable, int index)
	    {
	      Table itemTable = new Table();
	      itemTable.setBackground(new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame1", -1)));
	      // Both constants are 0, so the fixed offsets below are the positions actually used.
	      final float ITEM_PADDING = 0.0F;
	      final float BG_MARGIN = 0.0F;
	      // Left column reserved for the 110-pixel icon area drawn by absolutely positioned
	      // actors.
	      itemTable.add().width(ITEM_PADDING + 2.0F * BG_MARGIN + 110.0F);

	      Image glowImg = new Image(AssetStore.instance.strength.findRegion("str_frame1", 1));
	      glowImg.setOrigin(Align.center);
	      glowImg.setPosition(BG_MARGIN + 12.0F, AssetStore.instance.strength.findRegion("str_frame1", -1).getRegionHeight() / 2 - glowImg.getHeight() / 2.0F);
	      itemTable.addActor(glowImg);

	      Image ballImg = new Image(AssetStore.instance.balls.findRegion(ballIconNames[index]));
	      ballImg.setOrigin(Align.center);
	      ballImg.setPosition(BG_MARGIN + 24.0F, AssetStore.instance.strength.findRegion("str_frame1", 1).getRegionHeight() / 2 - ballImg.getHeight() / 2.0F + 2.0F);
	      itemTable.addActor(ballImg);
	      Image extraIndicatorImg = null;
	      // Row 1 adds a thunder animation over the ball; row 2 a bomb animation and a ball_z1
	      // indicator; row 3 a ball_g indicator.
	      if (index == 1) {
	        AnimationImage extraEffect = new AnimationImage(AssetStore.instance.animations.thunderAnimation);
	        extraEffect.setOrigin(Align.center);
	        extraEffect.setPosition(58.0F - extraEffect.getOriginX() + BG_MARGIN, 48.0F - extraEffect.getOriginY() - 3.0F);
	        itemTable.addActor(extraEffect);
	      } else if (index == 2) {
	        AnimationImage extraEffect = new AnimationImage(AssetStore.instance.animations.bombAnimation);
	        extraEffect.setOrigin(Align.center);
	        extraEffect.setPosition(55.0F - extraEffect.getOriginX() + BG_MARGIN, 50.0F - extraEffect.getOriginY() - 3.0F);
	        itemTable.addActor(extraEffect);

	        extraIndicatorImg = new Image(AssetStore.instance.balls.findRegion("ball_z1"));
	        extraIndicatorImg.setOrigin(Align.center);
	        extraIndicatorImg.setPosition(BG_MARGIN + 24.0F, 15.0F);
	        itemTable.addActor(extraIndicatorImg);
	      } else if (index == 3) {
	        extraIndicatorImg = new Image(AssetStore.instance.balls.findRegion("ball_g"));
	        extraIndicatorImg.setOrigin(Align.center);
	        extraIndicatorImg.setPosition(BG_MARGIN + 24.0F, 13.0F);
	        itemTable.addActor(extraIndicatorImg);
	      }

	      Image topFrameImg = new Image(AssetStore.instance.strength.findRegion("str_frame1", 2));
	      topFrameImg.setOrigin(Align.center);
	      topFrameImg.setPosition(BG_MARGIN + 14.0F, AssetStore.instance.strength.findRegion("str_frame1", 2).getRegionHeight() / 2 - topFrameImg.getHeight() / 2.0F + 15.0F - 3.0F);
	      itemTable.addActor(topFrameImg);
	      if (index == 1) {
	        Group particleGroup = new ContainerGroup();

	        particleGroup.setSize(ballImg.getWidth(), ballImg.getHeight());
	        particleGroup.setOrigin(Align.center);
	        particleGroup.setPosition(BG_MARGIN + 23.0F, 17.0F);

	        EffectFactory.addParticle("tf2.p", particleGroup, ballImg.getOriginX(), ballImg.getOriginY(), true);
	        itemTable.addActor(particleGroup);
	      } else if (index == 2) {
	        Group particleGroup = new ContainerGroup();
	        particleGroup.setSize(extraIndicatorImg.getWidth(), extraIndicatorImg.getHeight());
	        particleGroup.setOrigin(Align.center);
	        particleGroup.setPosition(BG_MARGIN + 25.0F, 22.0F);
	        EffectFactory.addParticle("zf.p", particleGroup, extraIndicatorImg.getOriginX(), extraIndicatorImg.getOriginY(), true);

	        itemTable.addActor(particleGroup);
	      }
	      itemTable.add(new Image(AssetStore.instance.strength.findRegion(strengthLabels[index]))).expandX().left();
	      Image strengthDisplay = new Image(AssetStore.instance.strength.findRegion(strengthPrices[index]));
	      int upNum = 0;
	      int maxLevel = 0;
	      ImageButton.ImageButtonStyle istyle = null;
	      switch (index) {
	      case 0:
	        strengthDisplay.setPosition(BG_MARGIN + 188.0F, 20.0F);
	        upNum = GameProgress.getColorUpNum();
	        maxLevel = rainbowSpawnBoost.length;
	        Drawable backgroundImg = null;
	        if (upNum < maxLevel) {
	          backgroundImg = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame2"));
	        } else {
	          backgroundImg = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));
	        }
	        istyle = new ImageButton.ImageButtonStyle(backgroundImg, null, null, null, null, null);
	        break;
	      case 1:
	        strengthDisplay.setPosition(BG_MARGIN + 188.0F, 20.0F);
	        upNum = GameProgress.getThunderUpNum();
	        maxLevel = thunderSpawnBoost.length;
	        Drawable backgroundImg2 = null;
	        if (upNum < maxLevel) {
	          backgroundImg2 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame2"));
	        } else {
	          backgroundImg2 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));
	        }
	        istyle = new ImageButton.ImageButtonStyle(backgroundImg2, null, null, null, null, null);
	        break;
	      case 2:
	        strengthDisplay.setPosition(BG_MARGIN + 188.0F, 21.0F);
	        upNum = GameProgress.getBombUpNum();
	        maxLevel = rainbowSpawnFactor.length;
	        Drawable backgroundImg3 = null;
	        if (upNum < maxLevel) {
	          backgroundImg3 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame2"));
	        } else {
	          backgroundImg3 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));
	        }
	        istyle = new ImageButton.ImageButtonStyle(backgroundImg3, null, null, null, null, null);
	        break;
	      case 3:
	        strengthDisplay.setPosition(BG_MARGIN + 140.0F, 22.0F);
	        upNum = GameProgress.getGoldUpNum();
	        maxLevel = goldValueBoost.length;
	        Drawable backgroundImg4 = null;
	        if (upNum < maxLevel) {
	          backgroundImg4 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame2"));
	        } else {
	          backgroundImg4 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));
	        }
	        istyle = new ImageButton.ImageButtonStyle(backgroundImg4, null, null, null, null, null);
	        break;
	      case 4:
	        strengthDisplay.setPosition(BG_MARGIN + 200.0F, 22.0F);
	        upNum = GameProgress.getRainbowUpNum();
	        maxLevel = pushPowerBoost.length;
	        Drawable backgroundImg5 = null;
	        if (upNum < maxLevel) {
	          backgroundImg5 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("str_frame2"));
	        } else {
	          backgroundImg5 = new TextureRegionDrawable(AssetStore.instance.strength.findRegion("056"));
	        }
	        istyle = new ImageButton.ImageButtonStyle(backgroundImg5, null, null, null, null, null);
	        break;
	      default:
	        break;
	      }

	      // Reused buttons keep the style they already had; istyle applies only to a button
	      // created here.
	      if (strengthButtons[index] == null) {
	    	  strengthButtons[index] = new ImageButton(istyle);
	      }

	      itemTable.addActor(strengthDisplay);

	      // Lamps are drawn for the current level, then placed in an arch at x 16, 44 and 72, with
	      // the middle one 10 pixels higher at y 75.
	      updateStrengthLights(upNum, index);
	      strengthLights.get(index * 3).setPosition(BG_MARGIN + 16.0F, 65.0F);
	      strengthLights.get(index * 3 + 1).setPosition(BG_MARGIN + 44.0F, 75.0F);
	      strengthLights.get(index * 3 + 2).setPosition(BG_MARGIN + 72.0F, 65.0F);
	      itemTable.addActor(strengthLights.get(index * 3));
	      itemTable.addActor(strengthLights.get(index * 3 + 1));
	      itemTable.addActor(strengthLights.get(index * 3 + 2));
	      if (upNum < maxLevel) {
	        if (!isStrengthLocked(index)) {
	          // The cost of the next level goes into the button beside the gold icon.
	          strengthCostLabels[index].setValue(strengthCosts[index][upNum]);
	          strengthCostLabels[index].setAlign(0);
	          strengthButtons[index].add(strengthCostLabels[index]).padBottom(-4.0F);
	          strengthButtons[index].add(strengthGoldIcons[index]).padBottom(-2.0F);
	        } else {

	          getPayPrice(index + 12);
	          strengthCostLabels[index].remove();
	          strengthCostLabels[index].clear();
	          strengthGoldIcons[index].remove();
	          strengthGoldIcons[index].clear();

	          Image lockIcon = new Image(AssetStore.instance.ui.findRegion("btn_buy"));
	          lockIcon.setColor(new Color(0.95686275F, 0.38431373F, 0.5529412F, 1.0F));
	          strengthButtons[index].add(lockIcon).center();
	        }
	      } else {
	    	  // At the cap the button is only made untouchable; no cost label or icon is added.
	    	  strengthButtons[index].setTouchable(Touchable.disabled);
	      }
	      // StageLevelListener gets the row index and stage.
	      strengthButtons[index].addListener(new StageLevelListener(index, stage));
	      itemTable.add(strengthButtons[index]).width(110.0F).pad(5.0F);

	      contentTable.add(itemTable).padLeft(10.0F).padBottom(23.0F).padRight(10.0F);
	    }

	    /**
	     * When shouldRemove is false, the child is centred on the button's origin and added; when
	     * true, it is removed from its parent.
	     */
	    public static void attachOrRemoveImage(Button parent, Image child, boolean shouldRemove) {
	      if (!shouldRemove) {
	        child.setOrigin(Align.center);
	        child.setPosition(parent.getOriginX() - child.getOriginX(), parent.getOriginY() - child.getOriginY());
	        parent.addActor(child);
	      } else {
	        child.remove();
	      }
	    }

	    /**
	     * Appends one task row to contentTable: an icon, the task text with its rewards, and a
	     * state cell on the right. A rewarded task shows "got" and is drawn at 80 percent alpha,
	     * and a claimable one shows a claim button handled by TaskRewardListener. An unfinished
	     * one shows its progress text and a button handled by TaskGoToListener. A completed task
	     * that is neither rewarded nor claimable gets no right-hand cell.
	     */
	    private static void addTaskRow(final Dialog dialog, final Stage stage, final Table contentTable, final Task task) {
	      Table rowTable = new Table();
	      TextureRegion bgTr = AssetStore.instance.strength.findRegion("str_frame1", -1);
	      rowTable.setBackground(new TextureRegionDrawable(bgTr));
	      rowTable.setSize(bgTr.getRegionWidth(), bgTr.getRegionHeight());
	      final float ICON_WIDTH = 88.0F;
	      // The ball_z1 icon has ball_z3 stacked on it, both centred in an 88-pixel-wide group.
	      if (task.icon.equals("ball_z1")) {
	        Group iconGroup = new ContainerGroup();
	        Image taskBallImg = new Image(AssetStore.instance.balls.regions.get("ball_z1"));
	        taskBallImg.setOrigin(Align.center);
	        taskBallImg.setScaling(Scaling.none);
	        iconGroup.setSize(ICON_WIDTH, taskBallImg.getHeight());
	        iconGroup.setOrigin(Align.center);
	        taskBallImg.setPosition(iconGroup.getOriginX() - taskBallImg.getOriginX(), iconGroup.getOriginY() - taskBallImg.getOriginY());
	        iconGroup.addActor(taskBallImg);
	        Image bombImg = new Image(AssetStore.instance.balls.regions.get("ball_z3"));
	        bombImg.setOrigin(Align.center);
	        bombImg.setScaling(Scaling.none);

	        bombImg.setPosition(iconGroup.getOriginX() - bombImg.getOriginX(), iconGroup.getOriginY() - bombImg.getOriginY());
	        iconGroup.addActor(bombImg);
	        rowTable.add(iconGroup).width(ICON_WIDTH);
	      } else {
	        Image taskImg = new Image(AssetStore.instance.balls.regions.get(task.icon));
	        taskImg.setOrigin(Align.center);
	        taskImg.setScaling(Scaling.none);
	        rowTable.add(taskImg).width(88.0F);
	      }

	      VerticalGroup taskGroup = new VerticalGroup();
	      taskGroup.align(Align.left);
	      // The task text region is "task0" followed by the id, so id 3 uses task03.
	      Image taskTextImg = new Image(AssetStore.instance.task.findRegion("task0" + task.id));
	        taskGroup.addActor(taskTextImg);
	        taskGroup.space(10.0F);
	      HorizontalGroup awardBar = new HorizontalGroup();
	      awardBar.addActor(new Image(AssetStore.instance.task.findRegion("award")));
	      awardBar.space(10.0F);


	      // task.reward is a JSON object whose entries name a reward and give its amount:
	      // {"gold":100,"bomb":2} yields a gold icon, 100, a bomb icon and 2. Names other than
	      // gold, rainbow and bomb get the number without an icon.
	      JsonValue rewards = new JsonReader().parse(task.reward);
	      for (JsonValue reward : rewards) {
	        if (reward.name.equals("gold")) {
	          Image rewardImg = new Image(AssetStore.instance.shop.findRegion("gold_big"));
	          rewardImg.setSize(35.0F, 35.0F);
	          Group iconGroup = new Group();
	          iconGroup.addActor(rewardImg);
	          iconGroup.setSize(35.0F, 35.0F);
	          awardBar.addActor(iconGroup);
	        } else if (reward.name.equals("rainbow")) {
	          Image rewardImg = new Image(AssetStore.instance.balls.regions.get("ball_r"));
	          rewardImg.setSize(35.0F, 35.0F);
	          Group iconGroup = new Group();
	          iconGroup.addActor(rewardImg);
	          iconGroup.setSize(35.0F, 35.0F);
	          awardBar.addActor(iconGroup);
	        } else if (reward.name.equals("bomb")) {
	          Image rewardImg = new Image(AssetStore.instance.balls.regions.get("ball_z"));
	          rewardImg.setSize(35.0F, 35.0F);
	          Group iconGroup = new Group();
	          iconGroup.addActor(rewardImg);
	          iconGroup.setSize(35.0F, 35.0F);
	          awardBar.addActor(iconGroup);
	        }
	        NumberLabel numLabel = AssetStore.instance.task.createRewardLabel();
	        numLabel.setValue(reward.asInt());
	        awardBar.addActor(numLabel);
	      }
	      taskGroup.align(Align.left);
	      taskGroup.addActor(awardBar);
	      rowTable.add(taskGroup).left().expandX();
	      if (task.isRewarded()) {
	        Image gotImg = new Image(AssetStore.instance.task.findRegion("got"));
	        gotImg.setScaling(Scaling.none);
	        rowTable.add(gotImg).width(120.0F);
	        // Rewarded rows are dimmed to alpha 0.8.
	        rowTable.setColor(1.0F, 1.0F, 1.0F, 0.8F);
	      } else if (task.canDrawReward()) {
	        TextureRegion tbgTr = AssetStore.instance.task.findRegion("btn_award");
	        Sprite bgSp = new Sprite(tbgTr);
	        // The claim background is stretched by 59/42 in width and 29/22 in height, so a 42 by
	        // 22 region becomes 59 by 29.
	        bgSp.setSize(bgSp.getWidth() * 59.0F / 42.0F, bgSp.getHeight() * 29.0F / 22.0F);
	        ImageButton awardButton = new ImageButton(new SpriteDrawable(bgSp));
	        awardButton.setOrigin(Align.center);
	        Image getImg = new Image(AssetStore.instance.task.findRegion("btn_get"));
	        getImg.setOrigin(Align.center);
	        // The caption is centred on the button, then moved 6 pixels left and 2 up.
	        getImg.setPosition(awardButton.getOriginX() - getImg.getOriginX() - 6.0F, awardButton.getOriginY() - getImg.getOriginY() + 2.0F);
	        awardButton.addActor(getImg);
	        rowTable.add(awardButton).width(88.0F).padRight(10.0F).padBottom(5.0F);
	        awardButton.addListener(new TaskRewardListener(task, awardButton, getImg, rowTable, stage));
	      } else if (!task.isCompleted()) {
	        VerticalGroup progressGroup = new VerticalGroup();
	        NumberLabel progressLabel = AssetStore.instance.task.createProgressLabel();
	        progressLabel.setText(task.toShowString());
	        progressGroup.addActor(progressLabel);
	        progressGroup.space(10.0F);

	        ImageButton awardButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.task.findRegion("btn_award")));
	        awardButton.setOrigin(Align.center);
	        Image awardImg = new Image(AssetStore.instance.task.findRegion("btn_award2"));
	        awardImg.setOrigin(Align.center);
	        awardImg.setPosition(awardButton.getOriginX() - awardImg.getOriginX(), awardButton.getOriginY() - awardImg.getOriginY());
	        awardButton.addActor(awardImg);
	        progressGroup.addActor(awardButton);
	        rowTable.add(progressGroup).width(88.0F);
	        awardButton.addListener(new TaskGoToListener(dialog, task, stage));
	      }

	      contentTable.row();
	      contentTable.add(rowTable).spaceBottom(5.0F);
	    }

	    /**
	     * Like showFloatingText but with a given colour and font scale, added to dialog; with a
	     * null dialog the label is built but not shown.
	     */
	    public static void showFloatingLabel(Dialog dialog, String text, float offsetX, float offsetY, float travelX, float travelY, float time, Color color, float fontScale) {
	      Label infoLabel = createStyledLabel(text, color, fontScale);
	      infoLabel.setPosition(offsetX - infoLabel.getOriginX(), offsetY - infoLabel.getOriginY());
	      infoLabel.setOrigin(Align.center);
	      infoLabel.setHeight(infoLabel.getHeight() + 10.0F);
	      infoLabel.addAction(Actions.sequence(Actions.moveBy(travelX, travelY, time), Actions.removeActor()));
	      if (dialog != null) {
	        dialog.addActor(infoLabel);
	      }
	    }

	    /**
	     * Lays out the nine face-down gift cards in a 3 by 3 grid inside parentTable and shuffles
	     * the card values. It then gives every card a flip action and a LevelSelectListener, and
	     * adds the cover image and an emptied popup group on top. The shuffle runs before any
	     * pick, so the values the other cards reveal come in a fresh order.
	     */
	    private static void createWingiftGrid(Table parentTable, final int supplyIndex) {
	      wingiftSelecting = false;
	      // A new panel's X works until a card is picked, even when the last panel closed before
	      // its fly animation turned the hint back on.
	      hintEnabled = true;
	      final Table[] gridTables = new Table[9];
	      final GiftCard[] buttons = new GiftCard[9];

	      float x = -160.0F;
	      float y = -145.0F;
	      // lay the cards out in a 3x3 grid
	      for (int i = 0; i < gridTables.length; i++) {
	        // Card i gets x = -160 + 110 × (i mod 3) and y = -145 + 120 × (i div 3), so card 4
	        // sits at (-50, -25).
	        wingiftPositions[i][0] = x;
	        wingiftPositions[i][1] = y;
	        if ((i + 1) % 3 == 0) {
	          y += 120.0F;
	          x = -160.0F;
	        } else {
	          x += 110.0F;
	        }
	      }
	      // Shuffles the nine value and weight pairs together.
	      shuffleIndexes(9);
	      parentTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("frame_wingift2")));
	      for (int i = 0; i < gridTables.length; i++) {
	        final int idx = i;
	        final float posX = wingiftPositions[i][0];
	        final float posY = wingiftPositions[i][1];

	        gridTables[i] = new Table();
	        gridTables[i].setTransform(true);
	        Image img = new Image(AssetStore.instance.supply.findRegion("wingift02"));
	        img.setPosition(posX, posY);
	        buttons[i] = new GiftCard();
	        buttons[i].addActor(img);
	        // Origin x at the card image's centre, so horizontal scaling folds the card around its
	        // middle.
	        buttons[i].setOriginX(img.getWidth() / 2.0F + posX);

	        buttons[i].setRevealed(false);
	        // The stored action shrinks the card's horizontal scale by 0.98 over 0.35 s after a
	        // 0.1 s delay; setupWingiftSlot and refillWingiftSlot grow it back by the same amount.
	        buttons[i].setAction(Actions.sequence(Actions.delay(0.1F), Actions.scaleBy(-0.98F, 0.0F, 0.35F)), 0);

	        buttons[i].addListener(new LevelSelectListener(idx, posX, posY, buttons, supplyIndex));

	        gridTables[i].add(buttons[i]);
	        parentTable.add(gridTables[i]).padLeft(10.0F).padRight(10.0F);
	        // Row break after every third card.
	        if ((i + 1) % 3 == 0) {
	        	parentTable.row();
	        }
	      }
	      parentTable.row();
	      if (wingiftCover == null) {
	        wingiftCover = new Image(AssetStore.instance.supply.findRegion("wingift03"));
	      } else {
	        wingiftCover.setVisible(true);
	      }
	      wingiftCover.setOrigin(Align.center);
	      // Cover centred on the frame_wingift2 width, 5 pixels above the bottom.
	      wingiftCover.setPosition(AssetStore.instance.ui.findRegion("frame_wingift2").getRegionWidth() / 2 - wingiftCover.getWidth() / 2.0F, 5.0F);
	      parentTable.addActor(wingiftCover);
	      if (wingiftGiftGroup == null) {
	        wingiftGiftGroup = new Group();
	      } else {
	        // A reused popup group is emptied of the previous pick's glow and amount.
	        wingiftGiftGroup.clear();
	      }
	      parentTable.addActor(wingiftGiftGroup);
	    }

	    /**
	     * Swaps the gold values and weights at k and s2 and returns the value that was at k before
	     * the swap; with k equal to s2 it only returns that value.
	     */
	    public static int swapWinGift(int k, int s2) {
	      int result = 0;
	      if (k == s2) {
	        result = winGiftGold[k];
	      } else {
	        result = winGiftGold[k];
	        int tempProb = winGiftProbs[k];
	        winGiftGold[k] = winGiftGold[s2];
	        winGiftGold[s2] = result;
	        winGiftProbs[k] = winGiftProbs[s2];
	        winGiftProbs[s2] = tempProb;
	      }
	      return result;
	    }

	    /**
	     * Wraps a StageTouchListener for the landed slot; spinWheel sequences it after the
	     * rotation.
	     */
	    private static Action buildSpinEndAction(int finalSpinIndex, Stage stage) {
	      return DelegateAction.create(new StageTouchListener(finalSpinIndex, stage));
	    }

	    /**
	     * Builds the daily task dialog: a scrolling list of task rows under a title group, with a
	     * close button. Claimable tasks come first, then unfinished ones, then rewarded ones, each
	     * group in the order tasks.values() yields them.
	     */
	    public static Dialog createDailyTaskDialog(Stage stage, ResultCallback callback) {
	      Gdx.app.log("GUTools", "drawDailyTask draw");
	      Dialog dailyDialog = AssetStore.instance.ui.createDialog();
	      dailyDialog.setOrigin(Align.center);

	      final Table dailyTable = new Table();

	      TextureRegion bgTr = AssetStore.instance.strength.findRegion("bg_str");
	      dailyTable.setSize(bgTr.getRegionWidth(), bgTr.getRegionHeight());
	      dailyTable.setBackground(new TextureRegionDrawable(bgTr));

	      Group titleGroup = new ContainerGroup();
	      Image dtImg = new Image(AssetStore.instance.task.findRegion("dailytask"));
	      dtImg.setOrigin(Align.center);
	      dtImg.setPosition(dtImg.getOriginX() - dtImg.getWidth(), dtImg.getOriginY() - dtImg.getHeight() / 2.0F + 5.0F);
	      titleGroup.addActor(dtImg);
	      dtImg.setPosition(-dtImg.getOriginX(), dtImg.getOriginY() - 2.0F);

	      Image loseImg = new Image(AssetStore.instance.result.findRegion("lose01"));
	      loseImg.setOrigin(Align.center);
	      loseImg.setPosition(0.0F - loseImg.getOriginX(), 0.0F - loseImg.getOriginY() + 5.0F);

	      dailyTable.add().center().height(loseImg.getOriginY());

	      Table taskContent = new Table();

	      // claimable tasks first, then unfinished ones, rewarded ones last
	      Array<Task> completed = new Array<>();
	      Array<Task> others = new Array<>();
	      Array<Task> rewarded = new Array<>();
	      for (Task task : AnalyticsTracker.getInstance().tasks.values()) {
	        if (task.isRewarded()) {
	          rewarded.add(task);
	        } else if (task.canDrawReward()) {
	          completed.add(task);
	        } else {
	          others.add(task);
	        }
	      }
	      // Appends the unfinished and rewarded lists after the claimable ones.
	      completed.addAll(others);
	      completed.addAll(rewarded);

	      for (Task task2 : completed) {
	        addTaskRow(dailyDialog, stage, taskContent, task2);
	      }
	      // Scrolls vertically only; the visible list is 418 by 600, with overscroll allowed
	      // vertically.
	      ScrollPane scrollPane = new ScrollPane(taskContent, new ScrollPane.ScrollPaneStyle());
	      scrollPane.setScrollingDisabled(true, false);
	      scrollPane.setSize(418.0F, 600.0F);
	      scrollPane.setOverscroll(false, true);
	      scrollPane.setScrollbarsOnTop(true);
	      scrollPane.setSmoothScrolling(true);
	      Group scrollContainer = new ContainerGroup();
	      scrollContainer.setSize(scrollPane.getWidth(), scrollPane.getHeight());
	      scrollContainer.addActor(scrollPane);

	      dailyTable.row();
	      dailyTable.add(scrollContainer).padTop(5.0F).expand();
	      titleGroup.addActor(loseImg);
	      titleGroup.addActor(dtImg);
	      // Title group placed against the table's top, offset by the lose01 image's origin.
	      titleGroup.setPosition(loseImg.getOriginX() - 9.0F, dailyTable.getHeight() - loseImg.getOriginY() + 5.0F);
	      dailyTable.addActor(titleGroup);

	      ImageButton closeBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("close3")));
	      closeBtn.setOrigin(Align.center);
	      closeBtn.setPosition(bgTr.getRegionWidth() - closeBtn.getWidth() - 15.0F, bgTr.getRegionHeight() - closeBtn.getHeight() - 10.0F);
	      closeBtn.addListener(new CloseDialogListener(dailyDialog));
	      dailyTable.addActor(closeBtn);
	      dailyDialog.add(dailyTable);
	      return dailyDialog;
	    }

	    /**
	     * Like createLabel but in tipFont and with the UI label background.
	     */
	    public static Label createStyledLabel(String text, Color color, float scale) {
	      Label.LabelStyle labelStyle = new Label.LabelStyle(AssetStore.instance.fonts.tipFont, color);
	      labelStyle.background = AssetStore.instance.ui.labelBackground();
	      Label label = new Label(text, labelStyle);
	      label.setAlignment(Align.center);
	      label.setWrap(true);
	      label.setFontScale(scale);
	      label.setOrigin(Align.center);

	      return label;
	    }

	    /**
	     * Price text the platform reports for a pay id.
	     */
	    public static String getPayPrice(int id) {
	      return BubbleGameMain.platform.getPayPrice(id);
	    }

	    /**
	     * Detaches and clears the upgrade widgets but, unlike clearStrengthViews, keeps them in
	     * their arrays, so the next dialog reuses the same instances.
	     */
	    public static void removeStrengthViews() {
	      for (int i = 0; i < strengthGoldIcons.length; i++) {
	        if (strengthGoldIcons[i] != null) {
	          strengthGoldIcons[i].remove();
	          strengthGoldIcons[i].clear();
	        }
	      }
	      for (int i = 0; i < strengthCostLabels.length; i++) {
	        if (strengthCostLabels[i] != null) {
	          strengthCostLabels[i].remove();
	          strengthCostLabels[i].clear();
	        }
	      }
	      for (int i = 0; i < strengthButtons.length; i++) {
	        if (strengthButtons[i] != null) {
	          strengthButtons[i].remove();
	          strengthButtons[i].clear();
	        }
	      }
	    }

	    /**
	     * Reveals the picked card k. It rebuilds the card face-up with its gold amount and shows
	     * the same amount in the popup group, then runs the fly action on the card followed by a
	     * scale back to full width. The other eight cards play their reveal actions, and finally
	     * the amount is added to the player's gold and taken from pendingGold. rollWinGift moves
	     * the drawn value into slot k, so winGiftGold still holds one value per card afterwards.
	     */
	    static void setupWingiftSlot(int k, GiftCard[] buttons, float posX, float posY) {
	      GiftCard button = buttons[k];
	      button.clear();
	      Group g = new Group();
	      Image s = new Image(AssetStore.instance.supply.findRegion("wingift01"));
	      s.setPosition(posX, posY);
	      button.addActor(s);

	      Image img = new Image(AssetStore.instance.balls.findRegion("icon_gold"));

	      // Gold icon centred on the card face 45 pixels above its bottom; the amount sits at 20.
	      img.setPosition(s.getWidth() / 2.0F + posX - img.getWidth() / 2.0F, 45.0F + posY);
	      int result = rollWinGift(k);

	      NumberLabel label = AssetStore.instance.numbers.createGoldLabel();
	      label.setValue(result);
	      label.setAlign(0);
	      label.setPosition(s.getWidth() / 2.0F + posX - label.getWidth() / 2.0F, 20.0F + posY);
	      g.addActor(img);
	      g.addActor(label);
	      g.setOriginX(s.getWidth() / 2.0F + posX);
	      button.addActor(g);
	      // Records the dealt value for this card index.
	      lastGiftGold[k] = result;

	      Image glowImg = new Image(AssetStore.instance.common.findRegion("ani_gift"));

	      // Popup glow fixed at (110, 165) in the popup group, turning 30 degrees every half
	      // second.
	      glowImg.setPosition(110.0F, 165.0F);
	      glowImg.setOrigin(Align.center);
	      glowImg.addAction(Actions.repeat(-1, Actions.rotateBy(30.0F, 0.5F)));
	      wingiftGiftGroup.addActor(glowImg);

	      Image popupGoldImg = new Image(img.getDrawable());
	      popupGoldImg.setPosition(glowImg.getX() + glowImg.getWidth() / 2.0F - popupGoldImg.getWidth() / 2.0F + 5.0F, glowImg.getY() + glowImg.getHeight() / 2.0F - 30.0F);
	      wingiftGiftGroup.addActor(popupGoldImg);

	      NumberLabel popupLabel = AssetStore.instance.numbers.createGoldLabel();
	      popupLabel.setValue(result);
	      popupLabel.setAlign(0);
	      popupLabel.setPosition(glowImg.getX() + glowImg.getWidth() / 2.0F - popupLabel.getWidth() / 2.0F - 5.0F, glowImg.getY() + glowImg.getHeight() / 2.0F - 65.0F);
	      wingiftGiftGroup.addActor(popupLabel);
	      // Popup group origin at the glow's centre.
	      wingiftGiftGroup.setOrigin(glowImg.getX() + glowImg.getWidth() / 2.0F, glowImg.getHeight() / 2.0F + glowImg.getY());


	      // buttons[4], the centre card, goes to the fly action as its side group.
	      button.addAction(Actions.sequence(buildFlyAction(wingiftGiftGroup, g, buttons[4], 1.0F, 1.0F, 0.5F), Actions.scaleBy(0.98F, 0.0F, 0.35F)));
	      for (int i = 0; i < buttons.length; i++) {
	        if (k != i) {
	          GiftCard otherButton = buttons[i];
	          // Every other card gets reveal action slot 1 and plays it at once.
	          otherButton.setAction(buildWingiftAction(i, wingiftPositions[i][0], wingiftPositions[i][1], otherButton), 1);
	          otherButton.playAction(1);
	          otherButton.setRevealed(true);
	        }
	      }
	      GameProgress.addGold(result);
	      // Leaves pendingGold at the total of the cards not picked.
	      pendingGold -= result;
	    }

	    /**
	     * Spins the lucky wheel. The first spin always lands on slot 5; later spins pick a slot
	     * from the platform's weights. A daily spin is used and the total spin count rises. The
	     * wheel then rotates with five extra turns over 5 seconds before a StageTouchListener
	     * receives the slot. Slot n rests at n × 60 degrees from the start angle, and lastDegree
	     * is the turn that brings the wheel back to that start.
	     */
	    public static void spinWheel(Stage stage)
	    {
	      int index = 5;
	      final int degree;
	      if (GameProgress.getSpinTimes() == 0) {
	        // The first spin rotates 660 + 1800 = 2460 degrees, which is 300 mod 360, slot 5's
	        // resting angle; lastDegree 60 completes the circle from there.
	        degree = 660;
	        lastDegree = 60;
	      } else {
	        int number = new Random().nextInt(5);
	        IntArray proArray = getSpinProArray();

	        int totalArrayNumber = 0;
	        // Weights are summed to set the range of the draw.
	        for (int i = 0; i < proArray.size; i++) {
	          totalArrayNumber += proArray.get(i);
	        }
	        // A draw from 0 to total - 1, so some running sum always exceeds it.
	        int aimNumber = MathUtils.random(0, totalArrayNumber - 1);

	        // pick the slot whose cumulative weight first exceeds the random number
	        int sumNumber = 0;
	        index = 0;
	        for (int i = 0; i < proArray.size; i++) {
	          sumNumber += proArray.get(i);
	          if (aimNumber < sumNumber) {
	            break;
	          }
	          index++;
	        }

	        // Returns to the start with lastDegree, then adds the slot's angle and one full turn:
	        // going from slot 5 (lastDegree 60) to slot 2 gives 120 + 60 + 360 = 540, and
	        // lastDegree becomes 240.
	        degree = index * 60 + (lastDegree + 360);
	        lastDegree = (360 - index * 60);
	        Gdx.app.log("GUITools", "degree=" + degree + "lastDegree=" + lastDegree + "Index=" + index);
	      }
	      // Counters change before the animation starts.
	      GameProgress.setDaySpinTimes(GameProgress.getDaySpinTimes() - 1);
	      GameProgress.addSpinTimes(1);

	      // Exp10 interpolation eases in and out; the end action runs only after the full 5
	      // seconds.
	      wheelImage.addAction(Actions.sequence(Actions.rotateBy(degree + 1800, 5.0F, Interpolation.exp10), buildSpinEndAction(index, stage)));
	    }

	    /**
	     * Records a won level and starts its reveal. It stores the highest star count the score
	     * reaches if that beats the saved one, raises the maximum level when this is the newest
	     * level, counts pass_level and, for boss levels, kill_boss, then saves. It then schedules
	     * the three star effects, notifies the scene manager, and fades in the three buttons.
	     * Last, it clears animTable's actions, which stops any polling action placed there.
	     */
	    static void playEndAnimations(Group[] starGroups, Group[] starChildGroups, ImageButton quitButton, ImageButton retryButton, ImageButton nextButton, Table animTable) {
	      for (int i = 0; i < 3; i++) {
	        // Thresholds are checked from 0 to 2, so the last update wins: a score meeting the
	        // first two thresholds stores 2.
	        if ((GameProgress.getCurrentLevelOrCreate().getScore() >= GameProgress.getCurrentLevelConfig().getStarScore(i)) &&
	          (i + 1 > GameProgress.getCurrentLevelOrCreate().getMaxChain())) {
	          GameProgress.getCurrentLevelOrCreate().updateMaxChain(i + 1);
	        }
	      }

	      // Runs when the current level is at or past the stored maximum, so replaying an older
	      // level leaves the maximum alone.
	      if (GameProgress.getCurrentMaxLevel() <= GameProgress.getCurrentLevel()) {
	        GameProgress.updateMaxLevel();
	      }
	      AnalyticsTracker.getInstance().addProgress("pass_level", 1);
	      if (GameProgress.getCurrentLevelConfig().hasBoss()) {
	        AnalyticsTracker.getInstance().addProgress("kill_boss", 1);
	      }
	      GameProgress.save();

	      for (int i = 0; i < 3; i++) {
	        addStarEffect(starGroups[i], starChildGroups[i], i);
	      }
	      SceneManager.getInstance().onLevelFinished();
	      // Buttons fade in 0.4, 0.6 and 0.8 seconds after the call and become touchable only once
	      // their fade ends.
	      quitButton.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.4F), Actions.fadeIn(0.2F), Actions.touchable(Touchable.enabled)));
	      retryButton.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.6F), Actions.fadeIn(0.2F), Actions.touchable(Touchable.enabled)));
	      nextButton.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.8F), Actions.fadeIn(0.2F), Actions.touchable(Touchable.enabled)));

	      animTable.clearActions();
	    }

	    /**
	     * Upgrade increment for a row and level, as reported by the platform.
	     */
	    private static float getStrengthValue(int strengthIndex, int upNum) {
	      return BubbleGameMain.platform.getMsgStrengthValue(strengthIndex, upNum);
	    }

	    /**
	     * Pay message type for a supply number, as reported by the platform; 0 selects the price
	     * text and other values the key image.
	     */
	    public static int getPayMessageType(int supplyIndex) {
	      return BubbleGameMain.platform.getPayMessageType(supplyIndex);
	    }

	    /**
	     * Builds the service dialog: the platform's service email over the call01 background and a
	     * close button. When setting (0, 0) is 1, it also shows the user ID near the bottom.
	     */
	    public static Dialog createServiceDialog(Stage stage, ResultCallback callback) {
	      Gdx.app.log("GUTools", "drawService draw");
	      // Refreshes the service fields first, so platform values replace the defaults.
	      loadServiceInfo();
	      Dialog dialog = AssetStore.instance.ui.createDialog();
	      dialog.setOrigin(Align.center);
	      Table mainTable = new Table();
	      mainTable.setOrigin(Align.center);
	      TextureRegion frameTr = AssetStore.instance.result.findRegion("frame_end");


	      Table frameTable = new Table();
	      frameTable.setBackground(new TextureRegionDrawable(frameTr));
	      frameTable.setOrigin(Align.center);
	      Image img1 = new Image(AssetStore.instance.ui.findRegion("icon_mm"));
	      img1.setOrigin(Align.center);
	      img1.setPosition(frameTable.getOriginX() + frameTr.getRegionWidth() / 2 - img1.getWidth() / 2.0F, frameTable.getOriginY() + frameTr.getRegionHeight() - img1.getHeight() / 2.0F);
	      frameTable.addActor(img1);
	      Table content2 = new Table();
	      content2.setBackground(new TextureRegionDrawable(AssetStore.instance.common.findRegion("call01")));
	      float h = AssetStore.instance.common.findRegion("call01").getRegionHeight();
	      float w = AssetStore.instance.common.findRegion("call01").getRegionWidth();

	      Label emailLabel = createLabel(serviceEmail, Color.WHITE, 1.2F);
	      emailLabel.setWrap(false);
	      content2.add(emailLabel).padTop(-100.0F).padRight(-80.0F);

	      frameTable.add(content2).center();
	      mainTable.row();
	      mainTable.add(frameTable).center();
	      ImageButton closeBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("close3")));
	      closeBtn.setOrigin(Align.center);
	      closeBtn.setPosition(AssetStore.instance.result.findRegion("frame_end").getRegionWidth() - closeBtn.getWidth() - 10.0F, AssetStore.instance.result.findRegion("frame_end").getRegionHeight() - closeBtn.getHeight() - 10.0F);
	      closeBtn.addListener(new CloseDialogListener(dialog));
	      mainTable.addActor(closeBtn);
	      if (BubbleGameMain.getSetting(0, 0) == 1)
	      {
	        Label uid = createLabel("UserID:" + BubbleGameMain.platform.getUserID(), highlightColor, 1.0F);
	        uid.setAlignment(Align.center);
	        uid.setPosition(frameTr.getRegionWidth() / 2 - uid.getWidth() / 2.0F, 30.0F);
	        mainTable.addActor(uid);
	      }
	      dialog.add(mainTable).center();
	      return dialog;
	    }

	    /**
	     * Slot weights the platform supplies for the wheel draw.
	     */
	    public static IntArray getSpinProArray()
	    {
	      return BubbleGameMain.platform.getSpinProArray();
	    }

	    /**
	     * Rebuilds card k face-up showing winGiftGold[k], grows its horizontal scale back by 0.98
	     * over 0.35 s, and makes the supply confirm button touchable.
	     */
	    static void refillWingiftSlot(int k, float posX, float posY, GiftCard button) {
	      button.clear();
	      Image faceImg = new Image(AssetStore.instance.supply.findRegion("wingift01"));
	      faceImg.setPosition(posX, posY);

	      Image goldImg = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
	      goldImg.setPosition(faceImg.getWidth() / 2.0F + posX - goldImg.getWidth() / 2.0F, 45.0F + posY);

	      button.addActor(faceImg);
	      button.addActor(goldImg);
	      NumberLabel goldLabel = AssetStore.instance.numbers.createGoldLabel();
	      goldLabel.setValue(winGiftGold[k]);
	      goldLabel.setAlign(0);
	      goldLabel.setPosition(faceImg.getWidth() / 2.0F + posX - goldLabel.getWidth() / 2.0F, 20.0F + posY);
	      button.addActor(goldLabel);
	      button.addAction(Actions.sequence(Actions.scaleBy(0.98F, 0.0F, 0.35F)));
	      supplyButton.setTouchable(Touchable.enabled);
	    }

	    /**
	     * Grants wheel prize lev and readies the wheel for the next spin. Prizes 0 to 4 clear
	     * pendingAward, and prize 3 only writes a log line. Prize 5 opens the mystery-box supply 6
	     * with a PendingAwardResetCallback and leaves pendingAward at 5. A floating notice rises
	     * from the screen centre when there is text. Then the free icon is dropped, the strip
	     * shows the gold price and becomes touchable, busy clears, and progress is saved.
	     */
	    static void handleWinPrize(int lev, Stage stage)
	    {
	      String noticeTxt = null;
	      pendingAward = lev;
	      switch (lev) {
	      case 0:
	        GameProgress.addRainbow(1);
	        noticeTxt = "You got Rainbow X 1";
	        pendingAward = -1;
	        break;
	      case 1:
	        GameProgress.addMetal(1);
	        noticeTxt = "You got Steel Ball X 1";
	        pendingAward = -1;
	        break;
	      case 2:
	        GameProgress.addGold(500);
	        noticeTxt = "You got Gold X 500";
	        pendingAward = -1;
	        break;
	      case 3:
	        Gdx.app.log("GUITools", "二货，话费10元，别想了");
	        pendingAward = -1;
	        noticeTxt = null;
	        break;
	      case 4:
	        // Prize 4 calls consumeEnergy(3) and marks the energy date dirty.
	        GameProgress.consumeEnergy(3);
	        GameProgress.setEnergyDateDirty(Boolean.valueOf(true));
	        noticeTxt = "You got Life X 3";
	        pendingAward = -1;
	        break;
	      case 5:
	        createSupplyDialog(stage, 6, new PendingAwardResetCallback()).show(stage);
	        noticeTxt = "You got Mystery Box";
	        break;
	      default:
	        noticeTxt = null;
	        break;
	      }

	      if ((noticeTxt != null) && (noticeTxt.length() > 0)) {
	        // The notice starts at the centre of the 540 by 960 screen and rises 250 pixels over 2
	        // seconds.
	        showFloatingText(stage.getRoot(), noticeTxt, 270.0F, 480.0F, 0.0F, 250.0F, 2.0F);
	      }
	      // The free icon is removed and nulled; createWheelDialog shows a free icon again only
	      // while the spin count is 0.
	      if (freeIcon != null) {
	        freeTable.removeActor(freeIcon);
	        freeIcon = null;
	      }
	      refreshGoldPrice();
	      freeTable.setTouchable(Touchable.enabled);
	      // goldIcon exists here because refreshGoldPrice above creates it on every call.
	      goldIcon.setVisible(true);
	      busy = false;
	      GameProgress.save();
	    }
	    /**
	     * A count of 0 means the next spin is free, so 0 is returned without asking the platform.
	     */
	    public static int getMsgSpinPrice(int num)
	    {
	      if (num == 0) {
	        return 0;
	      }
	      return BubbleGameMain.platform.getMsgSpinPrice(num);
	    }

	    private static int getMsgStrengthPrice(int strengthIndex, int upNum)
	    {
	      return BubbleGameMain.platform.getMsgStrengthPrice(strengthIndex, upNum);
	    }

	    /**
	     * Builds the settings dialog: a title, a music row and a sound row, a footer image and a
	     * close button. Each row has an on button and an off button. The set/set_f3 texture goes
	     * to whichever button of a pair matches the current setting and set/set_f4 to the other;
	     * the listeners receive both regions.
	     */
	    public static Dialog createSettingDialog(Stage stage, ResultCallback callback) {
	      Gdx.app.log("GUTools", "drawSetting draw");
	      loadServiceInfo();
	      Dialog dialog = AssetStore.instance.ui.createDialog();
	      dialog.setOrigin(Align.center);
	      Table mainTable = new Table();
	      mainTable.setOrigin(Align.center);
	      mainTable.setBackground(new TextureRegionDrawable(AssetStore.instance.result.findRegion("frame_end")));

	      Image title = new Image(AssetStore.instance.common.findRegion("set/set_w1"));
	      title.setOrigin(Align.center);

	      Table content1 = new Table();
	      content1.setOrigin(Align.center);
	      content1.setTransform(true);
	      content1.add(title);
	      mainTable.row().height(61.0F);
	      mainTable.add(content1).center();

	      Table scrollContent = new Table();
	      scrollContent.setOrigin(Align.center);
	      scrollContent.setSize(AssetStore.instance.result.findRegion("frame_end").getRegionWidth(), 292.0F);

	      Table scrollHeader = new Table();
	      scrollHeader.setBackground(new TextureRegionDrawable(AssetStore.instance.common.findRegion("set/set_f1")));

	      Table voiceHeader = new Table();
	      voiceHeader.setOrigin(Align.center);
	      voiceHeader.center();
	      voiceHeader.setWidth(214.0F);

	      Table musicTab = new Table();
	      musicTab.setOrigin(Align.center);
	      musicTab.setBackground(new TextureRegionDrawable(AssetStore.instance.common.findRegion("set/set_f2")));

	      Image musicTitle = new Image(AssetStore.instance.common.findRegion("set/music2"));
	      musicTitle.setOrigin(Align.center);
	      musicTab.add(musicTitle);
	      voiceHeader.add(musicTab).padLeft(33.0F).padRight(33.0F);
	      voiceHeader.add(new Image(AssetStore.instance.common.findRegion("set/music"))).padLeft(1.0F).padRight(40.0F);
	      Table buttonContainer = new Table();
	      buttonContainer.setOrigin(Align.center);
	      TextureRegion buttonTr1 = AssetStore.instance.common.findRegion("set/set_f3");
	      TextureRegion buttonTr2 = AssetStore.instance.common.findRegion("set/set_f4");
	      Image buttonBg1;

	      // With music on, the on button shows set_f3 and the off button set_f4; with music off
	      // the two are swapped.
	      if (GameSettings.instance.musicOn) {
	        buttonBg1 = new Image(buttonTr1);
	        musicOnButton = new ImageButton(new TextureRegionDrawable(buttonTr1));
	      } else {
	        buttonBg1 = new Image(buttonTr2);
	        musicOnButton = new ImageButton(new TextureRegionDrawable(buttonTr2));
	      }

	      buttonBg1.setName("bg_open_1");
	      musicOnButton.setOrigin(Align.center);
	      buttonBg1.setPosition(0.0F, 0.0F);
	      // The background image is also added as a child at (0, 0), drawn over the button's own
	      // drawable.
	      musicOnButton.addActor(buttonBg1);

	      Image openButton1 = new Image(AssetStore.instance.common.findRegion("set/open"));
	      openButton1.setOrigin(Align.center);
	      openButton1.setPosition(musicOnButton.getWidth() / 2.0F - openButton1.getWidth() / 2.0F, musicOnButton.getHeight() / 2.0F - openButton1.getHeight() / 2.0F);
	      musicOnButton.addActor(openButton1);
	      Image buttonBg2;

	      if (GameSettings.instance.musicOn) {
	        buttonBg2 = new Image(buttonTr2);
	        musicOffButton = new ImageButton(new TextureRegionDrawable(buttonTr2));
	      } else {
	        buttonBg2 = new Image(buttonTr1);
	        musicOffButton = new ImageButton(new TextureRegionDrawable(buttonTr1));
	      }
	      buttonBg2.setName("bg_close_1");
	      musicOffButton.setOrigin(Align.center);
	      buttonBg2.setPosition(0.0F, 0.0F);
	      musicOffButton.addActor(buttonBg2);

	      Image closeButton1 = new Image(AssetStore.instance.common.findRegion("set/close"));
	      closeButton1.setOrigin(Align.center);
	      closeButton1.setPosition(musicOffButton.getWidth() / 2.0F - closeButton1.getWidth() / 2.0F, musicOffButton.getHeight() / 2.0F - closeButton1.getHeight() / 2.0F);
	      musicOffButton.addActor(closeButton1);

	      musicOnButton.addListener(new MusicOnListener(buttonTr1, buttonTr2));
	      // The off listener also receives the dialog.
	      musicOffButton.addListener(new MusicOffListener(buttonTr2, buttonTr1, dialog));
	      buttonContainer.add(musicOnButton).padRight(5.0F);
	      buttonContainer.add(musicOffButton).padLeft(5.0F);
	      scrollHeader.add(voiceHeader).left();
	      scrollHeader.add(buttonContainer).center().expandX();
	      scrollContent.row();
	      scrollContent.add(scrollHeader).pad(5.0F);
	      Table voiceTab = new Table();
	      voiceTab.setBackground(new TextureRegionDrawable(AssetStore.instance.common.findRegion("set/set_f1")));

	      // The sound row reuses the local variables with new tables.
	      voiceHeader = new Table();
	      voiceHeader.setOrigin(Align.center);
	      voiceHeader.center();
	      voiceHeader.setWidth(214.0F);

	      musicTab = new Table();
	      musicTab.setOrigin(Align.center);
	      musicTab.setBackground(new TextureRegionDrawable(AssetStore.instance.common.findRegion("set/set_f2")));
	      musicTitle = new Image(AssetStore.instance.common.findRegion("set/vioce2"));
	      musicTitle.setOrigin(Align.center);
	      musicTab.add(musicTitle);
	      voiceHeader.add(musicTab).padLeft(33.0F).padRight(33.0F);
	      voiceHeader.add(new Image(AssetStore.instance.common.findRegion("set/vioce"))).padLeft(1.0F).padRight(70.0F);
	      buttonContainer = new Table();
	      buttonContainer.setOrigin(Align.center);
	      Image buttonBg3;
	      if (GameSettings.instance.soundOn) {
	        buttonBg3 = new Image(buttonTr1);
	        soundOnButton = new ImageButton(new TextureRegionDrawable(buttonTr1));
	      } else {
	        buttonBg3 = new Image(buttonTr2);
	        soundOnButton = new ImageButton(new TextureRegionDrawable(buttonTr2));
	      }
	      buttonBg3.setName("bg_open_2");
	      soundOnButton.setOrigin(Align.center);
	      buttonBg3.setPosition(0.0F, 0.0F);
	      soundOnButton.addActor(buttonBg3);

	      Image openButton2 = new Image(AssetStore.instance.common.findRegion("set/open"));
	      openButton2.setOrigin(Align.center);
	      openButton2.setPosition(soundOnButton.getWidth() / 2.0F - openButton2.getWidth() / 2.0F, soundOnButton.getHeight() / 2.0F - openButton2.getHeight() / 2.0F);
	      soundOnButton.addActor(openButton2);
	      Image buttonBg4;
	      if (GameSettings.instance.soundOn) {
	        buttonBg4 = new Image(buttonTr2);
	        soundOffButton = new ImageButton(new TextureRegionDrawable(buttonTr2));
	      } else {
	        buttonBg4 = new Image(buttonTr1);
	        soundOffButton = new ImageButton(new TextureRegionDrawable(buttonTr1));
	      }
	      buttonBg4.setName("bg_close_2");
	      soundOffButton.setOrigin(Align.center);
	      buttonBg4.setPosition(0.0F, 0.0F);
	      soundOffButton.addActor(buttonBg4);

	      Image closeButton2 = new Image(AssetStore.instance.common.findRegion("set/close"));
	      closeButton2.setOrigin(Align.center);
	      closeButton2.setPosition(soundOffButton.getWidth() / 2.0F - closeButton2.getWidth() / 2.0F, soundOffButton.getHeight() / 2.0F - closeButton2.getHeight() / 2.0F);
	      soundOffButton.addActor(closeButton2);

	      soundOnButton.addListener(new SoundOnListener(buttonTr1, buttonTr2));
	      soundOffButton.addListener(new SoundOffListener(buttonTr2, buttonTr1));
	      buttonContainer.add(soundOnButton).padRight(5.0F);
	      buttonContainer.add(soundOffButton).padLeft(5.0F);
	      voiceTab.add(voiceHeader);
	      voiceTab.add(buttonContainer).expandX();
	      // Spacer rows are one eighth of the 292-pixel content height, 36.5 pixels.
	      scrollContent.row().height(292.0F / 8.0F);
	      scrollContent.add();
	      scrollContent.row();
	      scrollContent.add(voiceTab).center().pad(5.0F);

	      Image footer = new Image(AssetStore.instance.common.findRegion("set/set_w3"));
	      footer.setOrigin(Align.center);
	      scrollContent.row().height(292.0F / 8.0F);
	      scrollContent.add();
	      scrollContent.row();
	      scrollContent.add(footer).center();

	      mainTable.row().height(292.0F);
	      mainTable.add(scrollContent).padTop(10.0F).padBottom(10.0F);
	      ImageButton closeBtn = new ImageButton(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("close3")));
	      closeBtn.setOrigin(Align.center);
	      // Close button sits 10 pixels in from the right edge of frame_end and flush with its
	      // top.
	      closeBtn.setPosition(AssetStore.instance.result.findRegion("frame_end").getRegionWidth() - closeBtn.getWidth() - 10.0F, AssetStore.instance.result.findRegion("frame_end").getRegionHeight() - closeBtn.getHeight());
	      closeBtn.addListener(new CloseDialogListener(dialog));
	      mainTable.addActor(closeBtn);
	      dialog.add(mainTable);
	      return dialog;
	    }

	    /**
	     * Refills the five increment tables from the platform, three levels each; every row except
	     * 2 is truncated to int, so 40.9 becomes 40.
	     */
	    public static void loadStrengthValues()
	    {
	      for (int i = 0; i < 3; i++) {
	        rainbowSpawnBoost[i] = ((int)getStrengthValue(0, i));
	      }
	      for (int i = 0; i < 3; i++) {
	        thunderSpawnBoost[i] = ((int)getStrengthValue(1, i));
	      }
	      for (int i = 0; i < 3; i++) {
	        rainbowSpawnFactor[i] = getStrengthValue(2, i);
	      }
	      for (int i = 0; i < 3; i++) {
	        goldValueBoost[i] = ((int)getStrengthValue(3, i));
	      }
	      for (int i = 0; i < 3; i++) {
	        pushPowerBoost[i] = ((int)getStrengthValue(4, i));
	      }
	    }

	    /**
	     * Tool price for a supply number, as reported by the platform.
	     */
	    public static int getMsgEnGameToolPrice(int supplyIndex)
	    {
	      return BubbleGameMain.platform.getMsgEnGameToolPrice(supplyIndex);
	    }

	    /**
	     * Refills every cost from the platform by row and level, following strengthCosts' shape.
	     */
	    public static void refreshStrengthPrices() {
	      for (int i = 0; i < strengthCosts.length; i++) {
	        for (int j = 0; j < strengthCosts[i].length; j++) {
	          strengthCosts[i][j] = getMsgStrengthPrice(i, j);
	        }
	      }
	    }

	    /**
	     * Tool count for a supply number, as reported by the platform.
	     */
	    public static int getMsgEnGameToolNum(int supplyIndex)
	    {
	      return BubbleGameMain.platform.getMsgEnGameToolNum(supplyIndex);
	    }

	    /**
	     * Hands the platform's pay types and counts to PayTable, which createSupplyDetail and
	     * updateSupplyPrice read.
	     */
	    public static void loadPayInfo()
	    {
	      PayTable.setPayTypes(BubbleGameMain.platform.getMsgPayType());
	      PayTable.setPayNums(BubbleGameMain.platform.getMsgPayNum());
	    }

	    /**
	     * Draws a card value by weight and moves it into slot k. r is drawn from 0 to the weight
	     * total inclusive, and the first slot whose running sum reaches r wins. With the default
	     * weights 200, 100, 200, an r of 250 passes 200, stops at 300 and selects slot 1. The
	     * drawn slot's value and weight are then swapped with slot k, so the picked card holds the
	     * value it shows.
	     */
	    public static int rollWinGift(int k)
	    {
	      int totalProb = 0;
	      for (int i = 0; i < winGiftProbs.length; i++) {
	        totalProb += winGiftProbs[i];
	      }
	      // Both ends of the range are inclusive.
	      int r = MathUtils.random(0, totalProb);
	      int sum = 0;
	      int k2 = 0;
	      for (int i = 0; i < winGiftProbs.length; i++) {
	        sum += winGiftProbs[i];
	        k2 = i;
	        if (r <= sum) {
	          break;
	        }
	      }
	      int result = winGiftGold[k2];
	      if (k != k2) {
	        swapWinGift(k2, k);
	      }
	      Gdx.app.log("GUITools", "getFlopResult k=" + k + " result=" + result);
	      for (int i = 0; i < 9; i++) {
	        Gdx.app.log("GUITools", "   winGiftGol2d=" + winGiftGold[i]);
	      }
	      return result;
	    }

	    /**
	     * Copies the platform's card values and weights into the nine-slot tables, as many entries
	     * as each platform array holds.
	     */
	    public static void loadWinGiftData()
	    {
	      for (int i = 0; i < BubbleGameMain.platform.getWinGoftGold().size; i++) {
	        winGiftGold[i] = BubbleGameMain.platform.getWinGoftGold().get(i);
	      }
	      for (int i = 0; i < BubbleGameMain.platform.getWinGoftPro().size; i++)
	        winGiftProbs[i] = BubbleGameMain.platform.getWinGoftPro().get(i);
	    }

	    /**
	     * Action wrapping a SetFlagStep through DelegateAction.create.
	     */
	    public static Action buildIdleAction()
	    {
	      return DelegateAction.create(new SetFlagStep());
	    }

	    /**
	     * Fills supplyContent with the body of supply index and returns it. Most supplies use a
	     * kuang3 background with a 33-pixel spacer, a 50-pixel title icon row, and a 395-wide
	     * table of ball icons with "x n" counts from PayTable. The PayTable entries each case
	     * reads must exist: supply 0 needs four, 6 three, 7 two, and 1, 2, 4, 5 and 10 one. Supply
	     * 8 builds the gift grid instead.
	     */
	    private static Table createSupplyDetail(int index)
	    {
	      float[] supplyHeights = { 33.0F, 50.0F, 178.0F, 82.0F };
	      String[] supplyIconPictures = { "logingift01", "rainbow02", "rainbow02", "recover01", "rainbow02", "icon_mm", "othergift01", "th01", "rainbow02", "linebox02", "rainbow02", "lucky02", "icon_mm", "icon_mm", "icon_mm" };

	      // Pay type n shows ball region iconIds[n], so type 1 shows ball_r and type 2 energy.
	      String[] iconIds = { "ball_d", "ball_r", "energy", "ball_g", "ball_z", "energy" };

	      IntArray typeList = PayTable.getPayTypes(index);
	      IntArray numList = PayTable.getPayCounts(index);
	      Group iconGroup = new ContainerGroup();

	      switch (index) {
	      case 0:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        Image iconTop = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        iconTop.setOrigin(Align.center);
	        // Title icon centred at x 197, half of the 395-wide group.
	        iconTop.setPosition(197.0F - iconTop.getWidth() / 2.0F, supplyHeights[1] / 2.0F - iconTop.getHeight() / 2.0F);
	        iconGroup.addActor(iconTop);
	        supplyContent.add(iconGroup);

	        Table row1 = new Table();
	        row1.setSize(395.0F, 178.0F);

	        row1.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();
	        NumberLabel rowAmount1 = AssetStore.instance.numbers.createCountLabel();
	        rowAmount1.setText("x " + numList.get(0));
	        rowAmount1.setAlign(0);
	        row1.add(rowAmount1).left().expandX();
	        row1.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(1)]))).padRight(5.0F).right();
	        NumberLabel rowAmount2 = AssetStore.instance.numbers.createCountLabel();
	        rowAmount2.setText("x " + numList.get(1));
	        rowAmount2.setAlign(0);
	        row1.add(rowAmount2).left().expandX();
	        row1.row();
	        row1.add().height(30.0F);
	        row1.row();
	        // The third item shows the logingift02 card image with a bare number instead of "x n".
	        row1.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(2)]))).padRight(10.0F).right();
	        Table cardRow = new Table();
	        Image imgCard = new Image(AssetStore.instance.supply.findRegion("logingift02"));
	        cardRow.add(imgCard);
	        NumberLabel rowCount6 = AssetStore.instance.numbers.createCountLabel();
	        rowCount6.setValue(numList.get(2));
	        rowCount6.setAlign(0);
	        cardRow.add(rowCount6);
	        Gdx.app.log("GUITools", "img7 pso=" + imgCard.getOriginX() + "," + imgCard.getOriginY());
	        row1.add(cardRow).left();

	        row1.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(3)]))).right();
	        NumberLabel rowAmount4 = AssetStore.instance.numbers.createCountLabel();
	        rowAmount4.setText("x " + numList.get(3));
	        rowAmount4.setAlign(0);
	        row1.add(rowAmount4).expandX().left();
	        supplyContent.row().height(supplyHeights[2]);
	        supplyContent.add(row1);
	        break;
	      case 1:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        Image titleImg2 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        titleImg2.setOrigin(Align.center);
	        titleImg2.setPosition(197.0F - titleImg2.getWidth() / 2.0F, supplyHeights[1] / 2.0F - titleImg2.getHeight() / 2.0F);
	        iconGroup.addActor(titleImg2);
	        supplyContent.add(iconGroup);

	        Table tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);
	        Table tableInner = new Table();
	        tableInner.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();
	        NumberLabel amountLabel = AssetStore.instance.numbers.createCountLabel();
	        amountLabel.setText("x " + numList.get(0));
	        amountLabel.setAlign(0);
	        tableInner.add(amountLabel).left();
	        tableTop.add(tableInner);
	        tableTop.row().height(10.0F);
	        tableTop.add();
	        Image rainbowImg3 = new Image(AssetStore.instance.supply.findRegion("rainbow03"));
	        tableTop.row();
	        tableTop.add(rainbowImg3).center();
	        tableTop.row().height(10.0F);
	        tableTop.add();
	        Image rainbowImg4 = new Image(AssetStore.instance.supply.findRegion("rainbow04"));
	        tableTop.row();
	        tableTop.add(rainbowImg4).center();
	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 2:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        titleImg2 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        titleImg2.setOrigin(Align.center);
	        titleImg2.setPosition(197.0F - titleImg2.getWidth() / 2.0F, supplyHeights[1] / 2.0F - titleImg2.getHeight() / 2.0F);
	        iconGroup.addActor(titleImg2);
	        supplyContent.add(iconGroup);

	        tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);
	        Table tableInner2 = new Table();
	        tableInner2.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();

	        NumberLabel lostAmountLabel = AssetStore.instance.numbers.createCountLabel();
	        lostAmountLabel.setText("x " + numList.get(0));
	        lostAmountLabel.setAlign(0);
	        tableInner2.add(lostAmountLabel).left();
	        tableTop.add(tableInner2);
	        Image metalImg1 = new Image(AssetStore.instance.supply.findRegion("metal02"));
	        tableTop.row();
	        tableTop.add(metalImg1).center().padTop(20.0F);
	        tableTop.row().height(20.0F);
	        tableTop.add();
	        Image metalImg2 = new Image(AssetStore.instance.supply.findRegion("metal03"));
	        tableTop.row();
	        tableTop.add(metalImg2).center().padBottom(-10.0F);
	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 3:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        Image titleImg5 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        Image energyImg = new Image(AssetStore.instance.balls.findRegion("energy"));

	        titleImg5.setOrigin(Align.center);
	        energyImg.setOrigin(Align.center);
	        // Supply 3 shifts its title left by the energy icon's width and places the energy
	        // image to its right.
	        titleImg5.setPosition(197.0F - titleImg5.getWidth() / 2.0F - energyImg.getWidth(), supplyHeights[1] / 2.0F - titleImg5.getHeight() / 2.0F);
	        energyImg.setPosition(titleImg5.getOriginX() + titleImg5.getWidth() / 2.0F + 20.0F, supplyHeights[1] / 2.0F - titleImg5.getHeight() / 2.0F - 10.0F);
	        iconGroup.addActor(titleImg5);
	        iconGroup.addActor(energyImg);
	        supplyContent.add(iconGroup);

	        tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);

	        Image iconImg5 = new Image(AssetStore.instance.supply.findRegion("recover02"));
	        tableTop.add(iconImg5).center();
	        iconImg5 = new Image(AssetStore.instance.supply.findRegion("recover03"));
	        tableTop.row();
	        tableTop.add(iconImg5).center();
	        iconImg5 = new Image(AssetStore.instance.supply.findRegion("recover04"));
	        tableTop.row();
	        tableTop.add(iconImg5).center().padBottom(-60.0F);

	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 4:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        titleImg5 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        titleImg5.setOrigin(Align.center);
	        titleImg5.setPosition(197.0F - titleImg5.getWidth() / 2.0F, supplyHeights[1] / 2.0F - titleImg5.getHeight() / 2.0F);
	        iconGroup.addActor(titleImg5);
	        supplyContent.add(iconGroup);

	        tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);
	        Table tableInner3 = new Table();
	        tableInner3.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();

	        NumberLabel amountLabel1 = AssetStore.instance.numbers.createCountLabel();
	        amountLabel1.setText("x " + numList.get(0));
	        amountLabel1.setAlign(0);
	        tableInner3.add(amountLabel1).left();
	        tableTop.add(tableInner3);

	        Image buyGoldImg3 = new Image(AssetStore.instance.supply.findRegion("buygold02"));
	        tableTop.row();
	        tableTop.add(buyGoldImg3).center();
	        tableTop.row().height(30.0F);
	        tableTop.add();

	        Image buyGoldImg4 = new Image(AssetStore.instance.supply.findRegion("buygold03"));
	        tableTop.row();
	        tableTop.add(buyGoldImg4).center().padBottom(-buyGoldImg4.getHeight());
	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 5:
	        supplyContent.row().height(160.0F);
	        Image lightImg = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        lightImg.setOrigin(Align.center);
	        lightImg.setScale(0.8F);
	        lightImg.setPosition(0.0F, 105.0F);
	        Image icon = new Image(AssetStore.instance.ui.findRegion(supplyIconPictures[index]));
	        icon.setOrigin(Align.center);
	        icon.setScale(1.0F);
	        icon.setPosition(105.0F, 140.0F);
	        supplyContent.addActor(icon);
	        supplyContent.add();

	        Table specialPackTable = new Table();
	        specialPackTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        specialPackTable.setOrigin(Align.center);
	        specialPackTable.add(new Image(AssetStore.instance.supply.findRegion("liji01"))).center();
	        specialPackTable.add();
	        specialPackTable.row();
	        specialPackTable.add(new Image(AssetStore.instance.supply.findRegion("liji02"))).left();
	        NumberLabel goldAmountLabel = AssetStore.instance.numbers.createCountLabel();
	        // Supply 5 shows its gold count followed by a space, placed absolutely at (210, 30)
	        // next to a gold icon at (290, 15).
	        goldAmountLabel.setText(numList.get(0) + " ");
	        goldAmountLabel.setAlign(0);
	        goldAmountLabel.setPosition(210.0F, 30.0F);
	        specialPackTable.addActor(goldAmountLabel);

	        Image goldImg = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
	        goldImg.setOrigin(Align.center);
	        goldImg.setPosition(290.0F, 15.0F);
	        specialPackTable.addActor(goldImg);

	        supplyContent.row();
	        supplyContent.add(specialPackTable).center();
	        break;
	      case 6:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        titleImg5 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        titleImg5.setOrigin(Align.center);
	        titleImg5.setPosition(197.0F - titleImg5.getWidth() / 2.0F, supplyHeights[1] / 2.0F - titleImg5.getHeight() / 2.0F);
	        iconGroup.addActor(titleImg5);
	        supplyContent.add(iconGroup);

	        tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);
	        Table itemsRow = new Table();
	        itemsRow.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();
	        NumberLabel countLabel = AssetStore.instance.numbers.createCountLabel();
	        countLabel.setText("x " + numList.get(0));
	        countLabel.setAlign(0);
	        itemsRow.add(countLabel).left().padRight(10.0F);
	        itemsRow.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(1)]))).right();
	        countLabel = AssetStore.instance.numbers.createCountLabel();
	        countLabel.setText("x " + numList.get(1));
	        countLabel.setAlign(0);
	        itemsRow.add(countLabel).left().padRight(10.0F);
	        itemsRow.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(2)]))).right();
	        countLabel = AssetStore.instance.numbers.createCountLabel();
	        countLabel.setText("x " + numList.get(2));
	        countLabel.setAlign(0);
	        itemsRow.add(countLabel).left().padRight(10.0F);
	        tableTop.add(itemsRow);
	        tableTop.row().height(30.0F);
	        tableTop.add();

	        Image iconImg9 = new Image(AssetStore.instance.supply.findRegion("othergift02"));
	        tableTop.row();
	        tableTop.add(iconImg9).bottom().padBottom(-35.0F);
	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 7:
	        Table othergiftRoot = new Table();
	        othergiftRoot.setOrigin(Align.center);


	        Image lightImg10 = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        lightImg10.setOrigin(Align.center);
	        lightImg10.setScale(0.8F);
	        lightImg10.setPosition(10.0F, 115.0F);
	        lightImg10.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));


	        Image offerImg = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        offerImg.setOrigin(Align.center);

	        othergiftRoot.add(offerImg);
	        offerImg.addAction(PulseAction.bounce());

	        supplyContent.add(othergiftRoot).center();

	        Table itemsTable = new Table();
	        itemsTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));

	        Image itemImg = new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]));
	        NumberLabel numLabel = AssetStore.instance.numbers.createCountLabel();
	        numLabel.setText("x " + numList.get(0));
	        numLabel.setAlign(0);
	        itemsTable.add(itemImg).right();
	        itemsTable.add(numLabel).left().padLeft(-10.0F);
	        itemsTable.add().width(40.0F);
	        itemImg = new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(1)]));
	        numLabel = AssetStore.instance.numbers.createCountLabel();
	        numLabel.setText("x " + numList.get(1));
	        numLabel.setAlign(0);
	        itemsTable.add(itemImg).left().padLeft(20.0F);
	        itemsTable.add(numLabel).right();
	        supplyContent.row();
	        supplyContent.add(itemsTable);

	        // The subscription image is added only when ZTTT reports both conditions.
	        if ((ZTTT.canSubscribe()) && (ZTTT.canShowSubscribeDiscountPack())) {
	          Log.e("ZTTT", "");

	          Table imgGroup = new Table();
	          Image subImg = new Image(AssetStore.instance.menu.findRegion("dingyuelb"));
	          imgGroup.add(subImg);
	          supplyContent.row();
	          supplyContent.add(subImg);
	        }



	        Log.e("ZTTT", "");
	        break;
	      case 8:
	        // Total value of all nine cards before the pick; setupWingiftSlot subtracts the won
	        // amount.
	        pendingGold = 0;
	        for (int i = 0; i < winGiftGold.length; i++) {
	          pendingGold += winGiftGold[i];
	        }
	        createWingiftGrid(supplyContent, index);
	        break;
	      case 9:
	        supplyContent.row().height(160.0F);
	        lightImg = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        lightImg.setOrigin(Align.center);
	        lightImg.setScale(0.8F);
	        lightImg.setPosition(8.0F, 115.0F);

	        Image imgStr = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        imgStr.setOrigin(Align.center);
	        imgStr.setPosition(155.0F, 245.0F);
	        // Supply 9's icon swings through PulseAction.swing with 0.3, 0.3 and 0.5.
	        imgStr.addAction(PulseAction.swing(0.3F, 0.3F, 0.5F));
	        supplyContent.addActor(imgStr);
	        supplyContent.add();

	        Table aimLineTable = new Table();
	        aimLineTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        aimLineTable.add(new Image(AssetStore.instance.supply.findRegion("linebox03"))).center();

	        Image linebox04 = new Image(AssetStore.instance.supply.findRegion("linebox04"));
	        aimLineTable.row();
	        aimLineTable.add(linebox04);

	        supplyContent.row();
	        supplyContent.add(aimLineTable).center();
	        break;
	      case 10:
	        supplyContent.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang3")));
	        supplyContent.row().height(supplyHeights[0]);
	        supplyContent.add();
	        supplyContent.row().height(supplyHeights[1]);
	        iconGroup.setOrigin(Align.center);
	        iconGroup.setSize(395.0F, 50.0F);

	        titleImg5 = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        titleImg5.setOrigin(Align.center);
	        titleImg5.setPosition(197.0F - titleImg5.getWidth() / 2.0F, supplyHeights[1] / 2.0F - titleImg5.getHeight() / 2.0F);
	        iconGroup.addActor(titleImg5);
	        supplyContent.add(iconGroup);

	        tableTop = new Table();
	        tableTop.setSize(395.0F, 180.0F);
	        Table bombTable = new Table();
	        bombTable.add(new Image(AssetStore.instance.balls.findRegion(iconIds[typeList.get(0)]))).right();
	        NumberLabel amountLabel2 = AssetStore.instance.numbers.createCountLabel();
	        amountLabel2.setText("x " + numList.get(0));
	        amountLabel2.setAlign(0);
	        bombTable.add(amountLabel2).left();
	        tableTop.add(bombTable);

	        Image bombIcon = new Image(AssetStore.instance.supply.findRegion("bomb02"));
	        tableTop.row();
	        tableTop.add(bombIcon).center().padTop(10.0F);
	        tableTop.row().height(20.0F);
	        tableTop.add();
	        Image bombLabel = new Image(AssetStore.instance.supply.findRegion("bomb03"));
	        tableTop.row();
	        tableTop.add(bombLabel).center().padBottom(-20.0F);
	        supplyContent.row();
	        supplyContent.add(tableTop).expand();
	        break;
	      case 11:
	        supplyContent.row().height(160.0F);
	        lightImg = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        lightImg.setOrigin(Align.center);
	        lightImg.setScale(0.8F);
	        lightImg.setPosition(8.0F, 115.0F);
	        supplyContent.addActor(lightImg);
	        imgStr = new Image(AssetStore.instance.supply.findRegion(supplyIconPictures[index]));
	        imgStr.setOrigin(Align.center);
	        imgStr.setPosition(100.0F, 175.0F);
	        supplyContent.addActor(imgStr);
	        supplyContent.add();

	        Table luckyDrawTable = new Table();
	        luckyDrawTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        luckyDrawTable.add(new Image(AssetStore.instance.supply.findRegion("lucky01"))).center();

	        supplyContent.row();
	        supplyContent.add(luckyDrawTable).center().padBottom(-30.0F);
	        break;
	      case 12:
	      case 13:
	      case 14:
	        // Supplies 12 to 14 share one layout.
	        supplyContent.row().height(160.0F);
	        lightImg = new Image(AssetStore.instance.ui.findRegion("supply_light"));
	        lightImg.setOrigin(Align.center);
	        lightImg.setScale(0.8F);
	        lightImg.setPosition(18.0F, 85.0F);
	        supplyContent.addActor(lightImg);

	        imgStr = new Image(AssetStore.instance.ui.findRegion(supplyIconPictures[index]));
	        imgStr.setOrigin(Align.center);
	        imgStr.setPosition(100.0F, 135.0F);
	        supplyContent.addActor(imgStr);
	        supplyContent.add();

	        Table upgradeAllTable = new Table();
	        upgradeAllTable.setBackground(new TextureRegionDrawable(AssetStore.instance.ui.findRegion("kuang2")));
	        upgradeAllTable.add(new Image(AssetStore.instance.supply.findRegion("str01"))).center();
	        supplyContent.row();
	        supplyContent.add(upgradeAllTable).center().padBottom(-20.0F);
	        break;
	      default:
	        break;
	      }

	      return supplyContent;
	    }

	    /**
	     * Clears and nulls the cached widgets of the supply, wheel, upgrade and title views so
	     * later dialogs rebuild them.
	     */
	    public static void resetViews() {
	      clearSupplyLabels();
	      clearWheelViews();
	      clearStrengthViews();
	      clearTitleViews();
	    }

	    /**
	     * Parses data/lose_ani.json and rebuilds loseAnimGroup from it with result atlas regions.
	     * An existing group is taken off its parent and emptied first, keeping the same instance.
	     * The group is sized 180 by 158 to fit the 158-pixel row createEndTable gives it.
	     */
	    public static void loadLoseAnimation()
	    {
	      loseAnimJson = new JsonReader().parse(Gdx.files.internal("data/lose_ani.json"));

	      if (loseAnimGroup == null) {
	        loseAnimGroup = new ContainerGroup();
	      } else {
	        loseAnimGroup.remove();
	        loseAnimGroup.clear();
	      }
	      loseAnimGroup.setSize(180.0F, 158.0F);
	      addJsonActors(loseAnimGroup, loseAnimJson, AssetStore.instance.result.atlas);
	    }

	    /**
	     * Shuffles the card value and weight pairs in Fisher–Yates fashion. Each step picks j from
	     * the slots not yet fixed, 0 to remaining − 1, and swaps it into slot remaining − 1. With
	     * size 9 the first step fixes slot 8 and the last swaps slot 0 with itself. size must not
	     * exceed the nine slots.
	     */
	    private static void shuffleIndexes(int size)
	    {
	      int remaining = size;
	      for (int i = 0; i < size; i++) {
	        int j = (int)(Math.random() * remaining);
	        remaining--;
	        swapWinGift(j, remaining);
	      }
	    }

	    static boolean isStrengthLocked(int strengthIndex)
	    {
	      switch (strengthIndex) {
	      default:
	        return false;
	      }
	    }

	    /**
	     * Replaces the strip's contents with a new price label for the current spin count and a
	     * gold icon; the old ones are cleared and dropped. A spin count of 0 gives price 0, since
	     * getMsgSpinPrice skips the platform.
	     */
	    private static void refreshGoldPrice() {
	      freeTable.clearChildren();
	      if (priceCounter != null) {
	        priceCounter.clear();
	        priceCounter = null;
	      }
	      if (goldIcon != null) {
	        goldIcon.clear();
	        goldIcon = null;
	      }
	      priceCounter = AssetStore.instance.numbers.createGoldLabel();
	      priceCounter.setValue(getMsgSpinPrice(GameProgress.getSpinTimes()));
	      freeTable.add(priceCounter).padRight(10.0F).padBottom(0.0F);
	      goldIcon = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
	      freeTable.add(goldIcon).padLeft(5.0F).padBottom(-2.0F);
	      freeTable.setTouchable(Touchable.enabled);
	    }

	    /**
	     * Clears and nulls the supply panel's labels, frame, content, button and gift-flip
	     * widgets; supplyDialog and supplyRoot are kept.
	     */
	    private static void clearSupplyLabels() {
	      if (supplyPriceLabel != null) {
	        supplyPriceLabel.clear();
	        supplyPriceLabel = null;
	      }
	      if (supplyPriceShadow != null) {
	        supplyPriceShadow.clear();
	        supplyPriceShadow = null;
	      }
	      if (supplyFrame != null) {
	        supplyFrame.clear();
	        supplyFrame = null;
	      }
	      if (supplyContent != null) {
	        supplyContent.clear();
	        supplyContent = null;
	      }
	      if (supplyButton != null) {
	        supplyButton.clear();
	        supplyButton = null;
	      }
	      if (wingiftCover != null) {
	        wingiftCover.clear();
	        wingiftCover = null;
	      }
	      if (wingiftGiftGroup != null) {
	        wingiftGiftGroup.clear();
	        wingiftGiftGroup = null;
	      }
	    }

	    /**
	     * Initial values: empty five-slot upgrade widget arrays, no pending award, both hint flags
	     * on, and fallback service details that loadServiceInfo can replace.
	     */
	    static
	    {
	      highlightColor = Color.WHITE;
	      strengthButtons = new ImageButton[] { null, null, null, null, null };

	      strengthGoldIcons = new Image[] { null, null, null, null, null };


	      strengthCostLabels = new NumberLabel[] { null, null, null, null, null };
	      lastDegree = 0;
	      busy = false;
	      supplyShown = false;
	      wingiftSelecting = false;
	      hintEnabled = true;
	      hintAvailable = true;
	      pendingAward = -1;




	      servicePhone = "400-000-0000";
	      serviceEmail = " ";
	      serviceTime = "24小时";
	      spinSlotIndexes = new int[] { 0, 1, 2, 4, 5, 6, 7, 10 };
	    }
}

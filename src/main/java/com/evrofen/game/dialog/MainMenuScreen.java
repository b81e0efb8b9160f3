/*
 * Builds and runs the main menu. show loads the background, starts the menu music, creates a fresh
 * stage and stacks three layers: background, logo and buttons. Once per launch it also turns the
 * time since the saved date into energy. A static once-per-second timer drives tick, which counts
 * the static countdownSeconds down through 20-minute periods and updates the game screen's energy
 * label. Input passes first to the screen, which handles the back key, and then to the stage. hide
 * fades and releases the stage, and dispose clears the static instance.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Calendar;
import java.util.Timer;

public class MainMenuScreen extends BaseScreen {
	private static final String TAG = MainMenuScreen.class.getName();
	
	/**
	 * Set by the constructor and cleared by dispose, so other code can reach the live menu.
	 */
	public static MainMenuScreen instance;

	/**
	 * Created by the first show and ended only by cancelTimer. A later menu screen reuses it, and
	 * its task keeps pointing at the screen that started it.
	 */
	private static Timer menuTimer;
	/**
	 * When true, every countdown reset uses 60 seconds instead of 1200.
	 */
	private static boolean fastTimer = false;

	public static boolean tutorialShown = false;
	/**
	 * Seconds left in the current energy period. 1200 is 20 minutes.
	 */
	public static int countdownSeconds = fastTimer ? 60 : 1200;

	/**
	 * Set by each show and cleared once updateTimerFromSave has restored energy.
	 */
	private boolean needsDailyCheck;

	private Image backgroundImage;
	private Image logoImage;
	private Button playButton;

	private final float scrollSpeed = 5F;

	private Stage stage;
	private final boolean touchEnabled = false;

	/**
	 * Created only while the aiming line count is zero. RemoveLineAction sets it back to null.
	 */
	ImageButton lineButton = null;

	Button soundButton;

	/**
	 * Nulling the field lets the next show create and schedule a new timer.
	 */
	public static void cancelTimer() {
		if (menuTimer != null) {
			menuTimer.cancel();
			menuTimer = null;
		}
	}

	public static void refreshAudioFirst() {
		GameSettings.instance.load();
	}

	public static void refreshAudioSecond() {
		GameSettings.instance.save();
	}

	/**
	 * Splits the countdown into minutes and seconds, e.g. 605 gives "After 10:05 + 1". Minutes and
	 * seconds below ten get a leading zero.
	 */
	public static String formatCountdown() {
		int mins = countdownSeconds / 60;
		int secs = countdownSeconds % 60;
		String secsText = secs < 10 ? "0" + secs : "" + secs;
		return mins < 10 ? "After 0" + mins + ":" + secsText + " + 1" : "After "
				+ mins + ":" + secsText + " + 1";
	}

	/**
	 * A fixed 540x960 world camera that the stage viewport uses.
	 */
	private OrthographicCamera camera;

	/**
	 * First resets the daily spins when the date has moved past the last spin date. Then, if the
	 * daily check is pending, it grants one energy point per whole 20 minutes since that date,
	 * capped at the maximum, and sets the countdown to what is left of the current period.
	 */
	private void updateTimerFromSave() {
		Calendar currCal = Calendar.getInstance();
		DateStamp lastCal = GameProgress.getLastSpinDate();
		Gdx.app.log("GMenuScreen", "lastCal=" + lastCal.toString()
				+ "     curCal=" + currCal.toString());
		// The block runs when the current year is the saved year or a later one.
		if (currCal.get(Calendar.YEAR) >= lastCal.getYear()) {
			// True when the year is later, the month is later, or the month is the same and the day
			// is later.
			boolean newDay = currCal.get(Calendar.YEAR) > lastCal.getYear()
					|| currCal.get(Calendar.MONTH) > lastCal.getMonth()
					|| currCal.get(Calendar.MONTH) == lastCal.getMonth() && currCal.get(Calendar.DAY_OF_MONTH) > lastCal.getDay();

			// A new day restores three daily spins and sets the spin count to zero.
			if (newDay) {
				GameProgress.setDaySpinTimes(3);
				GameProgress.setSpinTimes(0);
			}

			// restore energy earned while the game was closed
			if (needsDailyCheck) {
				// On the first run the energy date is marked dirty and saved before the elapsed
				// time is used.
				if (BubbleGameMain.firstRun) {
					GameProgress.setEnergyDateDirty(true);
					GameProgress.save();
				}

				// Elapsed milliseconds since the saved date.
				long duration = currCal.getTime().getTime() - lastCal.getTimeInMillis();
				// duration is in milliseconds, so minutes divides by 60000 and seconds holds the
				// total elapsed seconds.
				long minutes = duration / (1000 * 60);
				int seconds = (int) (duration / 1000);

				// The number of whole 20-minute periods, for example 2 after 50 minutes.
				int energyTime = (int) (minutes / 20L);

				// With full energy, or less than one period gone, the countdown becomes 1200 minus
				// the elapsed seconds, for example 900 after 300 s. The subtraction binds tighter
				// than the ternary.
				if (GameProgress.getEnergy() >= GameProgress.getMaxEnergy()) {
					// countdown stopped
					countdownSeconds = fastTimer ? 60 : 1200 - seconds;
				} else {
					if (energyTime == 0) {
						countdownSeconds = fastTimer ? 60 : 1200 - seconds;
					} else {
						// The new energy is energy plus periods, capped at the maximum. With a
						// maximum of 5, energy 2 and 4 periods, 4 exceeds the 3 missing points, so
						// it becomes 5.
						GameProgress.setEnergy(energyTime > GameProgress
								.getMaxEnergy() - GameProgress.getEnergy() ? GameProgress
								.getMaxEnergy() : GameProgress
								.getEnergy() + energyTime);
						GameProgress.setEnergyDateDirty(true);
						GameProgress.save();

						// Drops the whole periods and keeps the rest in seconds. After 50 min 30
						// s, 3030000 ms minus 2400000 ms is 630 s, so the countdown becomes 570.
						int leftoverSeconds = (int) (duration - 60L * energyTime * 20L * 1000L) / 1000;

						countdownSeconds = fastTimer ? 60 : (1200 - leftoverSeconds);
					}
				}
				// Cleared so that this show restores energy only once.
				needsDailyCheck = false;
			}
		}
	}

	/**
	 * The new layers are built before clear removes the old actors. They are added bottom first,
	 * so later layers draw over earlier ones.
	 */
	private void buildLayout() {
		Table bottomLayer = buildBackground();
		Table middleLayer = buildLogo();
		Table topLayer = buildButtons();

		stage.clear();

		Group root = new RootGroup();
		root.setSize(540.0F, 960.0F);
		root.addActor(bottomLayer);
		root.addActor(middleLayer);
		root.addActor(topLayer);
		stage.addActor(root);
	}

	private Table buildBackground() {
		Table layer = new Table();
		layer.setFillParent(true);

		// The texture comes from the load that show makes before buildLayout, and hide unloads it.
		this.backgroundImage = new Image(AssetHelper.getTexture("background/menu.jpg"));

		layer.add(backgroundImage).fill().expand();
		return layer;
	}

	private Table buildLogo() {
		Table layer = new Table();
		layer.setSize(540.0F, 960.0F);

		this.logoImage = new Image(AssetStore.instance.menu.logo);
		this.logoImage.setOrigin(Align.center);
		// With the origin at the center, 270 minus originX centers the logo on the 540-wide root.
		// It starts at y 960, the top edge, and dropIn is given a target y 10 px below the top.
		this.logoImage.setPosition(270.0F - this.logoImage.getOriginX(), 960.0F);

		float logoX = this.logoImage.getX();
		float logoY = 960.0F - this.logoImage.getHeight() - 10.0F;
		float logoWidth = this.logoImage.getWidth();
		float logoHeight = this.logoImage.getHeight();
		this.logoImage.addAction(PulseAction.dropIn(logoX, logoY, logoWidth, logoHeight, 0.5F));


		layer.addActor(logoImage);
		return layer;
	}

	public Table buttonTable = null;

	private Table buildButtons() {
		buttonTable = new Table();
		buttonTable.setSize(540.0F, 960.0F);
		// A first row 115 high with three cells, the first of which takes the spare width.
		buttonTable.row().height(115F);
		buttonTable.add().expandX();
		buttonTable.add();
		buttonTable.add();

		SpriteDrawable playImageFill = new SpriteDrawable(new Sprite(
				AssetStore.instance.menu.playButton));
		// The pressed image is the same region at 90% size.
		Sprite playPressedSprite = new Sprite(AssetStore.instance.menu.playButton);
		playPressedSprite.setSize(playPressedSprite.getWidth() * 0.9F,
				playPressedSprite.getHeight() * 0.9F);
		SpriteDrawable playImagePressed = new SpriteDrawable(
				playPressedSprite);

		Group btnPlayGroup = new Group();

		playButton = new ImageButton(playImageFill, playImagePressed);

		btnPlayGroup.addActor(playButton);
		// The group is sized to the button, so its center origin matches the button's center.
		btnPlayGroup.setSize(this.playButton.getWidth(),
				this.playButton.getHeight());
		btnPlayGroup.setOrigin(Align.center);
		// The group starts at y 960. dropIn is given a target centered on 480, and then the pulse
		// repeats forever, since a count of -1 never ends.
		btnPlayGroup.setPosition(270.0F - btnPlayGroup.getOriginX(), 960.0F);

		float playX = 270.0F - btnPlayGroup.getOriginX();
		float playY = 480.0F - btnPlayGroup.getOriginY();
		float playW = this.playButton.getWidth();
		float playH = 500.0F;

		btnPlayGroup.addAction(Actions.sequence(
				PulseAction.dropIn(playX, playY, playW, playH,
						0.7F),	Actions.repeat(-1, PulseAction.pulse(0.2F, 0.2F, 0.7F))));

		btnPlayGroup.addListener(new PlayClickListener(this));

		buttonTable.row().height(250);
		buttonTable.add();
		buttonTable.row().expandY();
		buttonTable.add().colspan(3);
		// Added as a free actor rather than a cell, so the table layout does not move it.
		buttonTable.addActor(btnPlayGroup);

		buttonTable.row();

		// Settings are loaded here so that the musicOn and soundOn reads below see the stored
		// values.
		refreshAudioFirst();

		HorizontalGroup horiPane = new HorizontalGroup();
		horiPane.space(30.0F);
		Image aimBg = new Image(AssetStore.instance.items.findRegion("lunpan"));

		// The line button appears only while the aiming line count is zero. setTransform(true) is
		// needed for the 0.8 scale to apply when it is drawn.
		if (GameProgress.getAimingLineCount() == 0) {
			lineButton = new ImageButton(new TextureRegionDrawable(
					AssetStore.instance.items.findRegion("linebox")));
			lineButton.setName("Menu_Line");
			lineButton.setTransform(true);
			lineButton.setScale(0.8F);
			lineButton.setOrigin(Align.center);
			lineButton.addListener(new LineClickListener(this));

			horiPane.addActor(lineButton);

			// The slide-in width uses the 0.8 scale to match the drawn size, and then the wiggle
			// repeats forever.
			lineButton.addAction(Actions.sequence(PulseAction.slideIn(0, 100.0F, lineButton.getWidth() * 0.8F, lineButton.getHeight(), 1.1F), Actions.repeat(-1, PulseAction.wiggle())));
		} else {
			aimBg.setVisible(false);
		}

		Image musicOffMark = new Image(AssetStore.instance.menu.offMark);
		ImageButton musicButton = new ImageButton(new TextureRegionDrawable(
				AssetStore.instance.menu.musicButton));
		musicButton.setOrigin(Align.center);
		musicButton.addListener(new MenuMusicToggleListener(this, musicButton, musicOffMark));

		// The off mark's initial state follows the loaded musicOn flag.
		GameDialogs.attachOrRemoveImage(musicButton, musicOffMark, GameSettings.instance.musicOn);
		horiPane.addActor(musicButton);

		Image soundOffMark = new Image(AssetStore.instance.menu.offMark);
		soundButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.menu.soundButton));
		soundButton.setOrigin(Align.center);
		soundButton.addListener(new MenuSoundToggleListener(this, soundOffMark));

		GameDialogs.attachOrRemoveImage(soundButton, soundOffMark, GameSettings.instance.soundOn);
		horiPane.addActor(soundButton);

		musicButton.addAction(PulseAction.slideIn(0, 100.0F, musicButton.getWidth(), musicButton.getHeight(), 1.0F));
		soundButton.addAction(PulseAction.slideIn(0, 100.0F, soundButton.getWidth(), soundButton.getHeight(), 1.2F));


		buttonTable.row().height(115F);
		buttonTable.add().expandX();
		buttonTable.add(horiPane).right().padBottom(15.0F)
				.padRight(30.0F);
		// The phone image is centered horizontally as a free actor, and the last row reserves its
		// height.
		Image bgTel = new Image(AssetStore.instance.menu.findRegion("phone"));
		bgTel.setOrigin(Align.center);
		bgTel.setPosition(270.0F - bgTel.getWidth() / 2.0F,
				bgTel.getHeight() / 2.0F);
		buttonTable.addActor(bgTel);
		buttonTable.row().height(bgTel.getHeight());
		buttonTable.add();
		return buttonTable;
	}

	/**
	 * The scene change is recorded as menu to map before the switch. With a null transition,
	 * ScreenTransitionGame completes the switch on its next render.
	 */
	final void onPlayClicked() {
		CameraShaker.shake(2.0F, 6, 5, Interpolation.pow2Out);
		BubbleGameMain.changeScene(SceneType.MAP_ID, SceneType.MENU_ID);
		game.switchScreen(new GameScreen(game), null);
	}

	public MainMenuScreen(ScreenTransitionGame game) {
		super(game);
		instance = this;
		// Centering at (270, 480) maps world coordinates 0 to 540 and 0 to 960 onto the view.
		this.camera = new OrthographicCamera(540.0F, 960.0F);
		this.camera.position.set(this.camera.viewportWidth / 2.0F,
				this.camera.viewportHeight / 2.0F, 0.0F);
		this.camera.update();
	}

	/**
	 * Runs once per second on the render thread; MenuTimerTask posts it there from the
	 * java.util.Timer thread. It edits UI labels and saves progress.
	 */
	final void tick() {
		// The countdown drops before the energy check, so it keeps falling while energy is full.
		countdownSeconds -= 1;
		if (GameProgress.getEnergy() >= GameProgress
				.getMaxEnergy()) {
			if (GameScreen.energyTimerLabel != null) {
				GameScreen.energyTimerLabel.setVisible(false);
				GameScreen.energyTimerLabel.invalidate();
			}
		} else {
			if (GameScreen.energyTimerLabel != null) {
				// A hidden label means energy was full, so a fresh 1200-second period starts when
				// it first drops below the maximum.
				if (!GameScreen.energyTimerLabel.isVisible()) {
					countdownSeconds = fastTimer ? 60 : 1200;
					GameScreen.energyTimerLabel.setVisible(true);
					GameScreen.energyTimerLabel.invalidate();
				}
			}

			// Only an exact zero with room for one more point updates energy, saves, stamps the
			// energy date with now and restarts the period.
			if (countdownSeconds == 0) {
				Gdx.app.log(TAG, "timer:=" + Calendar.getInstance().toString());
				if (GameProgress.getEnergy() + 1 <= GameProgress
						.getMaxEnergy()) {
					GameProgress.consumeEnergy(1);
					GameProgress.setEnergyDateDirty(true);
					GameProgress.save();
					GameProgress.getEnergyDate().setTime(Calendar.getInstance());
					countdownSeconds = fastTimer ? 60 : 1200;

					if (GameScreen.energyTimerLabel != null) {
						GameScreen.energyTimerLabel.setText(formatCountdown());
						GameScreen.energyTimerLabel.invalidate();
					}
				}
			} else {
				if (GameScreen.energyTimerLabel != null) {
					GameScreen.energyTimerLabel.setText(formatCountdown());
					GameScreen.energyTimerLabel.invalidate();
				}
			}
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Clears the static instance, so nothing reaches the disposed screen through it. The stage
		// is already released by hide(), which always comes first.
		instance = null;
		super.dispose();
	}

	@Override
	public InputProcessor getInputProcessor() {
		// A new multiplexer is built on each call. The screen comes first, so keyUp sees the back
		// key before the stage. It needs the stage from show, which ScreenTransitionGame calls
		// first.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(this.stage);
		return multiplexer;
	}

	/**
	 * Builds a supply dialog on this screen's stage and shows it there.
	 */
	protected void showExitDialog() {
		GameDialogs.createSupplyDialog(stage, 9, null).show(stage);
	}

	/**
	 * Fades the button out over 0.1 s, then detaches it and nulls the field, then lays the table
	 * out again so the remaining buttons close the gap.
	 */
	public void hideLineButton() {
		if (lineButton != null) {
			lineButton
					.addAction(Actions.sequence(Actions.alpha(0.0F, 0.1F),
							Actions.run(new RemoveLineAction(this)),
							Actions.run(new InvalidateTableAction(this))));
		}
	}

	@Override
	public void hide() {
		this.stage.addAction(Actions.sequence(Actions.alpha(1.0F),
				Actions.fadeOut(0.8F)));

		// The texture is unloaded only when AssetHelper reports it loaded.
		if (AssetHelper.isLoaded(Assets.texturePath("background/menu.jpg"))) {
			AssetHelper.unload("background/menu.jpg");
		}
		// show() builds a new stage each time, so this one is released here.
		this.stage.dispose();
	}

	@Override
	public boolean keyUp(int keycode) {
		// Only BACK and ESCAPE return true. Other keys return false, so the multiplexer passes
		// them on to the stage.
		boolean hasBeenHandled = false;
		switch (keycode) {
		// The back key exits the game from the main menu. ESCAPE is the desktop's back key.
		case Keys.BACK:
		case Keys.ESCAPE:
			BubbleGameMain.platform.exitGame();
			Gdx.app.debug("Bubble Game", "switch back: down");
			hasBeenHandled = true;
			break;
		}
		return hasBeenHandled;
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black, advances and draws the stage, then advances the sound cooldowns
		// by the same delta.
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.stage.act(delta);
		this.stage.draw();
		SoundManager.updateCooldowns(delta);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera. The StretchViewport stretches the 540x960 world to
		// the window.
		this.stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// Loaded before buildLayout, which fetches the texture with getTexture.
		AssetHelper.load("background/menu.jpg");

		// The restore below runs only while BubbleGameMain.timerRestored is false, so it happens
		// once, whatever the number of shows.
		needsDailyCheck = true;

		SoundManager.switchMusic("main_music.mp3");

		StretchViewport viewport = new StretchViewport(540.0F, 960.0F,
				this.camera);
		// A new stage is needed because hide disposes the previous one.
		this.stage = new Stage(viewport);
		buildLayout();

		if (!BubbleGameMain.timerRestored) {
			updateTimerFromSave();
			BubbleGameMain.timerRestored = true;
		}

		// The first tick comes 1 s after scheduling, then one every second.
		if (menuTimer == null) {
			menuTimer = new Timer();
			menuTimer.schedule(new MenuTimerTask(this), 1000L, 1000L);
		}

		// The stage starts fully transparent and fades in over 0.8 s.
		this.stage.addAction(Actions.sequence(Actions.alpha(0.0F),
				Actions.fadeIn(0.8F)));
	}
}

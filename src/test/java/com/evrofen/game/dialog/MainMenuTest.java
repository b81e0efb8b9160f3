/*
 * Drives the real game through GameTestSupport. Checks run on the render thread inside run(), and
 * frames are let pass so the menu's slide-in and scene changes can finish. For the whole class,
 * Gdx.audio is swapped for a recorder, so tests can count sound plays and read whether music
 * plays; the previous audio is put back afterwards. Each test restarts the game with startToMenu.
 * saveLeft writes a real save and then rewrites its last_date, so the next start sees a chosen
 * time away.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockAudio;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockMusic;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.BufferUtils;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;
import com.evrofen.game.bubble.game.p.PayInterface;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Calendar;

import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's jobs from the game's start: the music and sound buttons with their saved
 * settings, the energy restore and daily reset, the back key and Play.
 */
public class MainMenuTest {
    /**
     * The Gdx.audio in place before the class ran; restoreAudio puts it back.
     */
    private static Audio audio;
    /**
     * Counts play(volume) calls on every sound made by RecordingAudio. It is static and never
     * reset, so tests compare a value read before a click with the value after it.
     */
    private static int soundPlays;
    /**
     * The game started last by startToMenu; backKeyAsksThePlatformToExit disposes it.
     */
    private static BubbleGameMain game;

    /** The tests' window has no audio; this one remembers what plays. */
    private static class RecordingAudio extends MockAudio {
        /**
         * Every sound made here adds one to soundPlays per play and returns 1 as its id.
         */
        public Sound newSound(FileHandle file) {
            return new MockSound() {
                public long play(float volume) {
                    soundPlays++;
                    return 1;
                }
            };
        }

        /**
         * Each music instance keeps its own flag, so isPlaying reports only the play and stop
         * calls made on that instance.
         */
        public Music newMusic(FileHandle file) {
            return new MockMusic() {
                boolean playing;
                public void play() { playing = true; }
                public void stop() { playing = false; }
                public boolean isPlaying() { return playing; }
            };
        }
    }

    /**
     * The swap happens on the render thread before any test starts the game, and
     * SoundManager.clearAll runs after the swap.
     */
    @BeforeClass
    public static void recordAudio() {
        run(() -> {
            audio = Gdx.audio;
            Gdx.audio = new RecordingAudio();
            SoundManager.clearAll();
        });
    }

    /**
     * clearAll runs again before the old audio returns, the reverse of the order in recordAudio.
     */
    @AfterClass
    public static void restoreAudio() {
        run(() -> {
            SoundManager.clearAll();
            Gdx.audio = audio;
        });
    }

    /** Starts the game as the launcher does and waits until the menu's buttons have slid in. */
    private static MainMenuScreen startToMenu() {
        // Both statics outlive a game, so they are cleared here; this lets the wait below see only
        // the menu of this start.
        MainMenuScreen.instance = null;
        BubbleGameMain.timerRestored = false;
        GameTestSupport.start(game = new BubbleGameMain(new DesktopPayInterface()));
        // Waits up to 30 seconds for the menu and its soundButton. The 1500 frames after that let
        // the buttons finish sliding in before clicks land on them.
        GameTestSupport.waitFor("the main menu", () -> MainMenuScreen.instance != null
                && MainMenuScreen.instance.soundButton != null, 30000);
        GameTestSupport.frames(1500);
        return MainMenuScreen.instance;
    }

    /** The music button: the one left of the sound button (screen.soundButton). */
    private static Button musicToggle(MainMenuScreen menu) {
        Group pane = menu.soundButton.getParent();
        // Takes the sibling directly before soundButton in the parent's child order, found by
        // identity, so it depends on the music button being added just before the sound button.
        return (Button) pane.getChild(pane.getChildren().indexOf(menu.soundButton, true) - 1);
    }

    /**
     * A button counts as off when any child Image draws a TextureRegionDrawable whose region is
     * the very offMark object, compared by reference.
     */
    private static boolean hasOffMark(Button button) {
        for (Actor child : button.getChildren()) {
            if (child instanceof Image && ((Image) child).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion() == AssetStore.instance.menu.offMark) {
                return true;
            }
        }
        return false;
    }

    /** Writes a save with the energy given, as if the game was left minutesAway minutes ago. */
    private static void saveLeft(int energy, int minutesAway) {
        // Starts from no saves, then loads level data so GameProgress.save can write a real file
        // before it is edited.
        GameTestSupport.deleteSaves();
        run(() -> {
            LevelButtonData.load();
            GameProgress.setMaxEnergy(10);
            GameProgress.setEnergy(energy);
            // Daily spins 0 and spins 2 let aNewDayOrYearResetsTheDailySpins see a reset as 3 and
            // 0.
            GameProgress.setDaySpinTimes(0);
            GameProgress.setSpinTimes(2);
            GameProgress.save();
            // The time away is now minus minutesAway; for example, 45 gives a stamp 45 minutes in
            // the past.
            Calendar left = Calendar.getInstance();
            left.add(Calendar.MINUTE, -minutesAway);
            DateStamp stamp = new DateStamp();
            stamp.setTime(left);
            FileHandle save = Gdx.files.local(".s/fqhx_game_bubble_0");
            // Only the first last_date entry is replaced, with the stamp's string form. The
            // pattern matches the quoted value up to the next quote, and every other field keeps
            // what save() wrote.
            save.writeString(save.readString().replaceFirst("\"last_date\":\"[^\"]*\"",
                    "\"last_date\":\"" + stamp + "\""), false);
        });
    }

    @Test
    public void musicButtonTurnsMusicOffAndTheChoiceSurvivesARestart() {
        // No save and musicOn set means the first start begins with the music playing.
        GameTestSupport.deleteSaves();
        GameSettings.instance.musicOn = true;
        MainMenuScreen menu = startToMenu();
        run(() -> {
            assertTrue(SoundManager.currentMusic.isPlaying());
            assertFalse(hasOffMark(musicToggle(menu)));
            click(musicToggle(menu));
            assertFalse(GameSettings.instance.musicOn);
            assertFalse(SoundManager.currentMusic.isPlaying());
            assertTrue(hasOffMark(musicToggle(menu)));
        });
        run(() -> { // a new process starts with music on; the restart must read the choice back
            GameSettings.instance.musicOn = true;
            SoundManager.setMusicPaused(false);
        });
        MainMenuScreen restarted = startToMenu();
        run(() -> {
            assertFalse(GameSettings.instance.musicOn);
            assertFalse(SoundManager.currentMusic.isPlaying());
            assertTrue(hasOffMark(musicToggle(restarted)));
            // Only the music button is off; the sound button's mark stays independent of it.
            assertFalse(hasOffMark(restarted.soundButton));
            click(musicToggle(restarted));
            // Clicking again after the restart turns the music back on.
            assertTrue(SoundManager.currentMusic.isPlaying());
        });
    }

    @Test
    public void soundButtonSilencesTheClick() {
        GameTestSupport.deleteSaves();
        GameSettings.instance.soundOn = true;
        MainMenuScreen menu = startToMenu();
        run(() -> {
            // soundPlays is shared by all tests, so the count is taken here and compared after
            // each click.
            int plays = soundPlays;
            click(menu.soundButton);
            assertFalse(GameSettings.instance.soundOn);
            // Turning sound off plays no click, so the count is unchanged.
            assertEquals(plays, soundPlays);
            assertTrue(hasOffMark(menu.soundButton));
            click(menu.soundButton);
            assertTrue(GameSettings.instance.soundOn);
            // Turning it back on plays exactly one click.
            assertEquals(plays + 1, soundPlays);
            assertFalse(hasOffMark(menu.soundButton));
        });
    }

    @Test
    public void firstStartWritesASaveFile() {
        GameTestSupport.deleteSaves();
        startToMenu();
        // call returns the value computed on the render thread.
        assertTrue(GameTestSupport.call(GameProgress::hasSaveFile));
    }

    @Test
    public void energyComesBackForTheTimeAway() {
        // Energy 3 of a maximum of 10, left 45 minutes ago.
        saveLeft(3, 45);
        startToMenu();
        assertEquals(5, GameProgress.getEnergy()); // two whole 20-minute periods
        // 45 minutes is 5 minutes into the third 20-minute period, so 15 minutes (900 s) remain.
        // The lower bound of 880 allows for the seconds the start itself takes.
        assertTrue(MainMenuScreen.countdownSeconds > 880 && MainMenuScreen.countdownSeconds <= 900);
        run(() -> {
            // The render thread is held by this run, so the tick's change to the count cannot land
            // yet, and it is still 605 after join. The 100 frames after run let it through.
            MainMenuScreen.countdownSeconds = 605;
            // A tick of the timer thread waits for the render thread, which draws the countdown.
            Thread timer = new Thread(new MenuTimerTask(MainMenuScreen.instance));
            timer.start();
            timer.join();
            assertEquals(605, MainMenuScreen.countdownSeconds);
        });
        GameTestSupport.frames(100);
        assertTrue(MainMenuScreen.countdownSeconds < 605);
    }

    @Test
    public void noRefillAboveTheMaximum() {
        // Energy already at the maximum of 10 set by saveLeft.
        saveLeft(10, 45);
        MainMenuScreen menu = startToMenu();
        assertEquals(10, GameProgress.getEnergy());
        // Sets the countdown to 1 and ticks once by hand, on the test thread, to reach a refill
        // point with the energy full.
        MainMenuScreen.countdownSeconds = 1;
        menu.tick();
        assertEquals(10, GameProgress.getEnergy());
    }

    @Test
    public void aNewDayOrYearResetsTheDailySpins() {
        // Left a whole day (1440 minutes) ago, so the daily spins come back as 3 and the spins as
        // 0.
        saveLeft(10, 24 * 60);
        startToMenu();
        assertEquals(3, GameProgress.getDaySpinTimes());
        assertEquals(0, GameProgress.getSpinTimes());
        saveLeft(3, 366 * 24 * 60); // last year: the spins and the energy come back too
        startToMenu();
        assertEquals(3, GameProgress.getDaySpinTimes());
        // Energy 3 after 366 days away comes back to the maximum of 10.
        assertEquals(10, GameProgress.getEnergy());
    }

    @Test
    public void backKeyAsksThePlatformToExit() {
        startToMenu();
        // A one-element array lets the lambda record the call.
        boolean[] exited = new boolean[1];
        PayInterface platform = BubbleGameMain.platform;
        // A dynamic proxy stands in for every PayInterface method. It notes any call to exitGame
        // and returns null from every call.
        BubbleGameMain.platform = (PayInterface) Proxy.newProxyInstance(PayInterface.class.getClassLoader(),
                new Class<?>[]{PayInterface.class}, (proxy, method, args) -> {
                    exited[0] |= method.getName().equals("exitGame");
                    return null;
                });
        // The finally block puts the real platform back even when keyUp throws.
        try {
            // BACK goes straight to the current input processor, on the render thread.
            run(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK));
        } finally {
            BubbleGameMain.platform = platform;
        }
        assertTrue(exited[0]);
        // The exit ends the application with its dispose; the menu's timer thread must end too.
        GameTestSupport.stop();
        run(game::dispose);
        // Waits up to 5 s until no live non-daemon thread named with java.util.Timer's default
        // "Timer-" prefix remains.
        GameTestSupport.waitFor("the menu timer to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && !t.isDaemon() && t.getName().startsWith("Timer-")), 5000);
    }

    /** Clicks the menu's Play, the group with the PlayClickListener. */
    private static void play(MainMenuScreen menu) {
        // Clicks every child of buttonTable whose first listener is a PlayClickListener. The 100
        // frames after that let the scene change run.
        run(() -> {
            for (Actor actor : menu.buttonTable.getChildren()) {
                if (actor.getListeners().size > 0 && actor.getListeners().first() instanceof PlayClickListener) {
                    click(actor);
                }
            }
        });
        GameTestSupport.frames(100);
    }

    @Test
    public void playOpensTheLevelMap() {
        GameTestSupport.deleteSaves();
        GameSettings.instance.musicOn = true;
        MainMenuScreen menu = startToMenu();
        // Cleared so that the assertion sees the map made by this Play.
        GameScreen.instance = null;
        play(menu);
        assertNotNull(GameScreen.instance);
        assertEquals(SceneType.MAP_ID, BubbleGameMain.sceneType);
        assertTrue(GameTestSupport.call(SoundManager.currentMusic::isPlaying)); // the menu music goes on
        // Back to the menu and to the map again: the menu left behind releases its stage.
        long unsafeBytes = GameTestSupport.call(BufferUtils::getAllocatedBytesUnsafe);
        // ESCAPE on the map goes back to the menu.
        run(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE));
        GameTestSupport.frames(100);
        play(MainMenuScreen.instance);
        assertEquals(unsafeBytes, (long) GameTestSupport.call(BufferUtils::getAllocatedBytesUnsafe));
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;

import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.waitFor;

/**
 * For the level tests: starts the game to its menu, then plays made-up levels in it the way the
 * map starts a level, touching the level's input as a player does.
 */
final class LevelPlay {
    static BubbleGameMain game;
    static SceneManager level;

    private LevelPlay() {
    }

    static void startGame() {
        GameTestSupport.deleteSaves();
        // Cleared so the wait below sees this game's menu, not one left by an earlier test class.
        MainMenuScreen.instance = null;
        game = new BubbleGameMain(new DesktopPayInterface());
        GameTestSupport.start(game);
        waitFor("the main menu", () -> MainMenuScreen.instance != null, 20000);
    }

    /** Puts the shipped levels back and stops the game. */
    static void stopGame() {
        // Reloading restores the levels that play replaced in LevelButtonData.levels.
        run(LevelButtonData::load);
        GameTestSupport.stop();
    }

    /** Starts level id with these rows (";" between rows), wait balls, shots and more config keys. */
    static void play(int id, String rows, String waitBalls, int shots, String more) {
        run(() -> {
            // Every level gets stars at 10, 40 and 1000. Each ";" becomes the JSON escape \r\n,
            // which the parser reads as CR LF between rows. more is inserted raw, so it must start
            // with a comma.
            LevelButtonData.levels.put(id, new LevelButtonData(new JsonReader().parse("{\"id\": " + id
                    + ", \"star_score\": [10, 40, 1000], \"queue\": {\"shots\": " + shots + "}, \"wait_balls\": \""
                    + waitBalls + "\", \"balls\": \"" + rows.replace(";", "\\r\\n") + "\"" + more + "}")));
            GameProgress.setCurrentLevel(id);
            // The scene change is recorded as the map does, before the screen switch.
            BubbleGameMain.changeScene(SceneType.SCENE_ID, SceneType.MAP_ID);
            level = new SceneManager(game, id);
            game.switchScreen(level, null);
        });
        // Touches are sent only once the level is current and has an input processor.
        waitFor("the level", () -> SceneManager.currentScene == level && Gdx.input.getInputProcessor() != null, 5000);
    }

    /** Touches down, and up when asked, at a point of the level's stage through the level's input. Render thread. */
    static void touch(float x, float y, boolean up) {
        // The input processor takes screen coordinates (y down), not stage ones.
        Vector2 p = level.stage.stageToScreenCoordinates(new Vector2(x, y));
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        // With up false, the pointer stays down.
        if (up) {
            input.touchUp((int) p.x, (int) p.y, 0, 0);
        }
    }
}

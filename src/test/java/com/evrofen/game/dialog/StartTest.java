/*
 * Starts the whole game from BubbleGameMain with no saves and checks that the loading screen comes
 * first and then hands over to the main menu. It waits up to 20 s for MainMenuScreen.instance to
 * appear and finds the Play button by its PlayClickListener. It then waits for that button to
 * settle at y = 480 minus its origin y, within 0.01, before stopping the game.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The start: BubbleGameMain opens the loading screen, which loads the art and hands over to the main menu. */
public class StartTest {

    @Test
    public void startGoesThroughLoadingToTheMainMenu() {
        GameTestSupport.deleteSaves();
        // The instance is static and could survive an earlier test, which would make the null
        // check and the wait below pass too early.
        MainMenuScreen.instance = null;
        GameTestSupport.start(new BubbleGameMain(new DesktopPayInterface()));
        GameTestSupport.run(() -> assertNull("the loading screen comes first", MainMenuScreen.instance));

        GameTestSupport.waitFor("the main menu", () -> MainMenuScreen.instance != null, 20000);
        // A one-element array lets the lambda hand the found button out to the later wait.
        Actor[] play = new Actor[1];
        GameTestSupport.run(() -> {
            assertEquals(SceneType.MENU_ID, BubbleGameMain.sceneType);
            MainMenuScreen menu = MainMenuScreen.instance;
            assertNotNull("the menu is on its stage", menu.buttonTable.getStage());
            for (Actor actor : menu.buttonTable.getChildren()) {
                for (EventListener listener : actor.getListeners()) {
                    if (listener instanceof PlayClickListener) play[0] = actor;
                }
            }
            assertNotNull("the Play button", play[0]);
            // The line-box button is found by its actor name.
            assertNotNull("the line-box button (no aiming line yet)", menu.buttonTable.findActor("Menu_Line"));
        });
        // The Play button drops in to the middle of the screen.
        GameTestSupport.waitFor("the Play button to land",
                () -> Math.abs(play[0].getY() - (480.0F - play[0].getOriginY())) < 0.01F, 5000);
        GameTestSupport.stop();
    }
}

package com.evrofen.game.dialog;

import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;

import org.junit.Test;

/**
 * The in-level revive for gold (billing point 5): refused for too little gold, and through the
 * billing SDK for enough gold when a test makes the platform answer paid.
 */
public class ReviveTest {

    @Test
    public void reviveIsRefusedForTooLittleGoldAndCostsGoldWhenPaid() {
        GameTestSupport.deleteSaves();
        BubbleGameMain game = new BubbleGameMain(new DesktopPayInterface());
        run(() -> MainMenuScreen.instance = null);
        GameTestSupport.start(game);
        waitFor("the main menu", () -> MainMenuScreen.instance != null, 30000);
        SceneManager level = GameTestSupport.call(() -> {
            BubbleGameMain.changeScene(SceneType.SCENE_ID, SceneType.MENU_ID);
            SceneManager scene = new SceneManager(game, 1);
            game.switchScreen(scene, null);
            return scene;
        });
        waitFor("the level", () -> SceneManager.instance == level, 5000);
        run(() -> {
            GameProgress.setTotalGold(299);
            Stage stage = level.stage;
            GameDialogs.createSupplyDialog(stage, 5, null).show(stage);
            click(GameDialogs.supplyButton);
            assertEquals(299, GameProgress.getTotalGold());
            assertTrue(BillingTest.shows(stage.getRoot(), "Lack of gold coins"));
        });
        DesktopPayInterface.setPaid(true);
        try {
            run(() -> {
                GameProgress.setTotalGold(1500);
                GameDialogs.createSupplyDialog(level.stage, 5, null).show(level.stage);
                click(GameDialogs.supplyButton);
            });
            waitFor("the revive", () -> BillingTest.shows(level.stage.getRoot(), "You revived on the spot"), 5000);
            run(() -> assertEquals(500, GameProgress.getTotalGold()));
        } finally {
            DesktopPayInterface.setPaid(false);
        }
    }
}

/*
 * Applies the results of purchases and grants: for a purchase-point index it grants items through
 * GameProgress, updates whichever screen is current, shows a result banner and saves progress.
 * send stores the index in the static payIndex and passes it to the platform. The later
 * sendSuccess or sendFail callback reads payIndex back, so send (or setPayIndex) must run first
 * for the right branch to be chosen. handleLeakage replays grants for indices given as ints or
 * numeric strings, and payPromoteSuccess adds item counts named in a map. getPayStr and getTypeStr
 * build the "You got ..." text from PayTable data.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.dialog.AdHelper;
import com.evrofen.game.dialog.GameDialogs;
import com.evrofen.game.dialog.GameProgress;
import com.evrofen.game.dialog.GameScreen;
import com.evrofen.game.dialog.MainMenuScreen;
import com.evrofen.game.dialog.PayTable;
import com.evrofen.game.dialog.SceneManager;
import com.evrofen.game.dialog.SceneType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static, so the state it uses lives in payIndex and in the static fields of
 * GameProgress, GameDialogs and the screen singletons.
 */
public class GMessage {
    /**
     * Purchase point last given to send or setPayIndex. sendSuccess(), both sendFail overloads and
     * the branches of sendSuccess(int) read it to decide what to grant or undo. It starts at 0, so
     * a callback that arrives before any send acts on index 0.
     */
    private static int payIndex = 0;
    private String str;

    /**
     * Grants the reward for one index with no banner. Indices 0–4, 6, 7 and 10 go through
     * applyTeachActions, 0 also sets the buy flag, 8 adds pendingGold and 9 sets one aiming line.
     * Any other index, 5 included, only refreshes and saves.
     */
    public static void handleLeakage(int leak) {
        switch (leak) {
            case 0:
                GameProgress.applyTeachActions(leak);
                GameProgress.setBuyChangWan(true);
                break;
            case 1:
                GameProgress.applyTeachActions(leak);
                break;
            case 2:
                GameProgress.applyTeachActions(leak);
                break;
            case 3:
                GameProgress.applyTeachActions(leak);
                break;
            case 4:
                GameProgress.applyTeachActions(leak);
                break;
            case 6:
                GameProgress.applyTeachActions(leak);
                break;
            case 7:
                GameProgress.applyTeachActions(leak);
                break;
            case 8:
                GameProgress.addGold(GameDialogs.pendingGold);
                break;
            case 9:
                GameProgress.setAimingLineCount(1);
                break;
            case 10:
                GameProgress.applyTeachActions(leak);
                break;
            default:

                break;
        }
        // Runs for every index, unknown ones included, so the current scene redraws with the new
        // totals before progress is persisted.
        refreshUI();
        GameProgress.save();
    }

    /**
     * Each entry is parsed as a decimal int and only indices passing checkIndex are granted. For
     * example, ["0","5","9"] grants 0, logs and skips 5, then grants 9. A non-numeric entry makes
     * parseInt throw NumberFormatException, which stops the loop at that entry. A null list is
     * logged and returns without saving.
     */
    public static void handleLeakage(List<String> leakList) {
        String leak = null;
        if(leakList == null){
            Gdx.app.log("GMessage","leakList is  null");
            return;
        }
        for (int i = 0; i < leakList.size(); i++) {
            leak = leakList.get(i);
            int index = Integer.parseInt(leak);
            if (checkIndex(index)) {
                handleLeakage(index);
            }
        }
        // Each handleLeakage(int) call has already saved; this save also runs for an empty list.
        GameProgress.save();
        Gdx.app.log("GMessage", "write Record!!");
    }

    private static boolean checkIndex(int leakIndex) {

        // Accepts 0 through 10 except 5, which are exactly the indices that have a case in
        // handleLeakage(int).
        if (leakIndex >= 0 && leakIndex <= 10 && leakIndex != 5) {
            return true;
        } else {

            Gdx.app.log("GMessage","checkIndex index="+leakIndex+" error");
            return false;
        }
    }

    /**
     * 按 metal、bomb、gold、rainbow 发放道具并保存
     */
    public static void payPromoteSuccess(Map<String,String> data) {
        // Keys are matched case-insensitively, so "Gold" and "GOLD" both add gold. Entries are
        // applied in the map's entrySet order.
        Set<Map.Entry<String,String>> elements = data.entrySet();
        // An empty map skips both the refresh and the save.
        if(data.size()>0){

            for(Map.Entry<String,String> element:elements){
                String key = element.getKey();
                String value = element.getValue();
                // The value must be a decimal integer. Otherwise parseInt throws
                // NumberFormatException and any later entries are not applied.
                int num = Integer.parseInt(value);
                if(num<0){
                    Gdx.app.log("GMessage","payPromoteSuccess error value");
                }
                if(key.equalsIgnoreCase("metal")){
                    GameProgress.addMetal(Integer.parseInt(value));
                }else if(key.equalsIgnoreCase("bomb")){
                    GameProgress.addBomb(Integer.parseInt(value));
                }else if(key.equalsIgnoreCase("gold")){
                    GameProgress.addGold(Integer.parseInt(value));
                }else if(key.equalsIgnoreCase("rainbow")){
                    GameProgress.addRainbow(Integer.parseInt(value));
                }else{
                    // Unknown keys are logged and skipped; the other entries are still applied.
                    Gdx.app.log("GMessage","payPromoteSuccess error type");
                }

            }
            refreshUI();
            save();

        }
    }

    /**
     * Chooses what to redraw from BubbleGameMain.sceneType. On the map it invalidates the map
     * stage layout and refreshes the map. On the menu it invalidates the button table. On SCENE_ID
     * it refreshes SceneManager. Any other type redraws nothing. The matching static instance must
     * already be set.
     */
    private static void refreshUI()
    {
        if (BubbleGameMain.sceneType == SceneType.MAP_ID) {
            GameScreen.instance.mapStage.invalidate();
            GameScreen.instance.refreshMap();
        }

        if (BubbleGameMain.sceneType == SceneType.MENU_ID) {
            MainMenuScreen.instance.buttonTable.invalidate();
        }

        if (BubbleGameMain.sceneType == SceneType.SCENE_ID) {
            SceneManager.instance.refresh();
        }
    }

    /**
     * Joins one label per item from PayTable's parallel type and count lists for this index, using
     * commas with no spaces. For example, types [3,4] with counts [100,2] give "You got
     * GoldX100,BombX2". Index 5 gets no "You got " prefix. If either list is null, it returns "".
     */
    private static String getPayStr(int leak) {
        String str = "";
        if (PayTable.getPayCounts(leak) == null || PayTable.getPayTypes(leak) == null) {
            return str;
        }

        str = leak != 5 ? "You got " : "";
        // The loop is bounded by the count list, so the type list must be at least as long.
        for (int i = 0; i < PayTable.getPayCounts(leak).size; i++) {
            str += getTypeStr(PayTable.getPayTypes(leak).get(i), PayTable.getPayCounts(leak).get(i));
            if (i < PayTable.getPayCounts(leak).size - 1) {
                str += ",";
            }

        }


        return str;
    }

    /**
     * Maps an item type code to its display label. Type 2 shows a new maximum rather than an
     * amount gained, and an unknown type returns "". For example, (0, 3) gives "Steel BallX3" and
     * (2, 5) gives "Max Life raised to: 5".
     */
    public static String getTypeStr(int type, int count) {
        String str = "";
        switch (type) {
            case 0:
                str = "Steel " + "BallX" + count;

                break;
            case 1:

                str = "Rainbow" + "X" + count;

                break;
            case 2:
                str = "Max Life raised to: " + count;
                break;
            case 3:
                str = "Gold" + "X" + count;
                break;
            case 4:
                str = "Bomb" + "X" + count;
                break;
            case 5:
                str = "Life" + "X" + count;
                break;
        }
        return str;
    }

    /**
     * The index is stored before the platform call, so the platform's success or failure callback
     * finds it in payIndex.
     */
    public static void send(int index) {
        payIndex = index;

        BubbleGameMain.platform.sendMessage(index);
    }

    public static int getPayIndex() {
        return payIndex;
    }

    /**
     * Sets the index without starting a purchase, so a following sendSuccess() or sendFail() acts
     * on it.
     */
    public static void setPayIndex(int payIndex) {
        GMessage.payIndex = payIndex;
    }
    /**
     * Sets supplyShown, then applies the reward for payIndex and builds the banner text. It then
     * shows the banner if the setting allows, saves, and may reopen the supply dialog.
     */
    public static void sendSuccess(){
        GameDialogs.supplyShown = true;
        String str = null;
        switch (payIndex) {
            case 0:
                GameProgress.applyTeachActions(payIndex);

                str = getPayStr(payIndex);

                // On the map scene, index 0 also removes the gift button and its light actor from
                // the map stage. Both actors must be found, or the remove call throws
                // NullPointerException.
                if (BubbleGameMain.sceneType == SceneType.MAP_ID) {
                    if (GameScreen.instance.mapStage != null) {
                        ImageButton btn_gift = GameScreen.instance.mapStage.findActor("btn_gift");
                        btn_gift.remove();
                        btn_gift.clear();
                        Image light = GameScreen.instance.mapStage.findActor("light");
                        light.remove();
                        light.clear();
                    }
                }

                GameProgress.setBuyChangWan(true);

                break;
            case 1:
                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                // Index 1 closes the open dialog, then stops the particle effect if one exists.
                SceneManager.getInstance().closeDialog();
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 2:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().showPayOk();
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 3:
                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                break;
            case 4:

                GameProgress.applyTeachActions(payIndex);

                // Index 4 pushes the new gold total to the dialog counter and the map gold panel
                // when each exists; GameScreen.instance itself must be non-null here.
                if (GameDialogs.goldCounter != null) {
                    GameDialogs.goldCounter.setValue(GameProgress.getTotalGold());
                }

                if (GameScreen.instance.goldPanel != null)
                    GameScreen.instance.goldPanel.setValue(GameProgress.getTotalGold());

                if (AdHelper.instance.isReady()) {
                    GameDialogs.attachOrRemoveImage(AdHelper.instance.getButton(), AdHelper.instance.getImage(), false);
                }

                str = getPayStr(payIndex);
                break;
            case 5://金币复活，花费1000
                // Index 5 costs 1000 gold. With 1500 gold it leaves 500 and revives on the spot.
                // With 800 gold the result would be -200, so gold stays unchanged and sendFail()
                // shows "Lack of gold coins" (payIndex is 5). The method then returns before the
                // success banner and save.
                int lastGold = GameProgress.getTotalGold() - 1000;
                if (lastGold >= 0) {
                    GameProgress.setTotalGold(lastGold);
                }else{
                    sendFail();
                    return;
                }


                str = "You revived on the spot";
                SceneManager.instance.revive();
                break;
            case 6:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                break;
            case 7:
                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                break;
            case 8:

                GameProgress.addGold(GameDialogs.pendingGold);
                // The banner reports the same pendingGold that was just added.
                str = "You got GoldX"+ GameDialogs.pendingGold;
                break;
            case 9://解锁辅助线
                GameProgress.setAimingLineCount(1);
                str = "Tracer line unlocked";

                // Each screen instance is null-checked because either one may not exist yet when
                // the tracer is unlocked.
                if (GameScreen.instance != null) {
                    GameScreen.instance.unlockTracer();
                }

                if (MainMenuScreen.instance!=null){
                        MainMenuScreen.instance.hideLineButton();
                }
                break;
            case 10:
                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().showPayDone();
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 11:
                // Index 11 grants no item; it starts the spin wheel on the dialog stage.
                GameDialogs.spinWheel(GameDialogs.stage);
                str = "Got one lucky draw chance";
                break;
            case 12:

                // Indices 12 to 16 call applyStrengthUpgrade with a type code and true, then set a
                // fixed banner text.
                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 0, true);
                str = "Rainbow Ball spawn rate 3rd enhancement bought";
                break;
            case 13:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 1, true);
                str = "Thunderball spawn rate 3rd enhancement bought";
                break;
            case 14:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Energy Ball spawn rate 3rd enhancement bought";
                break;
            case 15:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Gold Ball spawn rate 3rd enhancement bought";
                break;
            case 16:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Rainbow Ball push distance spawn rate 3rd enhancement bought";
                break;
            // An unmatched index grants nothing and leaves str null.
            default:

                break;
        }


        // The banner appears only when getSetting(3, 4) returns 0 or 1. The save always runs.
        int switchFalg = BubbleGameMain.getSetting(3, 4);
        if (switchFalg == 0 || switchFalg == 1) {
            GameDialogs.showMessageBanner(GameDialogs.stage, 360f, 50f, 270f, 480f, str);
        }
        GameProgress.save();

        // After index 6, the supply dialog (code 3) is reopened, but only on the map scene and
        // only when pendingAward is not 5.
        if (payIndex == 6) {
            if (GameDialogs.pendingAward != 5) {
                if (BubbleGameMain.sceneType == SceneType.MAP_ID) {
                    GameDialogs.createSupplyDialog(GameDialogs.stage, 3, null).show(GameDialogs.stage);
                }

            }
        }

        // A pendingAward of 5 is reset to -1 after any success, so it holds back the supply dialog
        // for one callback only.
        if (GameDialogs.pendingAward == 5)
            GameDialogs.pendingAward = -1;
    }
    /**
     * Follows the same steps as sendSuccess(), but the argument picks the branch and the index-6
     * dialog check. Inside the branches, the reward and the text still come from payIndex.
     */
    public static void sendSuccess(int index) {
        GameDialogs.supplyShown = true;
        String str = null;
        switch (index) {
            case 0:
                GameProgress.applyTeachActions(payIndex);

                str = getPayStr(payIndex);

                if (BubbleGameMain.sceneType == SceneType.MAP_ID) {
                    if (GameScreen.instance.mapStage != null) {
                        ImageButton btn_gift = GameScreen.instance.mapStage.findActor("btn_gift");
                        btn_gift.remove();
                        btn_gift.clear();
                        Image light = GameScreen.instance.mapStage.findActor("light");
                        light.remove();
                        light.clear();
                    }
                }

                GameProgress.setBuyChangWan(true);

                break;
            case 1:
                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                SceneManager.getInstance().closeDialog();
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 2:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().showPayOk();
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 3:

                GameProgress.applyTeachActions(payIndex);


                str = getPayStr(payIndex);
                break;
            case 4:

                GameProgress.applyTeachActions(payIndex);

                if (GameDialogs.goldCounter != null) {
                    GameDialogs.goldCounter.setValue(GameProgress.getTotalGold());
                }

                if (GameScreen.instance.goldPanel != null)
                    GameScreen.instance.goldPanel.setValue(GameProgress.getTotalGold());

                if (AdHelper.instance.isReady()) {
                    GameDialogs.attachOrRemoveImage(AdHelper.instance.getButton(), AdHelper.instance.getImage(), false);
                }

                str = getPayStr(payIndex);
                break;
            case 5://金币复活，花费1000
                int lastGold = GameProgress.getTotalGold() - 1000;
                if (lastGold >= 0) {
                    GameProgress.setTotalGold(lastGold);
                }else{
                    sendFail();
                    return;
                }


                str = "You revived on the spot";
                SceneManager.instance.revive();
                break;
            case 6:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                break;
            case 7:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                break;
            case 8:

                GameProgress.addGold(GameDialogs.pendingGold);
                str = "You got GoldX"+ GameDialogs.pendingGold;
                break;
            case 9://解锁辅助线
                GameProgress.setAimingLineCount(1);
                str = "Tracer line unlocked";

                if (GameScreen.instance != null) {
                    GameScreen.instance.unlockTracer();
                }

                if (MainMenuScreen.instance!=null){
                        MainMenuScreen.instance.hideLineButton();
                }
                break;
            case 10:

                GameProgress.applyTeachActions(payIndex);
                str = getPayStr(payIndex);
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().showPayDone();
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 11:
                GameDialogs.spinWheel(GameDialogs.stage);
                str = "Got one lucky draw chance";
                break;
            case 12:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 0, true);
                str = "Rainbow Ball spawn rate 3rd enhancement bought";
                break;
            case 13:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 1, true);
                str = "Thunderball spawn rate 3rd enhancement bought";
                break;
            case 14:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Gold Ball spawn rate 3rd enhancement bought";
                break;
            case 15:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Gold Ball spawn rate 3rd enhancement bought";
                break;
            case 16:

                GameDialogs.applyStrengthUpgrade(GameDialogs.stage, 2, true);
                str = "Rainbow Ball push distance spawn rate 3rd enhancement bought";
                break;
            default:

                break;
        }


        int switchFalg = BubbleGameMain.getSetting(3, 4);
        if (switchFalg == 0 || switchFalg == 1) {
            GameDialogs.showMessageBanner(GameDialogs.stage, 360f, 50f, 270f, 480f, str);
        }
        GameProgress.save();

        if (index == 6) {
            if (GameDialogs.pendingAward != 5) {
                if (BubbleGameMain.sceneType == SceneType.MAP_ID) {
                    GameDialogs.createSupplyDialog(GameDialogs.stage, 3, null).show(GameDialogs.stage);
                }

            }
        }

        if (GameDialogs.pendingAward == 5)
            GameDialogs.pendingAward = -1;
    }
    /**
     * Clears supplyShown, then undoes the UI left waiting for payIndex. It stops particles for 1,
     * 2 and 10, calls onPayFail for 5, and clears busy for 11. The argument only selects the
     * message and the dialog: type 5 always shows "Lack of gold coins", and any other type shows
     * "Get props failed" only when the setting is 0 or 2.
     */
    public static void sendFail(int type) {
        GameDialogs.supplyShown = false;
        switch (payIndex) {
            case 1:

                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 2:
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }

                break;
            case 5:
                SceneManager.instance.onPayFail();
                break;
            case 10:
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 11:
                GameDialogs.busy = false;

                break;
        }


        int result = BubbleGameMain.getSetting(3, 4);
        if (type != 5) {
            if (result == 0 || result == 2)
                GameDialogs.showMessageBanner(GameDialogs.stage, 300f, 50f, 270f, 480f, "Get props failed");
        } else {
            GameDialogs.showMessageBanner(GameDialogs.stage, 300f, 50f, 270f, 480f, "Lack of gold coins");
        }


        // For type 6, the supply dialog is reopened unless pendingAward is 5. Unlike the success
        // path, this does not check the scene. Nothing here saves or resets pendingAward.
        if (type == 6) {
            if (GameDialogs.pendingAward != 5) {
                GameDialogs.createSupplyDialog(GameDialogs.stage, 3, null).show(GameDialogs.stage);

            }
        }
    }

    /**
     * 计费失败
     */
    public static void sendFail() {
        // Same as sendFail(int), but payIndex also chooses the message and the dialog. The index-5
        // branch of sendSuccess calls it when gold is short, giving "Lack of gold coins" there.
        GameDialogs.supplyShown = false;
        switch (payIndex) {
            case 1:

                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 2:
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }

                break;
            case 5:
                SceneManager.instance.onPayFail();
                break;
            case 10:
                if (SceneManager.getInstance().particleIds != null) {
                    SceneManager.getInstance().particleIds.active = false;
                }
                break;
            case 11:
                GameDialogs.busy = false;

                break;


        }


        int result = BubbleGameMain.getSetting(3, 4);
        if (payIndex != 5) {
            if (result == 0 || result == 2)
                GameDialogs.showMessageBanner(GameDialogs.stage, 300f, 50f, 270f, 480f, "Get props failed");
        } else {
            GameDialogs.showMessageBanner(GameDialogs.stage, 300f, 50f, 270f, 480f, "Lack of gold coins");
        }


        if (payIndex == 6) {
            if (GameDialogs.pendingAward != 5) {
                GameDialogs.createSupplyDialog(GameDialogs.stage, 3, null).show(GameDialogs.stage);

            }
        }
    }
    /**
     * Forwards to GameProgress.save; payPromoteSuccess persists through this.
     */
    public static void save(){
        GameProgress.save();
    }
}

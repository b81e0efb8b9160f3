/*
 * Asks the task to draw its reward. If the task then reports rewarded, it replaces the button's
 * contents with a "got" image, stops touches on the button, fades the table to 0.8 alpha over 1
 * second, and shows the reward text floating on the stage root. If it is not rewarded, nothing
 * changes.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evrofen.game.bubble.game.t.Task;

final class TaskRewardListener extends ButtonClickListener {

    final Task task;
    final ImageButton button;
    final Image image;
    final Table table;
    final Stage stage;

    TaskRewardListener(Task task, ImageButton button, Image image, Table table, Stage stage) {
        this.task = task;
        this.button = button;
        this.image = image;
        this.table = table;
        this.stage = stage;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        task.drawReward();
        if (task.isRewarded()) {
            // Touch is disabled so this button cannot claim the reward a second time.
            button.setTouchable(Touchable.disabled);
            button.removeActor(image);
            // Group.clear removes the remaining children, actions and listeners, and that includes
            // this listener.
            button.clear();
            Image gotImg = new Image(AssetStore.instance.task.findRegion("got"));
            gotImg.setOrigin(Align.center);
            // Centers the image horizontally and hangs half of it below the button's bottom edge:
            // for a 200-wide button and an 80 by 40 image, it sits at 60, -20.
            gotImg.setPosition(button.getWidth() / 2 - gotImg.getWidth() / 2, -gotImg.getHeight() / 2);
            button.addActor(gotImg);
            table.invalidate();
            table.addAction(Actions.alpha(0.8f, 1));
            GameDialogs.showFloatingText(stage.getRoot(), task.reward_info, 270, 480, 0, 250, 2);
        }
        super.clicked(event, x, y);
    }
}

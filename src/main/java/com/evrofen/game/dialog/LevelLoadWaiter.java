/*
 * Advances scene loading and plays the end animations once SceneManager reports loading is done.
 * When flags[0] is true, one run keeps calling updateLoading until progress is done, and it holds
 * the calling thread for that whole time. When it is false, one run makes a single update and
 * plays the animations only if that update finished; otherwise the run does nothing more.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class LevelLoadWaiter implements Runnable {

    /**
     * Only flags[0] is read. The array is shared with whoever built this object, so a later change
     * to it takes effect on the next run.
     */
    final boolean[] flags;
    final Group[] groups;
    final Group[] otherGroups;
    final ImageButton button1;
    final ImageButton button2;
    final ImageButton button3;
    final Table table;

    LevelLoadWaiter(boolean[] flags, Group[] groups, Group[] otherGroups, ImageButton button1, ImageButton button2, ImageButton button3, Table table) {
        this.flags = flags;
        this.groups = groups;
        this.otherGroups = otherGroups;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.table = table;
    }

    @Override public void run() {
        if (flags[0]) {
            // keep loading until done, then play the end animations
            for (;;) {
                SceneManager.updateLoading();
                if (SceneManager.loadState.progress.isDone()) {
                    break;
                }
            }
            // Runs at most once per run, and only after the loop sees progress done.
            GameDialogs.playEndAnimations(groups, otherGroups, button1, button2, button3, table);
        } else {
            SceneManager.updateLoading();
            if (SceneManager.loadState.progress.isDone()) {
                GameDialogs.playEndAnimations(groups, otherGroups, button1, button2, button3, table);
            }
        }
    }
}

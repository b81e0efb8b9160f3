package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonValue;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.game.t.Task;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The daily tasks' rules: events advance the tasks that count them, a finished task's reward is
 * granted once, and a new day starts the set over.
 */
public class DailyTaskTest {
    private static Task task(String key) {
        for (Task task : AnalyticsTracker.getInstance().tasks.values()) {
            if (task.key.equals(key)) return task;
        }
        throw new AssertionError("no task counts " + key);
    }

    @Test
    public void finishedTaskGrantsItsRewardOnce() {
        GameTestSupport.deleteSaves();
        GameTestSupport.run(() -> {
            LevelButtonData.load();
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            Task boss = task("kill_boss");
            Task level = task("pass_level");
            boss.setState(0, false);
            level.setState(0, false);
            GameProgress.setBombCount(0);

            level.drawReward(); // unfinished: nothing granted
            tracker.addProgress("kill_boss", boss.target);
            assertEquals("0/" + level.target, level.toShowString());
            assertTrue(boss.canDrawReward());
            boss.drawReward();
            boss.drawReward();
            assertTrue(boss.isRewarded());
            assertFalse(level.isRewarded());
            assertEquals(2, GameProgress.getBombCount()); // {"bomb":2} once
            assertTrue(GameProgress.hasSaveFile());
        });
    }

    @Test
    public void anotherDayStartsANewSet() {
        GameTestSupport.run(() -> {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String today = tracker.getLastDate().toString();
            JsonValue data = new JsonValue(tracker.getTaskData().replaceAll("\"progress\":\\d+", "\"progress\":1"));
            tracker.loadTaskData(data);
            tracker.setLastDate(today);
            assertEquals(1, task("strength").getProgress());
            tracker.loadTaskData(data);
            tracker.setLastDate("2001-02-03 04:05:06");
            assertEquals(0, task("strength").getProgress());
            assertEquals(today.substring(0, 10), tracker.getLastDate().toString().substring(0, 10));
        });
    }
}

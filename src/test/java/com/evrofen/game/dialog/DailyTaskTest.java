/*
 * Checks on the render thread how AnalyticsTracker treats loaded task progress: setLastDate with
 * today's date keeps it, while any other day zeroes it and moves the stored date to today.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonValue;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.game.t.Task;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The daily tasks' new-day rule: a new day starts the set over.
 */
public class DailyTaskTest {
    private static Task task(String key) {
        // Searches the tracker's tasks by the key they count; if none matches, the test fails.
        for (Task task : AnalyticsTracker.getInstance().tasks.values()) {
            if (task.key.equals(key)) return task;
        }
        throw new AssertionError("no task counts " + key);
    }

    @Test
    public void anotherDayStartsANewSet() {
        GameTestSupport.run(() -> {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String today = tracker.getLastDate().toString();
            // Every progress number in the saved JSON becomes 1, so each task's expected value is
            // known.
            JsonValue data = new JsonValue(tracker.getTaskData().replaceAll("\"progress\":\\d+", "\"progress\":1"));
            tracker.loadTaskData(data);
            tracker.setLastDate(today);
            assertEquals(1, task("strength").getProgress());
            // Loading the same data again puts progress back at 1 before an old date is given.
            tracker.loadTaskData(data);
            tracker.setLastDate("2001-02-03 04:05:06");
            assertEquals(0, task("strength").getProgress());
            // Only the first ten characters, the date part, are compared, so the clock time may
            // differ.
            assertEquals(today.substring(0, 10), tracker.getLastDate().toString().substring(0, 10));
        });
    }
}

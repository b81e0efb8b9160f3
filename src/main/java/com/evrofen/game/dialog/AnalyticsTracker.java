package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.evrofen.game.bubble.game.t.Task;

import java.util.Calendar;

/**
 * Holds the daily tasks defined in data/tasks.json and counts the game's events into them: each
 * event key (strength, pass_level, kill_boss, total_score, new_level, buy_gift) advances the tasks
 * that count it. Progress and claims are saved with GameProgress and start over on a new day.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    /** The tasks by id, in the order of the data file. */
    public ObjectMap<String, Task> tasks = new OrderedMap<String, Task>();
    private final DateStamp lastDate = new DateStamp();

    private AnalyticsTracker() {
        JsonValue root = new JsonReader().parse(Gdx.files.internal("data/tasks.json"));
        for (JsonValue value : root.get("tasks")) {
            Task task = new Task(value);
            // Keyed by the id as text because loadTaskData looks tasks up by JSON member name.
            tasks.put(String.valueOf(task.id), task);
        }
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Adds amount to every task that counts key, after starting a new day's set if the day changed.
     */
    public void addProgress(String key, int amount) {
        // The day check comes first, so a previous day's progress is cleared before it is counted.
        checkNewDay();
        for (Task task : tasks.values()) {
            if (task.key.equals(key)) {
                task.addProgress(amount);
            }
        }
    }

    /**
     * Restores the saved progress: the string written by getTaskData().
     */
    public void loadTaskData(JsonValue data) {
        // The saved value is a string that holds JSON, so it is parsed a second time here.
        JsonValue root = new JsonReader().parse(data.asString());
        for (JsonValue value : root) {
            Task task = tasks.get(value.name);
            // Saved ids missing from tasks.json are skipped; tasks that are not in the save keep
            // their current state.
            if (task != null) {
                task.setState(value.getInt("progress"), value.getBoolean("rewarded"));
            }
        }
    }

    /**
     * The tasks' progress as a JSON string, e.g. {"1":{"progress":2,"rewarded":false}}.
     */
    public String getTaskData() {
        // Checked here so that the saved progress always belongs to the date that getLastDate
        // returns.
        checkNewDay();
        StringBuilder data = new StringBuilder("{");
        for (Task task : tasks.values()) {
            // A length above 1 means an entry follows the opening brace, so a comma goes before
            // every entry but the first.
            if (data.length() > 1) {
                data.append(',');
            }
            data.append('"').append(task.id).append("\":{\"progress\":").append(task.getProgress())
                    .append(",\"rewarded\":").append(task.isRewarded()).append('}');
        }
        return data.append('}').toString();
    }

    /**
     * Restores the day the saved progress belongs to; progress of another day is dropped.
     */
    public void setLastDate(String date) {
        lastDate.parse(date);
        // This resets the tasks when the date is not today. Call it after loadTaskData, or an old
        // day's progress loaded later would count as today's.
        checkNewDay();
    }

    public DateStamp getLastDate() {
        return lastDate;
    }

    /**
     * Starts a new day's set (no progress, nothing claimed) when lastDate is not today.
     */
    private void checkNewDay() {
        // The default calendar uses the local time zone, so a new day starts at local midnight.
        Calendar now = Calendar.getInstance();
        // DateStamp's fields must use Calendar's numbering (MONTH from 0) for this comparison to
        // hold.
        if (lastDate.getYear() != now.get(Calendar.YEAR) || lastDate.getMonth() != now.get(Calendar.MONTH)
                || lastDate.getDay() != now.get(Calendar.DAY_OF_MONTH)) {
            for (Task task : tasks.values()) {
                task.setState(0, false);
            }
            lastDate.update();
        }
    }
}

package com.evrofen.game.bubble.game.t;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.evrofen.game.dialog.GameProgress;

/**
 * One daily task from data/tasks.json: the event it counts (key) up to a target, the reward
 * granted once when it is claimed, and where its go-to button leads.
 */
public class Task {
    public int id;
    /** Region name in the balls atlas. */
    public String icon;
    /** JSON of the reward, e.g. {"gold":100,"bomb":1}; names gold, rainbow or bomb. */
    public String reward;
    public String reward_info;
    /** go_latest_level, go_gift_0, go_latest_boss or go_strength. */
    public String go_to;
    /** The event counted, as passed to AnalyticsTracker.addProgress. */
    public String key;
    public int target;

    private int progress;
    private boolean rewarded;

    public Task(JsonValue value) {
        id = value.getInt("id");
        icon = value.getString("icon");
        // The reward is kept as JSON text and parsed again on each claim.
        reward = value.get("reward").toJson(JsonWriter.OutputType.json);
        reward_info = value.getString("reward_info");
        go_to = value.getString("go_to");
        key = value.getString("key");
        target = value.getInt("target");
    }

    public void addProgress(int amount) {
        // Progress is not capped, so it can pass the target; toShowString caps it for display.
        progress += amount;
    }

    public int getProgress() {
        return progress;
    }

    public void setState(int progress, boolean rewarded) {
        this.progress = progress;
        this.rewarded = rewarded;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean canDrawReward() {
        return isCompleted() && !rewarded;
    }

    public boolean isCompleted() {
        // A target of 0 or less counts as completed from the start.
        return progress >= target;
    }

    /**
     * Grants the reward through GameProgress, marks the task rewarded and saves. A task that is
     * not finished, or already claimed, grants nothing.
     */
    public void drawReward() {
        if (!canDrawReward()) {
            return;
        }
        for (JsonValue item : new JsonReader().parse(reward)) {
            // Each member is one tool: its name is the tool name and its value is the amount
            // added.
            GameProgress.updateToolByName(item.name, item.asInt());
        }
        // The task is marked claimed before the save, so the grant and the claim are written
        // together.
        rewarded = true;
        GameProgress.save();
    }

    /** Progress as shown in the task list, e.g. "3/5". */
    public String toShowString() {
        // Example: progress 7 of target 5 shows "5/5".
        return Math.min(progress, target) + "/" + target;
    }
}

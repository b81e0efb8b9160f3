package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.evrofen.game.bubble.game.t.Task;

/** SKELETON: to be implemented. */
public class AnalyticsTracker {
    private static AnalyticsTracker instance = new AnalyticsTracker();
    public ObjectMap<String, Task> tasks = new ObjectMap<String, Task>();

    public static AnalyticsTracker getInstance() { return instance; }
    public void addProgress(String key, int amount) { }
    public void loadTaskData(JsonValue data) { }
    public String getTaskData() { return ""; }
    public void setLastDate(String date) { }
    public DateStamp getLastDate() { return new DateStamp(); }
}

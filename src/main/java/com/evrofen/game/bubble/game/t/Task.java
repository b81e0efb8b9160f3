package com.evrofen.game.bubble.game.t;

/** SKELETON: to be implemented. */
public class Task {
    public int id;
    public String icon;
    public String reward;
    public String reward_info;
    public String go_to;

    public boolean isRewarded() { return false; }
    public boolean canDrawReward() { return false; }
    public boolean isCompleted() { return false; }
    public void drawReward() { }
    public String toShowString() { return ""; }
}

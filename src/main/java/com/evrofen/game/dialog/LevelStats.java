/*
 * Tracks one level's running score, best score and longest chain. addScore is the only method that
 * both raises the score and reports it: it sends the points to analytics and to the global
 * progress, and it raises the high score when the new total passes it.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;

public class LevelStats {
    public final static String logTag = LevelStats.class.getName();

    private int levelId = 0;
    private int score = 0;
    private int highScore = 0;
    private int maxChain = 0;
    private LevelButtonData levelData = null;
    
    public static LevelStats create(final LevelButtonData data) {
        LevelStats levelStats = new LevelStats();
        levelStats.setLevelId(data.getLevel());
        levelStats.setLevelData(data);
        return levelStats;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
    
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevelData(final LevelButtonData data) {
        levelData = data;
    }

    public int getMaxChain() {
        return maxChain;
    }

    /**
     * For example, a score of 90 with a high score of 100, plus 20, makes both 110. Negative
     * points lower the score but never the high score.
     */
    public void addScore(int s) {
        score += s;
        AnalyticsTracker.getInstance().addProgress("total_score", s);
        Gdx.app.debug(logTag, "curLevelData add score: " + s);
        Gdx.app.debug(logTag, "curLevelData total score: " + getScore());
        if (score > highScore) {
            setHighScore(getScore());
        }
        GameProgress.addScore(s);
    }

    public int getHighScore() {
        return highScore;
    }

    /**
     * Keeps the largest chain count seen; smaller or equal counts leave it unchanged.
     */
    public void updateMaxChain(int count) {
        if (count > maxChain) maxChain = count;
    }

    public void setHighScore(int score) {
        highScore = score;
    }
}

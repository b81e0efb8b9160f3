/*
 * Holds the grid of balls for one level and loads that level's settings, background and starting
 * rows. The constructor runs loadLevel, which reads the level's JSON config into fields and static
 * tuning values, sizes the grid and builds the ball queue. It then takes the shuffled basic
 * colours that populateBalls later uses to recolour the layout. populateBalls spawns a ball for
 * each layout character and records it in the grid, and clearGrid returns every ball to the pool.
 * Background textures stay in a static cache across boards until disposeCache frees them.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class BubbleBoard {
    public static final String logTag = BubbleBoard.class.getName();
    public static float ballSize = 100.0f;
    /**
     * Worked out once when the class loads: 0.25 × 100 × 0.25 = 6.25. Later changes to ballSize do
     * not change it.
     */
    public static float ballMargin = (float)(0.25 * ballSize * 0.25 / 1.f);
    public static float spawnRatio = 0.2f;
    public static float fallRatio = 0.6f;
    public static int clearScoreBase = 10;
    public static float clearDelayBase = 0.07f;
    public static float moveDelay = 0.07f;
    public static float chainStep = 0.15f;
    public static int fallScoreBase = 100;
    public static int[] multiplierTable = new int[]{ 1, 2, 5, 2, 1 };
    public static int dropBonus = 1;
    public static int maxCols = 10;
    public static int rowCount = 100;
    public static int initLines = 5;
    public static int ballLineCount = 20;
    public static float dropSpeedMin = 0.5f;
    public static float dropSpeedMax = 1.5f;
    public static float downSpeedRatio = 1f;
    public static float bounceFactor = 4.0f;
    public static int extraRowCount = 20;
    /**
     * Static, so these are shared by all boards. loadLevel resets them, and the first layout row
     * in populateBalls sets them.
     */
    private static boolean keyFound = false;
    private static boolean bossFound = false;
    public static ObjectMap<String, Texture> backgroundCache = new ObjectMap<String, Texture>();

    public LevelButtonData levelData;
    public Bubble[][] grid = null;
    public BallQueue ballQueue;
    public Texture background = null;
    public Array<String> waitQueue = new Array<String>();
    public int lastRow = -1;
    public int levelIndex = 1;
    private BoardScreen game;
    public Bubble bossBubble = null;
    public int maxBerserk = 30;
    public Array<BubbleType> shotTypes;

    public BubbleBoard(BoardScreen game, int sceneIdx) {
        this.game = game;
        loadLevel(sceneIdx);
        shotTypes = BubbleType.getShuffledBasicTypes();
    }

    /**
     * Static tuning values change only when the config names them, so a key missing from this
     * level keeps whatever an earlier level set. max_berserk and down_speed_ratio are the
     * exceptions and fall back to 30 and 1.0.
     */
    private void loadLevel(int sceneIdx) {
        this.levelIndex = sceneIdx;
        this.levelData = LevelButtonData.levels.get(levelIndex);

        keyFound = false;
        bossFound = false;
        String path = "background/";
        path = path + (levelData.getConfig().has("background") ?
                levelData.getConfig().getString("background") : "background_1");
        path = path + ".jpg";
        // Equal paths share one texture, so boards built for the same background draw the same
        // instance.
        if (backgroundCache.containsKey(path)) {
            background = backgroundCache.get(path);
        } else {
            background = Assets.loadTexture(path);
            backgroundCache.put(path, background);
        }
        maxBerserk
                = levelData.getConfig().has("max_berserk") ? levelData.getConfig().getInt("max_berserk") : 30;
        downSpeedRatio
                = levelData.getConfig().has("down_speed_ratio") ? levelData.getConfig().getFloat("down_speed_ratio") : 1.0f;
        if (levelData.getConfig().has("balls")) {
            ballLineCount = levelData.getConfig().getString("balls").split("\r\n").length;
        }
        // When down_ratio is present, it overrides down_speed_ratio.
        if (levelData.getConfig().has("down_ratio")) {
            downSpeedRatio = levelData.getConfig().getFloat("down_ratio");
        }
        if (levelData.getConfig().has("clear_score_base")) {
            clearScoreBase = levelData.getConfig().getInt("clear_score_base");
        }
        if (levelData.getConfig().has("clear_delay_base")) {
            clearDelayBase = levelData.getConfig().getFloat("clear_delay_base");
        }
        if (levelData.getConfig().has("fall_score_base")) {
            fallScoreBase = levelData.getConfig().getInt("fall_score_base");
        }
        if (levelData.getConfig().has("init_lines")) {
            initLines = levelData.getConfig().getInt("init_lines");
        }
        if (levelData.getConfig().has("max_cols")) {
            maxCols = levelData.getConfig().getInt("max_cols");
        }
        int maxRows = levelData.getConfig().has("max_rows") ? levelData.getConfig().getInt("max_rows") : 20;
        // Room for the layout lines, the initial lines and extra lines beyond max_rows; the
        // defaults give 20 + 20 + 5 + 20 = 65 rows.
        rowCount = maxRows + (ballLineCount + initLines + extraRowCount);
        grid = new Bubble[rowCount][maxCols];
        waitQueue.clear();
        if (levelData.getConfig().has("wait_balls")) {
            // Each character becomes its own one-character entry, in order.
            for (char ch : levelData.getConfig().getString("wait_balls").toCharArray()) {
                waitQueue.add("" + ch);
            }
        }
        ballQueue = new BallQueue(levelData.getQueueConfig());
    }

    public static boolean isKeyFound() {
        return keyFound;
    }
    
    public static void clearCache() {
        disposeCache();
    }

    /**
     * Disposes each cached texture and empties the cache. A board's background came from this
     * cache, so it must not be drawn after this runs.
     */
    public static void disposeCache() {
        ObjectMap.Entries<String, Texture> iter = backgroundCache.iterator();
        while(iter.hasNext) {
            Texture tex = iter.next().value;
            if (tex != null) tex.dispose();
            iter.remove();
        }
        backgroundCache.clear();
    }

    /** The board has settled: no shot flies and no ball pops or falls. */
    public boolean isIdle() {
        return game.isSettled();
    }

    public boolean isBossFound() {
        return bossFound;
    }

    /**
     * Returns every ball in the grid to the pool and empties every cell over all rowCount rows and
     * maxCols columns.
     */
    public void clearGrid() {
        bossBubble = null;
        for (int r = 0; r < rowCount; ++r) {
            int limit = maxCols;
            for (int c = 0; c < limit; ++c) {
                Bubble b = grid[r][c];
                if (b != null) b.release();
                grid[r][c] = null;
            }
        }
    }

    /**
     * Expects a balls entry in the config. Rebuilds the ball layer from the layout: each
     * CRLF-separated line is a grid row, and each character up to maxCols is a column, with 0 and
     * space left empty. Returns true once at least one line exists, even a blank one, and sets
     * lastRow to the index of the last line.
     */
    public boolean populateBalls() {
        game.ballLayer.clear();
        game.activeTypes.clear();
        bossBubble = null;
        String[] rows = levelData.getConfig().getString("balls").split("\r\n");
        boolean filled = false;
        for (int r=0; r < rows.length; ++r) {
            String row = rows[r];
            // Only the first row is searched for the key and boss symbols, and both checks always
            // run.
            if (r==0) {
                if (row.contains("k")) {
                    keyFound = true;
                } if (row.contains("b")) {
                    bossFound = true;
                }
            }
            int maxCols = BubbleBoard.maxCols;
            if (row != null && row.length() > 0) {
                for (int c=0; c<Math.min(maxCols, row.length()); ++c) {
                    String ch = "" + row.charAt(c);
                    if (ch.equals("0") || ch.equals(" ")) continue;
                    // v stands for a random vat colour. Its two-character symbol then goes through
                    // fromSymbol, which gives None for any symbol it does not know.
                    if (ch.equals("v")) ch = BubbleType.randomVatType().getSymbol();
                    BubbleType t = BubbleType.fromSymbol("" + ch);
                    // Map the basic colour onto this level's shuffled colour order
                    if (t.isBasic()) t = shotTypes.get(t.getCode() - 1);
                    // If shotTypes is shuffled to Blue, Red, Purple, Green, Yellow, a 3 (Green,
                    // code 3) maps to index 2 and becomes Purple.
                    Bubble b = BoardScreen.spawnBubble(t, GridMath.gridToWorld(r, c));
                    // The boss config is applied as soon as the boss is spawned, before it is
                    // placed in the grid and on the layer.
                    if (b.isBoss()) {
                        bossBubble = b;
                        if (levelData.getConfig().has("boss")) {
                            bossBubble.applyConfig(levelData.getConfig().get("boss"));
                        }
                    }
                    b.setGridPosition(r, c);
                    grid[r][c] = b;
                    game.ballLayer.addActor(b);
                    // Collects each distinct colour that is left after the remap, in the order
                    // first met.
                    if (t.isBasic() && !game.activeTypes.contains(t)) {
                        game.activeTypes.add(t);
                    }
                }
            }
            filled = true;
        }
        if (rows.length > 0) {
            lastRow = rows.length - 1;
        }
        return filled;
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

/**
 * The board of the level in play: its layers, the ball geometry, aiming and shooting, the cell a
 * shot lands in, and the balls that clears and drops, with their score. Positions are ball centres
 * on the level's 540 x 960 stage; the top wall is worldHeight and the shooter stands below the
 * grid, whose balls lose the level when they reach its line (DEAD_LINE).
 */
public class BoardScreen extends GameScene {
    public static BoardScreen instance;
    public static float worldWidth = 540f;
    public static float worldHeight = 890f;
    public static float ballDiameter = worldWidth / (BubbleBoard.maxCols + 0.5f);
    public static float ballRadius = ballDiameter / 2f;
    /**
     * Bubble.aimAt gives a shot BubbleBoard.ballSize (100) as its speed; the level multiplies that by
     * this factor into stage units per second: 1200, some 23 ball widths a second (metal 1.2 times).
     */
    public static final float SHOT_SPEED_SCALE = 12f;
    public static final float SHOOTER_X = 270f;
    public static final float SHOOTER_Y = 125f;
    public static final float DEAD_LINE = 200f;
    public static final float NEXT_X = 100f;
    public static final float NEXT_Y = 70f;

    public Group ballLayer = Layer.map.getScene();
    public Group fromLayer = Layer.sprite.getScene();
    /** Balls popping or falling: the board is settled when it is empty and no shot flies. */
    public Group animLayer = Layer.top.getScene();
    public List<BubbleType> activeTypes = new ArrayList<BubbleType>();
    public ParticleIds particles = new ParticleIds();
    public Guides guides = new Guides();

    public Bubble shot;
    public Bubble loaded;
    public Bubble waiting;
    public boolean finished;
    public boolean keyDropped;
    public boolean bossBeaten;
    protected Image arrow;

    public BoardScreen(ScreenTransitionGame game) {
        super(game);
    }

    /** A pooled ball of the type fixed at the position, as the grid's balls are. */
    public static Bubble spawnBubble(BubbleType type, Vector2 position) {
        Bubble b = Bubble.createBubble(type);
        b.setCenter(position);
        b.setState(BubbleState.FIXED);
        return b;
    }

    /** Stops the shot and slides it into its cell. */
    public static void animateLanding(Bubble bubble, Vector2 target) {
        bubble.getVelocity().setZero();
        bubble.addAction(Actions.moveTo(target.x, target.y, 0.05f));
    }

    /** Loads the level's board into the layers, with the shooter and its first balls. */
    protected void buildBoard(int level) {
        for (Layer layer : Layer.values()) {
            layer.getScene().clearChildren();
            layer.getScene().clearActions();
            layer.getScene().setTouchable(layer == Layer.bottom || layer == Layer.ui ? Touchable.childrenOnly : Touchable.disabled);
            boardRoot.addActor(layer.getScene());
        }
        activeTypes.clear();
        board = new BubbleBoard(this, level);
        ballDiameter = worldWidth / (BubbleBoard.maxCols + 0.5f);
        ballRadius = ballDiameter / 2f;
        board.populateBalls();

        Image background = new Image(board.background);
        background.setSize(540f, 960f);
        background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return aim(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                aim(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (aim(x, y)) {
                    fire();
                }
            }
        });
        Layer.bottom.getScene().addActor(background);
        TextureRegion line = AssetStore.instance.game.findRegion("dead_line");
        Image deadLine = new Image(line);
        deadLine.setBounds(0f, DEAD_LINE - line.getRegionHeight() / 2f, worldWidth, line.getRegionHeight());
        deadLine.setTouchable(Touchable.disabled);
        Layer.bottom.getScene().addActor(deadLine);
        for (int i = 0; i < BubbleBoard.multiplierTable.length; i++) {
            Image bucket = new Image(AssetStore.instance.game.findRegion("bucket", i));
            bucket.setBounds(i * worldWidth / BubbleBoard.multiplierTable.length, 0f,
                    worldWidth / BubbleBoard.multiplierTable.length, bucket.getHeight());
            bucket.setTouchable(Touchable.disabled);
            Layer.bottom.getScene().addActor(bucket);
        }
        Image cannon = new Image(AssetStore.instance.game.findRegion("cannon"));
        cannon.setPosition(SHOOTER_X - cannon.getWidth() / 2f, SHOOTER_Y - cannon.getHeight() / 2f - ballRadius);
        fromLayer.addActor(cannon);
        arrow = new Image(AssetStore.instance.game.findRegion("arrow"));
        arrow.setOrigin(arrow.getWidth() / 2f, 0f);
        arrow.setPosition(SHOOTER_X - arrow.getWidth() / 2f, SHOOTER_Y);
        arrow.setVisible(false);
        fromLayer.addActor(arrow);
        reload();
    }

    public float getVisibleTop() {
        return worldHeight;
    }

    /** Turns the aim arrow towards the touched point; false when no ball can be shot now. */
    boolean aim(float x, float y) {
        if (finished || paused || shot != null || loaded == null) {
            arrow.setVisible(false);
            return false;
        }
        float angle = MathUtils.atan2(y - SHOOTER_Y, x - SHOOTER_X) * MathUtils.radiansToDegrees;
        if (angle < -90f) {
            angle += 360f;
        }
        arrow.setRotation(MathUtils.clamp(angle, 10f, 170f) - 90f);
        arrow.setVisible(true);
        return true;
    }

    /** Shoots the loaded ball along the arrow and loads the next one. */
    void fire() {
        float angle = arrow.getRotation() + 90f;
        arrow.setVisible(false);
        shot = loaded;
        loaded = null;
        board.ballQueue.take();
        shot.setState(BubbleState.SHOOT);
        shot.aimAt(new Vector2(SHOOTER_X + MathUtils.cosDeg(angle) * 100f, SHOOTER_Y + MathUtils.sinDeg(angle) * 100f));
        shot.getVelocity().scl(SHOT_SPEED_SCALE);
        reload();
    }

    /** Moves the next ball into the shooter and shows the one after it, as far as shots are left. */
    void reload() {
        if (loaded == null && waiting != null) {
            loaded = waiting;
            waiting = null;
            loaded.setCenter(new Vector2(SHOOTER_X, SHOOTER_Y));
        }
        if (loaded == null && board.ballQueue.size() >= 1) {
            loaded = queueBall(SHOOTER_X, SHOOTER_Y);
        }
        if (waiting == null && board.ballQueue.size() >= 2) {
            waiting = queueBall(NEXT_X, NEXT_Y);
        }
    }

    private Bubble queueBall(float x, float y) {
        Bubble b = Bubble.createBubble(board.ballQueue.nextType(board, activeTypes));
        b.setCenter(new Vector2(x, y));
        fromLayer.addActor(b);
        return b;
    }

    /** Lands the flying shot once it reaches the top wall or touches a ball of the grid. */
    @Override
    protected void update(float delta) {
        if (shot == null) {
            return;
        }
        Vector2 p = shot.getCenter();
        boolean hit = p.y + ballRadius >= worldHeight || shot.getVelocity().isZero();
        GridPos at = GridMath.worldToGrid(p.x, p.y);
        float reach = ballDiameter * 0.85f;
        for (int r = Math.max(0, at.row - 2); !hit && r <= at.row + 2 && r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols && !hit; c++) {
                hit = board.grid[r][c] != null && GridMath.gridToWorld(r, c).dst2(p) < reach * reach;
            }
        }
        if (hit) {
            GridPos cell = nearestFreeCell(p);
            Bubble landed = shot;
            shot = null;
            new TilePlacer(this, cell.row, cell.column, landed, GridMath.gridToWorld(cell.row, cell.column)).run();
        }
    }

    /** The free cell nearest to p among the cell under it and its neighbours, preferring one that hangs on. */
    GridPos nearestFreeCell(Vector2 p) {
        GridPos under = GridMath.worldToGrid(p.x, p.y);
        Array<GridPos> cells = GridMath.neighbours(under.row, under.column, board.grid.length);
        cells.add(under);
        GridPos best = null;
        float bestDist = Float.MAX_VALUE;
        for (GridPos g : cells) {
            if (board.grid[g.row][g.column] != null) {
                continue;
            }
            float d = GridMath.gridToWorld(g.row, g.column).dst2(p) + (hangs(g) ? 0f : 1e6f);
            if (d < bestDist) {
                best = g;
                bestDist = d;
            }
        }
        return best;
    }

    private boolean hangs(GridPos g) {
        if (g.row == 0) {
            return true;
        }
        for (GridPos n : GridMath.neighbours(g.row, g.column, board.grid.length)) {
            if (board.grid[n.row][n.column] != null) {
                return true;
            }
        }
        return false;
    }

    /** A ball entered the grid; a landed shot clears its colour group of three or more. */
    public void onBubblePlaced(Bubble bubble) {
        boolean landed = bubble.getState() == BubbleState.SHOOT;
        bubble.setState(BubbleState.FIXED);
        if (!landed) {
            return;
        }
        Array<Bubble> group = colourGroup(bubble);
        if (group.size < 3) {
            return;
        }
        int score = 0;
        boolean bossHit = false;
        for (int i = 0; i < group.size; i++) {
            Bubble b = group.get(i);
            b.setHitIndex(i);
            b.setChainCount(i + 1);
            score += b.getChainSize();
            bossHit |= touchesBoss(b);
        }
        for (int i = 0; i < group.size; i++) {
            pop(group.get(i), BubbleBoard.clearDelayBase * i);
        }
        GameProgress.getCurrentLevelOrCreate().addScore(score);
        if (bossHit) {
            Bubble boss = board.bossBubble;
            boss.decrementHp();
            if (!boss.hasHp()) {
                bossBeaten = true;
                board.bossBubble = null;
                pop(boss, BubbleBoard.clearDelayBase * group.size);
            }
        }
        dropLoose(BubbleBoard.clearDelayBase * group.size);
    }

    private static boolean sameColour(BubbleType a, BubbleType b) {
        return (a.isBasic() || a.isMushroom()) && (b.isBasic() || b.isMushroom()) && a.matchesCode(b);
    }

    /** The connected balls of the ball's colour, nearest first. */
    Array<Bubble> colourGroup(Bubble start) {
        Array<Bubble> group = new Array<Bubble>();
        group.add(start);
        for (int i = 0; i < group.size; i++) {
            Bubble b = group.get(i);
            for (GridPos n : GridMath.neighbours(b.getGridRow(), b.getGridCol(), board.grid.length)) {
                Bubble o = board.grid[n.row][n.column];
                if (o != null && !group.contains(o, true) && sameColour(start.getType(), o.getType())) {
                    group.add(o);
                }
            }
        }
        return group;
    }

    private boolean touchesBoss(Bubble b) {
        if (board.bossBubble == null) {
            return false;
        }
        for (GridPos n : GridMath.neighbours(b.getGridRow(), b.getGridCol(), board.grid.length)) {
            if (board.grid[n.row][n.column] == board.bossBubble) {
                return true;
            }
        }
        return false;
    }

    /** Takes the ball out of the grid; after the delay it bursts with its effect and goes. */
    void pop(final Bubble b, float delay) {
        board.grid[b.getGridRow()][b.getGridCol()] = null;
        b.clearActions();
        b.setCenter(GridMath.gridToWorld(b.getGridRow(), b.getGridCol()));
        animLayer.addActor(b);
        b.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new RefreshBoardTask(this, b)),
                Actions.parallel(Actions.scaleTo(1.6f, 1.6f, BubbleBoard.chainStep), Actions.fadeOut(BubbleBoard.chainStep)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        b.release();
                    }
                })));
    }

    /**
     * Drops every ball that no longer hangs from the top: a ball hangs when a chain of balls links it
     * to a ball of the top row. A key never holds on by itself, so a key is freed by clearing the balls
     * around it.
     */
    void dropLoose(float delay) {
        Bubble[][] grid = board.grid;
        boolean[][] held = new boolean[grid.length][BubbleBoard.maxCols];
        Array<GridPos> open = new Array<GridPos>();
        for (int c = 0; c < BubbleBoard.maxCols; c++) {
            if (grid[0][c] != null && !grid[0][c].isKey()) {
                held[0][c] = true;
                open.add(new GridPos(0, c));
            }
        }
        while (open.size > 0) {
            GridPos g = open.pop();
            for (GridPos n : GridMath.neighbours(g.row, g.column, grid.length)) {
                if (grid[n.row][n.column] != null && !held[n.row][n.column]) {
                    held[n.row][n.column] = true;
                    open.add(n);
                }
            }
        }
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                if (grid[r][c] != null && !held[r][c]) {
                    fall(grid[r][c], delay);
                }
            }
        }
    }

    /** Takes the ball out of the grid and lets it fall into a bucket, which scores it. */
    void fall(final Bubble b, float delay) {
        board.grid[b.getGridRow()][b.getGridCol()] = null;
        if (b.isKey()) {
            keyDropped = true;
        }
        b.clearActions();
        b.setCenter(GridMath.gridToWorld(b.getGridRow(), b.getGridCol()));
        animLayer.addActor(b);
        float x = MathUtils.clamp(b.getX() + MathUtils.random(-ballRadius, ballRadius), ballRadius, worldWidth - ballRadius);
        float time = BubbleBoard.fallRatio * MathUtils.random(BubbleBoard.dropSpeedMin, BubbleBoard.dropSpeedMax);
        b.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(x, -ballDiameter, time, Interpolation.pow2In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        int[] table = BubbleBoard.multiplierTable;
                        int bucket = MathUtils.clamp((int) (b.getX() * table.length / worldWidth), 0, table.length - 1);
                        GameProgress.getCurrentLevelOrCreate().addScore(BubbleBoard.fallScoreBase * table[bucket] * BubbleBoard.dropBonus);
                        b.release();
                    }
                })));
    }

    /** True while no shot flies and no ball pops or falls. */
    public boolean isSettled() {
        return shot == null && !animLayer.hasChildren();
    }

    /** Advances the popping and falling balls by one step. */
    void settleStep() {
        animLayer.act(1f / 30f);
    }

    /** Recounts the board after it changed, gives the queued balls colours still on it, and ends the level when due. */
    public void refreshBoard() {
        activeTypes.clear();
        board.lastRow = -1;
        for (int r = 0; r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                Bubble b = board.grid[r][c];
                if (b != null) {
                    board.lastRow = r;
                    if (b.getType().isBasic() && !activeTypes.contains(b.getType())) {
                        activeTypes.add(b.getType());
                    }
                }
            }
        }
        for (Bubble b : new Bubble[] { loaded, waiting }) {
            if (b != null && b.getType().isBasic() && !activeTypes.isEmpty() && !activeTypes.contains(b.getType())) {
                b.setType(activeTypes.get(MathUtils.random(activeTypes.size() - 1)));
            }
        }
        if (finished) {
            return;
        }
        if (goalMet()) {
            finished = true;
            endLevel(true);
        } else if ((board.lastRow >= 0 && GridMath.gridToWorld(board.lastRow, 0).y - ballRadius <= DEAD_LINE)
                || (board.ballQueue.isEmpty() && shot == null)) {
            finished = true;
            endLevel(false);
        }
    }

    /** Boss level: the boss beaten; key level: the key dropped; else every ball gone. */
    boolean goalMet() {
        if (board.isBossFound()) {
            return bossBeaten;
        }
        if (BubbleBoard.isKeyFound()) {
            return keyDropped;
        }
        return board.lastRow < 0;
    }

    /** The level is won or lost; the level screen shows the result. */
    protected void endLevel(boolean won) {
    }

    public void spawnSpriteEffect(String effect, Vector2 at) {
        if (Gdx.files.internal(Assets.particlePath(effect)).exists()) {
            EffectFactory.spawnEffect(effect, Layer.effect.getScene(), at.x, at.y);
        }
    }

    /** A ball left the board at this centre; a plain colour leaves nothing behind. */
    public void onBubbleRemoved(Vector2 at) {
    }

    /** Shows the guide of a newly met ball type. */
    public void showGuide(Vector2 at, int guideIndex) {
    }

    /** The guide texts per ball type, from the guide data. */
    public static class Guides {
        public GuideData guideData = new GuideData();
    }

    public static class GuideData {
        public String[] getGuides() {
            return new String[0];
        }
    }
}

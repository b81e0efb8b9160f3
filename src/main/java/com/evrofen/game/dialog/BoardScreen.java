package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The board of the level in play: its layers, the ball geometry, aiming and shooting, the cell a
 * shot lands in, and the balls that clears and drops, with their score. Positions are ball centres
 * on the level's 540 x 960 stage; the top wall is worldHeight and the shooter stands below the
 * grid, whose balls lose the level when they reach its line (DEAD_LINE).
 * <p>
 * Special balls: a colour, thunder or rainbow shot takes the colour of the neighbour group it
 * makes the biggest match with (its override type); a bomb clears the balls within
 * GameProgress.getCircleRadius() ball widths; a metal shot takes out every ball it touches and
 * leaves through the top; a berserk shot takes out up to the level's maxBerserk balls and bursts
 * where it stops; a gold ball that leaves the board flies to the gold counter and pays
 * getGoldValue; the boss pushes getPointValue new balls down under it each time its countdown ends,
 * and a rainbow shot puts that off by getRainbowUpSecond seconds. Other balls only fall when loose.
 * <p>
 * The item bar spends the player's metal, rainbow and bomb balls as the next shot and offers their
 * packs when none are left; the aiming line traces the shot's path while one is owned. The first
 * ball of each special type in a level gets its guide (once ever, by the teach bits).
 */
public class BoardScreen extends GameScene {
    public static BoardScreen instance;
    public static float worldWidth = 540f;
    public static float worldHeight = 890f;
    /**
     * The row width fits maxCols balls plus half a ball. Example: 10 columns give 540 / 10.5,
     * about 51.4 units.
     */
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
    /** The item bar: metal, rainbow and bomb left of the shooter, the aiming line's button right. */
    public static final float ITEM_Y = 140f;
    public static final float GOLD_X = 290f;
    public static final float GOLD_Y = 905f;
    /** Seconds a coin flies to the gold counter. */
    public static final float COIN_FLIGHT = 0.6f;
    public static final float TRACER_GAP = 24f;
    /** The player's items in the bar's order, with the supply (pack) each one offers. */
    static final BubbleType[] ITEMS = { BubbleType.Metal, BubbleType.Rainbow, BubbleType.Bomb };
    static final int[] ITEM_SUPPLY = { 2, 1, 10 };
    static final String[] ITEM_ART = { "item_metal", "item_rainbow", "item_bomb" };
    public static final int LINE_SUPPLY = 9;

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
    /** The queue's ball set aside while an item is loaded; it is loaded again after the item is shot. */
    public Bubble held;
    public boolean itemLoaded;
    public boolean finished;
    public boolean keyDropped;
    public boolean bossBeaten;
    protected Image arrow;
    /** Balls the flying metal or berserk shot took out so far, and whether it hit the boss. */
    int struck;
    boolean bossStruck;
    public Image[] itemButtons = new Image[ITEMS.length];
    public NumberLabel[] itemCounts = new NumberLabel[ITEMS.length];
    public Image lineButton;
    public Group tracer = new Group();
    public NumberLabel goldLabel;
    public Label guideLabel;
    private final Array<Integer> pendingGuides = new Array<Integer>();
    private final Set<BubbleType> metTypes = new HashSet<BubbleType>();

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
            // Only the background (aiming) and the item bar take touches; touches on balls and
            // effects fall through to the background.
            layer.getScene().setTouchable(layer == Layer.bottom || layer == Layer.ui ? Touchable.childrenOnly : Touchable.disabled);
            boardRoot.addActor(layer.getScene());
        }
        activeTypes.clear();
        board = new BubbleBoard(this, level);
        // Recomputed after the board is built, so the sizes follow the maxCols the level set.
        ballDiameter = worldWidth / (BubbleBoard.maxCols + 0.5f);
        ballRadius = ballDiameter / 2f;
        board.populateBalls();
        GameProgress.resetToolCounts();
        if (board.bossBubble != null) {
            board.bossBubble.setTimerRunning(true);
        }

        Image background = new Image(board.background);
        background.setSize(540f, 960f);
        background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false when nothing can be shot means the drag and the release of that
                // touch are not delivered.
                return aim(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                aim(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A cancelled touch (the stage took its focus away) shoots nothing.
                if (!event.isTouchFocusCancel() && aim(x, y)) {
                    fire();
                }
            }
        });
        Layer.bottom.getScene().addActor(background);
        TextureRegion line = AssetStore.instance.game.findRegion("dead_line");
        Image deadLine = new Image(line);
        // The line's picture is centred on DEAD_LINE.
        deadLine.setBounds(0f, DEAD_LINE - line.getRegionHeight() / 2f, worldWidth, line.getRegionHeight());
        deadLine.setTouchable(Touchable.disabled);
        Layer.bottom.getScene().addActor(deadLine);
        for (int i = 0; i < BubbleBoard.multiplierTable.length; i++) {
            Image bucket = new Image(AssetStore.instance.game.findRegion("bucket", i));
            // Bucket i covers the width slice from i * 540 / n to (i + 1) * 540 / n, the same
            // slices fall uses to score.
            bucket.setBounds(i * worldWidth / BubbleBoard.multiplierTable.length, 0f,
                    worldWidth / BubbleBoard.multiplierTable.length, bucket.getHeight());
            bucket.setTouchable(Touchable.disabled);
            Layer.bottom.getScene().addActor(bucket);
        }
        Image cannon = new Image(AssetStore.instance.game.findRegion("cannon"));
        cannon.setPosition(SHOOTER_X - cannon.getWidth() / 2f, SHOOTER_Y - cannon.getHeight() / 2f - ballRadius);
        fromLayer.addActor(cannon);
        arrow = new Image(AssetStore.instance.game.findRegion("arrow"));
        // The origin is at the bottom centre, so the arrow turns around the shooter.
        arrow.setOrigin(arrow.getWidth() / 2f, 0f);
        arrow.setPosition(SHOOTER_X - arrow.getWidth() / 2f, SHOOTER_Y);
        arrow.setVisible(false);
        fromLayer.addActor(tracer);
        fromLayer.addActor(arrow);
        buildItemBar();
        reload();
        for (int r = 0; r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                if (board.grid[r][c] != null) {
                    meet(board.grid[r][c]);
                }
            }
        }
        refreshItems();
    }

    /** The item buttons with their counts, the aiming line's button and the gold counter. */
    private void buildItemBar() {
        for (int i = 0; i < ITEMS.length; i++) {
            final int item = i;
            itemButtons[i] = new Image(AssetStore.instance.game.findRegion(ITEM_ART[i]));
            itemButtons[i].setPosition(8f + i * 70f, ITEM_Y);
            itemButtons[i].addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    useItem(item);
                }
            });
            Layer.ui.getScene().addActor(itemButtons[i]);
            itemCounts[i] = AssetStore.instance.numbers.createCountLabel();
            itemCounts[i].setHeight(18f);
            itemCounts[i].setPosition(itemButtons[i].getX() + 30f, ITEM_Y - 2f);
            itemCounts[i].setTouchable(Touchable.disabled);
            Layer.ui.getScene().addActor(itemCounts[i]);
        }
        lineButton = new Image(AssetStore.instance.game.findRegion("item_line"));
        lineButton.setPosition(worldWidth - 8f - lineButton.getWidth(), ITEM_Y);
        lineButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameProgress.getAimingLineCount() == 0) {
                    offerPack(LINE_SUPPLY);
                }
            }
        });
        Layer.ui.getScene().addActor(lineButton);
        Image goldIcon = new Image(AssetStore.instance.balls.findRegion("icon_gold"));
        goldIcon.setBounds(GOLD_X, GOLD_Y, 36f, 36f);
        goldIcon.setTouchable(Touchable.disabled);
        Layer.ui.getScene().addActor(goldIcon);
        goldLabel = AssetStore.instance.numbers.createGoldLabel();
        goldLabel.setHeight(28f);
        goldLabel.setPosition(GOLD_X + 42f, GOLD_Y + 4f);
        goldLabel.setTouchable(Touchable.disabled);
        Layer.ui.getScene().addActor(goldLabel);
        tracer.setTouchable(Touchable.disabled);
        tracer.setVisible(false);
    }

    /** Redraws the item counts, the gold, and the aiming line's button and trace as far as it is owned. */
    public void refreshItems() {
        // Does nothing before buildItemBar has made the labels.
        if (goldLabel == null) {
            return;
        }
        for (int i = 0; i < ITEMS.length; i++) {
            itemCounts[i].setText("x" + itemCount(i));
            // An item with none left is shown dimmed: a click offers its pack.
            itemButtons[i].getColor().a = itemCount(i) > 0 ? 1f : 0.5f;
        }
        goldLabel.setValue(GameProgress.getTotalGold());
        boolean owned = GameProgress.getAimingLineCount() > 0;
        // The button is shown only while no aiming line is owned; a click on it then offers the
        // line pack.
        lineButton.setVisible(!owned);
        if (!owned) {
            tracer.setVisible(false);
        }
    }

    static int itemCount(int item) {
        switch (item) {
            case 0:
                return GameProgress.getMetalCount();
            case 1:
                return GameProgress.getRainbowCount();
            default:
                return GameProgress.getBombCount();
        }
    }

    /**
     * Loads the item as the next shot and spends one, setting the loaded ball aside for the shot
     * after; with none left it offers the item's pack. Nothing happens while a shot flies, the
     * level is over, or an item is already loaded.
     */
    public void useItem(int item) {
        // Checked before the busy checks, so with none left the pack is offered even while a shot
        // flies.
        if (itemCount(item) <= 0) {
            offerPack(ITEM_SUPPLY[item]);
            return;
        }
        if (finished || paused || shot != null || loaded == null || itemLoaded) {
            return;
        }
        switch (item) {
            case 0:
                GameProgress.addMetal(-1);
                break;
            case 1:
                GameProgress.addRainbow(-1);
                break;
            default:
                GameProgress.addBomb(-1);
                break;
        }
        // Saved at once, so the spent item stays spent if the level is left.
        GameProgress.save();
        held = loaded;
        // Taken off the stage but kept; reload puts it back before anything else.
        held.remove();
        loaded = Bubble.createBubble(ITEMS[item]);
        loaded.setCenter(new Vector2(SHOOTER_X, SHOOTER_Y));
        fromLayer.addActor(loaded);
        itemLoaded = true;
        meet(loaded);
        refreshItems();
    }

    /** Opens the supply dialog of a pack; the level stands still until it is answered. */
    public void offerPack(int supply) {
        paused = true;
        particles.active = true;
        GameDialogs.createSupplyDialog(stage, supply, new ResultCallback() {
            @Override
            public void onResult(boolean bought) {
                // Only a refusal resumes the level here.
                if (!bought) {
                    paused = false;
                    particles.active = false;
                }
            }
        }).show(stage);
    }

    public float getVisibleTop() {
        return worldHeight;
    }

    /** Turns the aim arrow towards the touched point; false when no ball can be shot now. */
    boolean aim(float x, float y) {
        if (finished || paused || shot != null || loaded == null) {
            arrow.setVisible(false);
            tracer.setVisible(false);
            return false;
        }
        float angle = MathUtils.atan2(y - SHOOTER_Y, x - SHOOTER_X) * MathUtils.radiansToDegrees;
        // atan2 gives -180 to 180. Downward angles below -90 move to 180-270, so lower left clamps
        // to 170 and lower right to 10. Example: -135 becomes 225, then 170.
        if (angle < -90f) {
            angle += 360f;
        }
        // The arrow picture points up, hence the -90.
        arrow.setRotation(MathUtils.clamp(angle, 10f, 170f) - 90f);
        arrow.setVisible(true);
        trace(arrow.getRotation() + 90f);
        return true;
    }

    /** Dots along the path a shot at this angle takes, off the side walls to the first ball or the top. */
    void trace(float angle) {
        tracer.setVisible(GameProgress.getAimingLineCount() > 0);
        if (!tracer.isVisible()) {
            return;
        }
        float x = SHOOTER_X;
        float y = SHOOTER_Y;
        float dx = MathUtils.cosDeg(angle);
        float dy = MathUtils.sinDeg(angle);
        float travelled = 0f;
        int dots = 0;
        // 2-unit steps, at most 4000 (8000 units); the trace stops at the top wall or at the first
        // ball it touches.
        for (int i = 0; i < 4000 && y + ballRadius < worldHeight && touching(x, y, null) == null; i++) {
            x += dx * 2f;
            y += dy * 2f;
            // The direction flips only while heading into a wall, so a point past the wall does
            // not flip back and forth.
            if ((x > worldWidth - ballRadius && dx > 0) || (x < ballRadius && dx < 0)) {
                dx = -dx;
            }
            travelled += 2f;
            // One dot every 24 units, that is every 12 steps.
            if (travelled >= TRACER_GAP) {
                travelled = 0f;
                Actor dot;
                // Dots are reused from earlier traces; the ones not needed are hidden below.
                if (dots < tracer.getChildren().size) {
                    dot = tracer.getChildren().get(dots);
                } else {
                    dot = new Image(AssetStore.instance.game.findRegion("tracer_dot"));
                    tracer.addActor(dot);
                }
                dot.setPosition(x - dot.getWidth() / 2f, y - dot.getHeight() / 2f);
                dot.setVisible(true);
                dots++;
            }
        }
        for (int i = dots; i < tracer.getChildren().size; i++) {
            tracer.getChildren().get(i).setVisible(false);
        }
    }

    /** Shoots the loaded ball along the arrow and loads the next one. */
    void fire() {
        float angle = arrow.getRotation() + 90f;
        arrow.setVisible(false);
        tracer.setVisible(false);
        hideGuide();
        shot = loaded;
        loaded = null;
        // An item shot does not use up one of the level's shots.
        if (!itemLoaded) {
            board.ballQueue.take();
        }
        itemLoaded = false;
        struck = 0;
        bossStruck = false;
        shot.setState(BubbleState.SHOOT);
        // Aimed at a point 100 units along the angle; the speed is then scaled up to 1200 units a
        // second.
        shot.aimAt(new Vector2(SHOOTER_X + MathUtils.cosDeg(angle) * 100f, SHOOTER_Y + MathUtils.sinDeg(angle) * 100f));
        shot.getVelocity().scl(SHOT_SPEED_SCALE);
        reload();
    }

    /** Moves the next ball into the shooter and shows the one after it, as far as shots are left. */
    void reload() {
        // Order: the ball set aside for an item comes back first, then the waiting ball, and only
        // then a new one from the queue.
        if (loaded == null && held != null) {
            loaded = held;
            held = null;
            fromLayer.addActor(loaded);
        }
        if (loaded == null && waiting != null) {
            loaded = waiting;
            waiting = null;
            loaded.setCenter(new Vector2(SHOOTER_X, SHOOTER_Y));
        }
        if (loaded == null && board.ballQueue.size() >= 1) {
            loaded = queueBall(SHOOTER_X, SHOOTER_Y);
        }
        // The count includes the loaded ball, so a waiting ball needs at least two shots left.
        if (waiting == null && board.ballQueue.size() >= 2) {
            waiting = queueBall(NEXT_X, NEXT_Y);
        }
    }

    private Bubble queueBall(float x, float y) {
        Bubble b = Bubble.createBubble(board.ballQueue.nextType(board, activeTypes));
        b.setCenter(new Vector2(x, y));
        fromLayer.addActor(b);
        meet(b);
        return b;
    }

    /**
     * The first grid ball a ball centred at (x, y) touches, or null; with an array, every ball it
     * touches is added to it.
     */
    Bubble touching(float x, float y, Array<Bubble> all) {
        GridPos at = GridMath.worldToGrid(x, y);
        // Centres closer than 0.85 ball widths touch. Example: a 50-unit ball touches within 42.5
        // units.
        float reach = ballDiameter * 0.85f;
        Bubble first = null;
        // Only rows within 2 of the cell under the point are searched, across every column.
        for (int r = Math.max(0, at.row - 2); r <= at.row + 2 && r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                Bubble b = board.grid[r][c];
                if (b != null && GridMath.gridToWorld(r, c).dst2(x, y) < reach * reach) {
                    if (all == null) {
                        return b;
                    }
                    first = first == null ? b : first;
                    all.add(b);
                }
            }
        }
        return first;
    }

    /**
     * Lands the flying shot once it reaches the top wall or touches a ball of the grid; a metal
     * shot instead takes out what it touches until it leaves through the top, and a berserk shot
     * does so up to the level's maxBerserk balls. The boss's countdown pushes balls down.
     */
    @Override
    protected void update(float delta) {
        Bubble boss = board.bossBubble;
        if (boss != null) {
            // The countdown stops once the level is over.
            boss.setTimerRunning(!finished);
            // consumeFinish is called first on every frame, so a countdown that ends after the
            // level is over is used up and pushes nothing.
            if (boss.consumeFinish() && !finished) {
                pushBalls(boss, boss.getPointValue());
            }
        }
        if (shot == null) {
            return;
        }
        Vector2 p = shot.getCenter();
        BubbleType type = shot.getType();
        // A berserk shot strikes only until it has taken maxBerserk balls; after that it lands
        // like a plain shot.
        if (type.isMetal() || (type.isBerserk() && struck < board.maxBerserk)) {
            strike(p, type.isMetal() ? Integer.MAX_VALUE : board.maxBerserk - struck);
            if (type.isMetal()) {
                // A metal shot is released only once its whole ball is past the top wall.
                if (p.y - ballRadius > worldHeight) {
                    shot.release();
                    shot = null;
                    dropLoose(0f);
                    refreshBoard();
                }
                return;
            }
        }
        // A shot that has stopped also lands where it is.
        boolean hit = p.y + ballRadius >= worldHeight || shot.getVelocity().isZero() || touching(p.x, p.y, null) != null;
        if (hit) {
            GridPos cell = nearestFreeCell(p);
            Bubble landed = shot;
            // Cleared before placing, so the next update does not handle this ball again.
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
            // 1e6 is 1000 squared, so any free cell that hangs on wins over one that does not; a
            // loose cell is picked only when no free cell hangs on.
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

    /**
     * A ball entered the grid. A landed bomb blows up, a berserk shot bursts, a colour, thunder or
     * rainbow shot first takes its neighbours' colour; then a colour group of three or more clears.
     */
    public void onBubblePlaced(Bubble bubble) {
        // A ball that was not shot (a board or boss ball) only becomes fixed.
        boolean landed = bubble.getState() == BubbleState.SHOOT;
        bubble.setState(BubbleState.FIXED);
        if (!landed) {
            return;
        }
        BubbleType type = bubble.getType();
        if (type.isBomb()) {
            blast(bubble);
            return;
        }
        if (type.isBerserk()) {
            clear(Array.with(bubble));
            return;
        }
        if (type.isRainbow() && board.bossBubble != null) {
            // The boss's countdown is put off before the rainbow takes its colour.
            board.bossBubble.addCountdown(GameProgress.getRainbowUpSecond());
        }
        if (type.isRainbow() || BubbleType.colorTypes.contains(type, true)) {
            takeColour(bubble);
        }
        Array<Bubble> group = colourGroup(bubble);
        // The count includes the placed ball itself.
        if (group.size >= 3) {
            clear(group);
        }
    }

    /**
     * Takes the balls out, nearest first, with chain score: a key falls free, a gold ball flies to
     * the counter, the rest burst; a vat beside a cleared ball splashes its colour. When one of them
     * is or touches the boss, the boss loses one hp. Then the balls left hanging fall.
     */
    void clear(Array<Bubble> balls) {
        Array<Bubble> gone = new Array<Bubble>();
        boolean bossHit = false;
        for (Bubble b : balls) {
            // The boss is never taken out here; it only loses hp when it is in the list or touches
            // a cleared ball.
            bossHit |= touchesBoss(b);
            if (b.isBoss()) {
                bossHit = true;
            } else {
                gone.add(b);
            }
        }
        int score = 0;
        for (int i = 0; i < gone.size; i++) {
            Bubble b = gone.get(i);
            b.setHitIndex(i);
            // Chain counts run from 1 in clear order, and each ball's chain size is added to the
            // score.
            b.setChainCount(i + 1);
            score += b.getChainSize();
            for (GridPos n : GridMath.neighbours(b.getGridRow(), b.getGridCol(), board.grid.length)) {
                Bubble o = board.grid[n.row][n.column];
                if (o != null && o.getType().isVat()) {
                    // The vat takes the colour the cleared ball matched as.
                    new RefreshTileTask(this, matchType(b), o).run();
                }
            }
        }
        for (int i = 0; i < gone.size; i++) {
            // Pops are staggered by clearDelayBase each, nearest first.
            take(gone.get(i), BubbleBoard.clearDelayBase * i);
        }
        GameProgress.getCurrentLevelOrCreate().addScore(score);
        if (bossHit) {
            // The boss hit and the drop wait until the last pop has started.
            hitBoss(BubbleBoard.clearDelayBase * gone.size);
        }
        dropLoose(BubbleBoard.clearDelayBase * gone.size);
    }

    private void take(Bubble b, float delay) {
        if (b.isKey()) {
            fall(b, delay);
        } else if (b.getType().isGold()) {
            collectGold(b, delay);
        } else {
            pop(b, delay);
        }
    }

    private void hitBoss(float delay) {
        Bubble boss = board.bossBubble;
        if (boss == null) {
            return;
        }
        boss.decrementHp();
        if (!boss.hasHp()) {
            bossBeaten = true;
            // Cleared before the pop so later lookups no longer find the boss, and goalMet sees
            // bossBeaten.
            board.bossBubble = null;
            pop(boss, delay);
        }
    }

    /** The bomb and every ball within the bomb radius (ball widths from its cell) are cleared. */
    void blast(Bubble bomb) {
        Vector2 at = GridMath.gridToWorld(bomb.getGridRow(), bomb.getGridCol());
        // The extra half unit lets a ball exactly on the radius count despite float error.
        // Example: radius 2 with 50-unit balls gives 100.5.
        float radius = GameProgress.getCircleRadius() * ballDiameter + 0.5f;
        Array<Bubble> balls = new Array<Bubble>();
        for (int r = 0; r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                // The bomb's own cell is at distance 0, so the bomb clears with the rest.
                if (board.grid[r][c] != null && GridMath.gridToWorld(r, c).dst(at) <= radius) {
                    balls.add(board.grid[r][c]);
                }
            }
        }
        final Vector2 from = at;
        // Sorted nearest first, so the staggered pops spread outward from the bomb.
        balls.sort((a, b) -> Float.compare(a.getCenter().dst2(from), b.getCenter().dst2(from)));
        Blast boom = new Blast(AssetStore.instance.animations.bombAnimation);
        boom.setBounds(at.x - radius, at.y - radius, radius * 2f, radius * 2f);
        boom.setTouchable(Touchable.disabled);
        animLayer.addActor(boom);
        boom.addAction(Actions.sequence(Actions.delay(boom.getAnimation().getAnimationDuration()),
                Actions.run(new ResetActorTask(this, boom))));
        clear(balls);
    }

    /** A bomb's blast picture: it plays its animation once and is then taken off and reset. */
    static class Blast extends AnimationImage implements Unit {
        Blast(Animation<TextureRegion> animation) {
            super(animation);
        }
    }

    /** A metal or berserk shot at p takes out up to max of the balls it touches; the boss loses one hp once. */
    void strike(Vector2 p, int max) {
        Array<Bubble> hits = new Array<Bubble>();
        touching(p.x, p.y, hits);
        Array<Bubble> taken = new Array<Bubble>();
        for (Bubble b : hits) {
            if (b.isBoss()) {
                // The boss loses at most one hp per shot; fire resets bossStruck.
                if (!bossStruck) {
                    bossStruck = true;
                    hitBoss(0f);
                }
            } else if (taken.size < max) {
                taken.add(b);
            }
        }
        if (taken.size == 0) {
            return;
        }
        int score = 0;
        for (Bubble b : taken) {
            // struck runs across the whole flight, so chain counts go on from one strike to the
            // next.
            struck++;
            b.setChainCount(struck);
            score += b.getChainSize();
            take(b, 0f);
        }
        GameProgress.getCurrentLevelOrCreate().addScore(score);
        dropLoose(0f);
    }

    /** The type a ball matches as: the colour a colour, thunder or rainbow shot took, else its own. */
    static BubbleType matchType(Bubble b) {
        return b.getOverrideType() != null ? b.getOverrideType() : b.getType();
    }

    /** The shot takes the colour of the neighbour whose group it makes biggest, with that colour's effect. */
    void takeColour(Bubble bubble) {
        BubbleType best = null;
        int bestSize = 0;
        for (GridPos n : GridMath.neighbours(bubble.getGridRow(), bubble.getGridCol(), board.grid.length)) {
            Bubble o = board.grid[n.row][n.column];
            BubbleType t = o == null ? null : matchType(o);
            if (t != null && (t.isBasic() || t.isMushroom())) {
                // Each coloured neighbour is tried in turn as the override; a tie keeps the first
                // one found.
                bubble.setOverrideType(t);
                int size = colourGroup(bubble).size;
                if (size > bestSize) {
                    best = t;
                    bestSize = size;
                }
            }
        }
        // With no coloured neighbour this is null and the override is cleared.
        bubble.setOverrideType(best);
        new ConditionalRefreshTask(this, best == null, best, bubble).run();
    }

    private static boolean sameColour(BubbleType a, BubbleType b) {
        // Only basic and mushroom balls group, and a mushroom matches the basic ball of the same
        // code.
        return (a.isBasic() || a.isMushroom()) && (b.isBasic() || b.isMushroom()) && a.matchesCode(b);
    }

    /** The connected balls of the ball's colour, nearest first. */
    Array<Bubble> colourGroup(Bubble start) {
        Array<Bubble> group = new Array<Bubble>();
        group.add(start);
        // The list grows while it is walked, so balls come in breadth-first order from the start
        // ball. Each one is compared with the start ball's colour.
        for (int i = 0; i < group.size; i++) {
            Bubble b = group.get(i);
            for (GridPos n : GridMath.neighbours(b.getGridRow(), b.getGridCol(), board.grid.length)) {
                Bubble o = board.grid[n.row][n.column];
                if (o != null && !group.contains(o, true) && sameColour(matchType(start), matchType(o))) {
                    group.add(o);
                }
            }
        }
        return group;
    }

    /**
     * The boss pushes count new balls of the board's colours down into the free cells under it that
     * hang on, nearest first; they slide out of the boss into their cells.
     */
    void pushBalls(Bubble boss, int count) {
        final Vector2 from = boss.getCenter();
        Array<GridPos> cells = new Array<GridPos>();
        // Only rows below the boss take pushed balls.
        for (int r = boss.getGridRow() + 1; r < board.grid.length; r++) {
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                GridPos g = new GridPos(r, c);
                if (board.grid[r][c] == null && hangs(g)) {
                    cells.add(g);
                }
            }
        }
        cells.sort((a, b) -> Float.compare(GridMath.gridToWorld(a.row, a.column).dst2(from),
                GridMath.gridToWorld(b.row, b.column).dst2(from)));
        // Also stops if the level ends part way through the push.
        for (int i = 0; i < Math.min(count, cells.size) && !finished; i++) {
            GridPos g = cells.get(i);
            BubbleType t = activeTypes.isEmpty() ? BubbleType.randomBasicType()
                    : activeTypes.get(MathUtils.random(activeTypes.size() - 1));
            new PlaceTileTask(this, g, t).run();
            Bubble b = board.grid[g.row][g.column];
            Vector2 to = b.getCenter();
            // The ball is in the grid at once but is drawn from the boss's centre, sliding to its
            // cell after i * moveDelay.
            b.setCenter(from);
            b.addAction(Actions.sequence(Actions.delay(BubbleBoard.moveDelay * i),
                    Actions.moveTo(to.x, to.y, BubbleBoard.spawnRatio / BubbleBoard.downSpeedRatio)));
        }
    }

    /** Takes the gold ball off the board; a coin flies from its place to the gold counter and pays. */
    void collectGold(Bubble b, float delay) {
        Vector2 at = GridMath.gridToWorld(b.getGridRow(), b.getGridCol());
        // The cell is freed at once; the gold is paid only when the coin arrives.
        board.grid[b.getGridRow()][b.getGridCol()] = null;
        b.release();
        final AnimationImage coin = AnimationImage.obtain();
        coin.setAnimation(new Animation<TextureRegion>(0.1f,
                GameResources.instance.ballAtlas.regions.get(BubbleType.Gold.getImageName())));
        coin.setSize(ballDiameter, ballDiameter);
        coin.setOrigin(Align.center);
        coin.setTouchable(Touchable.disabled);
        coin.setPosition(at.x - coin.getOriginX(), at.y - coin.getOriginY());
        animLayer.addActor(coin);
        final Vector2 to = new Vector2(GOLD_X + 18f - coin.getOriginX(), GOLD_Y + 18f - coin.getOriginY());
        coin.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(to.x, to.y, COIN_FLIGHT, Interpolation.pow2In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameProgress.addGoldCount(1);
                        new CoinCollectRunnable(BoardScreen.this, coin, to).run();
                        GameProgress.save();
                        refreshItems();
                    }
                })));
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
        // The cell is freed at once, so matching and dropping see the ball as gone before it is
        // drawn bursting.
        board.grid[b.getGridRow()][b.getGridCol()] = null;
        b.clearActions();
        // clearActions stops any move, so the ball is put back on its cell's centre.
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
            // A top-row key does not hold on by itself; it hangs only through other balls.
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

    /** Takes the ball out of the grid and lets it fall into a bucket, which scores it; gold flies to the counter. */
    void fall(final Bubble b, float delay) {
        // Gold never falls into a bucket; it flies to the counter.
        if (b.getType().isGold()) {
            collectGold(b, delay);
            return;
        }
        board.grid[b.getGridRow()][b.getGridCol()] = null;
        if (b.isKey()) {
            keyDropped = true;
        }
        b.clearActions();
        b.setCenter(GridMath.gridToWorld(b.getGridRow(), b.getGridCol()));
        animLayer.addActor(b);
        // Drifts by up to one radius to either side, kept inside the side walls.
        float x = MathUtils.clamp(b.getX() + MathUtils.random(-ballRadius, ballRadius), ballRadius, worldWidth - ballRadius);
        float time = BubbleBoard.fallRatio * MathUtils.random(BubbleBoard.dropSpeedMin, BubbleBoard.dropSpeedMax);
        b.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(x, -ballDiameter, time, Interpolation.pow2In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        int[] table = BubbleBoard.multiplierTable;
                        // Example: x = 270 with 5 buckets gives bucket 2; the clamp keeps x = 540
                        // in the last bucket.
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
        // A fixed 1/30 s step, whatever the frame time.
        animLayer.act(1f / 30f);
    }

    /** Recounts the board after it changed, gives the queued balls colours still on it, and ends the level when due. */
    public void refreshBoard() {
        activeTypes.clear();
        // -1 means the board is empty.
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
        for (Bubble b : new Bubble[] { loaded, waiting, held }) {
            // Only basic balls are recoloured; with an empty board they keep their colour.
            if (b != null && b.getType().isBasic() && !activeTypes.isEmpty() && !activeTypes.contains(b.getType())) {
                b.setType(activeTypes.get(MathUtils.random(activeTypes.size() - 1)));
            }
        }
        // After the end only the counts and colours are refreshed.
        if (finished) {
            return;
        }
        // Win is checked before loss, so a last shot that meets the goal wins even with no shots
        // left.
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
        // Nothing is shown when the effect has no particle file.
        if (Gdx.files.internal(Assets.particlePath(effect)).exists()) {
            EffectFactory.spawnEffect(effect, Layer.effect.getScene(), at.x, at.y);
        }
    }

    /** A ball left the board at this centre; a plain colour leaves nothing behind. */
    public void onBubbleRemoved(Vector2 at) {
    }

    /** The first ball of a special type in this level plays its effect and shows its guide. */
    void meet(Bubble b) {
        // Set.add is false for a type already met, so each special type runs this once per level.
        if (!b.getType().isBasic() && metTypes.add(b.getType())) {
            new LevelLoadRunnable(this, b).run();
        }
    }

    /**
     * Shows the guide of a newly met ball type unless it was shown before (its teach bit, which is
     * saved); a guide waits while another is shown, and goes with the next shot. A guide with the
     * text of one shown or waiting (the five mushrooms, the five vats) is only marked shown.
     */
    public void showGuide(Vector2 at, int guideIndex) {
        if (GameProgress.isTeachBit(guideIndex)) {
            return;
        }
        // Marked and saved before the duplicate check, so a guide whose text repeats still counts
        // as shown.
        GameProgress.markTeach(guideIndex);
        GameProgress.save();
        String[] texts = guides.guideData.getGuides();
        boolean same = guideLabel != null && guideLabel.getText().toString().equals(texts[guideIndex]);
        for (int i = 0; i < pendingGuides.size; i++) {
            same |= texts[pendingGuides.get(i)].equals(texts[guideIndex]);
        }
        if (same) {
            return;
        }
        pendingGuides.add(guideIndex);
        if (guideLabel == null) {
            nextGuide();
        }
    }

    private void nextGuide() {
        if (pendingGuides.size == 0) {
            return;
        }
        // The index is the type's code - 1, so +1 gives the step's teach_id.
        GuideStep step = GuideData.step(pendingGuides.removeIndex(0) + 1);
        Label.LabelStyle style = new Label.LabelStyle(AssetStore.instance.fonts.labelFont, Color.WHITE);
        style.background = AssetStore.instance.ui.labelBackground();
        guideLabel = new Label(step.getPrompt().getText(), style);
        guideLabel.setWrap(true);
        guideLabel.setAlignment(Align.center);
        guideLabel.setFontScale(1.3f);
        guideLabel.setBounds(step.getPrompt().getX(), step.getPrompt().getY(), step.getPrompt().getWidth(),
                step.getPrompt().getHeight());
        guideLabel.setTouchable(Touchable.disabled);
        stage.addActor(guideLabel);
    }

    /** Takes the shown guide away and shows the next one waiting. */
    void hideGuide() {
        if (guideLabel != null) {
            guideLabel.remove();
            guideLabel = null;
            nextGuide();
        }
    }

    /** The guide texts per ball type, from the guide data. */
    public static class Guides {
        public GuideData guideData = new GuideData();
    }

    /** Joins the loaded guide steps to the ball types: a step's teach_id is the type's code. */
    public static class GuideData {
        /** The prompt text of each type's guide at its code - 1, or null where the data has none. */
        public String[] getGuides() {
            String[] guides = new String[BubbleType.values().length];
            for (GuideStep step : GameProgress.getGuideList()) {
                // Teach ids outside 1 to the number of types are skipped.
                if (step.getTeachId() >= 1 && step.getTeachId() <= guides.length) {
                    guides[step.getTeachId() - 1] = step.getPrompt().getText();
                }
            }
            return guides;
        }

        static GuideStep step(int teachId) {
            for (GuideStep step : GameProgress.getGuideList()) {
                if (step.getTeachId() == teachId) {
                    return step;
                }
            }
            return null;
        }
    }
}

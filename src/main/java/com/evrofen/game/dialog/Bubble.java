/*
 * Implements one pooled, drawable ball of the board, covering its kind, its motion, its grid slot
 * and, for a boss, its hit points and a repeating countdown. Balls come from a shared pool through
 * createBubble, which runs initialize to set the type, the size and an increasing timestamp.
 * release hands a ball back, and the pool's call to reset clears it for reuse. Without a physics
 * body, a shot moves in act using its own velocity: it bounces off the side walls and, unless it
 * is metal, stops at the top. A boss's health bar and countdown label exist only after
 * applyConfig, and the setPosition and setCenter overrides keep them with the ball.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Bubble extends BaseActor implements Pool.Poolable {

    /**
     * Global counter that initialize reads and then advances, so each initialization of any ball
     * gets a larger timestamp than the one before.
     */
    public static long nextId = 0L;

	/**
	 * libGDX reflection pool that builds instances through the no-argument constructor and calls
	 * reset on each instance that is freed.
	 */
	private static Pool<Bubble> pool = Pools.get(Bubble.class);
	private static ObjectMap<String,JsonValue> jsonCache = null;

    private long timestamp = 0;
    private int chainCount = 0;
    private int hitIndex = 0;
    private BubbleState state = BubbleState.WAIT;
    /**
     * The ball's own velocity, used only while there is no physics body; act moves the ball by it
     * during a shot and reflects it at the walls.
     */
    Vector2 velocity = Vector2.Zero.cpy();
    private int gridRow = -1;
    private int gridCol = -1;
    BubbleType type;
    BubbleType overrideType;
    public Array<Bubble> neighbors = new Array<Bubble>();
    private float animTime = 0.f;
    /**
     * Particle effect that setType creates for thunder, vat and wood kinds; act and draw touch it
     * only while the ball is at or below the board's visible top.
     */
    private ParticleGroup effect;
    private Vector2 target;
    /**
     * Boss hit points: setType refills hp from maxHp for a boss, decrementHp lowers hp, and the
     * health bar shows hp over maxHp.
     */
    private int maxHp = 2;
    private int hp = 0;
    private int pointValue = 5;

    /**
     * Set when the boss countdown runs out in act; consumeFinish reads it and clears it in one
     * step.
     */
    private boolean pendingFinish  = false;
    private boolean timerRunning   = false;
    /**
     * Seconds left in the current boss cycle, refilled from countdownDuration each time it runs
     * out.
     */
    private float     countdown      = 5f;
    private float     countdownDuration = 5f;
    private String    spriteName     = "boss01";
    private HealthBar healthBar      = null;
    private NumberLabel countLabel     = null;

    public Bubble() {
        this(BubbleType.None);
    }

    public Bubble(BubbleType t) {
        initScale();
        initialize(t);
    }

    /**
     * Restores the boss settings to their defaults and detaches the health bar and countdown label
     * from their parents, leaving both null so that the position updates and draw skip them.
     */
    private void resetDefaults() {
        maxHp = 2;
        hp = 2;
        pointValue = 5;
        pendingFinish = false;
        timerRunning  = false;
        countdown = 5f;
        countdownDuration = 5f;
        spriteName = "boss01";

        if (healthBar != null) {
            healthBar.remove();
            healthBar = null;
        }
        if (countLabel != null) {
            countLabel.remove();
            countLabel = null;
        }
    }

    /**
     * Takes a ball from the pool, either newly built or recycled after reset, and gives it the new
     * type; pair each call with release.
     */
    public static Bubble createBubble(BubbleType t) {
        Bubble b = pool.obtain();
        b.initialize(t);
        return b;
    }

    public void initScale() {
        setScale(1.2f);
    }

    public void setCountdownDuration(float t) {
        countdownDuration = t;
    }

    /** Puts the boss's next countdown expiry off by the given seconds. */
    public void addCountdown(float seconds) {
        countdown += seconds;
    }

    public void setChainCount(int count) {
        chainCount = count;
    }

    public void setGridPosition(final int r, final int c) {
        gridRow = r;
        gridCol = c;
    }

    public void setTimestamp(long t) {
        timestamp = t;
    }

    /**
     * With a physics body, the vector goes to the body; otherwise the given vector itself is
     * stored, not a copy, so the bounces in act change it in place.
     */
    public void setVelocity(final Vector2 v) {
        if (body != null) {
            body.setLinearVelocity(v);
        } else {
            velocity = v;
        }
    }

    /**
     * Reads boss settings from level JSON: hp sets both current and maximum hit points, up_balls
     * sets the point value, pic sets the sprite and looks up the region again by that name, and
     * up_interval sets both the cycle length and the time left now. Each call then builds a new
     * health bar and a new countdown label.
     */
    public void applyConfig(final JsonValue cfg) {
        if (cfg.has("hp")) {
            setHp(cfg.getInt("hp"));
            setMaxHp(cfg.getInt("hp"));
        }
        if (cfg.has("up_balls")) {
            setPointValue(cfg.getInt("up_balls"));
        }
        if (cfg.has("pic")) {
            setSpriteName(cfg.getString("pic"));
            region = getTypeRegion(type);
        }
        if (cfg.has("up_interval")) {
            setCountdownDuration(cfg.getFloat("up_interval"));
            countdown = cfg.getFloat("up_interval");
        }
        healthBar = new HealthBar(GameResources.instance.hudAtlas.getRegion("hp1"), GameResources.instance.hudAtlas.getRegion("hp2"));
        healthBar.setWidth(BoardScreen.ballDiameter);
        // The bar is as wide as one ball, and its height keeps the hp1 image's aspect ratio; for
        // example, a 200 by 20 image on a 100-wide ball gives a height of 10.
        healthBar.setHeight(GameResources.instance.hudAtlas.getRegion("hp1").getRegionHeight() * BoardScreen.ballDiameter / GameResources.instance.hudAtlas.getRegion("hp1").getRegionWidth());
        healthBar.setPercent(1f);
        healthBar.setOrigin(healthBar.getWidth() / 2.0f, healthBar.getHeight() / 2.0f);
        updateHealthBarPosition();

        countLabel = new NumberLabel(GameResources.instance.numberAtlas.getRegion("num_boss"),
                (int)countdown, 0, (byte) 3);
        // The label height scales the num_boss image height by the same factor as the bar: ball
        // diameter over the hp1 width.
        countLabel.setHeight(GameResources.instance.numberAtlas.getRegion("num_boss").getRegionHeight() * BoardScreen.ballDiameter / GameResources.instance.hudAtlas.getRegion("hp1").getRegionWidth());
        updateCountLabelPosition();
    }

    public void setState(BubbleState s) {
        state = s;
    }

    /**
     * A null type keeps the current one. The origin is set to the ball's center so that rotation
     * and scaling happen around it, and each call takes the next global timestamp.
     */
    public void initialize(final BubbleType t) {
        if (t != null) {
            setType(t);
        }
        setSize(BoardScreen.ballDiameter, BoardScreen.ballDiameter);
        setOrigin(BoardScreen.ballRadius, BoardScreen.ballRadius);
        setTimestamp(nextId++);
    }

    public void setSpriteName(final String v) {
        spriteName = v;
    }

    public void setTimerRunning(boolean running) {
        timerRunning = running;
    }

    /**
     * Runs once per frame. It moves a ball with no body while it is in the SHOOT state, steps the
     * animations, runs the boss countdown and health bar, and updates the particle effect; in any
     * other state, a ball with no body stays where it is.
     */
    @Override
    public void act(float dt) {
        super.act(dt);
        if (body == null) {
            switch (state) {
                case SHOOT: {
                    setPosition(getX() + getVelocity().x * dt, getY() + getVelocity().y * dt);
                    // At the right wall, the ball's edge passing worldWidth by more than a
                    // millionth flips x. The sound plays only when x was heading outward, and the
                    // left-wall branch mirrors this.
                    if ((getX() + BoardScreen.ballRadius - BoardScreen.worldWidth) > 0.000001f) {
                        if (velocity.x > 0) SoundManager.playSound("bubble_peng.mp3");
                        velocity.x = -velocity.x;
                    } else if ((BoardScreen.ballRadius - getX()) > 0.000001f) {
                        if (velocity.x < 0) SoundManager.playSound("bubble_peng.mp3");
                        velocity.x = -velocity.x;
                    }
                    // At the top edge, a non-metal ball stops completely, with both components
                    // zeroed; a metal ball skips this check and keeps moving.
                    if ((getY() + BoardScreen.ballRadius - BoardScreen.worldHeight) > 0.000001f && !type.isMetal()) {
                        if (velocity.y > 0) SoundManager.playSound("bubble_peng.mp3");
                        velocity.y = 0;
                        velocity.x = 0;
                    }
                    break;
                }
            }
        }
        if (type.isThunder()) {
            animTime += dt;
            region = GameResources.instance.sceneAtlas.thunderAnimation.getKeyFrame(animTime);
        } else if (type.isBerserk()) {
            animTime += dt;
            region = GameResources.instance.sceneAtlas.berserkAnimation.getKeyFrame(animTime);
        } else if (type.isBoss()) {
            // The countdown ticks only while timerRunning is set. When it reaches zero, it flags
            // pendingFinish and refills to countdownDuration, so it repeats; a duration of 5 fires
            // every 5 seconds. The label shows the seconds rounded up, so 2.3 left shows as 3.
            if (timerRunning) {
                countdown -= dt;
                if (countdown <= 0.000001f) {
                    pendingFinish = true;
                    countdown = countdownDuration;
                }

                if (countLabel != null) {
                    countLabel.setValue(MathUtils.ceil(countdown));
                }
            }
            // The bar shows hp over maxHp, so 1 of 2 gives 0.5. The bar joins the ball's stage on
            // the first frame it has none, whereas draw paints the countdown label directly.
            if (healthBar != null) {
                float healthPct = ((getHp() * 1.0f) / getMaxHp());
                healthBar.setPercent(healthPct);
                if (healthBar.getStage() == null) {
                    getStage().addActor(healthBar);
                }
            }
        }
        
        // Moves the effect with the ball each frame, because setType placed it at wherever the
        // ball stood at that moment.
        if ((type.isVat() || type.isWood() || type.isThunder()) && 
            effect != null && getY() <= BoardScreen.instance.getVisibleTop()) {
            effect.act(dt);
            effect.setPosition(getX(), getY());
        }
    }

    public void release() {
        pool.free(this);
    }

    public void setHitIndex(final int i) {
        hitIndex = i;
    }

    /**
     * Sends the shot toward a world point at a fixed speed: ballSize, or 1.2 times ballSize for
     * metal, so 100 becomes 120. Vector2.sub turns worldTarget into the direction in place. A
     * target at the ball's center gives a length of zero and changes nothing.
     */
    public void aimAt(Vector2 worldTarget) {
        Vector2 dir = worldTarget.sub(getCenter());
        if (dir.len() > 0f) {
            float speed = type.isMetal() ? (BubbleBoard.ballSize * 1.2f) : BubbleBoard.ballSize;
            dir.setLength(speed);
            if (body != null) {
                // The impulse uses a fresh vector and wakes the body so that it responds at once.
                body.applyLinearImpulse(new Vector2(dir.x, dir.y),
                                     body.getWorldCenter(), true);
            } else {
                velocity.x = dir.x;
                velocity.y = dir.y;
            }
        }
    }

    public BubbleType getType() { return type; }
    public void setHp(int v) {
        hp = v;
    }

    @Override
    public void setCenter(Vector2 p) {
        super.setCenter(p);
        updateHealthBarPosition();
        updateCountLabelPosition();
    }

    /**
     * Chooses the region to draw: thunder and berserk start from their animation at animTime, and
     * all other kinds use getTypeRegion. Thunder, vat and wood also get a particle effect at the
     * current position. A boss gets hp refilled from maxHp, so applyConfig's hp setting must come
     * after this call to take effect.
     */
    public void setType(final BubbleType t) {
        type = t;
        if (type.isThunder()) {
            region = GameResources.instance.sceneAtlas.thunderAnimation.getKeyFrame(animTime);
            effect = EffectFactory.get("tf.p").obtain(getX(), getY());
        } else if (type.isVat()) {
            region = getTypeRegion(t);
            effect = EffectFactory.get("v.p").obtain(getX(), getY());
        } else if (type.isWood()) {
            region = getTypeRegion(t);
            effect = EffectFactory.get("stone.p").obtain(getX(), getY());
        } else if (type.isBerserk()) {
            region = GameResources.instance.sceneAtlas.berserkAnimation.getKeyFrame(animTime);
        } else {
            region = getTypeRegion(t);
        }
        if (t.isBoss()) {
            hp = maxHp;
        }
    }

    public BubbleType getOverrideType() { return overrideType; }
    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public void setTarget(Vector2 target) {
        this.target = target;
    }

    public void setOverrideType(final BubbleType t) {
        if (overrideType != t) {
            overrideType = t;
        }
    }

    /**
     * Berserk draws two overlays over the base image. Other kinds draw the special overlay for
     * key, gold, boss, thunder and mushroom, and a boss with a running timer draws its countdown
     * label straight into the batch.
     */
    @Override
    public void draw(Batch batch, float pa) {
        if (type.isBerserk()) {
            super.draw(batch, pa);
            drawOverlay(batch, GameResources.instance.ballAtlas.berserkOverlay);
            drawOverlay(batch, GameResources.instance.ballAtlas.berserkOverlayTop);
        } else {
            super.draw(batch, pa);
            if (type.isKey() || type.isGold() || type.isBoss() || BubbleType.Thunder == type || type.isMushroom()) {
                drawOverlay(batch, GameResources.instance.ballAtlas.specialOverlay);
            }
            if (type.isBoss() && timerRunning) {
                if (countLabel != null) {
                    countLabel.draw(batch, pa);
                }
            }
        }
        if ((type.isVat() || type.isWood() || type.isThunder()) && effect != null && getY() <= BoardScreen.instance.getVisibleTop()) {
            // While FIXED, the effect is drawn at full alpha; in any other state, draw calls start
            // on the effect instead of drawing it.
            if (state == BubbleState.FIXED) {
                effect.draw(batch, 1);
            } else {
                effect.start();
            }
        }
    }

    public int getGridRow() {
        return gridRow;
    }

    /**
     * A boss image comes from bossAtlas by spriteName, so it follows applyConfig's pic. Other
     * kinds look up their image name in ballAtlas, and the result is null when the name is absent.
     */
    public TextureRegion getTypeRegion(final BubbleType t) {
        if ((t.isBoss())) {
            return GameResources.instance.bossAtlas.getRegion(getSpriteName());
        } else if (GameResources.instance.ballAtlas.regions.containsKey(t.getImageName())) {
            return GameResources.instance.ballAtlas.regions.get(t.getImageName());
        }
        return null;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getGridCol() {
        return gridCol;
    }

    public Vector2 getVelocity() {
        return body != null ? body.getLinearVelocity() : velocity;
    }

    public BubbleState getState() {
        return state;
    }

    public int getChainSize() {
        // Smallest n with n(n+1)/2 >= chainCount, scaled by the clear score base
        double raw = Math.ceil(Math.sqrt(chainCount * 2 + 0.25) - 0.5);
        // For example, a chainCount of 4 gives sqrt(8.25) - 0.5, about 2.37, which rounds up to 3;
        // times the default base of 10 this gives 30. A chainCount of 0 gives 0.
        return (int)(raw * BubbleBoard.clearScoreBase);
    }

    public int getChainCount() {
        return chainCount;
    }

    public int getHitIndex() {
        return hitIndex;
    }

    public boolean isBoss() {
        return type.isBoss();
    }

    public boolean isKey() {
        return type.isKey();
    }

    public boolean isWood() {
        return type.isMushroom();
    }

    public int getHp() {
        return hp;
    }

    /**
     * Keeps the bar in step right away instead of waiting for the next act.
     */
    public void decrementHp() {
        --hp;
        if (healthBar != null) {
            float healthPct = ((getHp() * 1.0f) / getMaxHp());
            healthBar.setPercent(healthPct);
        }
    }

    public int getPointValue() {
        return pointValue;
    }

    /**
     * Lines the bar's left edge up with the ball's and puts its bottom edge half a bar height
     * above the ball's vertical middle.
     */
    public void updateHealthBarPosition() {
        if (healthBar != null) {
            healthBar.setPosition(getX(), getY() + BoardScreen.ballRadius + (healthBar.getHeight() / 2.0f));
        }
    }

    /**
     * Pool hook that runs on free. It clears the neighbors, state, physics body, region and grid
     * slot, and runs start, reset and fireFinished on the particle effect before dropping it. It
     * then zeroes position and look, removes the ball from its parent, and last restores the boss
     * defaults. The type is kept; createBubble sets a new one through initialize.
     */
    @Override
    public void reset() {
        neighbors.clear();
        setState(BubbleState.WAIT);
        releaseBody();
        region = null;
        if (effect != null) {
            effect.start();
            effect.reset();
            effect.fireFinished();
            effect = null;
        }
        gridRow = -1;
        gridCol = -1;
        overrideType = null;
        chainCount = 0;
        hitIndex = 0;
        timestamp = 0;
        animTime = 0.0f;

        setX(0);
        setY(0);
        setColor(Color.WHITE);
        setVisible(true);
        setRotation(0);
        initScale();
        clearActions();
        remove();
        resetDefaults();
    }

    /**
     * Puts the label a full bar height above the ball's middle, just over the bar. It reads the
     * bar's height, which is safe because applyConfig creates the bar and label together and
     * resetDefaults clears both.
     */
    public void updateCountLabelPosition() {
        if (countLabel != null) {
            countLabel.setPosition(getX(), getY() + BoardScreen.ballRadius + healthBar.getHeight());
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateHealthBarPosition();
        updateCountLabelPosition();
    }

    public Vector2 getTarget() {
        return target;
    }

    public String getSpriteName() {
        return spriteName;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public boolean hasHp() {
        return hp > 0;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    /**
     * Reports whether a countdown has run out since the last call and clears the flag, so each
     * expiry is reported only once.
     */
    public boolean consumeFinish() {
        boolean result = pendingFinish;
        pendingFinish  = false;
        return result;
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import java.util.List;

/**
 * The shots of a level, from the level's "queue" config ("shots": how many balls the player may
 * shoot). The balls come from the level's wait balls first, then from the colours still on the board,
 * now and then a colour or thunder ball at the rates the strength upgrades raise.
 */
public class BallQueue {
    /** The spawn rates count per this many shots: the starting colour rate of 30 is 3 in 100. */
    public static final int RATE_BASE = 1000;
    private int shots;

    public BallQueue(JsonValue config) {
        // A null config or a missing "shots" gives 0, so the queue is empty from the start.
        shots = config == null ? 0 : config.getInt("shots", 0);
    }

    /** Shots not fired yet, the loaded one included. */
    public int size() {
        return shots;
    }

    public boolean isEmpty() {
        // A negative count also counts as empty.
        return shots <= 0;
    }

    public void take() {
        shots--;
    }

    public void add(int count) {
        shots += count;
    }

    /**
     * The type of the next ball: the board's next wait ball (a basic colour in the level's colour
     * order), else a thunder ball at the thunder rate or a colour ball at the colour rate (each
     * counted for the round), else a colour on the board, else any basic colour.
     */
    public BubbleType nextType(BubbleBoard board, List<BubbleType> colours) {
        if (board.waitQueue.size > 0) {
            // Wait balls are used in file order; a basic one names a slot of the level's colour
            // order, not a fixed colour: code 1 takes shotTypes[0].
            BubbleType t = BubbleType.fromSymbol(board.waitQueue.removeIndex(0));
            return t.isBasic() ? board.shotTypes.get(t.getCode() - 1) : t;
        }
        // random(999) is inclusive, so the roll is one of 1000 values, 0 to 999.
        int roll = MathUtils.random(RATE_BASE - 1);
        if (roll < GameProgress.getThunderRate()) {
            GameProgress.addThunderCount(1);
            return BubbleType.Thunder;
        }
        // This band starts where the thunder band ends, so the colour chance is total rate minus
        // thunder rate. Example: 20 and 50 give 2% thunder and 3% colour.
        if (roll < GameProgress.getTotalRate()) {
            GameProgress.addColorCount(1);
            return BubbleType.Color;
        }
        if (colours.isEmpty()) {
            return BubbleType.randomBasicType();
        }
        // Both bounds are inclusive, so every colour on the board is equally likely.
        return colours.get(MathUtils.random(colours.size() - 1));
    }
}

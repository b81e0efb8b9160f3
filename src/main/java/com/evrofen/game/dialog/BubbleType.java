/*
 * Defines every ball kind with a numeric code, an atlas image name and the one- or two-character
 * symbol used in level layouts. A static block sorts the kinds into groups, and the is-methods
 * answer by identity search in a group or by direct comparison. fromSymbol turns layout characters
 * into kinds, and getShuffledBasicTypes gives the random colour order a board uses to recolour
 * basic balls.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public enum BubbleType {
    Red(1, "ball_1", "1"),
    Yellow(2, "ball_2", "2"),
    Green(3, "ball_3", "3"),
    Blue(4, "ball_4", "4"),
    Purple(5, "ball_5", "5"),
    Color(6, "ball_c", "c"),
    Thunder(7, "ball_t", "t"),
    Boss(8, "ball_b", "b"),
    Key(9, "ball_k", "k"),
    None(10, "ball_n", "n"),
    Wood(11, "ball_w", "w"),
    Produce(12, "ball_p", "p"),
    Eat(13, "ball_e", "e"),
    Gold(14, "ball_g", "g"),
    Metal(15, "ball_d", "d"),
    Rainbow(16, "ball_r", "r"),
    Bomb(17, "ball_z", "z"),
    Berserk(17, "ball_s", "s"),
    VatRed(18, "ball_v1", "v1"),
    VatYellow(19, "ball_v2", "v2"),
    VatGreen(20, "ball_v3", "v3"),
    VatBlue(21, "ball_v4", "v4"),
    VatPurple(22, "ball_v5", "v5"),
    Mush1(1, "ball_6", "6"),
    Mush2(2, "ball_7", "7"),
    Mush3(3, "ball_8", "8"),
    Mush4(4, "ball_9", "9"),
    Mush5(5, "ball_m", "m");

    public final static String logTag = BubbleType.class.getName();

    /**
     * Filled once in the static block below; these lists are public and can be changed.
     */
    public static Array<BubbleType> basicTypes = new Array<BubbleType>();
    public static Array<BubbleType> specialTypes = new Array<BubbleType>();
    public static Array<BubbleType> colorTypes = new Array<BubbleType>();
    public static Array<BubbleType> powerTypes = new Array<BubbleType>();
    public static Array<BubbleType> vatTypes = new Array<BubbleType>();
    public static Array<BubbleType> mushroomTypes = new Array<BubbleType>();
    /**
     * shuffle reorders only this list, so basicTypes keeps its Red to Purple order.
     */
    private static Array<BubbleType> basicTypeSource = new Array<BubbleType>();

    static {
        basicTypes.add(BubbleType.Red);
        basicTypes.add(BubbleType.Yellow);
        basicTypes.add(BubbleType.Green);
        basicTypes.add(BubbleType.Blue);
        basicTypes.add(BubbleType.Purple);
        basicTypeSource.add(BubbleType.Red);
        basicTypeSource.add(BubbleType.Yellow);
        basicTypeSource.add(BubbleType.Green);
        basicTypeSource.add(BubbleType.Blue);
        basicTypeSource.add(BubbleType.Purple);

        vatTypes.add(BubbleType.VatRed);
        vatTypes.add(BubbleType.VatYellow);
        vatTypes.add(BubbleType.VatGreen);
        vatTypes.add(BubbleType.VatBlue);
        vatTypes.add(BubbleType.VatPurple);

        specialTypes.add(BubbleType.None);
        specialTypes.add(BubbleType.Wood);
        specialTypes.add(BubbleType.Produce);
        specialTypes.add(BubbleType.Eat);
        specialTypes.add(BubbleType.Gold);
        specialTypes.addAll(vatTypes);

        colorTypes.add(BubbleType.Color);
        colorTypes.add(BubbleType.Thunder);

        powerTypes.add(Metal);
        powerTypes.add(Rainbow);
        powerTypes.add(Bomb);
        powerTypes.add(Berserk);

        mushroomTypes.add(Mush1);
        mushroomTypes.add(Mush2);
        mushroomTypes.add(Mush3);
        mushroomTypes.add(Mush4);
        mushroomTypes.add(Mush5);
    }

    int typeCode;
    String imageName;
    String symbol;

    /**
     * Fisher-Yates in place: as n walks down from the last index, slot n swaps with a random slot
     * from 0 to n inclusive. Returns the same array it was given.
     */
    private static Array<BubbleType> shuffle(Array<BubbleType> array) {
        int lastIdx = array.size;
        while (lastIdx > 0) {
            int n = lastIdx - 1;
            int randomIdx = MathUtils.random(n);
            lastIdx--;
            if (n != randomIdx) {
                array.swap(n, randomIdx);
            }
        }
        return array;
    }

    /**
     * Searches every kind in declaration order. An unknown symbol is logged and yields None rather
     * than null.
     */
    public static BubbleType fromSymbol(final String symbol) {
        for(BubbleType t : BubbleType.values()) {
            if (t.getSymbol().equals(symbol)) {
                return t;
            }
        }
        Gdx.app.log(logTag, "init failed, unkown bubble type: " + symbol);
        return None;
    }

    /**
     * Every call reshuffles and returns the same shared array, so anything still holding it from
     * an earlier call sees the new order too.
     */
    public static Array<BubbleType> getShuffledBasicTypes() {
        return shuffle(basicTypeSource);
    }

    public static BubbleType randomVatType() {
        // Picks one of the five vat kinds with equal chance, since MathUtils.random with an int
        // bound includes the bound.
        return vatTypes.get(MathUtils.random(vatTypes.size - 1));
    }

    public static BubbleType randomBasicType() {
        return basicTypes.get(MathUtils.random(basicTypes.size - 1));
    }

    BubbleType(int code, final String imageName, final String symbol) {
        this.typeCode = code;
        this.imageName = imageName;
        this.symbol = symbol;
    }

    public int getCode() {
        return typeCode;
    }

    /**
     * Compares codes, not kinds, so Mush1 to Mush5 match Red to Purple, which carry codes 1 to 5.
     */
    public boolean matchesCode(final BubbleType other) {
        return this.typeCode == other.getCode();
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Identity search over the five basic colours; vat and mushroom kinds are not counted as
     * basic.
     */
    public boolean isBasic() {
        return basicTypes.contains(this, true);
    }

    public boolean isVat() {
        return vatTypes.contains(this, true);
    }

    public boolean isMushroom() {
        return mushroomTypes.contains(this, true);
    }

    public boolean isColor() {
        return BubbleType.Color == this;
    }

    public boolean isNone() {
        return BubbleType.None == this;
    }

    public boolean isGold() { return BubbleType.Gold == this; }

    public boolean isProduce() { return BubbleType.Produce == this; }

    public boolean isRainbow() { return BubbleType.Rainbow == this; }

    public boolean isBoss() {
        return BubbleType.Boss == this;
    }

    public boolean isKey() {
        return BubbleType.Key == this;
    }

    public boolean isWood() {
        return BubbleType.Wood == this;
    }

    public boolean isMetal() {
        return BubbleType.Metal == this;
    }

    public boolean isBomb() {
        return BubbleType.Bomb == this;
    }

    public boolean isBerserk() {
        return BubbleType.Berserk == this;
    }

    public boolean isThunder() {
        return BubbleType.Thunder == this;
    }

    public boolean isEat() {
        return BubbleType.Eat == this;
    }

    public boolean isBombOrMetal() {
        return BubbleType.Bomb == this || BubbleType.Metal == this;
    }

    /**
     * Builds the particle path from the symbol, so Red gives 1.p.
     */
    public String getSpritePath() {
        return getSymbol() + ".p";
    }

    /**
     * A basic colour gets its vat effect path, so Green gives v3.p; any other kind falls back to
     * VatRed's v1.p.
     */
    public String getVatSpritePath() {
        return isBasic() ? ("v" + getSymbol() + ".p") : VatRed.getSpritePath();
    }
}

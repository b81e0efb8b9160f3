package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

/** SKELETON: to be implemented. */
public class GridMath {
    public static Vector2 gridToWorld(int row, int col) { return new Vector2(); }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonValue;

/** SKELETON: to be implemented. */
public class BallQueue {
    public BallQueue(JsonValue config) { }
}

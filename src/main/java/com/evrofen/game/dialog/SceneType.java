/*
 * Five int scene ids, 0 to 4; tests pass them to changeScene and compare sceneType with MAP_ID.
 */
package com.evrofen.game.dialog;

/**
 * Scene ids compared against BubbleGameMain.sceneType.
 */
public class SceneType {
    public static final int INIT_ID = 0;
    public static final int LOAD_ID = 1;
    public static final int MENU_ID = 2;
    public static final int MAP_ID = 3;
    public static final int SCENE_ID = 4;
}

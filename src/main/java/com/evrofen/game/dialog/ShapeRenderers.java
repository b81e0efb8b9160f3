/*
 * Shares one ShapeRenderer, created with room for 1000 vertices, across all callers.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ShapeRenderers {
    private static ShapeRenderer shapeRenderer = new ShapeRenderer(1000);

    public static ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }
}

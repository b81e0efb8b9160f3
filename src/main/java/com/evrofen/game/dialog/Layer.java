/*
 * Six fixed drawing layers, ordered bottom to top by code 0 to 5. Each owns one LayerGroup created
 * when the enum initializes and stores a Touchable setting that is enabled only for sprite and ui.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public enum Layer {
    bottom(0, "bottom", "bottom",Touchable.disabled),
    map(1, "map", "map", Touchable.disabled),
    sprite(2,  "sprite", "sprite", Touchable.enabled),
    effect(3,  "effect", "effect", Touchable.disabled),
    ui(4,  "ui", "ui", Touchable.enabled),
    top(5, "top", "top", Touchable.disabled),

    ;
    private int code;
    private String name;
    private LayerGroup scene;
    private Touchable touchable;

    private Layer(int code,  String name, String resource,Touchable touchable) {
        this.name=name;
        this.touchable = touchable;
        this.code = code;
        this.scene = new LayerGroup();
    }

    public final LayerGroup getScene() {
        return scene;
    }
}

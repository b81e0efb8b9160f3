/*
 * Describes one decorative picture in a level scene, loaded from a JSON entry with a picture name,
 * an x,y position string, an optional horizontal flip and an optional action script. createImage
 * turns it into a non-touchable scene2d Image centred on the converted screen position. The image
 * carries the sprite as its user object and runs the parsed script as an action.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

public class LevelSprite {
    public int originX;
    public int originY;
    private String picName = "";
    private Vector2 position = null;
    private Vector2 screenPosition = null;
    private boolean flipX = false;
    private JsonValue script;

    /**
     * Sets the origins before load because getScreenPosition reads them.
     */
    public static LevelSprite create(final JsonValue data, int originX, int originY) {
        LevelSprite levelSprite = new LevelSprite();
        levelSprite.originX = originX;
        levelSprite.originY = originY;
        levelSprite.load(data);
        return levelSprite;
    }

    public String getPicName() {
        return picName;
    }

    public void load(final JsonValue data) {
        picName = data.getString("pic");
        if (data.has("flipx")) {
            flipX = data.getBoolean("flipx");
        }
        String posStr = data.getString("pos");
        parsePosition(posStr);
        if (data.has("script")) {
            setScript(data.get("script"));
        }
    }

    /**
     * Expects two comma-separated integers with no spaces; extra parts are ignored, and a missing
     * or non-numeric part throws.
     */
    public void parsePosition(final String posStr) {
        String[] posValue = posStr.split(",");
        int px = Integer.parseInt(posValue[0]);
        int py = Integer.parseInt(posValue[1]);
        position = new Vector2(px, py);
    }

    /**
     * Flips y into screen space as originY + originX - y; with origins 0 and 1280 and a position
     * of 100,200, the result is 100,1080. It is computed once and cached, so later changes to the
     * origin or position are not seen.
     */
    public Vector2 getScreenPosition() {
        if (screenPosition == null) {
            screenPosition = new Vector2(position.x,
                    originY + originX - position.y);
        }
        return screenPosition;
    }

    public void setScript(final JsonValue script) {
        this.script = script;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public Image createImage() {
        // Works on a copy of the atlas region, so flipping it leaves the shared region unchanged.
        TextureRegion region = new TextureRegion(GameResources.instance.sceneAtlas.getRegion(getPicName()));
        if (isFlipX()) {
            region.flip(true, false);
        }
        Image dummy = new Image(region);
        dummy.setOrigin(dummy.getWidth() / 2.0f, dummy.getHeight() / 2.0f);
        dummy.setTouchable(Touchable.disabled);
        Vector2 pos = getScreenPosition();
        // Subtracts the centre origin so that the image's middle sits on the screen position.
        dummy.setPosition(pos.x - dummy.getOriginX(), pos.y - dummy.getOriginY());
        dummy.setUserObject(this);
        if (script != null) {
            dummy.addAction(ActionScriptParser.parse(script, null));
        }
        return dummy;
    }
}

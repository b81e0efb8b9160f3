/*
 * Builds asset paths by putting a folder name in front of a relative name, loads textures from
 * internal storage with the shared filter settings, and cuts sub-regions out of atlas regions. All
 * members are static. minFilter and magFilter are read each time applyFilter runs, so changing
 * them affects only textures filtered afterwards.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public abstract class Assets {

    private static BitmapFont defaultFont = null;
    public static Texture.TextureFilter
            minFilter = Texture.TextureFilter.Linear,
            magFilter = Texture.TextureFilter.Linear;

    /**
     * The offsets are added to the source region's texture coordinates unchanged. For a rotated
     * source, width and height are swapped, so width 10 and height 20 give a region 20 wide and 10
     * tall in the texture.
     */
    public static AtlasRegion offsetRegion(AtlasRegion src, int x, int y, int width, int height) {
        int regionWidth = src.rotate ? height : width;
        int regionHeight = src.rotate ? width : height;
        AtlasRegion region = new AtlasRegion(src.getTexture(), src.getRegionX() + x, src.getRegionY() + y, regionWidth, regionHeight);
        region.rotate = src.rotate;
        return region;
    }

    public static String particlePath(String name) {
        return "particles/" + name;
    }


    public static void applyFilter(Texture texture) {
        texture.setFilter(minFilter, magFilter);
    }

    public static String soundPath(String path) {
        return "sounds/" + path;
    }

    public static String guidePath(String path) {
        return "guide/" + path;
    }

    public static String loadPath(String path) {
        return "loads/" + path;
    }

    public static String tipPath(String path) {
        return "tips/" + path;
    }

    public static String atlasPath(String path) {
        return "textureAtlas/" + path;
    }

    public static String texturePath(String path) {
        return "textures/" + path;
    }


    /**
     * The path is relative to the textures folder, so "a.png" reads the internal file
     * "textures/a.png" before the filter is applied.
     */
    public static Texture loadTexture(final String path) {
        FileHandle handle = internalFile(texturePath(path));
        Texture tex = new Texture(handle);
        Assets.applyFilter(tex);
        return tex;
    }

    public static FileHandle internalFile(String path) {
        return Gdx.files.internal(path);
    }

}

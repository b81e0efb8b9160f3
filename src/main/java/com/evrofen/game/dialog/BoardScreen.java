package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/** SKELETON: to be implemented. */
public class BoardScreen extends GameScene {
    public static BoardScreen instance;
    public static float ballDiameter = 54f;
    public static float ballRadius = 27f;
    public static float worldWidth = 540f;
    public static float worldHeight = 960f;

    public Group ballLayer = new Group();
    public Group fromLayer = new Group();
    public List<BubbleType> activeTypes = new ArrayList<BubbleType>();
    public ParticleIds particles = new ParticleIds();
    public Guides guides = new Guides();

    public BoardScreen(ScreenTransitionGame game) { super(game); }

    public static Bubble spawnBubble(BubbleType type, Vector2 position) { return null; }
    public static void animateLanding(Bubble bubble, Vector2 target) { }
    public float getVisibleTop() { return worldHeight; }
    public void spawnSpriteEffect(String effect, Vector2 at) { }
    public void onBubbleRemoved(Vector2 at) { }
    public void onBubblePlaced(Bubble bubble) { }
    public void refreshBoard() { }
    public void showGuide(Vector2 at, int guideIndex) { }

    public static class Guides {
        public GuideData guideData = new GuideData();
    }

    public static class GuideData {
        public String[] getGuides() { return new String[0]; }
    }
}

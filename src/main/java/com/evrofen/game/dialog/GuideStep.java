package com.evrofen.game.dialog;

/**
 * One tutorial step read from the guides data by GameProgress.loadGuides: the area the player is
 * to touch, the prompt box with its text and colour, and an icon, each with an optional file.
 */
public class GuideStep {
    private int teachId;
    /**
     * The areas are made with the step and never replaced, so callers fill in the objects the
     * getters return.
     */
    private final Area touch = new Area();
    private final Area prompt = new Area();
    private final Area icon = new Area();

    public void setTeachId(int id) { teachId = id; }
    public int getTeachId() { return teachId; }
    public Area getTouch() { return touch; }
    public Area getPrompt() { return prompt; }
    public Area getIcon() { return icon; }

    /** A rectangle of the step with its file and, for the prompt, its text and colour. */
    public static class Area {
        /**
         * Every field starts at zero or null except alpha, so an area without an alpha value stays
         * opaque.
         */
        private float x, y, width, height;
        private String file;
        private String text;
        private int line;
        private float size;
        /**
         * The colour values are kept as given; no range is checked.
         */
        private int red, green, blue;
        private float alpha = 1f;

        public void setX(float v) { x = v; }
        public void setY(float v) { y = v; }
        public void setWidth(float v) { width = v; }
        public void setHeight(float v) { height = v; }
        public void setFile(String v) { file = v; }
        public void setText(String v) { text = v; }
        public void setLine(int v) { line = v; }
        public void setSize(float v) { size = v; }
        public void setRed(int v) { red = v; }
        public void setGreen(int v) { green = v; }
        public void setBlue(int v) { blue = v; }
        public void setAlpha(float v) { alpha = v; }
        public float getX() { return x; }
        public float getY() { return y; }
        public float getWidth() { return width; }
        public float getHeight() { return height; }
        public String getText() { return text; }
    }
}

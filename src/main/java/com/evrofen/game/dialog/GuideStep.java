package com.evrofen.game.dialog;

/** SKELETON: to be implemented. */
public class GuideStep {
    private int teachId;
    private final Area touch = new Area();
    private final Area prompt = new Area();
    private final Area icon = new Area();

    public void setTeachId(int id) { teachId = id; }
    public Area getTouch() { return touch; }
    public Area getPrompt() { return prompt; }
    public Area getIcon() { return icon; }

    public static class Area {
        public void setX(float v) { }
        public void setY(float v) { }
        public void setWidth(float v) { }
        public void setHeight(float v) { }
        public void setFile(String v) { }
        public void setText(String v) { }
        public void setLine(int v) { }
        public void setSize(float v) { }
        public void setRed(int v) { }
        public void setGreen(int v) { }
        public void setBlue(int v) { }
        public void setAlpha(float v) { }
    }
}

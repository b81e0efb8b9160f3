/*
 * Actor that draws a string from one atlas region cut into equal-width glyph cells: the digits '0'
 * to '9' first, then one cell per character of badChars. mode 0 shows an int set by setValue and
 * mode 1 free text set by setText. Width is always derived from the text, glyph size, spacing and
 * height, so setWidth ignores its argument and setHeight scales the glyphs. draw lays the glyphs
 * along the actor's rotation with an origin chosen by align.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

public class NumberLabel extends Actor {
	private int align;
	private int value;
	private int glyphWidth;
	private int glyphHeight;
	private int spacing;
	/**
	 * 0 while showing a number, 1 while showing text; setValue uses it to know the text must be
	 * rebuilt.
	 */
	private int mode;
	private HashMap<Character, AtlasRegion> glyphs = new HashMap<Character, AtlasRegion>();
	private String text = "0";

	public NumberLabel(){
		super();
	}
	
	public NumberLabel(AtlasRegion glyphs, int value, int spacing, byte align) {
		this(glyphs, value, null, spacing, align);
	}
	public NumberLabel(AtlasRegion glyphs, int value, String badChars, int spacing, int align) {
		this.mode = 0;
		setGlyphs(glyphs, badChars);
		this.spacing = spacing;
		this.align = align;
		setValue(value);
	}
	
	public NumberLabel(AtlasRegion glyphs, String text, String badChars, int spacing, int align) {
		this.mode = 1;
		setGlyphs(glyphs, badChars);
		this.spacing = spacing;
		this.align = align;
		setText(text);
	}

	public void setAlign(int align) {
		this.align = align;
	}
	
	public void setGlyphs(AtlasRegion glyphs, String badChars) {
		if(badChars == null)
			badChars = "";
		// Cell width is the region width divided by 10 plus the badChars count, in integer
		// division: a region 130 wide with badChars "-+." gives 13 cells of 10 pixels.
		int glyphNum = badChars.length() + 10;
		this.glyphWidth = glyphs.getRegionWidth() / glyphNum;
		this.glyphHeight = glyphs.getRegionHeight();	
		setHeight(glyphHeight);
		this.glyphs.clear();
		// i counts cells and c walks '0' to '9'; if badChars repeats a character, the later cell
		// replaces the earlier one in the map.
		for(char ch, c = '0', i = 0; i<glyphNum; i ++) {
			AtlasRegion glyph = Assets.offsetRegion(glyphs, glyphWidth * i, 0, glyphWidth, glyphHeight);
			if(i < 10) {
				ch = c;
				glyph.name = String.valueOf(ch);
				this.glyphs.put(ch, glyph);
				c ++;
			}else {
				ch = badChars.charAt(i - 10);
				glyph.name = String.valueOf(ch);
				this.glyphs.put(ch, glyph);
			}
		}
	}
	
	public void setText(String text) {
		this.mode = 1;
		this.text = text;
	}

	public void setValue(int value) {
		// Skips the string rebuild only when the value is unchanged and already in numeric mode.
		if((this.value != value) || this.mode != 0) {
			this.mode = 0;
			this.value = value;
			this.text = Integer.toString(value);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (text != null) {
			// Height over glyph height is the uniform glyph scale: glyphHeight 20 with height 40
			// gives 2.
			float scale = getHeight() / glyphHeight;
			float w = getWidth();
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			float rotation = getRotation();
			float sin = MathUtils.sinDeg(rotation);
			float cos = MathUtils.cosDeg(rotation);
			// align/3 picks a horizontal offset of 0, half or full width and align%3 a vertical
			// one: align 4 gives (w/2, h/2), centred; the same point is used as the rotation and
			// scale origin.
			float ox = w / 2 * (align / 3);
			float oy = getHeight() / 2 * (align % 3);
			Color bc = batch.getColor();
			Color tic = getColor();
			batch.setColor(tic.r, tic.g, tic.b, tic.a * parentAlpha);
			for (int i = 0; i < text.length(); i++) {
				// Characters with no glyph are skipped but still use their slot, leaving a gap.
				AtlasRegion ar = glyphs.get(text.charAt(i));
				if (ar != null) {
					// Advance along the string, scaled and then rotated by cos and sin so glyphs
					// follow the actor's rotation.
					float x = ((glyphWidth + spacing) * i) * (scaleX * scale);
					float xo = (x * cos);
					float yo = (x * sin);
					batch.draw(ar, getX() + xo - ox, getY() + yo - oy, ox, oy, glyphWidth * scale, getHeight(), scaleX, scaleY,
							rotation);
				}
			}
			// Restores the batch color so later drawing is not tinted.
			batch.setColor(bc);
		}
	}

	public float getWidth() {
		// n glyphs with n-1 gaps: 3 characters, glyph 10, spacing 2 give 34, times the height
		// scale; scaleX is not included.
		float w = (text.length() * ((glyphWidth + spacing)) - spacing);
		float s = getHeight() / glyphHeight;
		return w * s;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		super.setWidth(getWidth());
	}

	@Override
	public void setWidth(float width) {
		// The requested width is ignored; the stored width is kept equal to the computed one.
		super.setWidth(getWidth());
	}
}

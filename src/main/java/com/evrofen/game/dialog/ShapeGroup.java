/*
 * Group holding one ShapeActor child; both color setters go to that child, leaving the group's own
 * color untouched.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ShapeGroup extends Group {

	private ShapeActor shape;

	public ShapeGroup() {
		super();
		this.shape = new ShapeActor(this);
		addActor(this.shape);
	}
	
	public void setColor(float r, float g, float b, float a) {
		shape.setColor(r, g, b, a);
	}
	
	public void setColor(Color color) {
		shape.setColor(color);
	}
}

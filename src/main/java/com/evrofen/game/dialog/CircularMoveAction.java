/*
 * MoveByAction that moves its actor by the stored amount along a circular arc rather than a
 * straight line. The offset, relative to the start, is a third point the circle must pass through.
 * begin captures the start and computes center, radius and the signed sweep from the start's angle
 * to the end's angle. updateRelative then moves by the chord between successive angles and
 * advances startAngle, so each delta continues from where the last one stopped.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class CircularMoveAction extends MoveByAction {

	private float radius, sweepAngle, startAngle;
	private float centerX, centerY;
	private float startX, startY;
	private float offsetX, offsetY;
	
	public static CircularMoveAction create(float x, float y, float mx, float my, float duration, Interpolation interpolation) {
		CircularMoveAction action = Actions.action(CircularMoveAction.class);
		action.setAmount(x, y);
		action.setOffset(mx, my);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public void computeSweep() {
		float x = getAmountX();
		float y = getAmountY();
		float x1 = startX + x;
		float y1 = startY + y;
		float x0 = startX + offsetX;
		float y0 = startY + offsetY;
		
		// a2 is the start angle, a1 the end angle and a0 the offset point's angle, each from acos
		// and mirrored to 360 minus it above the center.
		float a2 = (float) (Math.acos((startX - centerX) / radius) * 180.0 / Math.PI);
		if(startY > centerY) {
			a2 = 360f - a2;
		}
		
		float a1 = (float) (Math.acos((x1 - centerX) / radius) * 180.0 / Math.PI);
		if(y1 > centerY) {
			a1 = 360f - a1;
		}
		
		float a0 = (float) (Math.acos((x0 - centerX) / radius) * 180.0 / Math.PI);
		if(y0 > centerY) {
			a0 = 360f - a0;
		}
		
		// The sweep runs from a2 to a1 in the direction whose range contains a0; start 0, end 90,
		// via 45 gives +90; via 200 gives -(360-90+0) = -270.
		if(a1 >= a2) {
			if(a0 >= a2 && a0 <= a1) {
				sweepAngle = a1 - a2;
			}else {
				sweepAngle = -(360f - a1 + a2);
			}
		}else {
			if(a0 >= a1 && a0 <= a2) {
				sweepAngle = a1 - a2;
			}else {
				sweepAngle = a1 + (360f - a2);
			}
		}
		startAngle = a2;
	}

	public void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public void computeCenter() {
		float x = getAmountX();
		float y = getAmountY();
		float x0 = this.offsetX;
		float y0 = this.offsetY;
		// x2,y2 is the start plus the offset point and x3,y3 the offset point plus the end point:
		// sums used by the circumcenter formula below.
		float x2 = startX * 2f + x0;
		float y2 = startY * 2f + y0;
		float x3 = startX * 2f + x + x0;
		float y3 = startY * 2f + y + y0;
		// Divides by the offset's y and by a determinant of the two relative points, so offsetY of
		// 0 or an offset collinear with the amount gives infinite or NaN values.
		centerX = ((x3 * (x - x0) + y3 * (y - y0)) * y0 - (x2 * x0 + y2 * y0) * (y - y0)) / (2 * (x - x0) * y0 - 2 * x0 * (y - y0));
		centerY = -x0 * centerX / y0 + (x2 * x0 + y2 * y0) / (2f * y0);
	}

	protected void begin() {
		// Runs MoveByAction's begin before the arc values are captured and computed.
		super.begin();
		this.startX = actor.getX();
		this.startY = actor.getY();
		computeCenter();
		computeRadius();
		computeSweep();
	}

	public void computeRadius() {
		radius = (float)(Math.sqrt((centerX - startX) * (centerX - startX) + (centerY - startY) * (centerY - startY)));
	}

	@Override
	protected void updateRelative(float percentDelta) {
		// Overrides the straight move: the amount only fixes the endpoint. Radius 10, startAngle
		// 0, sweep 90, delta 0.5 gives a = 45 and a move of about (-2.93, -7.07).
		float a = sweepAngle * percentDelta;
		float x = radius * (MathUtils.cosDeg(startAngle + a) - MathUtils.cosDeg(startAngle));
		float y = -radius * (MathUtils.sinDeg(startAngle + a) - MathUtils.sinDeg(startAngle));
		// Keeps startAngle in 0 to 360 after each step; begin recomputes it on a restart.
		startAngle = (startAngle +a + 360f) % 360f;
		actor.moveBy(x, y);
	}

}

/*
 * TemporalAction that moves its actor along a circular arc. begin takes the actor's current
 * position as the start and, with the two stored points, finds the circle through all three, its
 * radius and the signed sweep. update then places the actor at startAngle plus sweepAngle times
 * the eased percent. Going by the angles computed, the arc ends at the setMid point and is chosen
 * to pass the setEnd point.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ArcPositionAction extends TemporalAction {

	private float radius, sweepAngle, startAngle, endAngle;
	private float centerX, centerY;
	private float startX, startY;
	private float midX, midY;
	private float endX, endY;
	
	public static ArcPositionAction create(float x, float y, float x2, float y2, float duration, Interpolation interpolation) {
		ArcPositionAction action = Actions.action(ArcPositionAction.class);
		action.setMid(x, y);
		action.setEnd(x2, y2);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public void computeSweep() {
		// Angles use acos in degrees (0 to 180) and are mirrored to 360 minus that for points
		// above the center, matching update's y = centerY - r*sin. For center (0,0) and radius 10,
		// the point (0,10) gets 270.
		startAngle = (float) (Math.acos((startX - centerX) / radius) * 180.0 / Math.PI);
		if(startY > centerY) {
			startAngle = 360f - startAngle;
		}
		
		endAngle = (float) (Math.acos((midX - centerX) / radius) * 180.0 / Math.PI);
		if(midY > centerY) {
			endAngle = 360f - endAngle;
		}
		
		float midAngle = (float) (Math.acos((endX - centerX) / radius) * 180.0 / Math.PI);
		if(endY > centerY) {
			midAngle = 360f - midAngle;
		}
		
		// Chooses the direction whose range contains the setEnd point's angle: start 0, target
		// 270, passing 90 gives +270; passing 300 gives -(360-270+0) = -90.
		if(endAngle >= startAngle) {
			if(midAngle >= startAngle && midAngle <= endAngle) {
				sweepAngle = endAngle - startAngle;
			}else {
				sweepAngle = -(360f - endAngle + startAngle);
			}
		}else {
			if(midAngle >= endAngle && midAngle <= startAngle) {
				sweepAngle = endAngle - startAngle;
			}else {
				sweepAngle = 360f - startAngle + endAngle;
			}
		}
	}

	public void setEnd(float x, float y) {
		this.endX = x;
		this.endY = y;
	}

	public void computeCenter() {
		float x0 = startX;
		float y0 = startY;
		float x1 = midX;
		float y1 = midY;
		float x2 = endX;
		float y2 = endY;

		float d = (x2 - x0);
		float e = (y2 - y0);
		float f = (x1 - x2);
		float g = (y1 - y2);

		float i = (x2 + x0);
		float j = (y2 + y0);
		float k = (x1 + x2);
		float l = (y1 + y2);
		
		// Circumcenter of the three points; collinear points, or start and end with equal y (e =
		// 0), divide by zero and give infinite or NaN values.
		centerX = ((k * f + l * g) * e - (i * d + j * e) * g) / (2 * (f * e - g * d));
		centerY = (d * i + j * e) / (2f * e) + -d * centerX / e;
	}

	public void setMid(float midx, float midy) {
		this.midX = midx;
		this.midY = midy;
	}

	protected void begin() {
		// Reads the start from the actor at begin, so the arc is fixed when the action starts, not
		// when it is created.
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
	protected void update(float percent) {
		// Absolute placement each frame, so the result does not depend on earlier frames.
		float x = centerX + radius * MathUtils.cosDeg(startAngle + sweepAngle * percent);
		float y = centerY - radius * MathUtils.sinDeg(startAngle + sweepAngle * percent);
		actor.setPosition(x, y);
	}

}

/*
 * Actor that draws one ShapeRenderer primitive picked by shapeKind, 0 to 12. It uses its position,
 * size and color plus fields for extra points, curve controls, radius and vertices. draw ends the
 * batch, enables alpha blending, gives the shared renderer the batch's matrices, draws in
 * shapeType mode and restarts the batch. shapeType and the fields that kind reads must be set
 * before drawing.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

class ShapeActor extends Actor {

	final ShapeGroup owner;
	ShapeRenderer.ShapeType shapeType = null;
	int shapeKind = -1;
	float x2, y2;
	float x3, y3;
	float curveCtrl1X, curveCtrl1Y;
	float curveCtrl2X, curveCtrl2Y;
	float radius;
	float[] vertices;

	ShapeActor(ShapeGroup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A negative kind, the default, draws nothing and only prints a message.
		if(shapeKind < 0) {
			System.out.println("no set shape !!!!!!!!  " + shapeKind);
			return;
		}
		ShapeRenderer sr = ShapeRenderers.getShapeRenderer();
		// Ending the batch flushes its pending sprites, so they appear beneath the shapes and the
		// two renderers are not active together.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Copying both matrices puts shapes in the same camera and parent transform as the batch's
		// sprites.
		sr.setProjectionMatrix(batch.getProjectionMatrix());
		sr.setTransformMatrix(batch.getTransformMatrix());
		Color c = getColor();
		// Multiplying by parentAlpha lets fading parents fade the shape too.
		sr.setColor(c.r,  c.g,  c.b, c.a * parentAlpha);
		sr.begin(shapeType);
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		switch(shapeKind) {
		case 0 : sr.point(x, y, 0); break;
		case 1 : sr.line(x, y, x2, y2); break;
		case 2 : sr.triangle(x, y, x2, y2, x3, y3); break;
		case 3 : sr.rect(x, y, w, h); break;
		case 4 : sr.circle(x, y, radius); break;
		// With 1 segment the curve is drawn as a single segment from start to x2,y2.
		case 5 : sr.curve(x, y, curveCtrl1X, curveCtrl1Y, curveCtrl2X, curveCtrl2Y, x2, y2, 1); break;
		case 6 : sr.polygon(vertices); break;
		case 7 : sr.polyline(vertices); break;
		case 8 : sr.ellipse(x, y, w, h); break;
		// For arcs, curveCtrl1X is the start angle and curveCtrl1Y the swept degrees.
		case 9 : sr.arc(x, y, radius, curveCtrl1X, curveCtrl1Y); break;
		case 10 : sr.box(x, y, 0, w, h, 0); break;
		case 11 : sr.x(x, y, radius); break;
		case 12 : sr.cone (x, y, 0, radius, h); break;
		}
		// A kind above 12 matches no case, so begin and end run with nothing drawn.
		sr.end();
		batch.begin();
	}

}

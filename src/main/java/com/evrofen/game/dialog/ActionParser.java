/*
 * Turns a two-token description, an action name and a comma-separated argument string, into a
 * scene2d Action for dialog scripts. parseAction splits the argument string into the static args
 * field and then picks a branch by name. Each branch reads its values through the small typed
 * helpers, which parse args by position. The helpers read whatever the latest parseAction call
 * stored, so they only make sense inside that call. An unknown name yields null.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ActionParser {
	/**
	 * Filled anew by every parseAction call. An index past its end makes any helper throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String[] args;
	public static Interpolation[] interpolations;

	static {
		// Indexed by the numeric interpolation code in an argument string, with valid codes 0 to
		// 35. Code 1 is linear and code 3 is pow2. Code 0 holds null, and negative codes also give
		// null, which scene2d temporal actions treat as linear progress.
		interpolations = new Interpolation[] {null, Interpolation.linear, Interpolation.fade, Interpolation.pow2,
				Interpolation.pow2In, Interpolation.pow2Out,
				Interpolation.pow3, Interpolation.pow3In,
				Interpolation.pow3Out, Interpolation.pow4,
				Interpolation.pow4In, Interpolation.pow4Out,
				Interpolation.pow5, Interpolation.pow5In,
				Interpolation.pow5Out, Interpolation.sine,
				Interpolation.sineIn, Interpolation.sineOut,
				Interpolation.exp10, Interpolation.exp10In,
				Interpolation.exp10Out, Interpolation.exp5,
				Interpolation.exp5In, Interpolation.exp5Out,
				Interpolation.circle, Interpolation.circleIn,
				Interpolation.circleOut, Interpolation.elastic,
				Interpolation.elasticIn, Interpolation.elasticOut,
				Interpolation.swing, Interpolation.swingIn,
				Interpolation.swingOut, Interpolation.bounce,
				Interpolation.bounceIn, Interpolation.bounceOut };
	}

	/**
	 * Both arguments are ignored. The result comes only from DelegateAction.create, given a
	 * condition whose apply returns true.
	 */
	private static Action buildUnusedAction(int type, int[] params) {
		return DelegateAction.create(new AlwaysTrueCondition());
	}

	/**
	 * The token goes to a MessageRunnable, which the returned action runs once.
	 */
	private static Action runSound(final String token) {
		return Actions.run(new MessageRunnable(token));
	}

	private static Action playMusicAction(final String musicPath, final boolean looping,
			final boolean pauseIfPlaying) {
		return Actions.run(new PlayMusicRunnable(musicPath, looping, pauseIfPlaying));
	}

	/**
	 * actionTokens[0] is the name and actionTokens[1] the arguments, so an array with fewer than
	 * two entries throws. For example {"moveTo", "100,200,0.5,1"} gives moveTo(100, 200) over 0.5
	 * s, linear.
	 */
	public static Action parseAction(String[] actionTokens) {
		Action action = null;
		
		String type = actionTokens[0];
		String data = actionTokens[1];
		// This must run before any helper, because every branch below reads the split values.
		args = StringArrays.split(data, ",");

		// The four-argument forms take two values, a duration and an interpolation code. For
		// example, "sizeTo" with "64,32,0.5,3" sizes to 64x32 over 0.5 s with pow2.
		if (type.equals("sizeTo")) {
			action = Actions.sizeTo(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("sizeBy")) {
			action = Actions.sizeBy(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("moveTo")) {
			action = Actions.moveTo(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("moveBy")) {
			action = Actions.moveBy(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("arcMoveTo")) {
			action = ArcPositionAction.create(floatArg(0), floatArg(1), floatArg(2), floatArg(3), floatArg(4),
					interpolationArg(5));
		} else if (type.equals("arcMoveBy")) {
			// Unlike arcMoveTo, the fifth value here is read as an int.
			action = CircularMoveAction.create(floatArg(0), floatArg(1), floatArg(2), floatArg(3), intArg(4),
					interpolationArg(5));
		} else if (type.equals("scaleTo")) {
			action = Actions.scaleTo(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("scaleBy")) {
			action = Actions.scaleBy(floatArg(0), floatArg(1), floatArg(2), interpolationArg(3));
		} else if (type.equals("rotateTo")) {
			// The rotate forms take degrees, a duration and an interpolation code.
			action = Actions.rotateTo(floatArg(0), floatArg(1), interpolationArg(2));
		} else if (type.equals("rotateBy")) {
			action = Actions.rotateBy(floatArg(0), floatArg(1), interpolationArg(2));
		} else if (type.equals("color")) {
			// Takes a packed color int, a duration and an interpolation code.
			action = Actions.color(colorArg(0), floatArg(1), interpolationArg(2));
		} else if (type.equals("alpha")) {
			action = Actions.alpha(floatArg(0), floatArg(1), interpolationArg(2));
		} else if (type.equals("flip")) {
			// The pooled RunnableAction is passed into its own runnable, so that runnable can
			// refer to the action that runs it.
			RunnableAction flipAction = Actions.action(RunnableAction.class);
			boolean flipHorizontal = boolArg(0);
			boolean flipVertical = boolArg(1);
			flipAction.setRunnable(new FlipRegionRunnable(flipAction, flipHorizontal, flipVertical));
			action = flipAction;
		}else if (type.equals("delay")) {
			// A delay takes only seconds, with no interpolation code.
			action = Actions.delay(floatArg(0));
		} else if (type.equals("touchable")) {
			action = Actions.touchable(touchableArg(0));
		} else if (type.equals("visible")) {
			action = Actions.visible(boolArg(0));
		} else if (type.equals("originTo")) {
			action = SetOriginAction.originAt(floatArg(0), floatArg(1));
		} else if (type.equals("originToAnchor")) {
			action = SetOriginAction.originPresetAction(intArg(0));
		} else if (type.equals("changeHit")) {
			// The values from index 1 on are turned into an int array before they are passed on.
			action = buildUnusedAction(intArg(0), FloatBuffers.toIntArray(args, 1));
		} else if (type.equals("sound")) {
			action = runSound(stringArg(0));
		} else if (type.equals("music")) {
			action = playMusicAction(stringArg(0), boolArg(1), boolArg(2));
		}

		return action;
	}

	private static boolean boolArg(int index) {
		// "1" and "0" map directly. Any other text goes to Boolean.parseBoolean, which is true
		// only for "true" in any case, so "yes" gives false.
		return args[index].equals("1") ? true : args[index].equals("0") ? false : Boolean.parseBoolean(args[index]);
	}

	private static Color colorArg(int index) {
		// Negative values give Color.WHITE. Other values are read as packed RGBA8888, so 255
		// (0x000000FF) is opaque black.
		int value = Integer.parseInt(args[index]);
		if (value < 0) {
			return Color.WHITE;
		}
		return new Color(value);
	}

	private static float floatArg(int index) {
		return Float.parseFloat(args[index]);
	}

	private static int intArg(int index) {
		return Integer.parseInt(args[index]);
	}

	private static Interpolation interpolationArg(int index) {
		// A code of 36 or more throws, since the table holds 36 entries.
		int value = Integer.parseInt(args[index]);
		if (value < 0) {
			return null;
		}
		return interpolations[value];
	}

	private static String stringArg(int index) {
		return args[index];
	}

	private static Touchable touchableArg(int index) {
		// 0 maps to enabled, 1 to disabled and 2 to childrenOnly. A negative value falls back to
		// disabled, and 3 or more throws.
		Touchable[] tokens = {Touchable.enabled, Touchable.disabled, Touchable.childrenOnly};
		
		int value = Integer.parseInt(args[index]);
		if (value < 0) {
			return Touchable.disabled;
		}
		return tokens[value];
	}
}

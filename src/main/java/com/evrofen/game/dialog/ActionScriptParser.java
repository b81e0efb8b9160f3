/*
 * Builds a nested scene2d Action tree from a JSON array of text lines. parse first rewrites line
 * arguments with applyParams. buildSequence then walks the lines through the static cursor
 * actionIndex, recursing at "loop", "{" or "sync" and returning at "endLoop", "}" or "endSync";
 * every other line goes to ActionParser.parseAction. The cursor is static and reset by each
 * top-level call, so one parse must finish before another begins.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class ActionScriptParser {

	/**
	 * Index of the next line to read, shared by every recursion level so a caller resumes just
	 * after the closing line its nested call consumed.
	 */
	private static int actionIndex = 0;

	public static Action parse(JsonValue action, String params) {
		Action a = null;
		if (action != null) {
			String actionDefs[] = applyParams(action, params);
			if (actionDefs != null && actionDefs.length != 0) {
				// Integer.MIN_VALUE marks the top-level call, the only one that resets the cursor
				// to 0.
				a = buildSequence(actionDefs, Integer.MIN_VALUE);
			}
		}
		return a;
	}

	private static Action buildSequence(String actionDefs[], int loopCount) {
		Action a = null;
		if(loopCount == Integer.MIN_VALUE) {
			actionIndex = 0;
		}
		Array<Action> actions = new Array<Action>();
		for (; actionIndex < actionDefs.length; ) {
			String tokens[] = tokenize(actionDefs[actionIndex]);
			if(tokens[0].equals("loop")) {
				actionIndex ++;
				// "loop 3" repeats 3 times; a non-numeric argument gives -1 (repeat forever in
				// Actions.repeat) for "true" and 1 for anything else.
				int loops = -1;
				try {
					loops = Integer.parseInt(tokens[1]);
				} catch (NumberFormatException nfx) {
					if (Boolean.parseBoolean(tokens[1]))
						loops = -1;
					else
						loops = 1;
				}
				actions.add(buildSequence(actionDefs, loops));
			}else if(tokens[0].equals("{") || tokens[0].equals("sync")) {
				actionIndex++;
				// Block and sync bodies pass loop count 0, which matters only if such a body is
				// closed by endLoop.
				actions.add(buildSequence(actionDefs, 0));
			}else if (tokens[0].equals("endLoop")) {
				actionIndex ++;
				a = Actions.repeat(loopCount, 
					Actions.sequence(actions.toArray(Action.class))
				);
				break;
			}else if (tokens[0].equals("}")) {
				actionIndex ++;
				a = Actions.sequence(actions.toArray(Action.class));
				break;
			}else if (tokens[0].equals("endSync")) {
				actionIndex ++;
				a = Actions.parallel(actions.toArray(Action.class));
				break;
			}else{
				actionIndex ++;
				Action ca = ActionParser.parseAction(tokens);
				if(ca != null) {
					actions.add(ca);
				}
			}
		}
		// Reached when the lines run out before a closing token, so the top level, or an unclosed
		// block, becomes a plain sequence.
		if(a == null) {
			a = Actions.sequence(actions.toArray(Action.class));
		}
		return a;
	}

	public static String[] tokenize(String actionDef) {
		// Drops the first character, the line's marker, before splitting on spaces, so ". fadeOut
		// 0.5" gives ["fadeOut", "0.5"].
		actionDef = actionDef.substring(1, actionDef.length());
		actionDef = actionDef.trim();
		String tokens[] = StringArrays.split(actionDef, " ");
		return tokens;
	}

	private static String[] applyParams(JsonValue action, String params) {
		String[] actionDefs = StringArrays.toStringArray(action);
		String actionFilters[] = StringArrays.split(params, ",");
		if(actionFilters != null) {
			for(int i=0; i<actionDefs.length; i++) {
				String tokens[] = tokenize(actionDefs[i]);
				if(tokens.length >= 2) {
					for(int fi=0; fi<actionFilters.length; fi++) {
						String fdef[] = StringArrays.split(actionFilters[fi], "=");
						// Each "key=value" filter replaces key, read as a regular expression, in
						// the second token only; with params "a=5,b=2", ". moveBy a,b" becomes ".
						// moveBy 5,2".
						tokens[1] = tokens[1].replaceAll(fdef[0], fdef[1]);
					}
					// The rewritten line keeps the marker form tokenize expects but holds only the
					// first two tokens.
					actionDefs[i] = ". " + tokens[0] + " " + tokens[1];					
				}
			}
		}
		return actionDefs;
	}
}

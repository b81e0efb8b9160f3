/*
 * A marker interface that adds nothing to Disposable, so implementers supply only dispose.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Disposable;

public abstract interface ManagedResourceHandle extends Disposable {
}

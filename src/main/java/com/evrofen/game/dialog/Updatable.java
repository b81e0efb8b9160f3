/*
 * A marker interface with no methods; Loop stores its instances under string keys.
 */
package com.evrofen.game.dialog;

public interface Updatable {}

package com.evrofen.game.dialog;

/**
 * Login award state held by GameProgress.
 */
public class AwardState {
}

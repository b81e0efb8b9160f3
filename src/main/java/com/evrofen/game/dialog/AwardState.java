package com.evrofen.game.dialog;

/**
 * Login award state held by GameProgress. The award's saved values (claimed bits, today's flag,
 * last date) are GameProgress fields, so this holds nothing yet.
 */
public class AwardState {
}

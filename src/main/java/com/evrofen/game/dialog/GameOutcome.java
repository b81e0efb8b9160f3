/*
 * Outcomes a game screen records; UPGRADE makes an upgrade result open the strength dialog.
 */
package com.evrofen.game.dialog;

public enum GameOutcome {

    NORMAL(),
    RESTART(),
    NEXT_LEVEL(),
    UPGRADE(),

}

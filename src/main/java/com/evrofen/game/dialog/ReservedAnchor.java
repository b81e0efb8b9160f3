/*
 * Declares an empty package-private class with no members.
 */
package com.evrofen.game.dialog;

class ReservedAnchor {
}

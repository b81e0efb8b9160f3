package com.evrofen.game.dialog;

/**
 * Registered by SoundManager2 under "soundUpdate" in Loop's updater map.
 */
final class SoundUpdater implements Updatable {}

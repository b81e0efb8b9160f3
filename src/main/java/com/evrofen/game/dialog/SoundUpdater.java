package com.evrofen.game.dialog;

/**
 * Registered by SoundManager under "soundUpdate" in Loop's updater map.
 */
final class SoundUpdater implements Updatable {}

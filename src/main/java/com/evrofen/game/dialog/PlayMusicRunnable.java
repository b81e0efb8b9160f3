package com.evrofen.game.dialog;

import com.badlogic.gdx.audio.Music;

/**
 * Plays music looked up by path and does nothing if it is not loaded.
 */
final class PlayMusicRunnable implements Runnable {
	final String musicPath;
  final boolean looping;
  final boolean pauseIfPlaying;

  PlayMusicRunnable(String musicPath, boolean looping, boolean pauseIfPlaying) {
    this.musicPath = musicPath;
    this.looping = looping;
    this.pauseIfPlaying = pauseIfPlaying;
  }

  public void run() {
    Music music = AssetHelper.getMusic(musicPath);
    if (music != null) {
      music.setLooping(looping);
      // When the flag is set and the music is already playing, it is paused instead of played.
      if ((pauseIfPlaying) && (music.isPlaying())) {
        music.pause();
      } else {
        music.play();
      }
    }
  }
}

/*
 * Caches Music and Sound objects by name, loading each through AssetHelper on first use, and keeps
 * one current track that loops at musicVolume. Sounds play at soundVolume unless sound is muted or
 * the name is still cooling down. playSound adds a cooldown entry for the name, and
 * updateCooldowns advances and expires those entries. clearAll unloads everything and empties
 * every map, so later calls load the assets again.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

/*********************************************
 * 内置一个SoundUpdater
 * <p>
 * 自定义音效装载
 *
 *
 */
public class SoundManager {

    static Music currentMusic;
    static ObjectMap<String, Music> musics = new ObjectMap<>();
    private static boolean soundMuted;
    private static float musicVolume = 1.0f;
    private static float soundVolume = 1.0f;
    private static boolean musicPaused;
    private static ObjectMap<String, Sound> sounds = new ObjectMap<>();
    private static LongMap<String> soundIds = new LongMap<>();
    /**
     * Maps a sound name to its elapsed cooldown; while a name is present here, playSound will not
     * play it.
     */
    private static ObjectFloatMap<String> soundCooldowns = new ObjectFloatMap<>();

    static {
        // Runs once when the class first initializes, so the first static call of any kind
        // registers the SoundUpdater with Loop.
        initUpdater();
    }
    public static void clearAll(){
        stopMusic();
        stopAllSounds();
        for (Music music : musics.values()) {
             AssetHelper.unloadMusic(music);
        }
        for (Sound sound : sounds.values()) {
            AssetHelper.unloadSound(sound);
        }
        musics.clear();
        currentMusic = null;
        sounds.clear();
        soundIds.clear();
        soundCooldowns.clear();
    }

    /**
     * Loads and caches the track on first request and makes it current, but does not start it;
     * resumeMusic or switchMusic starts playback.
     */
    public static void playMusic(String name) {
        if (!musics.containsKey(name)) {
            Music music = AssetHelper.loadMusic(name);
            musics.put(name, music);
        }
        currentMusic = musics.get(name);
    }


    public static void playSoundDelayed(String name, float duration) {
        Timer.schedule(new DelayedSoundTask(name), duration);
    }

    /**
     * Pausing stops the current track. Unpausing goes through resumeMusic, which starts the track
     * only when it is not already playing.
     */
    public static void setMusicPaused(boolean paused) {
        musicPaused = paused;
        if (currentMusic != null) {
            if (musicPaused) {
                currentMusic.stop();
            } else {
                resumeMusic();
            }
        }
    }


    /**
     * Example: a sound played at soundVolume 0.2 with updates of 0.1 s reads 0.3, then 0.4, and is
     * removed at 0.5. Removal goes through the key iterator so the loop stays valid, and the
     * method always returns false.
     */
    public static boolean updateCooldowns(float delta) {
        ObjectFloatMap.Keys<String> names = soundCooldowns.keys();
        for (String name : names) {
            float remaining = soundCooldowns.get(name, 1f);
            remaining += delta;
            if (remaining >= 0.5f)
                names.remove();
            else
                soundCooldowns.put(name, remaining);
        }
        return false;
    }

    public static boolean isCurrentMusic(Music music) {
        return currentMusic != null && currentMusic == music;
    }

    public static void resumeMusic() {
        if (currentMusic != null && !musicPaused && !currentMusic.isPlaying()) {
            currentMusic.setVolume(musicVolume);
            currentMusic.setLooping(true);
            currentMusic.play();
        }
    }

    public static void loadSound(String name) {
        if (!sounds.containsKey(name)) {
            Sound sound = AssetHelper.loadSound(name);
            sounds.put(name, sound);
        }
        sounds.put(name,AssetHelper.loadSound(name));
    }

    public static void setSoundMuted(boolean muted) {
        soundMuted = muted;
        if (soundMuted)
            stopAllSounds();
    }


    public static void stopMusic() {
        if (currentMusic != null)
            currentMusic.stop();
    }

    /**
     * Even while music is paused, the new track becomes current and gets its volume and looping
     * set, so unpausing later starts it.
     */
    public static void switchMusic(String name) {
        stopMusic();
        Music music = getMusic(name);
        if (music != null) {
            currentMusic = music;
            currentMusic.setVolume(musicVolume);
            currentMusic.setLooping(true);
            if (!musicPaused)
                currentMusic.play();
        }
    }

    /**
     * A muted call, or one made while the name is cooling down, returns soundVolume cast to int
     * instead of a play id. A missing sound returns -1. Otherwise the cooldown starts at
     * soundVolume and the id from Sound.play is returned.
     */
    public static long playSound(String name) {
        if (soundMuted || soundCooldowns.containsKey(name))
            return (int) soundVolume;
        Sound sound = getSound(name);
        if (sound == null)
            return -1;
        soundCooldowns.put(name, soundVolume);
        return sound.play(soundVolume);
    }

    public static void stopAllSounds() {
        for (String name : sounds.keys()) {
            stopSound(name);
        }
    }

    private static void initUpdater() {
        Loop.setUpdater("soundUpdate", new SoundUpdater());
    }
    /**
     * Stops every playing instance of the sound, clears its cooldown, and drops any id mapped to
     * the name.
     */
    public static void stopSound(String name) {
        Sound sound = getSound(name);
        if (sound != null) {
            sound.stop();
        } else
            sounds.remove(name);
        soundCooldowns.remove(name, 1f);
        soundIds.remove(soundIds.findKey(name, true, -1L));
    }

    private static Sound getSound(String name) {
        if (!sounds.containsKey(name)) {
            loadSound(name);
        }
        return sounds.get(name);
    }

    private static Music getMusic(String name) {
        if (!musics.containsKey(name)) {
            playMusic(name);
        }
        return musics.get(name);
    }


}

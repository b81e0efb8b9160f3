package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The one store of the audio settings (music on, sound on), shared by the main menu, the dialogs
 * and the pause panel. It is kept as plain JSON in the local file .s/settings beside the save
 * file; load() also hands the state to SoundManager so music and sounds start as saved.
 */
public class GameSettings {
    /**
     * The single shared copy; every screen reads and changes the fields of this object.
     */
    public static GameSettings instance = new GameSettings();
    public boolean musicOn = true;
    public boolean soundOn = true;

    private static FileHandle file() {
        return Gdx.files.local(".s/settings");
    }

    /**
     * Reads the settings file; a missing file keeps the current values (both on at first start).
     */
    public void load() {
        String data = FileUtil.readString(file());
        // A missing or empty file, or a key absent from the JSON, leaves that field at its current
        // value.
        if (data != null && data.length() != 0) {
            JsonValue root = new JsonReader().parse(data);
            musicOn = root.getBoolean("music_on", musicOn);
            soundOn = root.getBoolean("sound_on", soundOn);
        }
        // Applied even when nothing was read, so SoundManager always matches the fields after
        // load().
        SoundManager.setMusicPaused(!musicOn);
        SoundManager.setSoundMuted(!soundOn);
    }

    public void save() {
        // The keys must stay equal to those load() reads, or saved values are ignored on the next
        // start.
        FileUtil.writeString(file(), "{\"music_on\":" + musicOn + ",\"sound_on\":" + soundOn + "}");
    }
}

package com.evrofen.game.dialog;

import com.badlogic.gdx.files.FileHandle;

/**
 * Reads and writes whole text files (UTF-8) for the save and settings files.
 */
public class FileUtil {
    /**
     * Returns the file's text, or null when the file does not exist.
     */
    public static String readString(FileHandle file) {
        // Unlike writeString, this accepts a null handle.
        if (file == null || !file.exists()) {
            return null;
        }
        return file.readString("UTF-8");
    }

    /**
     * Replaces the file's text. The parent directories are created when they are missing.
     */
    public static void writeString(FileHandle file, String data) {
        // file.parent() must exist as a handle. mkdirs does nothing when the directories are
        // already there.
        file.parent().mkdirs();
        // false means overwrite, not append.
        file.writeString(data, false, "UTF-8");
    }
}

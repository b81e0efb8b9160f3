package com.evrofen.game.dialog;

import com.badlogic.gdx.files.FileHandle;

/** SKELETON: to be implemented. */
public class FileUtil {
    public static String readString(FileHandle file) { return null; }
    public static void writeString(FileHandle file, String data) { }
}

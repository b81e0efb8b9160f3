package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.Writer;

/**
 * Writes the save file's JSON. libGDX's JsonWriter does every call GameProgress.save() makes;
 * values that are neither numbers nor booleans (a DateStamp, the task data) are written as quoted
 * strings of their toString().
 */
public class JsonSaveWriter extends JsonWriter {
    /**
     * No behaviour is overridden; all output goes through JsonWriter to the given writer.
     */
    public JsonSaveWriter(Writer writer) {
        super(writer);
    }
}

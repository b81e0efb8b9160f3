package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.Writer;

/**
 * Writes the save file's JSON.
 */
public class JsonSaveWriter extends JsonWriter {
    public JsonSaveWriter(Writer writer) {
        super(writer);
    }
}

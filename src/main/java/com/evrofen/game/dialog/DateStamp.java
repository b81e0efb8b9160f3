package com.evrofen.game.dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A saved point in time (local calendar). It starts at the moment it is created; toString() gives
 * the text that parse() reads back, e.g. "2024-05-01 13:45:10".
 */
public class DateStamp {
    /**
     * Second precision, so parse(toString()) drops the milliseconds.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Calendar calendar = Calendar.getInstance();

    /**
     * Reads a value written by toString(). Null or unreadable text leaves the stamp unchanged.
     */
    public void parse(String text) {
        if (text == null) {
            return;
        }
        try {
            // Locale.ROOT keeps the format the same on every device locale. SimpleDateFormat is
            // not thread-safe, so a new one is made for each call.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.ROOT).parse(text));
        } catch (ParseException e) {
            // keeps the current value
        }
    }

    /** Sets the stamp to now. */
    public void update() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public void setTime(Calendar time) {
        // Copies only the instant, so later changes to time do not reach the stamp.
        calendar.setTimeInMillis(time.getTimeInMillis());
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** The month, 0-based like Calendar.MONTH. */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    @Override
    public String toString() {
        return new SimpleDateFormat(FORMAT, Locale.ROOT).format(calendar.getTime());
    }
}

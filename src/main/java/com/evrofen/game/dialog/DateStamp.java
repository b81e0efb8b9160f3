package com.evrofen.game.dialog;

import java.util.Calendar;

/** SKELETON: to be implemented. */
public class DateStamp {
    public void parse(String text) { }
    public void update() { }
    public void setTime(Calendar calendar) { }
    public int getYear() { return 0; }
    public int getMonth() { return 0; }
    public int getDay() { return 0; }
    public long getTimeInMillis() { return 0; }
}

/*
 * Formats a millisecond duration as minutes and seconds, each padded to at least two digits.
 */
package com.brarerix.mediapicker.utils;

public class TimeUtils {
    public static String millisecondsToMinuteAndSeconds(long millis) {

        String minutes, seconds;
        // The sub-second remainder is dropped and minutes are never folded into hours, so
        // 3,725,000 ms gives 62:05.
        long second = (millis / 1000) / 60;
        minutes = Long.toString(second);
        second = (millis / 1000) % 60;
        seconds = Long.toString(second);
        if (seconds.length() < 2)
            seconds = "0" + seconds;
        if (minutes.length() < 2)
            minutes = "0" + minutes;

        return minutes + ":" + seconds;


    }
}

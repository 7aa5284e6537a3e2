package com.ixronia.song.utils;

import java.util.Locale;

public class TimeUtility {

    /**
     * A time in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The share of currentDuration in totalDuration, 0 to 100; 0 while the total is unknown (0).
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds that a progress of 0 to 100 stands for in totalDuration.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}

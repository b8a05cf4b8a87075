package app.text;

import java.time.ZoneId;

/**
 * The current time in milliseconds and the player's time zone.
 */
public class Clock {

    public long now() {
        return System.currentTimeMillis();
    }

    public ZoneId zone() {
        return ZoneId.systemDefault();
    }
}

/*
 * Writes each event to the libGDX log under the tag "Analytics".
 */
package app.text;

import com.badlogic.gdx.Gdx;

/**
 * Logs analytics events.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void track(String event) {
        Gdx.app.log("Analytics", event);
    }
}

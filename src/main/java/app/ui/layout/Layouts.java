/*
 * Turns on line wrapping for a label and returns the same label, for use inline.
 */
package app.ui.layout;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Layout helpers for labels.
 */
public final class Layouts {

    private Layouts() {
    }

    public static Label wrap(Label label) {
        label.setWrap(true);
        return label;
    }
}

/*
 * Sets a label's colour to lime for success or scarlet for error and returns the same label, so
 * the call can be chained where the label is added.
 */
package app.resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Colours a label as a success or an error.
 */
public final class LabelStyles {

    public static final Color SUCCESS = Color.LIME;
    public static final Color ERROR = Color.SCARLET;

    private LabelStyles() {
    }

    public static Label markSuccess(Label label) {
        label.setColor(SUCCESS);
        return label;
    }

    public static Label markError(Label label) {
        label.setColor(ERROR);
        return label;
    }

    /**
     * failed = true gives an error label, and false gives a success label.
     */
    public static Label markResult(boolean failed, Label label) {
        return failed ? markError(label) : markSuccess(label);
    }
}

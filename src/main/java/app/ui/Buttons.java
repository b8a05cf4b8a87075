package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The three kinds of button: primary for the main action, secondary and plain for the others.
 */
public final class Buttons {

    private Buttons() {
    }

    public static ActionButton primary(String text, Skin skin) {
        return new ActionButton(text, skin, "default");
    }

    public static ActionButton secondary(String text, Skin skin) {
        return new ActionButton(text, skin, "secondary");
    }

    public static ActionButton plain(String text, Skin skin) {
        return new ActionButton(text, skin, "plain");
    }
}

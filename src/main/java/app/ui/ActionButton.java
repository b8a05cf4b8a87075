package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * A text button of one of the skin's button styles.
 */
public class ActionButton extends TextButton {

    public ActionButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        pad(2, 10, 2, 10);
    }
}

/*
 * Builds a skinned Dialog whose top padding of 28 leaves room for the title bar.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A modal dialog of the skin's window style.
 */
public class AppDialog extends Dialog {

    public AppDialog(String title, Skin skin) {
        super(title, skin);
        pad(28, 12, 12, 12);
    }

    /**
     * Gives the same table as Dialog.getContentTable().
     */
    public Table contentTable() {
        return getContentTable();
    }
}

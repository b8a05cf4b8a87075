package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Runs when a button is clicked. A disabled button fires no change, so this does not run for it.
 */
public abstract class ClickAction extends ChangeListener {

    public abstract void run();

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        run();
    }
}

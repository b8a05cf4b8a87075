package app.payment;

import app.assets.AssetCache;
import app.text.DialogText;
import app.ui.AppDialog;
import app.ui.Buttons;
import app.ui.ClickAction;
import app.ui.layout.Layouts;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Handling of a session that the server no longer accepts.
 */
public final class Sessions {

    private Sessions() {
    }

    /** Tells the player that the session is out of sync; the button returns to HomeScreen. */
    public static void handleOutOfSync(Screen screen, AssetCache assets) {
        DialogText text = new DialogText(assets, "OutOfSyncDialog");
        AppDialog dialog = new AppDialog(text.get("title"), assets.getSkin());
        dialog.setName("outOfSyncDialog");
        dialog.getContentTable().add(Layouts.wrap(new Label(text.get("message"), assets.getSkin(), "small")))
            .prefWidth(302);
        TextButton homeButton = Buttons.primary(text.get("home"), assets.getSkin());
        homeButton.setName("outOfSyncHomeButton");
        homeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                screen.showScreen(HomeScreen.class);
            }
        });
        dialog.button(homeButton);
        dialog.show(screen.stage);
    }
}

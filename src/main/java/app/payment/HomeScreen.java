/*
 * Shows one centred primary button. A click replaces this screen with PaymentScreen through
 * Game.showScreen, which builds the new screen by reflection.
 */
package app.payment;

import app.core.Game;
import app.net.RequestQueue;
import app.text.DialogText;
import app.ui.ActionButton;
import app.ui.Buttons;
import app.ui.ClickAction;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The screen the game opens on, with a button to the payment screen.
 */
public class HomeScreen extends Screen {

    public HomeScreen(Game game, RequestQueue requests, Services services) {
        super(game, requests, services);
    }

    @Override
    public void show() {
        ActionButton paymentButton = Buttons.primary(new DialogText(assets, "Home").get("payment"), assets.getSkin());
        paymentButton.setName("paymentButton");
        paymentButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showScreen(PaymentScreen.class);
            }
        });
        Table root = new Table();
        root.setFillParent(true);
        root.add(paymentButton);
        stage.addActor(root);
        // super.show() comes after the actors are added, and it hands input to this stage.
        super.show();
    }
}

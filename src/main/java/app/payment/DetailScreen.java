/*
 * Works as a template for screens. show() asks the subclass for its content, title, header image
 * and back target, stacks them in a full-screen table, and calls super.show() last so the input
 * processor is set once the actors exist.
 */
package app.payment;

import app.core.Game;
import app.net.RequestQueue;
import app.text.DialogText;
import app.ui.ActionButton;
import app.ui.Buttons;
import app.ui.ClickAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A screen with a header image, a title, its content and a back button. It is built in show(),
 * after the subclass's constructor has set its fields.
 */
public abstract class DetailScreen extends Screen {

    protected DetailScreen(Game game, RequestQueue requests, Services services) {
        super(game, requests, services);
    }

    /**
     * These hooks are package-private, so every subclass must live in app.payment.
     */
    abstract String getTitle();

    abstract void buildContent(Table content);

    abstract Class<? extends Screen> getBackScreen();

    abstract Image createHeaderImage();

    @Override
    public void show() {
        Table content = new Table();
        buildContent(content);
        // The button's text comes from key "back" of the "DetailScreen" section.
        ActionButton backButton = Buttons.plain(new DialogText(assets, "DetailScreen").get("back"), assets.getSkin());
        // The name lets the button be found with findActor.
        backButton.setName("backButton");
        backButton.addListener(new ClickAction() {
            @Override
            public void run() {
                // getBackScreen() is read on each click, not when the screen is built.
                showScreen(getBackScreen());
            }
        });

        Table root = new Table();
        root.setFillParent(true);
        root.add(createHeaderImage()).row();
        root.add(new Label(getTitle(), assets.getSkin())).pad(4).row();
        root.add(content).width(320).row();
        root.add(backButton).padTop(8);
        stage.addActor(root);
        super.show();
    }
}

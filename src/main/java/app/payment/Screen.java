/*
 * Gives every screen the shared pieces: a stage drawn with the renderer from GameAssets, the
 * request queue, and the asset cache. Subclasses add actors in show(), then call super.show(),
 * which hands input to the stage. Navigation goes through Game.showScreen.
 */
package app.payment;

import app.assets.AssetCache;
import app.assets.GameAssets;
import app.core.Game;
import app.net.RequestQueue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Base of every screen: a stage drawn with the game's renderer.
 */
public abstract class Screen implements com.badlogic.gdx.Screen {

    private final Game game;
    protected final Stage stage;
    protected final RequestQueue requests;
    protected final AssetCache assets;

    protected Screen(Game game, RequestQueue requests, Services services) {
        GameAssets gameAssets = services.config().assets();
        this.game = game;
        this.requests = requests;
        this.assets = gameAssets.getCache();
        // The renderer must already be set on the frames, as Game.create does before any screen is
        // built.
        this.stage = new Stage(new ScreenViewport(), gameAssets.getFrames().getRenderer());
    }

    protected void showScreen(Class<? extends Screen> type) {
        game.showScreen(type);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Clears to a dark blue-grey before each frame's draw.
        ScreenUtils.clear(0.1f, 0.1f, 0.15f, 1);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true centres the camera, so the stage's origin stays at the window's bottom-left corner.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}

package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import registry.AssetRegistry;

/**
 * The loaded assets, looked up by path and type.
 */
public class AssetCache extends AssetManager {

    public Skin getSkin() {
        return get(AssetRegistry.SKIN, Skin.class);
    }
}

/*
 * Lists each asset path with its type; `Map.of` gives an immutable map, throws on a duplicate path
 * and has no fixed iteration order, so load order cannot be relied on.
 */
package registry;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Map;

/**
 * Lists the assets that AssetLoader loads, by path and type.
 */
public class AssetRegistry {

    public static final String SKIN = "ui/uiskin.json";
    public static final String TEXT = "i18n/text";

    public Map<String, Class<?>> assets() {
        return Map.of(
            SKIN, Skin.class,
            TEXT, I18NBundle.class,
            "image/account_actions/buy_coins.png", Texture.class);
    }
}

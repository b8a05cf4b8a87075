package app.text;

import app.assets.AssetCache;

import com.badlogic.gdx.utils.I18NBundle;

import registry.AssetRegistry;

/**
 * The texts of one section of the text bundle; key "close" of section "Payment" is "Payment.close".
 */
public class DialogText {

    private final I18NBundle bundle;
    private final String section;

    public DialogText(AssetCache assets, String section) {
        this.bundle = assets.get(AssetRegistry.TEXT, I18NBundle.class);
        this.section = section;
    }

    public String get(String key) {
        return bundle.get(section + "." + key);
    }
}

package app.payment.flow;

import app.assets.AssetCache;
import app.assets.GameAssets;
import app.resources.Resources;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The icon and the "amount and name" text of an item product; an item's icon is the skin region
 * "item_" and its id.
 */
public class ProductLabels {

    private final AssetCache assets;
    private final Resources resources;

    public ProductLabels(AssetCache assets, Resources resources, GameAssets gameAssets) {
        this.assets = assets;
        this.resources = resources;
    }

    public Actor createIcon(int itemId, int amount) {
        return new Image(assets.getSkin().getRegion("item_" + itemId));
    }

    public String formatName(int itemId, int amount) {
        return amount + " " + resources.itemName(itemId);
    }
}

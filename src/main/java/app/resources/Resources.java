/*
 * Parses data/items.json once, when the object is built, and looks up item names in it.
 */
package app.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The game's item data, read from data/items.json.
 */
public class Resources {

    private final JsonValue items = new JsonReader().parse(Gdx.files.internal("data/items.json"));

    public String itemName(int itemId) {
        // Keys are item ids written as text, for example item 7 is found under "7".
        return items.getString(String.valueOf(itemId));
    }
}

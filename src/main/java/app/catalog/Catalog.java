/*
 * Reads data/catalog.json once, at construction, into two maps keyed by Payment.Type. Each entry
 * under "offers" becomes an Offer whose Reward holds its itemId and amount, and each entry under
 * "products" becomes a Product built from the entry's string value.
 */
package app.catalog;

import app.proto.PaymentProto.Payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.EnumMap;
import java.util.Map;

/**
 * The offers and store products, keyed by payment type, read from data/catalog.json.
 */
public class Catalog {

    /**
     * EnumMap iterates in the declaration order of Payment.Type, not in file order.
     */
    private final Map<Payment.Type, Offer> offers = new EnumMap<>(Payment.Type.class);
    private final Map<Payment.Type, Product> products = new EnumMap<>(Payment.Type.class);

    public Catalog() {
        JsonValue root = new JsonReader().parse(Gdx.files.internal("data/catalog.json"));
        // Each entry's name must equal a Payment.Type constant, or valueOf throws
        // IllegalArgumentException and the constructor fails; a repeated name keeps the later
        // entry.
        for (JsonValue offer : root.get("offers")) {
            Reward reward = new Reward(offer.getInt("itemId"), offer.getInt("amount"));
            offers.put(Payment.Type.valueOf(offer.name), new Offer(offer.getString("name"), reward));
        }
        for (JsonValue product : root.get("products")) {
            products.put(Payment.Type.valueOf(product.name), new Product(product.asString()));
        }
    }

    /**
     * Returns the field itself, so every caller shares the same map.
     */
    public Map<Payment.Type, Offer> offers() {
        return offers;
    }

    public Map<Payment.Type, Product> products() {
        return products;
    }
}

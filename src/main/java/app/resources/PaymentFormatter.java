package app.resources;

import app.assets.AssetCache;
import app.text.DialogText;
import app.text.Formatter;

/**
 * Names a payment's status or type with the text of the value's name in a section.
 */
public class PaymentFormatter implements Formatter {

    private final DialogText text;

    public PaymentFormatter(AssetCache assets) {
        this(assets, "PaymentType");
    }

    public PaymentFormatter(AssetCache assets, String section) {
        this.text = new DialogText(assets, section);
    }

    @Override
    public String format(Enum<?> value) {
        return text.get(value.name());
    }
}

package app.text;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats a price in cents as money.
 */
public final class Money {

    private Money() {
    }

    public static String format(long cents) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(cents / 100.0);
    }
}

package app.text;

/**
 * Turns an enum value into text for the player.
 */
public interface Formatter {

    String format(Enum<?> value);
}

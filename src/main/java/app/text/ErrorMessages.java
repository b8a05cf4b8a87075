package app.text;

/**
 * Text keys of the cancel and update results, which are numbered alike.
 */
public final class ErrorMessages {

    private static final String[] KEYS = {"successful", "outOfSync", "notPending", "alreadyExists"};

    private ErrorMessages() {
    }

    public static String of(int number) {
        return KEYS[number];
    }
}

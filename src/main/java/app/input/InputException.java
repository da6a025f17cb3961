package app.input;

/**
 * Exception to be thrown by an {@link InputValidator} if it finds an error with the input.
 */
public class InputException extends Exception {

    /**
     * This is a checked exception, so every caller of InputValidator.validate must catch or
     * declare it.
     */
    public InputException() {
        super();
    }

    public InputException(String msg) {
        super(msg);
    }

    public InputException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public InputException(Throwable cause) {
        super(cause);
    }
}

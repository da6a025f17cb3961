/*
 * Contract for checking a string that reports problems by throwing InputException.
 */
package app.input;

public interface InputValidator {
    public void validate(String input) throws InputException;
}

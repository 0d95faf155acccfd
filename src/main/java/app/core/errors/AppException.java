/*
 * Checked exception with the four standard Throwable constructors: none, message, message plus
 * cause, or cause alone.
 */
package app.core.errors;

public class AppException extends Exception {

    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception that extends Exception directly, so IOException handlers do not catch it; its
 * constructors only forward message and cause.
 */
package app.core.errors;

public class ConfigException extends Exception {

    public ConfigException() {
    }

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}

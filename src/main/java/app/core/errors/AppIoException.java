/*
 * An IOException subtype, so any handler that catches IOException also catches it; each
 * constructor hands its message and cause straight to IOException.
 */
package app.core.errors;

import java.io.IOException;

public class AppIoException extends IOException {

    public AppIoException() {
    }

    public AppIoException(String message) {
        super(message);
    }

    public AppIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppIoException(Throwable cause) {
        super(cause);
    }
}

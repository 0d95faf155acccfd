/*
 * An IOException subtype with the usual four constructors, each passing its message and cause to
 * IOException unchanged, so IOException handlers catch it too.
 */
package app.core.errors;

import java.io.IOException;

public class StorageIoException extends IOException {

    public StorageIoException() {
    }

    public StorageIoException(String message) {
        super(message);
    }

    public StorageIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageIoException(Throwable cause) {
        super(cause);
    }
}

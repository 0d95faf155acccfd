/*
 * Declares accessors for an id, a name, a value, and arrays of keys and values.
 */
package app.device;

public interface IdSource {
    String[] getKeys();

    String getId();

    String[] getValues();

    String getName();

    String getValue();
}

/*
 * A Writer that appends all output to a StringBuilder, either its own or one the caller supplies,
 * and returns the collected text from toString. close and flush do nothing, so writing can
 * continue after close.
 */
package app.prefs;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = -146927496096066153L;
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public StringBuilderWriter(StringBuilder builder) {
        // A supplied builder is shared, so text written here also appears in it. A null argument
        // gets a fresh builder.
        this.builder = builder != null ? builder : new StringBuilder();
    }

    public StringBuilder getBuilder() {
        return this.builder;
    }

    @Override
    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        this.builder.append(value, start, end);
        return this;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }

    /**
     * A null string is skipped rather than written as "null". append(CharSequence), by contrast,
     * passes null to StringBuilder, which appends "null".
     */
    @Override
    public void write(String value) {
        if (value != null) {
            this.builder.append(value);
        }

    }

    @Override
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            this.builder.append(value, offset, length);
        }

    }
}

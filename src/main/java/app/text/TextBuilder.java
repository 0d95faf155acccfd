package app.text;

/**
 * Builds short texts from pieces, for log lines and labels.
 */
public class TextBuilder {
    private final StringBuilder builder;

    private TextBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static TextBuilder create(String start) {
        return new TextBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatInt(String first, int second) {
        return first + second;
    }

    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

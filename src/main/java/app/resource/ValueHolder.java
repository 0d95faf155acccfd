/*
 * Pairs a value with a display message and the inherited view-state flags.
 */
package app.resource;

public class ValueHolder<T> extends StateViewModel{


    private T value;
    private  String message;

    public ValueHolder(T value) {
        this.value=value;
        this.message=String.valueOf(value);
    }

    /**
     * String.valueOf turns a null message into the text "null"; setMessage, by contrast, stores
     * its argument unchanged.
     */
    public ValueHolder(T value, String message) {
        this.value=value;
        this.message=String.valueOf(message);
    }

    public T getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

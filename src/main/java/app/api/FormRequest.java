package app.api;

/**
 * Marks a request value that is sent as a form of its fields rather than as a JSON body.
 */
public interface FormRequest {
}

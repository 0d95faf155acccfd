/*
 * Checked exception carrying a numeric code and a message; Response.getOrThrow throws it and
 * Response.fromException turns it back into a response.
 */
package app.task;

/**
 * <lh>失败异常</lh>
 **/

public class ResponseException extends Exception {
  private final int code;
  /**
   * Held apart from the superclass message, which stays unset, so getMessage returns null and
   * getErrorMessage must be used.
   */
  private final String message;

  public ResponseException(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getErrorMessage() {
    return message;
  }

  @Override
  public String toString() {
    return new StringBuilder("ResponseException{code=").append(code)
        .append(", message='").append(message).append('\'')
        .append('}').toString();
  }
}

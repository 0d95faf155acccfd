/*
 * Carries a task outcome as a status code, a message, optional data and an optional throwable. The
 * static factories build success (code 0), cancelled (code 1) and failure responses, and isSuccess
 * accepts codes 0 and 200. getOrThrow turns a non-success response back into an exception. The
 * Parcelable support transfers only the code and the message.
 */
package app.task;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <lh>任务结果: 状态码, 消息, 数据及异常</lh>
 **/

public class Response<T> implements Parcelable {
  private static final String SUCCESS_MESSAGE = "success";
  private static final String CANCEL_MESSAGE = "cancel";
  private static final String UNKNOWN_MESSAGE = "unknown";
  private int code;
  private String message;
  /**
   * Transient and never written to the parcel; a response read from a Parcel has neither a
   * throwable nor data.
   */
  private transient Throwable throwable;
  private T data;

  private Response() {
  }

  /**
   * Reads the fields in the order writeToParcel writes them: code, then message.
   */
  public Response(Parcel in) {
    code = in.readInt();
    message = in.readString();

  }

  public static <T> Response<T> success(T data) {
    Response<T> completeResult = new Response<T>();
    completeResult.code = 0;
    completeResult.message = SUCCESS_MESSAGE;
    completeResult.data = data;
    return completeResult;
  }

  public static <T> Response<T> cancelled(T data) {
    Response<T> completeResult = new Response<T>();
    completeResult.code = 1;
    completeResult.message = CANCEL_MESSAGE;
    completeResult.data = data;
    return completeResult;
  }

  public static <T> Response<T> failureWithCode(int code) {
    return failureWithThrowable(code, UNKNOWN_MESSAGE, null);
  }

  public static <T> Response<T> failureWithMessage(int code, String message) {
    return failureWithThrowable(code, message, null);
  }

  public static <T> Response<T> create(int code, String message, T data) {
    Response<T> result = new Response<T>();
    result.code = code;
    result.message = message;
    result.data = data;

    return result;
  }

  public static <T> Response<T> failureWithThrowable(int code, String message, Throwable throwable) {
    Response<T> result = new Response<T>();
    result.code = code;
    result.message = message;
    result.throwable = throwable;

    return result;
  }

  /**
   * The message is the throwable's toString, or the string "null" when the throwable is null.
   */
  public static <T> Response<T> failureFromThrowable(int code, Throwable throwable) {
    return failureWithThrowable(code, String.valueOf(throwable), throwable);
  }

  /**
   * Copies code, message and throwable but leaves data null, which lets the copy take a different
   * type parameter.
   */
  public static <T> Response<T> copyOf(Response<?> response) {
    Response<T> result = new Response<T>();
    result.code = response.getCode();
    result.message = response.getMessage();
    result.throwable = response.getThrowable();
    return result;
  }

  public static <T> Response<T> fromException(ResponseException responseException) {
    return failureWithThrowable(responseException.getCode(), responseException.getErrorMessage(), responseException);
  }

  /**
   * Expects the keys code, message and data; a missing code reads as 0 and therefore counts as
   * success.
   */
  public static Response<Bundle> fromBundle(Bundle bundle) {
    return create(bundle.getInt("code"), bundle.getString("message"), bundle.getBundle("data"));
  }

  public void printStackTrace() {
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }

  public void printStackTraceTo(PrintWriter writer) {
    if (throwable != null) {
      throwable.printStackTrace(writer);
    }
  }

  public String getStackTraceString() {

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    printStackTraceTo(pw);
    // Empty when there is no throwable, because printStackTraceTo then writes nothing.
    return sw.getBuffer().toString();

  }

  public int getCode() {
    return code;
  }

  public T getData() {
    return data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return new StringBuilder("Response{code=").append(code)
        .append(", data=").append(data)
        .append(", message='").append(message).append('\'')
        .append(", throwable=").append(throwable)
        .append('}').toString();
  }

  /**
   * A stored throwable is thrown even when the code signals success; otherwise any code other than
   * 0 or 200 becomes a ResponseException. Example: failureWithCode(404) throws ResponseException
   * with code 404 and message "unknown".
   */
  public T getOrThrow() throws Throwable {
    if (throwable != null) {
      throw throwable;
    }

    if (!isSuccess()) {
      throw new ResponseException(code, message);
    }
    return data;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(code);
    dest.writeString(message);
  }

  public Throwable getThrowable() {
    return throwable;
  }

  public boolean isSuccess() {
    // Both 0, the code success uses, and 200 count as success; cancelled responses, with code 1,
    // do not.
    return code == 0 || code == 200;
  }

  public String getMessage() {
    return message;
  }

  public static final Parcelable.Creator<Response> CREATOR = new Creator<Response>() {
    @Override
    public Response createFromParcel(Parcel in) {
      return new Response(in);
    }

    @Override
    public Response[] newArray(int size) {
      return new Response[size];
    }
  };
}

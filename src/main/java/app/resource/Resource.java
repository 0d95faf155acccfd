/*
 * Wraps a piece of data with a load status, an optional message and a numeric code, for handing
 * results to observers. The static factories fix the status and the code: success uses -1,
 * successWithCode takes one, and error and loading leave it at 0 because they go through the
 * three-argument constructor. The isX checks and isEmpty read status and data, so callers need not
 * compare the constants.
 */
package app.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;

import java.util.Collection;

/**
 * Resource status encapsulation class
 *
 * */
public class Resource<T> {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = 2;
    public int code;
    @NonNull

    public final int status;
    @Nullable
    public  T data;
    @Nullable

    public final String message;

    public Resource(@NonNull int status, @Nullable T data, int code, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code=code;
    }

    public Resource(@NonNull int status,@Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public Resource(Resource resource) {
        this.status = resource.status;
        this.message = resource.message;
        this.code = resource.code;
    }

    public static <T> Resource<T> successWithCode(int code, String message, @Nullable T data){
        return new Resource<>(STATUS_SUCCESS, data,code,message);
    }

    public static <T> Resource<T> success(String message, @Nullable T data) {

        return new Resource<>(STATUS_SUCCESS, data,-1, message);
    }

    /**
     * The value is set with postValue, so it reaches observers on the main thread later, and
     * getValue() right after this call can still return null.
     */
    public static <T>  MediatorLiveData<Resource<T>>  successLiveData(String message, T data) {
        MediatorLiveData r= new MediatorLiveData<>();
        r.postValue(new Resource<>( STATUS_SUCCESS, data, -1, message));
        return r;
    }

    public static <T> Resource<T> error(  @Nullable T data) {
        return new Resource<>(STATUS_ERROR,data, null);
    }

    public static <T> Resource<T> loading( @Nullable T data) {
        return new Resource<>(STATUS_LOADING, data,  null);
    }

    // Empty when loading without data, or whenever the data is an empty collection
    public boolean isEmpty() {
        // A successful or failed resource with null data is not empty, since null is not a
        // Collection; only the loading status counts null data as empty.
        if (isLoading() && data == null)
            return true;
        return data instanceof Collection && ((Collection<?>) data).isEmpty();
    }

    public boolean isSuccess(){
        return status==STATUS_SUCCESS;
    }
    public boolean isError(){
        return status==STATUS_ERROR;
    }

    public boolean isLoading(){
        return status==STATUS_LOADING;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", code=" + code +
                '}';
    }
}

package app.resource;

import b.b.h0;
import b.b.i0;
import b.p.r;

import java.util.Collection;

/**
 * Resource status encapsulation class
 *
 * */
public class Resource<T> {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = 2;
    /**
     * Left at 0 by the three-argument constructors. success() and successLiveData() pass -1
     * instead.
     */
    public int code;
    @h0

    public final int status;
    @i0
    public  T data;
    @i0

    public final String message;

    public Resource(@h0 int status, @i0 T data, int code, @i0 String message) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code=code;
    }

    public Resource(@h0 int status,@i0 T data, @i0 String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Copies status, message and code only, so data starts null.
     */
    public Resource(Resource resource) {
        this.status = resource.status;
        this.message = resource.message;
        this.code = resource.code;
    }

    public static <T> Resource<T> successWithCode(int code, String message, @i0 T data){
        return new Resource<>(STATUS_SUCCESS, data,code,message);
    }

    public static <T> Resource<T> success(String message, @i0 T data) {

        return new Resource<>(STATUS_SUCCESS, data,-1, message);
    }

    public static <T>  r<Resource<T>>  successLiveData(String message, T data) {
        r r= new r<>();
        r.m(new Resource<>( STATUS_SUCCESS, data, -1, message));
        return r;
    }

    /**
     * Error and loading results carry no message and code 0.
     */
    public static <T> Resource<T> error(  @i0 T data) {
        return new Resource<>(STATUS_ERROR,data, null);
    }

    public static <T> Resource<T> loading( @i0 T data) {
        return new Resource<>(STATUS_LOADING, data,  null);
    }

    // Empty when loading without data, or whenever the data is an empty collection
    public boolean isEmpty2() {
        if (isLoading() && data == null)
            return true;
        // Other data, including null on success or error, is not empty. An error holding an empty
        // list is empty.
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

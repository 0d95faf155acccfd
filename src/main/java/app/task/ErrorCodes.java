/*
 * Turns a throwable into an int error code, first through an optional installed ErrorMapper, then
 * through a built-in table of exception classes; -1 means no code.
 */
package app.task;

import app.core.errors.AppException;
import app.core.errors.AppIoException;
import app.core.errors.ConfigException;
import app.core.errors.StorageIoException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ErrorCodes {

    /**
     * 通用でエラーコードを提供しない例外を対象とするマッピング。
     */
    private static final int ERROR_IO = 10001;
    private static final int ERROR_APP = 10002;
    private static final int ERROR_STORAGE = 10003;
    private static final int ERROR_CONFIG = 10004;
    private static final int ERROR_FILE_NOT_FOUND = 10005;
    private static final int ERROR_APP_IO = 10006;

    private static ErrorMapper handler;

    /**
     * A mapper result other than -1 wins; -1, or having no mapper, falls through to the table.
     */
    public static int toErrorCode(Throwable e) {
        int code = -1;
        if (handler != null) {
            code = handler.map(e);
        }
        Class<?> clz = e.getClass();
        // Classes are compared with ==, so only exact types match: FileNotFoundException gives
        // 10005 rather than the IOException code, and an IOException subclass not listed here
        // gives -1.
        if (code == -1) {
            if (AppException.class == clz) {
                code = ERROR_APP;
            } else if (StorageIoException.class == clz) {
                code = ERROR_STORAGE;
            } else if (ConfigException.class == clz) {
                code = ERROR_CONFIG;
            } else if (AppIoException.class == clz) {
                code = ERROR_APP_IO;
            } else if (FileNotFoundException.class == clz) {
                code = ERROR_FILE_NOT_FOUND;
            } else if (IOException.class == clz) {
                code = ERROR_IO;
            }
        }
        return code;
    }

    public static void setHandler(ErrorMapper handler) {
        ErrorCodes.handler = handler;
    }

}

/*
 * Checked exception carrying a numeric error code; AppInitializer's task error handler passes that
 * code to the ExceptionProcessor.
 */
package app.network;

/**
 * 携带错误码的异常
 * <p/>
 */
public class ApiException extends Exception {

    public int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

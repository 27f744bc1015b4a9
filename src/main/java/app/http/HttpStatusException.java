package app.http;

/**
 * Thrown for responses outside 200 to 299.
 */
public class HttpStatusException extends Exception {
    public HttpStatusException(int responseCode) {
    }

}

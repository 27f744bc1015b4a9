/*
 * Checked exception holding the HTTP status code that HttpRequester rejected.
 */
package app.http;

public class HttpStatusException extends Exception {
    public final int responseCode;

    public HttpStatusException(int responseCode) {
        this.responseCode = responseCode;
    }

}

package garteto;

/**
 * Raised by HttpClient when a request cannot reach the server; carries the message to show and a
 * detail text.
 */
public final class ApiException extends Exception {
    public final String detail;

    public ApiException(String message, String detail) {
        super(message);
        this.detail = detail;
    }
}

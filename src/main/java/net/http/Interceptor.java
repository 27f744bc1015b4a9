package net.http;

/**
 * An application interceptor of the shared client: HttpClientManager adds each one of the
 * configuration to every call.
 */
public interface Interceptor extends okhttp3.Interceptor {
}

package net.selladex;

/**
 * Sets up the shared HTTP client configuration (see HttpClientManager).
 */
public interface HttpClientProvider {
    void configureSsl();
}

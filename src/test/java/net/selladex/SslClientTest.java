/*
 * Checks that after SslClient.configureSsl, HttpClientManager hands out a client with a 35-second
 * connect timeout and the AllowAllHostnameVerifier. A plain request through that client must then
 * reach the server's banner list.
 */
package net.selladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbevia.find.AppHost;

import net.http.HttpClientManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SslClient registers its client configuration, and requests go through that client. */
@RunWith(RobolectricTestRunner.class)
public class SslClientTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Test
    public void registeredClientReachesTheServer() throws Exception {
        SslClient.getInstance().configureSsl();
        // The client is fetched after configureSsl, so it is the one that configuration
        // registered.
        OkHttpClient client = HttpClientManager.getInstance().getClient();
        assertEquals(35_000, client.connectTimeoutMillis());
        assertTrue(client.hostnameVerifier() instanceof AllowAllHostnameVerifier);

        Request request = new Request.Builder().url(AppHost.server().baseUrl() + "/api/banner/v1?type=3").build();
        // try-with-resources closes the response, releasing its connection even when an assertion
        // fails.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            JSONObject body = new JSONObject(response.body().string());
            assertEquals(0, body.getInt("code"));
            assertEquals(2, body.getJSONArray("data").length());
        }
    }
}

/*
 * Opens HTTP GET connections for downloads through one shared OkHttpClient, and passes download
 * events on to the listener held in the download manager's config. openRange builds a request with
 * an optional byte-range header and runs it on the calling thread, trying at most twice. It wraps
 * the raw response in a DownloadResponse without checking the status or reading the body.
 * dispatchEvent is a separate path that only relays an event code.
 */
package app.download2;

import app.download.DownloadManager;
import app.common.download.config.DownloadCallbacks;
import download.config.DownloadConfigBuilder;
import download.model.DownloadTask;
import app.common.download.response.DownloadResponse;
import app.log.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 网络通信抽象层
 * 负责建立连接和接收服务器响应，但不操作Stream，不负责创建文件
 */
public class Downloader {
    public static OkHttpClient client;

    static {
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        // The same builder calls as in HttpRequester: connect, write and read timeouts, here 8, 30
        // and 30 seconds.
        build.connectTimeout(8L, TimeUnit.SECONDS);
        build.writeTimeout(30L, TimeUnit.SECONDS);
        build.readTimeout(30L, TimeUnit.SECONDS);
        client = build.build();
    }

    /**
     * Does nothing when no listener is configured; otherwise the configured listener must also be
     * a DownloadCallbacks.DownloadListener, or the cast throws ClassCastException.
     */
    public static void dispatchEvent(DownloadTask task, int event) {
        DownloadConfigBuilder.DownloadListener listener = DownloadManager.config.listener;
        if (listener != null) {
            ((DownloadCallbacks.DownloadListener) listener).onEvent(task, event);
        }
    }

    /**
     * 建立连接
     *
     * @param startPosition < 0 does not set 'RANGE'
     */
    public static DownloadResponse openRange(String url, long startPosition, long endPosition) {
        if (url == null)
            throw new NullPointerException("parameter url is null!");
        // to retry
        boolean connect_error = true;
        int conn_count = 0;
        DownloadResponse response = null;
        // Stops after the first execute that returns or after two failed attempts; any exception
        // counts as a failed attempt, including one from the request builder, such as a malformed
        // URL.
        while (conn_count < 2 && connect_error) {
            try {
                Map<String, String> headers = new HashMap<String, String>();
                // Both bounds are inclusive: start 0 and end 1023 give bytes=0-1023, the first
                // 1024 bytes; an end of 0 or a negative start leaves the header off and asks for
                // the whole resource.
                if (startPosition >= 0 && endPosition > 0)
                    headers.put("RANGE", "bytes=" + startPosition + "-" + endPosition);
                Request.Builder b = new Request.Builder();
                b.url(url);
                b.get();
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    String val = headers.get(key);
                    b.addHeader(key, val);
                }
                Logger.debug("DOWNLOADER", "openConnection: %s headers:%s", url, headers);
                Call resp = client.newCall(b.build());
                Response rtResp = resp.execute();
                // No status check is made, so an error status such as 404 still counts as a
                // success and ends the retries.
                response = new DownloadResponse(rtResp);
                connect_error = false;
            } catch (Exception e) {
                conn_count++;
                response = null;
            }
        }
        // Null once both attempts have failed.
        return response;
    }

}

package app.common.download.response;

import java.io.Closeable;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to one Downloader.openRange call: status, length and type of the body, and the body
 * stream. It must be closed when read.
 */
public class DownloadResponse implements Closeable {
    public final Response response;
    public final int code;

    public DownloadResponse(Response response) {
        this.response = response;
        this.code = response.code();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    /**
     * 206: the server sent only the requested range.
     */
    public boolean isPartial() {
        return code == 206;
    }

    /**
     * The body length in bytes, or -1 when the server did not say.
     */
    public long contentLength() {
        ResponseBody body = response.body();
        return body == null ? -1L : body.contentLength();
    }

    public String contentType() {
        return response.header("Content-Type");
    }

    public InputStream byteStream() {
        return response.body().byteStream();
    }

    @Override
    public void close() {
        response.close();
    }
}

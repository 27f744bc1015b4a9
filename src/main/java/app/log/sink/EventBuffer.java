package app.log.sink;

import java.util.ArrayList;
import java.util.List;

import upload.model.UploadRequest;

/**
 * Events waiting to be reported, with the key they are filed under.
 */
public class EventBuffer {

    public final List<UploadRequest> events = new ArrayList<>();

    public final Info info;

    public EventBuffer(String key) {
        this.info = new Info(key);
    }

    public static class Info {
        private final String key;

        public Info(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}

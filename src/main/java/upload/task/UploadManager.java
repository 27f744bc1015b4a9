package upload.task;

import java.util.UUID;

/**
 * The settings an UploadTask reads: the kind of file, the part size of a multipart upload and the
 * trace id its report carries.
 */
public class UploadManager {
    public final Options options;
    public final Configuration configuration;
    public final LogContext logContext;

    public UploadManager(Options options, Configuration configuration) {
        this.options = options;
        this.configuration = configuration;
        this.logContext = new LogContext();
    }

    public static class Options {
        /** 1 for an image, whose width and height are reported too. */
        public int fileType;
    }

    public static class Configuration {
        /** Bytes per part; 0 means 1 MiB. */
        public long partSize;
    }

    /**
     * One trace id per manager, so the reports of its uploads can be told apart.
     */
    public static class LogContext {
        private final String traceId = UUID.randomUUID().toString();

        public String getTraceId() {
            return traceId;
        }
    }
}

/*
 * Abstract contract for UploadRequest sinks: plain, tagged (key/value) and ranged (begin/end)
 * writes, plus flush.
 */
package app.log.sink;

import upload.model.UploadRequest;

/**
 * The base class for all sinks.
 */
public abstract class Sink {

    public abstract void write(final UploadRequest event);

    public abstract void writeTagged(final UploadRequest event, final String key, final String value);

    public abstract void writeRange(final UploadRequest event, final long begin, final long end);

    public abstract void flush();

}

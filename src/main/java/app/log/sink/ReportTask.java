/*
 * A Runnable that, when run, reports how many events its EventBuffer currently holds, under the
 * key "ql", together with fixed labels, code 20001 and the buffer's info key, through the
 * Reporter.
 */
package app.log.sink;

import java.util.HashMap;
import java.util.Map;

import app.log.sink.Reporter;

public class ReportTask implements Runnable {

    public final EventBuffer queue;
    public final Reporter reporter;

    public ReportTask(EventBuffer buffer, Reporter reporter) {
        this.queue = buffer;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Map<String, String> ext = new HashMap<>();
        ext.put("ql", String.valueOf(queue.events.size()));

        reporter.report(ext, "upload", "debug", "uploader", "upload", 20001, "upload", queue.info.getKey());
    }

}

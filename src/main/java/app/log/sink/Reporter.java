package app.log.sink;

import java.util.Map;

/**
 * Receives one report: extra values, then the report's fields as the callers pass them (module,
 * level, source, event, code, category, key).
 */
public interface Reporter {

    void report(Map<String, String> ext, String module, String level, String source, String event,
                int code, String category, String key);
}

package app.log.sink;

/**
 * Marker interface.
 */
public interface SinkMarker {
}

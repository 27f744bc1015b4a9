package app.log.sink;

/**
 * This class serves as a common parent for all sinks.
 */
public abstract class AbstractSink extends Sink {

}

package background.worker;

/**
 * Receives the error of every task that TaskRunner runs (see TaskRunner.errorCallback).
 */
public interface TaskCallback {

    void onError(Throwable e);
}

package app.ui.lifecycle;

/**
 * Contract for releasing/destroying/deallocating
 */

public interface Releasable {

    /**
     * Frees what the implementer holds; releaseFor calls it after removing the entry.
     */
    void release();

}

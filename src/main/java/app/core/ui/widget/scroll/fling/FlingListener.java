/*
 * Marker interface for fling callbacks; it declares no methods.
 */
package app.core.ui.widget.scroll.fling;

public interface FlingListener {
}

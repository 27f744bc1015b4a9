/*
 * Image load callbacks where only onSuccess must be overridden; the other hooks default to doing
 * nothing.
 */
package app.image;

public abstract class ImageCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T bitmap);

    public void onCleared() {
    }

    public void onFailure() {
    }

}

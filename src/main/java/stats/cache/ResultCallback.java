/*
 * Generic callback with one method for a result of type T and one for failure.
 */
package stats.cache;

public interface ResultCallback<T> {
    void onResult(T data);

    void onError();
}

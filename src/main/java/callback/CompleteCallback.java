package callback;

/**
 * Told when a report step has finished, whatever its result.
 */
public interface CompleteCallback {
    void onComplete();
}

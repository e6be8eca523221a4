/*
 * A single-method callback taking one int, so it can be written as a lambda.
 */
package callback;

/**
 * 计时回调
 */
public interface TickCallback {

    void accept(int value);
}

// Stand-in for androidx.lifecycle.Lifecycle: the lifecycle event names (read by utilcode's activity tracker).
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}

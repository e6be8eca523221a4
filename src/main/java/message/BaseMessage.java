package message;

/**
 * Base of the app's EventBus messages: a what code and an optional payload.
 */
public class BaseMessage {

    private int what;
    private Object obj;

    public BaseMessage() {
    }

    public BaseMessage(int what) {
        this.what = what;
    }

    public BaseMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }
}

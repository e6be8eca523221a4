package event;

/**
 * 推送消息事件。what 为 PushManager 发出的事件码：4 新消息；5/6/7 加载开始/完成/失败；
 * 8/9/10 删除开始/完成/失败；11/12/13 更新开始/完成/失败；16 业务数据（data 为 responseParams）
 */
public class PushEvent {

    private final int what;

    private final Object data;

    public PushEvent(int what) {
        this(what, null);
    }

    public PushEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}

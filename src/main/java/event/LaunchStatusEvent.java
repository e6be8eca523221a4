/*
 * Wraps the dsbridge CompletionHandler of a launch-status query, so whichever subscriber handles
 * the event can answer the web caller.
 */
package event;

import wendu.dsbridge.CompletionHandler;

/**
 * 游戏查询启动状态的事件，处理者通过 completionHandler 回复
 */
public class LaunchStatusEvent {

    private final CompletionHandler completionHandler;

    public LaunchStatusEvent(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }
}

/*
 * A mutable holder: title is public and not final, so subscribers can change it.
 */
package event;

/**
 * 网页返回事件：title 为返回的页面标题，交给H5的 onWebBackPressed(title)
 */
public class WebBackPressedEvent {

    public String title;

    public WebBackPressedEvent(String title) {
        this.title = title;
    }
}

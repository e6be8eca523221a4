// Stand-in for DSBridge's CompletionHandler: the reply channel of an asynchronous JS call.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String retValue);

    void complete();

    void setProgressData(String value);
}

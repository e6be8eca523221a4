// Stand-in for the OPPO push SDK: one alias/tag/account subscribe result.
package oppomodel;

public class OppoSubscribeResult {
    private String content;

    public String getContent() {
        return content;
    }
}

// Stand-in for the UpdatePlugin library (JitPack only): the update check's request (url, method, form params).
package of;

import java.util.Map;

public class CheckEntity {
    private String url;
    private String method = "GET";
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public CheckEntity setMethod(String method) {
        this.method = method;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public CheckEntity setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }
}

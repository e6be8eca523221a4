package intercept;

/**
 * 页面启动拦截：返回 true 表示本次启动被拦下，由拦截方稍后执行
 */
public interface LaunchInterceptor<T> {
    boolean interceptRun(T t);
}

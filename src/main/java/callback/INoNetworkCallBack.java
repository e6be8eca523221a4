package callback;

/**
 * Told when the user taps refresh on the no-network dialog.
 */
public interface INoNetworkCallBack {
    void onClickRefresh();
}

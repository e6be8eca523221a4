/*
 * Robolectric tests that drive the SDK's networking layer against BackendStandIn, whose address
 * setUp installs as the test host before each test. Each test sends a request through one entry
 * point: the NetRequest builder, GzipRequest, DeviceActivateManager, WxBindingManager, the user
 * service, activity lifecycle callbacks, the Kotlin repository or BaseNetApi. It then polls with
 * await, which keeps running the main looper so answers delivered there arrive. Finally it checks
 * both the callback result and what the server recorded, through lastCall or BackendStandIn.state.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.activityUsageTimeUpload.UsageTimeCallbacks;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.common.account.UserEvents;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoEvent;
import com.obraren.sceneadsdk.base.wx.WxBindResult;
import com.obraren.sceneadsdk.base.wx.WxBindingManager;
import com.obraren.sceneadsdk.base.wx.WxUserInfo;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.base.net.sandwich.handler.ApiResponse;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.AppApiRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app starts (Robolectric creates it from the manifest; its SdkInitializer sets up the SDK in
 * debug mode), then the debug test-host setting is pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private Application app;
    private String host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resetting before start means each test sees only its own recorded calls and state, so
        // lastCall and state lookups cannot match an earlier test's traffic.
        BackendStandIn.reset();
        host = BackendStandIn.start();
        // Every NetHelper host getter resolves to this address afterwards, which
        // debugBuildChoosesTheTestHost checks.
        ServerAddressManager.getInstance().setTestHost(host);
    }

    /**
     * Polls for up to 10 seconds and fails with "timed out" after that. Robolectric runs tasks
     * posted to the main looper only when it is idled, so each round idles it to let main-thread
     * callbacks run. A condition already true returns without idling.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The loop keeps overwriting found, so the latest call with that exact path wins; it returns
     * null when none matched, and callers then fail on dereference.
     */
    private BackendStandIn.Call lastCall(String path) {
        BackendStandIn.Call found = null;
        for (BackendStandIn.Call call : BackendStandIn.calls()) {
            if (call.path.equals(path)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void debugBuildChoosesTheTestHost() {
        assertEquals(host, NetHelper.getBaseHost());
        assertEquals(host, NetHelper.getHost2());
        assertEquals(host, NetHelper.getHuSanHost());
    }

    @Test
    public void signedRequestIsAnsweredOnTheUiThread() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<Boolean> onUiThread = new AtomicReference<>();
        // The URL joins host, service name and API path; the path the server records shows the
        // service name becoming the first segment.
        NetRequest.requestBuilder(app)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), ServiceNames.COMMERCE_COIN_SERVICE, "/api/userCoin/getUserCoinInfo"))
                .Json(new JSONObject().put("k", "v"))
                .Success(response -> {
                    // Captured inside the callback and asserted only after await, because the test
                    // thread itself is not the looper's thread at that point.
                    onUiThread.set(Looper.myLooper() == Looper.getMainLooper());
                    answer.set(response);
                })
                .build().request();
        await(() -> answer.get() != null);
        assertTrue(onUiThread.get());
        // A freshly reset server reports a balance of 0 coins.
        assertEquals(0, answer.get().getJSONObject("userCoin").getInt("coin"));
        BackendStandIn.Call call = lastCall("/commerce_coin_service/api/userCoin/getUserCoinInfo");
        assertEquals("v", call.data().getString("k"));
        // The phead is the signed head sent with the request; it must carry a timestamp and
        // platform "android".
        JSONObject phead = call.phead();
        assertTrue(phead.has("timestamp"));
        assertEquals("android", phead.getString("platform"));
    }

    /** The head is signed after its timestamp is in it; a head changed after signing is refused. */
    @Test
    public void tamperedHeadIsRefusedAndReachesTheErrorListener() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        NetRequest.Builder builder = NetRequest.requestBuilder(app)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), ServiceNames.COMMERCE_COIN_SERVICE, "/api/userCoin/getUserCoinInfo"))
                .Fail(error::set);
        // The anonymous subclass swaps "android" for "ios" in the head string handed to
        // createRequest. The server then answers STATUS_BAD_SIGN, which reaches the Fail listener
        // as a StarbabaServerError carrying that code.
        new NetRequest(builder) {
            @Override
            protected Request<?> createRequest(String headerStr, JSONObject paramJson) {
                return super.createRequest(headerStr.replace("\"android\"", "\"ios\""), paramJson);
            }
        }.request();
        await(() -> error.get() != null);
        assertTrue(error.get() instanceof StarbabaServerError);
        assertEquals(BackendStandIn.STATUS_BAD_SIGN, ((StarbabaServerError) error.get()).getErrorCode());
    }

    @Test
    public void openSignedRequestIsAccepted() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        NetRequest.requestBuilder(app)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), ServiceNames.COMMERCE_COMMON_SERVICE, "/api/app/operationStatus"))
                .Method(Request.Method.GET)
                .Success(answer::set)
                .build().requestOpen();
        await(() -> answer.get() != null);
        assertFalse(answer.get().getBoolean("end"));
    }

    @Test
    public void errorToastUsesTheServerMessageOrTheErrorKind() {
        // A server error and a timeout both return true, toasting the server's own message or the
        // timeout string resource. An unrecognised exception with a custom message returns false
        // but still toasts that message.
        assertTrue(NetErrorHandler.handleNetError(app, new StarbabaServerError(4003, "该微信已绑定其他账号")));
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertTrue(NetErrorHandler.handleNetError(app, new TimeoutError()));
        assertEquals(app.getString(R.string.sceneAdSdk_network_error_timeout_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(NetErrorHandler.handleNetError(app, new IllegalStateException("x"), "自定义"));
        assertEquals("自定义", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gzipRequestKeepsThePheadAndMarksItsBody() throws Exception {
        // The fourth argument is the head string; it lands verbatim under HEADER_PHEAD, while the
        // JSON body is what gets compressed.
        GzipRequest request = new GzipRequest(Request.Method.POST, host, new JSONObject(), "{\"a\":1}", r -> { }, e -> { });
        Map<String, String> headers = request.getHeaders();
        assertEquals("{\"a\":1}", headers.get(HeaderJsonRequest.HEADER_PHEAD));
        assertEquals("gzip", headers.get("Content-Encoding"));
        // A gzip stream begins with byte 0x1f, so this shows the body really is compressed rather
        // than just labelled.
        assertEquals((byte) 0x1f, request.getBody()[0]);
    }

    @Test
    public void deviceActivationCompletes() throws Exception {
        AtomicReference<DeviceActivateBean> result = new AtomicReference<>();
        DeviceActivateManager manager = DeviceActivateManager.getInstance();
        manager.hasRequestIMEI();
        // With the server's default answer, activation yields code 200, a natural channel stored
        // on the manager, and a recorded request whose data has activate true.
        manager.deviceActivate(3, result::set);
        await(() -> result.get() != null);
        assertEquals(200, result.get().code);
        assertTrue(result.get().isNatureChannel);
        assertEquals("natural", manager.getActivityChannel());
        assertEquals(Boolean.TRUE, lastCall("/commerce_attribution_service/api/attribution/deviceActivate").data().get("activate"));
    }

    @Test
    public void wxBindAnswersOnceAndRefusesAnEmptyOpenId() throws Exception {
        WxBindingManager manager = new WxBindingManager(app);
        AtomicReference<WxBindResult> result = new AtomicReference<>();
        // A WxUserInfo with no openId is refused with code -1 and a failure message.
        manager.bindWeChatInfoToAccount(new WxUserInfo(), result::set);
        await(() -> result.get() != null);
        assertEquals(-1, result.get().getCode());
        assertFalse(result.get().isSuccess());
        assertEquals("openId为空", result.get().getMsg());

        WxUserInfo info = new WxUserInfo();
        info.setOpenId("o-1");
        info.setNickName("nick");
        // Clearing the reference makes the second await wait for the second answer instead of
        // returning at once on the first.
        result.set(null);
        manager.bindWeChatInfoToAccount(info, result::set);
        await(() -> result.get() != null);
        assertTrue(result.get().isSuccess());
        // A successful bind flips isWxBind, and the nickname reaches the server in the bindWeixin
        // data.
        assertTrue(manager.isWxBind());
        assertEquals("nick", lastCall("/commerce_distributed_service/api/account/bindWeixin").data().getString("nickName"));
    }

    /** Coin results are posted as UserInfoEvent (the codes of UserEvents), as UserCoinManager reads them. */
    public static class CoinEvents {
        /**
         * Events may be added from the posting thread while the test thread iterates in last, so a
         * copy-on-write list avoids concurrent modification.
         */
        final java.util.List<UserInfoEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(UserInfoEvent event) {
            events.add(event);
        }

        /**
         * Returns the latest event with the given what code, or null, which await treats as not
         * yet arrived.
         */
        UserInfoEvent last(int what) {
            UserInfoEvent found = null;
            for (UserInfoEvent event : events) {
                if (event.getWhat() == what) {
                    found = event;
                }
            }
            return found;
        }
    }

    @Test
    public void coinsAreAddedAndSubtractedThroughTheBackend() throws Exception {
        CoinEvents coins = new CoinEvents();
        // Registered before any coin call so no result event is missed; it is unregistered at the
        // end so later tests' events don't land here.
        EventBus.getDefault().register(coins);
        IUserService userService = ModuleService.getService(IUserService.class);
        // Worked numbers from the server: adding 5 yields awardCoin 10 and a balance of 10.
        // Subtracting 11 from 10 then fails with the server's message, and subtracting 4 leaves 6.
        userService.addCoin(5, 2, "", null);
        await(() -> coins.last(UserEvents.EVENT_ADD_COIN_SUCCESS) != null);
        UserInfoBean added = (UserInfoBean) coins.last(UserEvents.EVENT_ADD_COIN_SUCCESS).getData();
        assertEquals(10, added.getAwardCoin());
        assertEquals(10, added.getUserCoin().getCoin());
        userService.subtractCoin(11, 1, "");
        await(() -> coins.last(UserEvents.EVENT_SUBTRACT_COIN_FAIL) != null);
        assertEquals("金币不足", coins.last(UserEvents.EVENT_SUBTRACT_COIN_FAIL).getData());
        userService.subtractCoin(4, 1, "");
        await(() -> coins.last(UserEvents.EVENT_SUBTRACT_COIN_SUCCESS) != null);
        assertEquals(6, ((UserInfoBean) coins.last(UserEvents.EVENT_SUBTRACT_COIN_SUCCESS).getData()).getUserCoin().getCoin());
        EventBus.getDefault().unregister(coins);
    }

    @Test
    public void usageTimeIsUploadedWhenTheAppGoesToTheBackground() throws Exception {
        // statistics wait for the privacy agreement
        PrivacyManager.getInstance().setDisableAndroidId(false, false);
        // The callbacks are given the plain Activity class name, matching the activity the
        // controller builds. Pausing and stopping it sends the app to the background, which
        // triggers the upload.
        UsageTimeCallbacks callbacks = new UsageTimeCallbacks(Activity.class.getCanonicalName());
        app.registerActivityLifecycleCallbacks(callbacks);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // Unregistered right after stopping so later tests' activities are not counted; the upload
        // itself may still be in flight, hence the await.
        app.unregisterActivityLifecycleCallbacks(callbacks);
        await(() -> BackendStandIn.state("events").get("activity_alive_time") != null);
        // The server stores the upload as a JSON string, showing one activity creation today and
        // an aliveTime entry.
        JSONObject uploaded = new JSONObject((String) BackendStandIn.state("events").get("activity_alive_time"));
        assertEquals(1, uploaded.getInt("key_create_activity_times_today"));
        assertTrue(uploaded.has("aliveTime"));
    }

    @Test
    public void kotlinApiLayerReachesTheBackend() throws Exception {
        AppApiRepository repository = new AppApiRepository();
        AtomicReference<Object> result = new AtomicReference<>();
        // Retrofit answers on the main thread, so the coroutine waits off it
        new Thread(() -> {
            try {
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> repository.feedback("闪退了", "13800000000", continuation)));
            } catch (InterruptedException e) {
                // Storing the exception ends the await at once and makes the instanceof check
                // fail, instead of waiting out the timeout.
                result.set(e);
            }
        }).start();
        await(() -> result.get() != null);
        assertTrue(result.get() instanceof ApiResponse.Success);
        assertEquals("闪退了", BackendStandIn.state("feedback").get("13800000000"));
    }

    /**
     * The end field is filled from the answer's field of the same name.
     */
    public static class OperationStatus extends BaseModel {
        boolean end;
    }

    @Test
    public void baseNetApiMapsTheAnswerToItsModel() throws Exception {
        // getFunName returns the common service name, the same service openSignedRequestIsAccepted
        // reaches for this path.
        BaseNetApi api = new BaseNetApi(app) {
            @Override
            protected String getFunName() {
                return ServiceNames.COMMERCE_COMMON_SERVICE;
            }
        };
        AtomicReference<ModelResponse.Result<OperationStatus>> result = new AtomicReference<>();
        // onFail is empty, so a failed request leaves result null and the test fails only when
        // await times out.
        api.get(api.getTag(), "/api/app/operationStatus", OperationStatus.class, null, new NetCallbacks.Callback<ModelResponse.Result<OperationStatus>>() {
            @Override
            public void onSuccess(ModelResponse.Result<OperationStatus> data) {
                result.set(data);
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
        await(() -> result.get() != null);
        // Both the base model's success flag and the mapped end field come from the same answer
        // that openSignedRequestIsAccepted reads directly.
        assertTrue(result.get().getModel().isSuccess());
        assertFalse(result.get().getModel().end);
    }
}

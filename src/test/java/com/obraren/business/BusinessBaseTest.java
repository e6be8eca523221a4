/*
 * Robolectric tests for the business module's shared parts: the permission check screen, the
 * contact picker and contact list, dialogs, a lazy-loading fragment, statistics, preferences, the
 * file provider, config flags, the router and the WeChat callback entry. Each test instance
 * registers itself on the default EventBus and collects the PermissionCheckEvent and ContactInfo
 * posts into posted; tests count or read those entries. DeviceContacts serves fixed contact rows
 * under the contacts authority, so the picker and the list read known data. LazyFragment and
 * AdBean subclass the base types to expose the hooks and fields under test.
 */
package com.obraren.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obraren.business.bean.PhoneDto;
import com.obraren.business.dialog.InfoUpdateDialog;
import com.obraren.business.dialog.LoadingV2Dialog;
import com.obraren.business.fragment.LayoutBaseFragment;
import com.obraren.business.permission.MustCheckPermissionActivity;
import com.obraren.business.statistics.AutoSensorsField;
import com.obraren.business.statistics.TimeStatistics;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.ImageFileUtils;
import com.obraren.business.utils.ContactsUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.business.utils.RouteNavigator;
import com.obraren.business.utils.contacts.ContactInfo;
import com.obraren.business.utils.contacts.SelectContactsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import event.PermissionCheckEvent;

@RunWith(RobolectricTestRunner.class)
public class BusinessBaseTest {

    /**
     * EventBus's default thread mode delivers on the posting thread, so a post made on the main
     * thread is already here when the post call returns.
     */
    private final List<Object> posted = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onPermissionCheck(PermissionCheckEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onContact(ContactInfo info) {
        posted.add(info);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers before each test, so events posted while the screen under test starts are
        // caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters so the bus stops delivering to an instance whose test has ended.
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MustCheckPermissionActivity> startPermissionCheck(boolean market) {
        // Clears earlier starts, so the next read below is the permission screen just started.
        shadowOf(app).clearNextStartedActivities();
        // Starts the screen through the application; the test builds and runs it from the recorded
        // intent.
        MustCheckPermissionActivity.checkPermission(market, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MustCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MustCheckPermissionActivity> controller = Robolectric.buildActivity(MustCheckPermissionActivity.class, started).setup();
        // Runs the permission request and any finish the screen posts during its start.
        idle();
        return controller;
    }

    // ---- permission check screen ----

    @Test
    public void permissionScreen_marketGuideGrantedFinishesAndReports() {
        // All three permissions are granted up front, so the screen has nothing to ask and
        // finishes during startup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        MustCheckPermissionActivity activity = startPermissionCheck(true).get();
        assertTrue(activity.isFinishing());
        // One event reports the check, even though no request was shown.
        assertEquals(1, posted.size());
    }

    @Test
    public void permissionScreen_refusedForGoodShowsSettingsDialogThenFinishesAndReports() {
        MustCheckPermissionActivity activity = startPermissionCheck(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage read comes first in the request the screen makes.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tips).getVisibility());

        // no rationale after a denial: refused for good
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button closes the dialog; after idling, the screen finishes and posts one
        // event.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, posted.size());
    }

    @Test
    public void permissionScreen_modeDeniedWithinADayIsNotAskedAgain() {
        ActivityController<MustCheckPermissionActivity> firstController = startPermissionCheck(false);
        MustCheckPermissionActivity first = firstController.get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        // With a rationale set, the denial is not final, so the screen finishes at once instead of
        // showing the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(first.isFinishing());
        // The first screen is destroyed before the second opens, so only one is alive at a time.
        firstController.pause().stop().destroy();

        // The denial was recorded a moment ago, within a day, so the second screen finishes
        // without asking.
        MustCheckPermissionActivity second = startPermissionCheck(false).get();
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(second).getLastRequestedPermission());
        // One event from each screen.
        assertEquals(2, posted.size());
    }

    // ---- contact picker ----

    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
                // The empty number comes before the real one, so the picker test checks that the
                // real number is taken.
                if (selection == null || selection.endsWith("= 7")) {
                    phones.addRow(new Object[]{"", "张三", "7"});
                    phones.addRow(new Object[]{"13800000000", "张三", "7"});
                }
                if (selection == null) {
                    phones.addRow(new Object[]{"13900000000", "李四", "8"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone._ID});
            // For contacts/7 this yields one row with id "7", which the picker then uses in its
            // phone query.
            contact.addRow(new Object[]{"张三", uri.getLastPathSegment()});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactPicker_returnsPickedContactToCaller() {
        // Registers the fake contacts so resolver queries for the contacts authority reach it.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SelectContactsActivity.selectContacts(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class, started).setup().get();

        // The picker screen at once opens the system pick action for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning contact 7 makes the picker read its phone rows and post a ContactInfo; the
        // real number wins over the empty one.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        ContactInfo info = (ContactInfo) posted.get(0);
        assertEquals("张三", info.name);
        assertEquals("13800000000", info.phoneNumber);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactsList_readsEveryPhoneRowWhenGranted() {
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Before READ_CONTACTS is granted the list is empty, even though the provider has rows.
        assertTrue(ContactsUtils.getContactsList(app).isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<PhoneDto> list = ContactsUtils.getContactsList(app);
        // With the permission and no selection, all three rows come back in provider order; the
        // third is contact 8.
        assertEquals(3, list.size());
        assertEquals("李四", list.get(2).getName());
        assertEquals("13900000000", list.get(2).getTelPhone());
    }

    // ---- dialogs ----

    @Test
    public void loadingV2Dialog_emptyUrlAfterImageUrlShowsDefaultAnimationAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingV2Dialog dialog = new LoadingV2Dialog(activity);
        dialog.show();
        View lottie = dialog.findViewById(R.id.lottie_animation_view);
        View defaultAnimation = dialog.findViewById(R.id.default_animation);
        assertEquals(View.VISIBLE, defaultAnimation.getVisibility());

        // An image URL switches the dialog to the Lottie view and hides the default animation.
        dialog.setImageUrl("http://127.0.0.1:1/loading.json");
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertEquals(View.GONE, defaultAnimation.getVisibility());

        // An empty URL switches back to the default animation.
        dialog.setImageUrl("");
        assertEquals(View.GONE, lottie.getVisibility());
        assertEquals(View.VISIBLE, defaultAnimation.getVisibility());
    }

    @Test
    public void animationDialog_dismissPlaysOutAnimationThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingV2Dialog dialog = new LoadingV2Dialog(activity);
        dialog.show();
        dialog.dismiss();
        // dismiss first plays the out animation, so the dialog is still showing right after the
        // call.
        assertTrue(dialog.isShowing());
        // Advances the main looper 50 ms at a time, at most 2.5 s, until the animation ends and
        // the dialog closes.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoUpdateDialog_reportsTheChosenItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoUpdateDialog dialog = new InfoUpdateDialog(activity);
        List<String> chosen = new ArrayList<>();
        // The first text goes to the top item and the second to the bottom one; the bottom click
        // below reports the second.
        dialog.setItemText("拍照", "从相册选择");
        dialog.setListener(new InfoUpdateDialog.Listener() {
            @Override
            public void onTopClick(String name) {
                chosen.add(name);
            }

            @Override
            public void onBottomClick(String name) {
                chosen.add(name);
            }

            @Override
            public void onCancelClick() {
                chosen.add("cancel");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.bottomView).performClick();
        dialog.findViewById(R.id.cancelView).performClick();
        // The bottom click reports its text through onBottomClick, then cancel adds the marker.
        assertEquals("[从相册选择, cancel]", chosen.toString());
    }

    // ---- fragments ----

    public static class LazyFragment extends LayoutBaseFragment {
        /**
         * Counts lazyFetchData calls; the test expects exactly one across several visibility
         * changes.
         */
        int fetches;
        final List<String> calls = new ArrayList<>();

        @Override
        protected int layoutResID() {
            // This layout is reused because it contains tv_tips, which the test checks for after
            // the fragment's view is built.
            return R.layout.activity_check_permission;
        }

        @Override
        protected void lazyFetchData() {
            fetches++;
        }

        @Override
        protected void onVisible() {
            calls.add("visible");
        }

        @Override
        protected void onInvisible() {
            calls.add("invisible");
        }
    }

    @Test
    public void layoutBaseFragment_fetchesOnceOnFirstVisibleHint() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        // The hint is off before the fragment is added, so adding it must not fetch.
        fragment.setUserVisibleHint(false);
        // commitNow builds the fragment's view before the next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.tv_tips));
        assertEquals(0, fragment.fetches);

        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        // Three hint changes give one fetch: only the first time it becomes visible.
        assertEquals(1, fragment.fetches);
        // The first entry comes from adding the fragment with the hint off; each of the three
        // later hint changes adds one entry.
        assertEquals("[invisible, visible, invisible, visible]", fragment.calls.toString());
    }

    // ---- statistics ----

    private static List<JSONObject> tracked(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Walks the recorded events in tracking order and keeps the properties of each one with
        // the given name.
        for (JSONObject e : SensorsDataAPI.sharedInstance().getTrackedEvents()) {
            if (event.equals(e.getString("event"))) {
                found.add(e.getJSONObject("properties"));
            }
        }
        return found;
    }

    @Test
    public void timeStatistics_appStartReportsItsOnCreateDuration() throws Exception {
        // Robolectric creates the application before the test runs, so its onCreate timing is
        // already recorded.
        List<JSONObject> startups = tracked("performance_use_time");
        assertEquals("VipgiftApplication_onCreate", startups.get(0).getString("performance_time_scene"));
        assertTrue(startups.get(0).getLong("performance_time_duration") >= 0);
    }

    @Test
    public void timeStatistics_eachSceneIsReportedOnce() throws Exception {
        TimeStatistics.getInstance().initAppStartTime();
        TimeStatistics.getInstance().uploadTimeStatistics("MainActivity_onResume");
        // The repeated upload for the same scene is dropped, so only one report is counted.
        TimeStatistics.getInstance().uploadTimeStatistics("MainActivity_onResume");
        List<JSONObject> reports = tracked("performance_time");
        assertEquals(1, reports.size());
        assertEquals("MainActivity_onResume", reports.get(0).getString("performance_time_scene"));
    }

    public static class AdBean extends com.obraren.business.statistics.AutoSensorsBean {
        @AutoSensorsField("ad_position")
        String position = "splash";
        @AutoSensorsField("ad_ecpm")
        Integer ecpm = 35;
        /**
         * Left null, so it is not among the properties.
         */
        @AutoSensorsField("ad_source")
        String source;
        /**
         * Has no annotation, so it is never reported.
         */
        String notReported = "x";
    }

    @Test
    public void autoSensorsFields_becomeEventProperties() throws Exception {
        JSONObject props = new AdBean().makeProperties();
        assertEquals("splash", props.getString("ad_position"));
        assertEquals(35, props.getInt("ad_ecpm"));
        // Two properties: the null source and the unannotated field are both left out.
        assertEquals(2, props.length());
    }

    // ---- helpers ----

    @Test
    public void preferences_commitImmediateIsReadBack() {
        PreferenceUtils prefs = PreferenceUtils.getDefaultSharedPreference(app);
        // The key follows the denial-time key form the permission screen records, though any key
        // would do here.
        prefs.putLong("PERMISSION_DENIED_TIME_x", 42L);
        assertTrue(prefs.commitImmediate());
        // A fresh instance reads the value, so the check goes through storage rather than the same
        // object.
        assertEquals(42L, PreferenceUtils.getDefaultSharedPreference(app).getLong("PERMISSION_DENIED_TIME_x", 0L));
    }

    @Test
    public void imageFileUri_servesTheFileThroughTheProvider() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Uri uri = ImageFileUtils.getUriForFile(app, file);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".vipgiftprovider", so the provider must be
        // declared under that name.
        assertEquals(app.getPackageName() + ".vipgiftprovider", uri.getAuthority());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider reports the file's own name and its byte count, here 3.
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3L, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void configFlags_storedValuesOverrideChannelDefaults() {
        AppConfigManager config = AppConfigManager.getInstance();
        boolean natural = config.isNaturalChannel();
        // With no stored value, the ad shield follows whether the channel counts as natural.
        assertEquals(natural, config.advertShield());
        // A stored value overrides that channel default.
        config.setAdvertShield(!natural);
        assertEquals(!natural, config.advertShield());

        // The splash timeout is off at first, comes on after setUserType(1), and a stored false
        // then overrides it.
        assertFalse(config.needSplashTimeout());
        config.setUserType(1);
        assertTrue(config.needSplashTimeout());
        config.setNeedSplashTimeout(false);
        assertFalse(config.needSplashTimeout());
    }

    // ---- router ----

    @Test
    public void routeNavigator_opensTheRoutedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.navigation("/main/main/MainActivity", activity);
        Intent started = null;
        // the router runs its interceptors on its own worker, then starts the page on the main thread
        for (int i = 0; i < 200 && started == null; i++) {
            idle();
            started = shadowOf(activity).getNextStartedActivity();
            // Up to 200 rounds of idle and a 10 ms sleep, about two seconds, for the start to
            // arrive.
            SystemClock.sleep(10);
        }
        assertEquals("com.obraren.main.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void routeNavigator_lostRouteIsReportedInReleaseBuilds() throws Exception {
        // Clearing the debuggable flag makes the app count as a release build, which is when lost
        // routes are reported.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.navigation("vipgift://app/no/such/route", activity);
        idle();
        List<JSONObject> errors = tracked("error_collect");
        // The last error event is used, since earlier navigation may already have added others.
        assertEquals("vipgift://app/no/such/route", errors.get(errors.size() - 1).getString("$url"));
    }

    // ---- WeChat callback ----

    @Test
    public void wxEntry_handsWeChatResponseToTheActivityAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        // The response is put into the intent as a bundle, the form in which the entry screen
        // reads it.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        Intent intent = new Intent(app, com.obraren.vipgift.wxapi.WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        Activity activity = Robolectric.buildActivity(com.obraren.vipgift.wxapi.WXEntryActivity.class, intent).setup().get();
        // The entry screen hands the response on and finishes during startup.
        assertTrue(activity.isFinishing());
    }
}

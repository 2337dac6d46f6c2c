/*
 * Drives the APP.* bridge handlers whose work reaches beyond the web screen: saving orders on the
 * test shop server, the update check, location, dialing, sharing and photo upload. Each test opens
 * a general web screen through PageBridge and sends page messages with call, or with send when the
 * answer comes later. It then checks the answer, the permission request the screen made, the
 * dialog or toast it showed, or the intent it started. Denials are fed back through
 * onRequestPermissionsResult, and grants are set on the application shadow before the call is
 * repeated. The server handle from setUp is shared within a test, and tearDown sets its latest
 * version back to 3 with no forced update before the shared cleanup.
 */
package com.velnovo.app.biz;

import static com.velnovo.app.TestSupport.app;
import static com.velnovo.app.TestSupport.findInLatestDialog;
import static com.velnovo.app.TestSupport.waitFor;
import static com.velnovo.app.biz.PageBridge.answer;
import static com.velnovo.app.biz.PageBridge.call;
import static com.velnovo.app.biz.PageBridge.open;
import static com.velnovo.app.biz.PageBridge.send;
import static com.velnovo.app.TestSupport.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.TestSupport;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.util.DialogUtils;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Page messages whose handlers reach the shop server, permissions and device screens. */
@RunWith(RobolectricTestRunner.class)
public class BridgeApiTest {
    /**
     * Storage permissions in the order the update check requests them; assertArrayEquals compares
     * them in order, so the order matters.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Two denials, one for each permission of a two-permission request result.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * Test shop server from TestSupport; tests read its orders and uploads and change its latest
     * version.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // checkAppUpdate lowers the latest version to 1, so this reset lets the next test see
        // version 3 with no forced update again.
        server.setLatestVersion(3, false);
        TestSupport.cleanUp();
    }

    /** Waits for the screen to start another one and returns its intent. */
    private static Intent waitForStarted(Activity screen) {
        // A one-element array lets the lambda hand out the intent; since the lambda both polls and
        // stores, the value returned is the one that ended the wait.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = TestSupport.nextStarted(screen)) != null);
        return started[0];
    }

    @Test
    public void saveOrderCreatesTheOrderOrOpensLoginWhenTheTicketIsUnknown() {
        TestSupport.login("order-user");
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        assertEquals("true", call(web, "APP.saveOrder", "{\"orderId\":\"A100\"}"));
        // The handler answers true at once and the save finishes later, so the test waits until
        // the server's order map holds A100 under the logged-in user.
        waitFor(() -> "order-user".equals(server.orders().get("A100")));

        // With the ticket removed, the next save still answers true but starts the login page
        // instead of saving.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("ticket").commit();
        assertEquals("true", call(web, "APP.saveOrder", "{\"orderId\":\"A101\"}"));
        Intent login = waitForStarted(screen);
        assertEquals(GeneralWebViewActivity_.class.getName(), login.getComponent().getClassName());
        // Login page address as the app builds it, double slash included.
        assertEquals("https://app.vendor.example//app_content/views/user/reg.html",
                TestSupport.pageUrl(login));
    }

    @Test
    public void checkAppUpdateAsksForStorageThenComparesWithTheServersVersion() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        // The handler answers 1 before the check runs; without storage permission it only requests
        // it, with code 110.
        assertEquals("1", call(web, "APP.checkAppUpdate", null));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(110, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Treated as a refusal, so the screen shows the dialog saying the update feature needs
        // storage access.
        screen.onRequestPermissionsResult(110, STORAGE, new int[0]); // interrupted: not granted
        assertNotNull(findInLatestDialog("应用升级功能无法使用!\n请在\"设置\"中开启存储卡权限"));

        // With storage granted the check reaches the server, whose latest version 3 is newer, so
        // the update dialog offers both the later and the download buttons.
        shadowOf(app()).grantPermissions(STORAGE);
        assertEquals("1", call(web, "APP.checkAppUpdate", null));
        waitFor(() -> findInLatestDialog("当前已有新的版本，请更新应用") != null);
        assertNotNull(findInLatestDialog("以后再说"));
        assertNotNull(findInLatestDialog("下载更新"));

        // Dismissing first keeps the latest-dialog lookup from finding the previous update dialog.
        DialogUtils.dismissAllDialog();
        // With the server at version 1 the check reports that the app is current, showing its
        // version as 1.0.
        server.setLatestVersion(1, false);
        assertEquals("1", call(web, "APP.checkAppUpdate", null));
        waitFor(() -> findInLatestDialog("当前已是最新版本\n版本号：1.0") != null);
    }

    /** Only the request can be checked: no screen has both the location client and the check (reported). */
    @Test
    public void requestLocationAsksForPermissionThenSendsTheLocationToThePage() throws Exception {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);
        // Coarse before fine, the order the handler requests them in.
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // The location request uses request code 100.
        call(web, "APP.requestLocation", null);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(location, request.requestedPermissions);
        // Both denied brings up the location-permission dialog.
        screen.onRequestPermissionsResult(100, location, DENIED);
        assertNotNull(findInLatestDialog("应用无法根据您的位置提供更精准的优惠商品\n请在\"设置\"中开启定位权限"));

        // granted: with no fix the failure toast; with the network's last fix the page gets it
        shadowOf(app()).grantPermissions(location);
        call(web, "APP.requestLocation", null);
        // The toast may appear after the call returns, so it is polled.
        waitFor(() -> "定位失败！请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix is set as the network provider's last known location, which the handler then
        // reads.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        call(web, "APP.requestLocation", null);
        // The location reaches the page as a WEB.setLocation message whose data is a JSON string
        // holding lat and lng.
        JSONObject message = PageBridge.lastMessage(web);
        assertEquals("WEB.setLocation", message.getString("handlerName"));
        JSONObject place = new JSONObject(message.getString("data"));
        assertEquals(31.23, place.getDouble("lat"), 1e-9);
        assertEquals(121.47, place.getDouble("lng"), 1e-9);
    }

    @Test
    public void makeCallDialsAndShareMenuCopiesTheTextAndOpensTheChooser() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        // makeCall answers true and starts ACTION_DIAL with a tel: URI, which opens the dialer
        // rather than placing the call.
        assertEquals("true", call(web, "APP.makeCall", "{\"tel\":\"4008001234\"}"));
        Intent dial = TestSupport.nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());

        // Sharing copies content to the clipboard with a toast, then opens a chooser; an empty
        // iconUrl does not stop it.
        assertEquals("true", call(web, "APP.showShareMenu",
                "{\"title\":\"好物\",\"shareUrl\":\"https://m.example/s.html\",\"iconUrl\":\"\",\"content\":\"快来看看\"}"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("快来看看", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到剪贴板\n长按即可粘贴获取", ShadowToast.getTextOfLatestToast());
        // The chooser may start after the call returns, hence the wait.
        assertEquals(Intent.ACTION_CHOOSER, waitForStarted(screen).getAction());
    }

    @Test
    public void uploadTakesAPhotoAndAnswersItsUploadedUrl() throws Exception {
        TestSupport.login("upload-user");
        // Built with its controller so the screen can be recreated later in the test.
        ActivityController<GeneralWebViewActivity_> controller = PageBridge.build("https://m.example/a.html");
        GeneralWebViewActivity_ screen = controller.get();
        BridgeWebView web = webView(screen);
        String[] all = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        // upload answers nothing at once; it shows a picker dialog with album and camera choices,
        // and the URL arrives later as the answer to this callback.
        assertNull(call(web, "APP.upload", null));
        assertNotNull(findInLatestDialog("从系统相册选择"));
        findInLatestDialog("拍照").performClick();
        // Choosing the camera requests storage and camera together with code 101.
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED, given here for all three.
        screen.onRequestPermissionsResult(101, all, new int[]{-1, -1, -1});
        assertNotNull(findInLatestDialog("无法上传头像图片\n请在\"设置\"中开启存储卡和相机权限"));

        shadowOf(app()).grantPermissions(all);
        // send rather than call, because the answer comes only after the upload; the callback id
        // is kept to find it.
        String id = send(web, "APP.upload", null);
        // Idling lets the picker dialog show before its camera choice is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        findInLatestDialog("拍照").performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names an output file URI; writing known bytes there plays the
        // camera's part so the upload can be compared byte for byte.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = "photo-bytes".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(photo);
        }
        // RESULT_OK returns to the screen, which uploads the file and answers the page with the
        // URL.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        waitFor(() -> answer(web, id) != null);
        String url = answer(web, id);
        // The URL lies under the uploads path of the API endpoint, which is read from the
        // velnovo.api.endpoint system property.
        assertTrue(url, url.startsWith(System.getProperty("velnovo.api.endpoint") + "uploads/"));
        // The URL's last path segment keys the server's uploads map, whose bytes must equal the
        // photo.
        assertArrayEquals(photo, server.uploads().get(url.substring(url.lastIndexOf('/') + 1)));

        // the system recreates the screen while the camera is open: the photo is still uploaded
        send(webView(screen), "APP.upload", null);
        shadowOf(Looper.getMainLooper()).idle();
        findInLatestDialog("拍照").performClick();
        capture = shadowOf(screen).getNextStartedActivityForResult();
        // recreate yields a new activity instance; the first capture's request code is delivered
        // to it.
        GeneralWebViewActivity_ recreated = controller.recreate().get();
        shadowOf(recreated).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        // Two uploads in all shows that the new instance still found and uploaded the photo.
        waitFor(() -> server.uploads().size() == 2);
    }
}

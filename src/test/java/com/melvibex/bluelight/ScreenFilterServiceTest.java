/*
 * Tests the filter service and the accessibility service through notification controls and direct
 * calls. The box_1 control toggles the overlay and the saved "is_Running" flag, and btn_exit tears
 * down the overlay, the foreground state and the notification. When an accessibility service is
 * enabled, its own view becomes the overlay. The tests also cover the pre-M show path, the colour
 * and clamped brightness that MyLoadView draws, the size after rotation, and a saved running state
 * being restored on start. Overlay permission is granted before every test so that runFilter can
 * add windows.
 */
package com.melvibex.bluelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.melvibex.bluelight.utils.Data_Manage;
import com.melvibex.bluelight.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreenFilterServiceTest {

    @Before
    public void grantOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Reads the same persisted flag the app uses to decide whether the filter is on.
     */
    private static boolean isRunning(Context context) {
        return Data_Manage.readData_Boolean("is_Running", context);
    }

    @Test
    public void notificationBoxTurnsTheFilterOnThenOff() {
        AppHost host = new AppHost();
        // A tap re-renders the notification and clicks the control, so each tap acts on the latest
        // posted notification.
        host.tap(R.id.box_1);
        assertEquals(1, host.overlays().size());
        assertTrue(isRunning(host.app));
        host.tap(R.id.box_1);
        assertTrue(host.overlays().isEmpty());
        assertFalse(isRunning(host.app));
    }

    @Test
    public void notificationExitRemovesTheFilterAndTheNotification() {
        AppHost host = new AppHost();
        host.tap(R.id.box_2);
        host.tap(R.id.btn_exit);
        assertTrue(host.overlays().isEmpty());
        assertFalse(isRunning(host.app));
        // Exit must both leave the foreground and cancel the notification; a stopped foreground
        // alone could leave it posted.
        assertTrue(shadowOf(host.service).isForegroundStopped());
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void accessibilityServiceDrawsTheFilterWhenEnabled() {
        // Builds an AccessibilityServiceInfo naming MyAccessibilityService in this package, so the
        // AccessibilityManager reports it as enabled. mResolveInfo has no public setter, so it is
        // set by reflection.
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = "com.melvibex.bluelight";
        serviceInfo.name = MyAccessibilityService.class.getName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        MyAccessibilityService accessibilityService = Robolectric.setupService(MyAccessibilityService.class);
        // Called by hand, because setupService only creates the service and does not connect it as
        // the system would.
        accessibilityService.onServiceConnected();
        // The host is built after the accessibility service is connected, so the filter service
        // sees it as enabled when the filter is turned on.
        AppHost host = new AppHost();

        host.tap(R.id.box_1);
        // The only overlay is the accessibility service's own view, and its params use the
        // accessibility overlay type.
        assertEquals(Collections.singletonList(accessibilityService.mView), host.overlays());
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, accessibilityService.mParams.type);
        assertTrue(Data_Manage.readData_Boolean("is_Running_accessiblity", host.app));

        host.tap(R.id.box_1);
        assertTrue(host.overlays().isEmpty());
        assertFalse(isRunning(host.app));

        // Sets the accessibility flag again, so the check after onUnbind shows that unbinding
        // clears it and starts ScreenFilterService.
        Data_Manage.saveData("is_Running_accessiblity", true, host.app);
        accessibilityService.onUnbind(null);
        assertFalse(Data_Manage.readData_Boolean("is_Running_accessiblity", host.app));
        assertEquals(ScreenFilterService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void accessibilityFilterIsShownBelowAndroidM() {
        MyAccessibilityService accessibilityService = Robolectric.setupService(MyAccessibilityService.class);
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to be Android 5.1 so runFilter takes its pre-M branch. The finally block
        // restores the real SDK_INT even if runFilter throws, so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            accessibilityService.runFilter("test");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Lets posted work run so the view's attachment to the window can be observed.
        AppHost.idle();
        assertTrue(accessibilityService.mView.isAttachedToWindow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterIsDrawnInItsColourAndBrightness() {
        AppHost host = new AppHost();
        host.service.runFilter("test");
        MyLoadView view = host.service.mView;
        // With nothing saved, the red and green reads return -1, so the default amber of 156, 132,
        // 0 is drawn.
        assertPixel(view, 156, 132, 0);

        Data_Manage.saveData("isRunCustomColor", true, host.app);
        Data_Manage.saveData("MyCustomColor", Color.rgb(10, 200, 30), host.app);
        // Saving alone changes nothing on screen. The next draw inside assertPixel reruns onDraw,
        // which reads these values and pushes the clamped brightness into the layout params
        // checked below.
        Data_Manage.saveData("MyApp_Brightness", 0.9f, host.app);
        assertPixel(view, 10, 200, 30);
        assertEquals(0.6f, ((WindowManager.LayoutParams) view.getLayoutParams()).screenBrightness, 0f);

        Data_Manage.saveData("MyApp_Brightness", 0.001f, host.app);
        assertPixel(view, 10, 200, 30);
        assertEquals(0.006f, ((WindowManager.LayoutParams) view.getLayoutParams()).screenBrightness, 0f);
    }

    private static void assertPixel(MyLoadView view, int red, int green, int blue) {
        // A 1x1 bitmap is enough because the filter fills the whole canvas with one colour.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(0, 0);
        // The bitmap keeps colours premultiplied by alpha, so each channel comes back within 255 / alpha.
        float delta = 255f / MyApplication.alpha;
        assertEquals(MyApplication.alpha, Color.alpha(pixel));
        assertEquals(red, Color.red(pixel), delta);
        assertEquals(green, Color.green(pixel), delta);
        assertEquals(blue, Color.blue(pixel), delta);
    }

    @Test
    public void rotationResizesTheFilter() {
        AppHost host = new AppHost();
        host.service.runFilter("test");
        // Switches the device to landscape, and calling onConfigurationChanged directly stands in
        // for the system's callback so the service re-lays out its view.
        RuntimeEnvironment.setQualifiers("+land");
        host.service.onConfigurationChanged(host.app.getResources().getConfiguration());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) host.service.mView.getLayoutParams();
        // Landscape 470 x 320 px: (h + padding) x (w + 100) with the long side across.
        assertEquals(470 + 68, params.width);
        // The short side plus 100 becomes the height, so 320 becomes 420.
        assertEquals(320 + 100, params.height);
    }

    @Test
    public void savedRunningFilterIsPutBackOnStart() {
        // Saved before AppHost exists, so the service finds the flag set when it starts and draws
        // the overlay with no tap.
        Data_Manage.saveData("is_Running", true, RuntimeEnvironment.getApplication());
        AppHost host = new AppHost();
        assertEquals(1, host.overlays().size());
    }
}

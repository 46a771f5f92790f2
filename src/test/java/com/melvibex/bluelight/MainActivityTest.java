/*
 * Launches the app through AppHost under Robolectric and checks what the user sees. It covers the
 * foreground notification and its status line, and the on/off button adding and removing one
 * overlay window while flipping the saved "is_Running" flag. It also checks the path without
 * overlay permission, which shows a toast and opens the system settings page instead of drawing,
 * and the notification's button that reopens the app. Each test builds its own AppHost, so no test
 * depends on what another left behind.
 */
package com.melvibex.bluelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvibex.bluelight.utils.Data_Manage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Re-renders the latest posted notification on each call, so the returned status text reflects
     * whatever the service last posted, such as main_msg_2 while filtering and main_msg_3 when
     * off.
     */
    static String status(AppHost host) {
        return ((TextView) host.notificationView().findViewById(R.id.noti_content)).getText().toString();
    }

    @Test
    public void startRunsTheServiceInTheForegroundWithItsNotification() {
        AppHost host = new AppHost();
        ShadowService service = shadowOf(host.service);
        // Not stopped means startForeground took effect during AppHost's start and nothing has
        // ended it since.
        assertFalse(service.isForegroundStopped());
        assertEquals(R.layout.notification, service.getLastForegroundNotification().contentView.getLayoutId());
        assertEquals(host.app.getString(R.string.main_msg_3), status(host));
    }

    @Test
    public void onOffControlTurnsTheFilterOnThenOff() {
        // Granted before the click, because the on/off path checks the permission when runFilter
        // is asked to draw.
        ShadowSettings.setCanDrawOverlays(true);
        AppHost host = new AppHost();
        View onOff = host.activity.findViewById(R.id.btn_on_off);

        onOff.performClick();
        assertEquals(1, host.overlays().size());
        // The overlay's layout params carry the window type and the size that the service
        // computed.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) host.overlays().get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // Portrait 320 x 470 px at mdpi: the height grows by twice the 24 px status bar and 20 dp.
        assertEquals(320, params.width);
        assertEquals(470 + 68, params.height);
        assertTrue(Data_Manage.readData_Boolean("is_Running", host.app));
        assertEquals(host.app.getString(R.string.main_msg_2), status(host));

        // The flag is now true, so this second click takes the stopFilter branch.
        onOff.performClick();
        assertTrue(host.overlays().isEmpty());
        assertFalse(Data_Manage.readData_Boolean("is_Running", host.app));
        assertEquals(host.app.getString(R.string.main_msg_3), status(host));
    }

    @Test
    public void withoutOverlayPermissionTheSettingsPageOpens() {
        // No overlay permission is granted here, so the click must go down the refusal path.
        AppHost host = new AppHost();
        // Clears earlier start records and toasts, so the next started activity and the latest
        // toast are the ones this click produced.
        shadowOf(host.app).clearNextStartedActivities();
        ShadowToast.reset();
        host.activity.findViewById(R.id.btn_on_off).performClick();

        assertEquals(host.app.getString(R.string.main_msg_1), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings page is aimed at this package through a package: URI.
        assertEquals("package:com.melvibex.bluelight", settings.getDataString());
        assertTrue(host.overlays().isEmpty());
        assertFalse(Data_Manage.readData_Boolean("is_Running", host.app));
    }

    @Test
    public void notificationOpenButtonOpensTheApp() {
        AppHost host = new AppHost();
        // The notification's btn control must relaunch MainActivity.
        host.tap(R.id.btn);
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}

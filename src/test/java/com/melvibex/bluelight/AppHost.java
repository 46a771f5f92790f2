package com.melvibex.bluelight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The host's part of starting the app under Robolectric: the launcher opens MainActivity, and the
 * system starts and binds ScreenFilterService for it.
 */
class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<ScreenFilterService> serviceController;
    final ScreenFilterService service;
    final MainActivity activity;

    AppHost() {
        Intent intent = new Intent(app, ScreenFilterService.class);
        serviceController = Robolectric.buildService(ScreenFilterService.class, intent).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        serviceController.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
    }

    /** The posted notification as the status bar shows it. */
    View notificationView() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(R.string.app_name).contentView.apply(app, new FrameLayout(app));
    }

    /** The user taps a control of the notification. */
    void tap(int id) {
        notificationView().findViewById(id).performClick();
        idle();
    }

    /** The filter windows laid over the screen. */
    List<View> overlays() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.stream().filter(view -> view instanceof MyLoadView).collect(Collectors.toList());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

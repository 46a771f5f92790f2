/*
 * Runs a foreground service that keeps an ongoing notification with open, on/off and exit
 * controls, and puts a full-screen overlay on the screen. When MyAccessibilityService is enabled
 * that service draws the overlay; otherwise this service adds its own window. onCreate builds the
 * window parameters and the receiver and promotes the service, then onStartCommand and the
 * notification buttons drive runFilter and stopFilter. The stored flags is_Running and
 * is_Running_accessiblity, the mView field and MyAccessibilityService.instance are the state these
 * paths share. setOrientation sizes whichever window parameters are in use and runs before a view
 * is added or updated.
 */
package com.melvibex.bluelight;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.melvibex.bluelight.utils.Data_Manage;
import com.melvibex.bluelight.utils.MyApplication;

// 상단바에 고정되어 있는 서비스가 필터링 기능을 수행하는 서비스

public class ScreenFilterService extends Service {

    /**
     * Returned from every onBind, so all bound clients get the same binder and through it this
     * instance.
     */
    MyBinder binder = new MyBinder();

    private WindowManager windowManager;

    /**
     * Built once in onCreate and then resized in place by setOrientation; the same object goes to
     * addView and updateViewLayout, so a resize shows only on the next of those calls.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Created on the first showNotification call and reused after that, as are the three pending
     * intents below.
     */
    public Intent intent_main;

    public PendingIntent pintent_main;


    /**
     * Fires a broadcast whose action is the package name and which has no extra, so the receiver
     * treats it as the on/off toggle.
     */
    public PendingIntent pintent_box;

    /**
     * Request code -777 keeps this pending intent apart from the toggle one, which has the same
     * action and request code 0, so FLAG_UPDATE_CURRENT on one does not overwrite the other's
     * REQUESTCODE extra.
     */
    public PendingIntent pintent_exit;


    /**
     * Null until showNotification registers the receiver; once it is set, the receiver is not
     * registered a second time.
     */
    IntentFilter intentFilter;

    Context context;


    /**
     * Only gates the Log calls.
     */
    public boolean isDebug = false;

    //실제 여기에 물리적으로 필터링을 수행하고 있다
    public MyLoadView mView;


    /**
     * Replaced by a new RemoteViews on each showNotification call.
     */
    public RemoteViews contentView;


    /**
     * Fetched lazily by whichever of onStartCommand or showNotification runs first.
     */
    private NotificationManager notificationManager;

    /**
     * Used only before Android O; newer releases build a local NotificationCompat builder instead.
     */
    Notification.Builder notificationBuilder;

    /**
     * Assigned in onCreate but registered only in showNotification, so it must exist before the
     * first showNotification call.
     */
    BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Before Android O the overlay uses TYPE_SYSTEM_OVERLAY, whose windows take no input. From
        // O on, apps must use TYPE_APPLICATION_OVERLAY, and FLAG_NOT_TOUCHABLE passes every touch
        // through to the apps underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH, PixelFormat.TRANSLUCENT);
        }
        // Sizes the parameters for the current screen before any view is added.
        this.setOrientation();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the exit button sets REQUESTCODE to -777. The toggle button sends no extra,
                // so getIntExtra returns the default 0 and the else branch runs.
                if (intent.getIntExtra("REQUESTCODE", 0) == -777) {
                    // 여기에 컨트롤센터에 종료버튼 누르면 실행됨
                    if (MyAccessibilityService.instance != null) {
                        // Exit removes the accessibility overlay and this service's own view, then
                        // drops the foreground state and the notification.
                        MyAccessibilityService.instance.stopFilter();
                    }

                    if (mView != null) {
                        try {
                            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                            windowManager.removeViewImmediate(mView);
                            mView = null;
                        } catch (Exception e) {

                        }

                        //실제 필터링 상태
                        Data_Manage.saveData("is_Running", false, ScreenFilterService.this.context);
                    }

                    // From Android N the notification is detached from the service instead of
                    // removed, and the cancelAll below then removes it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(Service.STOP_FOREGROUND_DETACH);
                    } else {
                        stopForeground(true);
                    }

                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }

                } else {

                    // A null mView means no view has been built since the start or since the last
                    // removal. In that case the toggle starts the filter and promotes the service
                    // to the foreground; otherwise the stored is_Running flag decides which way to
                    // flip.
                    if (mView == null) {
                        //실제 필터링 상태
                        Data_Manage.saveData("is_Running", true, ScreenFilterService.this.context);
                        showNotification(true, "오예");

                        runFilter("BroadcastReceiver 11");
                    } else {
                        //실제 필터링 상태
                        if (Data_Manage.readData_Boolean("is_Running", ScreenFilterService.this.context)) {
                            stopFilter();
                        } else {
                            //실제 필터링 상태
                            runFilter("BroadcastReceiver 22");
                        }
                    }

                }
            }
        };


        // This first call also fetches the notification manager and registers the receiver,
        // because intentFilter is still null here.
        showNotification(true, "onCreate");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Recomputes sizes for the new orientation and pushes them to whichever overlay exists;
        // each update is caught because the view may not be attached to that window.
        this.setOrientation();


        if (MyAccessibilityService.instance != null) {
            try {
                if (mView != null) {
                    MyAccessibilityService.instance.getWindowManager().updateViewLayout(MyAccessibilityService.instance.mView, MyAccessibilityService.instance.mParams);
                }
            } catch (Exception e) {
            }
        }

        try {
            if (mView != null) {
                windowManager.updateViewLayout(mView, layoutParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is caught and logged only in debug.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            if (isDebug) {
                Log.e("error", "The receiver was not registered.");
            }
        }
        // Without overlay permission this call opens the settings page instead of removing
        // anything.
        stopFilter();

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Refreshes the notification without calling startForeground again, because onCreate
        // already did that.
        showNotification(false, "onStartCommand");

        // Restores the last state from the stored flag. With START_STICKY the system can restart
        // the service with a null intent, but the intent is not read here, so a restart takes the
        // same path.
        if (Data_Manage.readData_Boolean("is_Running", context)) {
            runFilter("onStartCommand");
        } else {
            stopFilter();
        }

        return Service.START_STICKY;
    }


    /**
     * The caller label from is only passed on to the accessibility service. Without overlay
     * permission nothing changes except that the settings page opens.
     */
    public void runFilter(String from) {
        //오버레이 사용자 허용 여부 설정으로 가기
        if (!hasOverlayPermission()) {
            ShowOverlayPage();
            return;
        }

        //접근성 필터링 설정이 되어 있다면
        if (isAccessibilityServiceEnabled(ScreenFilterService.this, MyAccessibilityService.class, "runFilter")) {
            // Accessibility branch: the accessibility service draws the overlay. This service's
            // view is still created so that mView is non-null for the toggle and notification
            // checks. It is then removed from this service's window in case an earlier run left it
            // attached; removing a view that is not attached throws, and that is ignored.
            if (mView == null) {
                mView = new MyLoadView(this);
            }

            // 실제 접근권한을 이용해서 오버레이를 수행하는 부분
            if (MyAccessibilityService.instance != null) {
                MyAccessibilityService.instance.runFilter(from);
            }

            try {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.removeViewImmediate(mView);
                }
            } catch (Exception e) {

            }

            // 접근권한을 이용한 오버레이라는 표시
            Data_Manage.saveData("is_Running_accessiblity", true, this);

        } else {
            // Overlay branch: any accessibility overlay is stopped first so that only one filter
            // is drawn.
            if (mView == null) {
                mView = new MyLoadView(this);
            }

            if (MyAccessibilityService.instance != null) {
                MyAccessibilityService.instance.stopFilter();
            }

            try {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view gets the same manager and parameters that addView uses below.
                mView.mWindowManager = windowManager;
                mView.mParams = layoutParams;
                // Resizes layoutParams for the current orientation right before the add.
                this.setOrientation();
                try {
                    // addView throws for a view that is already added, so the view is removed
                    // first in case an earlier run left it attached.
                    windowManager.removeViewImmediate(mView);
                } catch (Exception e) {
                }
                windowManager.addView(mView, layoutParams);
            } catch (Exception e) {

            }
        }


        //실제 필터링
        Data_Manage.saveData("is_Running", true, context);

        //노티피케이션리를 보여주는 부분
        //false는 사실 상태표시줄을 업데이트 한다는 표시인데
        showNotification(false, "runFilter");
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade, so the screen is visible
        // after the notification is tapped.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));


    }


    public void stopFilter() {
        //오버레이 사용자 허용 여부 설정으로 가기
        if (!hasOverlayPermission()) {
            // Stopping also needs overlay permission; without it only the settings page opens and
            // the stored flags keep their values.
            ShowOverlayPage();
            return;
        }

        //접근권한으로 필터링을 적용했다면
        if (Data_Manage.readData_Boolean("is_Running_accessiblity", this)) {

            try {
                // 접근성 필터링 제거
                if (MyAccessibilityService.instance != null) {
                    MyAccessibilityService.instance.stopFilter();
                }

                Data_Manage.saveData("is_Running", false, context);

                //필터링 제거한 것에 대해 업데이트 하는 알림
                showNotification(false, "stopFilter");
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared after the try, so even when stopping the accessibility overlay throws, the
            // next stop takes the other branch.
            Data_Manage.saveData("is_Running_accessiblity", false, this);

        } else {
            //접근권한 필터링을 x

            if (mView != null) {
                // Only when a view exists does the stop change is_Running or the notification; the
                // shade is closed either way.
                try {
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    windowManager.removeViewImmediate(mView);
                    mView = null;
                } catch (Exception e) {

                }

                Data_Manage.saveData("is_Running", false, context);

                //노티피케이션에 알림
                showNotification(false, "stopFilter");

            }

            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

    }




    /**
     * Builds or refreshes the ongoing notification. A true startFore also makes it the foreground
     * notification, and from appears only in the debug log. Each call rebuilds the layout and
     * reposts under the same id, so the notification is replaced in place.
     */
    private void showNotification(boolean startFore, String from) {
        //startFore는 startForeground 여부



        if (isDebug) {
            Log.e("통과", "showNotification : " + startFore + " --> " + from);
        }


        if (intent_main == null) {
            intent_main = new Intent(this, MainActivity.class);
        }

        if (pintent_main == null) {
            // Request code 0 with FLAG_UPDATE_CURRENT; each PendingIntent is created once and
            // reused on later calls.
            pintent_main = PendingIntent.getActivity(this, 0, intent_main, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        if (pintent_box == null) {
            pintent_box = PendingIntent.getBroadcast(this, 0, new Intent(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (pintent_exit == null) {
            pintent_exit = PendingIntent.getBroadcast(this, -777, new Intent(getPackageName()).putExtra("REQUESTCODE", -777), PendingIntent.FLAG_UPDATE_CURRENT);
        }


        //필터링 on/off 버튼과 종료 버튼의 브로드캐스트를 받는 리시버 등록

        if (intentFilter == null) {
            // The action is the package name, matching both broadcast pending intents above.
            intentFilter = new IntentFilter();
            intentFilter.addAction(getPackageName());
            registerReceiver(receiver, intentFilter);
        }

        if (notificationManager == null) {

            if (isDebug) {
                Log.e("mNM", "널이래 showNotification");
            }
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        contentView = new RemoteViews(getPackageName(), R.layout.notification);
        contentView.setOnClickPendingIntent(R.id.btn, pintent_main);

        contentView.setOnClickPendingIntent(R.id.btn_exit, pintent_exit);

        contentView.setOnClickPendingIntent(R.id.box_1, pintent_box);
        contentView.setOnClickPendingIntent(R.id.box_2, pintent_box);


        //여기서 상태바에 나오는 텍스트를 넣는데 on/off에 따라 다르게 나오게
        if (Data_Manage.readData_Boolean("is_Running", context)) {
            contentView.setTextViewText(R.id.noti_content, getString(R.string.main_msg_2));
        } else {
            contentView.setTextViewText(R.id.noti_content, getString(R.string.main_msg_3));
        }

        if (this.mView == null) {
            contentView.setTextViewText(R.id.noti_content, getString(R.string.main_msg_3));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name serves as both channel id and channel name; creating a channel with an
            // id that already exists does not add a second channel, so repeating this on each call
            // is allowed.
            String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

            // Low importance, no vibration and setOnlyAlertOnce keep the repeated refreshes
            // silent, and VISIBILITY_SECRET hides the notification on the lock screen.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContent(contentView)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setVibrate(null)
                    .setVisibility(Notification.VISIBILITY_SECRET);

            Notification notification = notificationBuilder.build();
            // R.string.app_name is the notification id for both notify and startForeground, so
            // both post one and the same notification.
            notificationManager.notify(R.string.app_name, notification);

            if (startFore) {
                startForeground(R.string.app_name, notification);
            }
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setVibrate(null)
                    .setContent(contentView);

            @SuppressWarnings("deprecation")
            Notification notification;
            // Below Jelly Bean the builder only offers getNotification, and lock-screen visibility
            // exists only from Lollipop.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification = notificationBuilder.getNotification();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                }
                notification = notificationBuilder.build();
            }
            notificationManager.notify(R.string.app_name, notification);

            if (startFore) {
                startForeground(R.string.app_name, notification);
            }

        }
    }

    public void setOrientation() {
        // Accessibility branch: sizes the accessibility service's mParams; the else branch applies
        // the same computation to this service's layoutParams.
        if (isAccessibilityServiceEnabled(this, MyAccessibilityService.class, "setOrientation")) {
            try {

                // Returns without resizing when the accessibility service is enabled but its
                // instance is not set yet.
                if (MyAccessibilityService.instance == null) {
                    return;
                }

                // Below Android M both parameter sets simply fill the screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    MyAccessibilityService.instance.mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    MyAccessibilityService.instance.mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    return;
                }

                Display display = null;
                Point size = null;


                int statusBarHeight = 0;

                try {
                    display = MyAccessibilityService.instance.getWindowManager().getDefaultDisplay();
                    size = new Point();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // getRealSize reports the full panel including the system bars, unlike
                        // getSize.
                        display.getRealSize(size);
                    } else {
                        display.getSize(size);
                    }

                    // This ends up as twice the status bar height plus the convertDpToPixel value
                    // for 20, or plus 50 px if that call throws.
                    statusBarHeight = getStatusBarHeight();

                } catch (Exception e) {
                    // 화면 크기를 못 구하면 전체 화면으로
                    try {
                        MyAccessibilityService.instance.mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        MyAccessibilityService.instance.mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    } catch (Exception eee) {
                    }
                    return;
                }


                try {
                    statusBarHeight += (int) MyApplication.convertDpToPixel(20, getApplicationContext());
                } catch (Exception e) {
                    statusBarHeight += 50;
                }


                try {
                    // Example in portrait with a real size of 1080x2400, a status bar dimension of
                    // 63 px and the dp conversion throwing: statusBarHeight is 63+63+50=176, so
                    // the window is 1080 wide and 2400+176=2576 tall. In landscape with 2400x1080
                    // it is 2576 wide and 1080+100=1180 tall.
                    int w = size.x;
                    int h = size.y;

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 가로 모드일때
                        if (h > w) {
                            // When the display still reports portrait dimensions in landscape, the
                            // sides are swapped so the longer one becomes the width.
                            MyAccessibilityService.instance.mParams.width = h + statusBarHeight;
                            MyAccessibilityService.instance.mParams.height = w + 100;
                        } else {
                            MyAccessibilityService.instance.mParams.width = w + statusBarHeight;
                            MyAccessibilityService.instance.mParams.height = h + 100;
                        }


                    } else {
                        //세로 모드일때


                        if (w < h) {
                            MyAccessibilityService.instance.mParams.width = w;
                            MyAccessibilityService.instance.mParams.height = h + statusBarHeight;
                        } else {
                            // The swapped case means a display reporting 2400x1080 in portrait
                            // still gives width 1080 and height 2400 plus the bar value.
                            MyAccessibilityService.instance.mParams.width = h;
                            MyAccessibilityService.instance.mParams.height = w + statusBarHeight;
                        }

                    }

                } catch (Exception e) {
                    // Any failure while sizing falls back to filling the screen.
                    try {
                        MyAccessibilityService.instance.mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        MyAccessibilityService.instance.mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    } catch (Exception eee) {
                    }
                }


            } catch (Exception e) {
            }
        } else {
            // 여기서 화면에 오버레잉 하기 위해 구하는 것들
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //api 23 미만
                this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                return;
            }

            // Same sizing as the accessibility branch, but using this service's window manager and
            // layoutParams; the worked example above applies unchanged.
            Display display = null;
            Point size = null;

            int statusBarHeight = 0;

            try {
                display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                size = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(size);
                } else {
                    display.getSize(size);
                }

                statusBarHeight = getStatusBarHeight();
            } catch (Exception e) {
                // 화면 크기를 못 구하면 전체 화면으로
                this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                return;
            }

            try {
                statusBarHeight += (int) MyApplication.convertDpToPixel(20, getApplicationContext());
            } catch (Exception e) {
                statusBarHeight += 50;
            }

            try {
                int w = size.x;
                int h = size.y;

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 가로 모드일때
                    if (h > w) {
                        this.layoutParams.width = h + statusBarHeight;
                        this.layoutParams.height = w + 100;
                    } else {
                        this.layoutParams.width = w + statusBarHeight;
                        this.layoutParams.height = h + 100;
                    }


                } else {
                    //세로 모드일때

                    if (w < h) {
                        this.layoutParams.width = w;
                        this.layoutParams.height = h + statusBarHeight;
                    } else {
                        this.layoutParams.width = h;
                        this.layoutParams.height = w + statusBarHeight;
                    }

                }

            } catch (Exception e) {
                this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            }

        }

    }


    /**
     * Below Android M the overlay permission is granted at install, so only M and later ask
     * Settings.
     */
    private Boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //api 23 이상이면
            return Settings.canDrawOverlays(this);
        } else {
            //api 23 미만이면 true return
            return true;
        }
    }


    /**
     * Each step has its own try, so a failing toast or broadcast still lets the settings page
     * open.
     */
    public void ShowOverlayPage() {
        try {
            Toast.makeText(this, getString(R.string.main_msg_1), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }

        try {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {

        }

        try {
            @SuppressWarnings("deprecation")
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // NEW_TASK is required because a service, not an activity, starts the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        } catch (Exception e) {

        }

    }




    /**
     * Returns 0 when the platform has no status_bar_height dimension; the callers' total then
     * rests only on the dp value or the 50 px fallback.
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimen by name in the android package.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        // 상태바 높이의 두 배
        return result + result;
    }

    /**
     * Binder that hands clients this service.
     */
    protected class MyBinder extends Binder {
        /**
         * Lets a client holding this binder reach the running service object directly.
         */
        public ScreenFilterService getServiceSystem() {
            return ScreenFilterService.this;
        }
    }


    /**
     * True only when an enabled accessibility service listed under generic feedback matches both
     * this app's package and the given class name; services not listed under generic feedback
     * never match.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service, String callFrom) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        for (AccessibilityServiceInfo enabledService : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC)) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName())) {
                return true;
            }
        }

        return false;
    }
}

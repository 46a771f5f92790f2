/*
 * Runs the screen-filter service and gives the main screen's buttons a handle to it. The service
 * is started first, in the foreground from Android O on, and then bound. The binding callback
 * stores the service reference, which the on/off button needs, so taps made before the connection
 * arrives do nothing. The button does not ask the service whether it is running. It reads the
 * saved "is_Running" flag and calls stopFilter or runFilter to match. onDestroy releases the
 * binding.
 */
package com.melvibex.bluelight;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melvibex.bluelight.utils.Data_Manage;

public class MainActivity extends AppCompatActivity {

    ScreenFilterService service;

    /**
     * Holds the bound service in the field while connected and clears it on disconnect, so the
     * click handler's null check guards every call.
     */
    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to ScreenFilterService.MyBinder, so it must be the object that
            // service's onBind returns.
            service = ((ScreenFilterService.MyBinder) binder).getServiceSystem();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = new Intent(this, ScreenFilterService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The service is already started, so the unbind in onDestroy only drops this activity's
        // binding and does not by itself destroy the service.
        bindService(intent, connection, BIND_AUTO_CREATE);

        findViewById(R.id.btn_on_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service == null) {
                    return;
                }
                // The persisted flag decides the action: true stops the filter and false,
                // including a missing key, runs it.
                if (Data_Manage.readData_Boolean("is_Running", MainActivity.this)) {
                    service.stopFilter();
                } else {
                    service.runFilter("MainActivity");
                }
            }
        });

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog object is all the rate button does, and the instance is not
                // kept.
                new rateAlertDialog(MainActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Must match the bindService in onCreate, or the connection leaks when the activity goes
        // away.
        unbindService(connection);
        super.onDestroy();
    }
}

/*
 * Shows a splash layout after initializing the application, then moves on to Main either after a
 * delayed message or as soon as the screen is touched.
 */
package com.calrero.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.calrero.BasePlainActivity;
import com.calrero.Main;
import com.calrero.VippieApplication;
import com.calrero.features.splash.SplashEventManager;

public class SplashActivity extends BasePlainActivity {


    private Handler handler = new SplashHandler(this);

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);


        VippieApplication.initialize();
        showSplashLayout();
        // Message 0 goes to the SplashHandler after 3000 ms; a touch removes it.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    protected void showSplashLayout() {
        setContentView(SplashEventManager.layoutOrDefault());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(0);
                goToMain();
                break;
        }
        return super.onTouchEvent(event);
    }


    final synchronized void goToMain() {
        // The isFinishing check, under the object lock, keeps Main from being started twice if
        // goToMain is reached more than once.
        if (!isFinishing()) {
            startActivity(new Intent(this, Main.class));
            finish();
        }
    }
}

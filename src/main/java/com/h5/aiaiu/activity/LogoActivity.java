/*
 * Shows the splash layout and posts a LogoTask to a Handler on the main looper, run after delayMs
 * (2000 ms); onDelayFinished starts MainActivity and finishes this activity, so back does not
 * return here.
 */
package com.h5.aiaiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.h5.aiaiu.R;

/**
 * 启动页，延迟后进入主页
 */
public class LogoActivity extends AppCompatActivity {

    private long delayMs = 2000;//启动页停留时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        new Handler().postDelayed(new LogoTask(this), delayMs);
    }

    /**
     * 延迟结束，打开主页并关闭启动页
     */
    void onDelayFinished() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

/*
 * Entry screen that applies the dark-mode setting, goes fullscreen and shows a loading message. It
 * then continues only under the expected package name. With a network connection it hands off to
 * AdManager's splash interstitial. Without one, it opens About after 2.5 seconds.
 */
package com.galtario.ceramahabahuciofflinev1.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.storage.NetworkUtils;

import com.galtario.ceramahabahuciofflinev1.R;

public class SplashActivity extends AppCompatActivity {

    public ImageView splash;
    public TextView text_progres;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppHelper.getDarkMode(this);
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the first layout pass already excludes
        // the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        text_progres = findViewById(R.id.text_progres);
        splash = findViewById(R.id.splash);
        text_progres.setText(getResources().getString(R.string.loadingdata));
        // Only continue when running under the expected package name
        String package_name = getApplication().getPackageName();
        // For example, "com.galtario.ceramahabahuciofflinev1" becomes "com.galtario."; any other package
        // name finishes the screen at once.
        package_name = package_name.replace("ceramahabahuciofflinev1","");
        if (package_name.equals("com.galtario.")) {
            // In this branch the next screen depends entirely on
            // AdManager.loadInterstitialAdSplash. No fallback timer is posted here.
            if (NetworkUtils.isNetworkAvailable(this)){
                AdManager.loadInterstitialAdSplash(this);
                text_progres.setText(getResources().getString(R.string.pleasewait));
            }else{
                text_progres.setText(getResources().getString(R.string.loadingnocon));
                // After 2500 ms, About is started from the main thread. The splash screen itself
                // is not finished by this code.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), About.class));
                    }
                }, 2500L);
            }
        }else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

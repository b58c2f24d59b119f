/*
 * Shows the about screen with a banner ad and a button that opens the main screen, while the back
 * key is ignored.
 */
package com.galtario.ceramahabahuciofflinev1.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.AppHelper;

import com.galtario.ceramahabahuciofflinev1.R;

public class About extends AppCompatActivity {

    /**
     * Static fields are overwritten by each onCreate, so they hold the views and context of the
     * most recently created About screen.
     */
    public static FrameLayout linearlayout;
    public static Context context;

    private LinearLayout btn_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get Dark Mode
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);

        context=this;

        setContentView(R.layout.about);

        linearlayout = (FrameLayout) findViewById(R.id.banner_layout);
        AdManager.admobBannerSpanduk(this, linearlayout);

        btn_next = findViewById(R.id.btnNext);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() follows, so this screen stays below the main screen in the back
                // stack.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {
        //LEAVE IT BLANK TO DISABLE BACK BUTTON
    }
}

/*
 * Settings screen that loads four boolean preferences into switches and writes each toggle back to
 * PreferenceStore under the same key it was read from. The dark-mode switch does not save
 * directly: it opens a confirmation dialog whose OK button saves the choice and relaunches the app
 * through SplashActivity with a cleared task. The screen also puts a banner ad into a static
 * layout, shows a downloads folder name, and starts an update check on tap. deleteCache and
 * deleteDir empty the cache directory by recursing through it depth-first.
 */
package com.galtario.ceramahabahuciofflinev1.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.R;

import java.io.File;

public class SettingActivity extends AppCompatActivity {

    public TextView pathlocation,version_name;
    public LinearLayout update;
    public Context context;
    /**
     * Static, so the reference is shared by every instance and outlives a single screen. AdManager
     * receives it in onCreate, and onDestroy sets it back to null.
     */
    public static FrameLayout linearlayout;
    public SwitchCompat swdarkmode,swshuffle,swrepeat,swrandomlist;
    /**
     * One builder serves both dark-mode branches. Each toggle overwrites the title and the
     * positive button before show, so only the most recent listener is attached.
     */
    public AlertDialog.Builder dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies to this activity
        // is already in place when the layout is inflated.
        AppHelper.getDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = SettingActivity.this;
        version_name = findViewById(R.id.version_name);
        pathlocation = findViewById(R.id.pathlocation);
        // The version label is a fixed string set here, not read from the package info.
        version_name.setText("10.12.89");
        linearlayout = findViewById(R.id.banner_layout);
        AdManager.loadBannerAd(this, linearlayout);
        update = findViewById(R.id.update);
        swdarkmode = findViewById(R.id.darkmode);
        swshuffle = findViewById(R.id.swshuffle);
        swrepeat = findViewById(R.id.swrepeat);
        swrandomlist = findViewById(R.id.swrandomlist);
        dialog = new AlertDialog.Builder(this);
        // Every switch gets its stored value before its listener is attached, so these initial
        // setChecked calls neither open the dark-mode dialog nor re-save the preference.
        if(PreferenceStore.getBoolean("darkmode",SettingActivity.this)){
            swdarkmode.setChecked(true);
        }else{
            swdarkmode.setChecked(false);
        }
        swdarkmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. The two branches differ only in theme and saved
                // value, and only OK does anything. Dismissing the dialog saves nothing, and the
                // switch keeps its new position.
                if (b){
                    // dialog title
                    dialog.setTitle("Restart App");
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setTheme(R.style.DarkMode);
                                    PreferenceStore.saveBoolean("darkmode",true, getApplicationContext());
                                    // The saved value takes effect only after restrartApp
                                    // relaunches the splash screen, which reads dark mode again
                                    // before its own super.onCreate.
                                    restrartApp();
                                }
                            });
                    dialog.show();
                }else{
                    dialog.setTitle("Restart App");
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setTheme(R.style.AppTheme);
                                    PreferenceStore.saveBoolean("darkmode",false, getApplicationContext());
                                    restrartApp();
                                }
                            });
                    dialog.show();
                }
            }
        });

        if(PreferenceStore.getBoolean("swrepeat",SettingActivity.this)){
            swrepeat.setChecked(true);
        }else{
            swrepeat.setChecked(false);
        }
        // Repeat, shuffle and random-list are saved as soon as they change, with no dialog. Each
        // one writes to the same key its initial state was read from.
        swrepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    PreferenceStore.saveBoolean("swrepeat",true, getApplicationContext());
                }else{
                    PreferenceStore.saveBoolean("swrepeat",false, getApplicationContext());
                }
            }
        });

        if(PreferenceStore.getBoolean("swshuffle",SettingActivity.this)){
            swshuffle.setChecked(true);
        }else{
            swshuffle.setChecked(false);
        }
        swshuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    PreferenceStore.saveBoolean("swshuffle",true, getApplicationContext());
                }else{
                    PreferenceStore.saveBoolean("swshuffle",false, getApplicationContext());
                }
            }
        });

        if(PreferenceStore.getBoolean("swrandomlist",SettingActivity.this)){
            swrandomlist.setChecked(true);
        }else{
            swrandomlist.setChecked(false);
        }
        swrandomlist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    PreferenceStore.saveBoolean("swrandomlist",true, getApplicationContext());
                }else{
                    PreferenceStore.saveBoolean("swrandomlist",false, getApplicationContext());
                }
            }
        });
        // This is a relative folder name, not an absolute path. DIRECTORY_DOWNLOADS is "Download",
        // so an app_name of "X" is shown as "Download/X" on Unix separators.
        String path = Environment.DIRECTORY_DOWNLOADS + File.separator+getResources().getString(R.string.app_name);
        pathlocation.setText(path);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown right after the check starts, whatever the check finds.
                AppHelper.checkUpdateApp(SettingActivity.this);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_update), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner layout is static, so it is let go with this screen
        linearlayout = null;
        super.onDestroy();
    }

    /**
     * Any exception from reading or deleting the cache is printed and swallowed, so callers get no
     * result.
     */
    public void deleteCache() {
        try {
            File dir = getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted before their parent, because File.delete returns false for a non-empty
     * directory. The first failure returns false at once and leaves the remaining entries in
     * place. A null or missing path also returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for ( int i = 0; i < children.length; i++) {
                // Uses the context field set in onCreate, so this must run after onCreate.
                Toast.makeText(context, String.valueOf(i), Toast.LENGTH_SHORT).show();
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    private void restrartApp() {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, this one
        // included. SplashActivity becomes the new root, so Back cannot return to the old settings
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

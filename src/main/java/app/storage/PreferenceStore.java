/*
 * Static wrappers over the default SharedPreferences: getters return a fixed default for a missing
 * key, and setters write one key with apply, which updates memory at once and saves to disk in the
 * background.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	public static Boolean getBoolean(String key, Context context) {
		
		
		// A missing key yields false; a key stored with another type throws ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
	
	public static Boolean getBooleanAds(String key, Context context) {
				
		// Unlike getBoolean, a missing key yields true, so the flag reads as on until a value is
		// saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
	}
	
	public static Integer getInteger(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}
	
	public static String getString(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
	
	public static void saveBoolean(String key, Boolean value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A null value throws NullPointerException when unboxed here, before anything is written.
        editor.putBoolean(key, value);
        editor.apply();
	}
	
	public static void saveInteger(String key, Integer value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
	}
	
	public static void saveString(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
	}
}

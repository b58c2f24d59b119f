/*
 * Gathers the four ad unit ids as public string constants, one per ad format, so that every screen
 * reading them gets the same values.
 */
package app;

/**
 * The ad unit ids of the banner, interstitial, rewarded and app open ads. Placeholders: put the
 * app's own ids here.
 */
public class AdUnitIds {
	public static final String gradle_ban = "YOUR_BANNER_AD_UNIT_ID";
	public static final String gradle_int = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String gradle_rew = "YOUR_REWARDED_AD_UNIT_ID";
	public static final String gradle_spl = "YOUR_APP_OPEN_AD_UNIT_ID";
}

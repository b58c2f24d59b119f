/*
 * Stand-in for the Google Mobile Ads SDK (no version with these calls is served, and there is no ad
 * server here). Every load answers "no fill" through its listener, posted on the main thread.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

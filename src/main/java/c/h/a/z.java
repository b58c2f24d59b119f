package c.h.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import okio.Source;

import java.io.IOException;
import java.util.Objects;

/**
 * Request handler base: c says whether this handler accepts a request, and f loads it. The methods
 * e, g and h are defaults that a subclass may override; here they answer 0 and false.
 */
public abstract class z {
    /**
     * Whether or not this handler can handle the given request.
     */
    public abstract boolean c(Request data);

    /**
     * Loads an image for the given request.
     */
    public abstract a_2 f(Request request, int networkPolicy) throws IOException;

    public int e() {
        return 0;
    }

    public boolean g(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public boolean h() {
        return false;
    }

    public static final class a_2 {
        public final Source c_4;
        public final Bitmap b;
        public final int d;
        public final Picasso.LoadedFrom a;

        // Exactly one of bitmap and source must be set.
        public a_2(Bitmap bitmap, Source source, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            // The two nullness tests agree exactly when both are null or both are set, so both of
            // those cases are rejected.
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }
            this.b = bitmap;
            this.c_4 = source;
            this.a = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
            this.d = exifOrientation;
        }
        /**
         * Stream-only form with no bitmap and orientation 0. A null source fails here with "source
         * == null" before the assertion is reached.
         */
        public a_2(Source source, Picasso.LoadedFrom loadedFrom) {
            this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
        }
    }

    /**
     * Sample size is the rounded-down ratio of actual to requested size. For 4000x3000 into
     * 1000x1000, widthRatio is 4 and heightRatio is 3; request.centerInside picks 4 (max), otherwise 3 (min).
     * It stays 1 when the image already fits, and a zero requested dimension means only the other
     * one is used.
     */
    public static void a(int reqWidth, int reqHeight, int width, int height,
            BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float)width / (float)reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float)height / (float)reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio)
                        : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Reset so that the next decode with these options yields pixels, not only bounds.
        options.inJustDecodeBounds = false;
    }

    /**
     * Reads outWidth and outHeight, so these options must have been filled by a bounds-only decode
     * first.
     */
    public static void b(int targetWidth, int targetHeight,
            BitmapFactory.Options options, Request request) {
        a(targetWidth, targetHeight, options.outWidth, options.outHeight,
                options, request);
    }
    /**
     * Returns null unless bounds-only, a config or request.purgeable applies, so callers must handle null.
     */
    public static BitmapFactory.Options d(Request request) {
        final boolean justBounds = request.hasSize();
        final boolean hasConfig = request.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig || request.purgeable) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inInputShareable = request.purgeable;
            options.inPurgeable = request.purgeable;
            if (hasConfig) {
                options.inPreferredConfig = request.config;
            }
        }
        return options;
    }
}

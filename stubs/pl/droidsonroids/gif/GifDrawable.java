/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose served AAR needs
 * its native decoder and ReLinker, which do not load under Robolectric. This one shows the GIF's
 * first frame, decoded by the platform's BitmapFactory, and keeps the animation state the app
 * sets (running, loop count).
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;
    private int loopCount;
    private boolean recycled;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(Resources.getSystem(), decode(assets.open(assetName)));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res.openRawResource(id)));
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a decodable image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        if (!recycled) running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        recycled = true;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }
}

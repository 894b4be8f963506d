/*
 * The screenshot is taken only after Host.idleUntil, because thumbnails arrive through handler
 * messages on the main looper; the decor view captures the whole window, not just the grid.
 */
package com.mivorio.dev741887.app958977;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher icon would, waits for the thumbnails and saves the screen to
 * target/screenshot.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Gallery199215 grid = Host.startLauncher();
        Host.idleUntil(() -> Host.thumbnailsShown(grid));
        View screen = grid.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must already be measured,
        // which setup in startLauncher ensures.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/screenshot.png");
    }
}

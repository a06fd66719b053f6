package com.evsaro.ctb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.evsaro.ctb.server.BackendServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the backend replacement in this JVM, then the launcher activity under Robolectric;
 * prints the screen's texts and writes target/screenshots/start.png. Not part of the test run:
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test public void run() throws Exception {
        BackendServer server = BackendServer.start();
        Activity a = TestSupport.launch();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + a.getApplication().getClass().getName() + " / " + a.getClass().getName());
        for (String t : TestSupport.texts(a.getWindow().getDecorView())) System.out.println("  " + t);
        File png = TestSupport.screenshot(a, new File("target/screenshots/start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}

package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import lv.meldenia.app.App;
import museum.MuseumServer;

/**
 * The start command: starts the stand-in museum server with the sample data in stubs/data, starts
 * the app from its launcher activity with the API setting pointing at it, lets the splash open
 * MainActivity and its first sync run, prints what the route list shows and stops the server.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static MuseumServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MuseumServer.start(new File("stubs/data"), 0);
        System.setProperty(App.PROPERTY_API_BASE, server.getUrl());
        System.out.println("Stand-in museum server at " + server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("The splash opened " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 30000;
        while ((routes.getAdapter() == null || routes.getAdapter().getItemCount() == 0 || routes.getChildCount() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("The route list shows " + routes.getAdapter().getItemCount() + " routes:");
        for (int i = 0; i < routes.getChildCount(); i++) {
            System.out.println("  " + ((TextView) routes.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
    }
}

/*
 * Starts a TdsServer on port 1433 seeded from seed.sql and asks the package manager for the app's
 * own launch intent. It builds that activity through Robolectric's full setup and prints a tree of
 * the views on its window, then stops the server.
 */
package com.example.kontxmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.example.sqlserver.TdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The host's part of a run (mvn test -Dtest=StartApp): starts the SQL Server stand-in, launches the
 * manifest's launcher activity and prints the views its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TdsServer server = new TdsServer(1433, new File("stubs/sqlserver/seed.sql"));
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, so
        // buildActivity gets a correctly typed class.
        Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(c, launch).setup().get();
        System.out.println("Started " + c.getSimpleName() + ", SQL Server stand-in on 127.0.0.1:" + server.getPort());
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f get a name. For example, 0x7f0a001b >>> 24 is 0x7f and
        // prints its entry name, while 0x01020002 gives 0x01 and NO_ID fails the > 0 test.
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" + (((TextView) v).getHint() != null ? " hint \"" + ((TextView) v).getHint() + "\"" : "") : "";
        // A view with neither a name nor text is not printed, but its children are still visited
        // one level deeper.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}

/*
 * Runs the app on a 640x400dp landscape Robolectric screen against the stub API server and waits
 * for MainActivity's startup task. It then prints the action bar title, the drawer items and each
 * channel group with its children, and renders the decor view to a PNG. The server is stopped in
 * finally so its port is freed even when a step throws.
 */
package com.calvezo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvezo.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.ApiServer;

/**
 * The start command (mvn test -Dtest=AppLauncher): starts the stub API server on the app's
 * configured port, launches MainActivity under Robolectric, prints what the screen shows and
 * writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Uses the fixed default port, not a free one, because API.androidApiUrl is not redirected
        // here the way ApiTestSupport.startServer would redirect it.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Blocks until the activity's task dialog is gone, so the lists below are already
            // filled.
            ApiTestSupport.awaitTask(activity);

            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            ListView drawer = (ListView) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.drawer_fragment).getView();
            ListAdapter items = drawer.getAdapter();
            // Inflates each drawer row afresh with a null convertView and reads its title view.
            for (int i = 0; i < items.getCount(); i++) {
                View item = items.getView(i, null, drawer);
                System.out.println("Drawer: " + ((TextView) item.findViewById(R.id.title)).getText());
            }
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.channels_list);
            ExpandableListAdapter channels = list.getExpandableListAdapter();
            for (int g = 0; g < channels.getGroupCount(); g++) {
                System.out.println("Group: " + ((TextView) channels.getGroupView(g, true, null, list)).getText());
                for (int c = 0; c < channels.getChildrenCount(g); c++) {
                    System.out.println("  " + ((TextView) channels.getChildView(g, c, false, null, list)).getText());
                }
            }

            // Drains pending main-looper work so that layout has run and the decor view has a
            // size, since a zero width or height would make createBitmap throw.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                // The quality of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/main-screen.png");
        } finally {
            server.stop();
        }
    }
}

package com.alvatia.vamos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FuelExploreTest {

    static void settle() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void explore() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        AppRun.waitFor(() -> list.lv.getAdapter().getCount() == 2);
        ShadowLog.stream = System.out;
        shadowOf(list).clickMenuItem(1);
        Activity a = AppRun.next(list);
        settle();
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + AppRun.texts(a.findViewById(android.R.id.content)));
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.tstoppage_report_listView1);
        System.out.println("adapter " + rv.getAdapter() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " w " + rv.getWidth());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("adapter " + rv.getAdapter() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " w " + rv.getWidth());
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + AppRun.texts(a.findViewById(android.R.id.content)));
    }
}

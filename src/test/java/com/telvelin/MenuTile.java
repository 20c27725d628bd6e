package com.telvelin;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.ServiceMenuAdapter;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on one tile of the dashboard's service menu (model2/ServiceMenuAdapter, as MenuAdapter
 * builds it for a menu group), for the tests of the screens it opens: the tile is bound and
 * tapped, and the screen it starts (directly, or after its server call) is returned. Test
 * helper, not a test.
 */
public final class MenuTile {

    private MenuTile() {
    }

    /** Taps a tile with this title, type and id on the host and waits until it starts the screen. */
    public static Intent open(Activity host, String title, String type, String id, Class<?> screen) throws Exception {
        ArrayList<ServiceItem2> items = new ArrayList<>();
        items.add(new ServiceItem2(title, "", "", title, type, "", id));
        ServiceMenuAdapter adapter = new ServiceMenuAdapter(host, items, null);
        ServiceMenuAdapter.ServiceViewHolder tile = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(tile, 0);
        tile.root.performClick();
        final Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** A plain screen of the app's theme to tap the tiles on, as the dashboard hosts them. */
    public static Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    }
}

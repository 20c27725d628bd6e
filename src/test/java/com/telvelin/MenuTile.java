package com.telvelin;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.ServiceMenuAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * A tap on one tile of the dashboard's service menu (model2/ServiceMenuAdapter, as MenuAdapter
 * builds it for a menu group), for the tests of the screens it opens: the tile is taken from the
 * menu the stand-in serves to the signed-in member (the dashboard answer's data.sidebar, made
 * into a tile as DashboardFragment makes it), bound and tapped, and the screen it starts
 * (directly, or after its server call) is returned. Test helper, not a test.
 */
public final class MenuTile {

    private MenuTile() {
    }

    /**
     * Taps the signed-in member's tile of this type (or title) and waits until it starts the
     * screen; fails when the member's menu has no such tile.
     */
    public static Intent open(TestBackend backend, String typeOrTitle, Class<?> screen) throws Exception {
        JSONArray sidebar = new JSONObject(backend.post("type", "dashboard", "userid", TestBackend.prefs().readString("userid"),
                "token", TestBackend.prefs().readString("token"))).getJSONObject("data").getJSONArray("sidebar");
        ArrayList<ServiceItem2> items = new ArrayList<>();
        for (int i = 0; i < sidebar.length(); i++) {
            JSONObject row = sidebar.getJSONObject(i);
            if (!row.getString("parent_id").equals("0")
                    && (row.getString("type").equals(typeOrTitle) || row.getString("name").equals(typeOrTitle))) {
                items.add(new ServiceItem2(row.getString("name"), "", row.getString("service_tag"), row.getString("url"),
                        row.getString("type"), row.getString("image"), row.getString("parent_id")));
            }
        }
        assertEquals("tiles " + typeOrTitle + " in the member's menu", 1, items.size());
        Activity host = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        ServiceMenuAdapter adapter = new ServiceMenuAdapter(host, items, null);
        ServiceMenuAdapter.ServiceViewHolder tile = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(tile, 0);
        tile.root.performClick();
        return TestBackend.started(host, screen);
    }
}

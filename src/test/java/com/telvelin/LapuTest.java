package com.telvelin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.lapu.DetailsRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LAPU numbers from the service menu: the member's LAPU numbers with a new one added
 * (LapActivity, tile LOGINS), and the details of one number asked for (DetailsRequestActivity,
 * tile DETAILSREQUEST); both open after the networks (and request kinds) are loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LapuTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void pick(View field, int item) {
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void aNewLapuNumberWithAMarginInTheNetworksRangeIsAddedAndListed() throws Exception {
        LapActivity screen = Robolectric.buildActivity(LapActivity.class,
                MenuTile.open(backend, "LOGINS", LapActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        screen.addButton.performClick();
        View form = screen.popupWindow.getContentView();
        pick(form.findViewById(R.id.selectnetwork), 1);
        ((EditText) form.findViewById(R.id.lapunumber)).setText("9840200200");
        EditText margin = form.findViewById(R.id.marginnnotesadd);
        margin.setText("5");
        pick(form.findViewById(R.id.selectotfshare), 1);
        pick(form.findViewById(R.id.selectzonelayout), 2);
        ((EditText) form.findViewById(R.id.enterperdaylimit)).setText("20000");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Invalid Margin", ShadowToast.getTextOfLatestToast());
        margin.setText(".");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Invalid Margin", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.lapunumber)).setText("98402002");
        margin.setText("3");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("LapuNumber shoud be 10 digit", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.lapunumber)).setText("9840200200");

        margin.setText("3");
        form.findViewById(R.id.btn_confirm).performClick();
        TestBackend.waitFor(() -> backend.server.store().find("lapu_numbers", "lapu_number", "9840200200") != null);
        Rec added = backend.server.store().find("lapu_numbers", "lapu_number", "9840200200");
        assertEquals("102|VI|Vi|KL|2|3|20000|Pending", added.str("userid") + "|" + added.str("network") + "|"
                + added.str("network_name") + "|" + added.str("zone") + "|" + added.str("otf") + "|"
                + added.str("margin") + "|" + added.str("day_limit") + "|" + added.str("status"));

        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theBalanceOfALapuNumberIsShownAndAnotherMembersNumberIsRefused() throws Exception {
        DetailsRequestActivity screen = Robolectric.buildActivity(DetailsRequestActivity.class,
                MenuTile.open(backend, "DETAILREQUEST", DetailsRequestActivity.class)).setup().get();
        pick(screen.findViewById(R.id.selectnetwork), 0);
        pick(screen.findViewById(R.id.selectstatustype), 0);
        EditText number = screen.findViewById(R.id.lapunumber);
        number.setText("9840100100");
        screen.findViewById(R.id.btn_submit).performClick();
        RecyclerView details = screen.findViewById(R.id.detailslist);
        TestBackend.waitFor(() -> details.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < details.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = details.getAdapter().createViewHolder(new FrameLayout(screen), 0);
            bind(details.getAdapter(), row, i);
            shown.append(((TextView) row.itemView.findViewById(R.id.key)).getText()).append('=')
                    .append(((TextView) row.itemView.findViewById(R.id.value)).getText()).append(';');
        }
        assertEquals(true, shown.toString().contains("Lapu Number=9840100100;"));
        assertEquals(true, shown.toString().contains("Day Limit=50000;"));

        number.setText("9840999999");
        screen.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> details.getAdapter() == null);
        assertEquals("LAPU number 9840999999 is not registered to you",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder row, int position) {
        adapter.bindViewHolder(row, position);
    }
}

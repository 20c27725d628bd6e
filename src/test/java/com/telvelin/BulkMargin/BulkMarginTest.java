package com.telvelin.BulkMargin;

import android.widget.FrameLayout;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bulk margin update (BulkMarginActivity, service menu tile BULKMARGINUPDATE): a distributor
 * ticks members of its network and puts them on another of its margins, then finds them by that
 * margin.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkMarginTest {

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

    private static BulkMarginAdapter.EntryViewHolder row(BulkMarginActivity screen, int position) {
        BulkMarginAdapter.EntryViewHolder h = screen.bulkAdapter.createViewHolder(new FrameLayout(screen), 0);
        screen.bulkAdapter.bindViewHolder(h, position);
        return h;
    }

    @Test
    public void aTickedMemberIsPutOnTheChosenMarginAndFoundByIt() throws Exception {
        BulkMarginActivity screen = Robolectric.buildActivity(BulkMarginActivity.class,
                MenuTile.open(backend, "BULKMARGINUPDATE", BulkMarginActivity.class)).setup().get();
        TestBackend.waitFor(() -> screen.bulkAdapter != null && screen.bulkAdapter.getItemCount() == 2 && screen.marginUpdateNames.size() == 2);
        BulkMarginAdapter.EntryViewHolder divya = row(screen, 1);
        assertEquals("104|Standard Retailer", divya.memberIdValue.getText() + "|" + divya.marginValue.getText());
        divya.checkBox.setChecked(true);
        screen.marginUpdateInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(screen.marginUpdateNames.indexOf("Premium Retailer"));
        screen.updateButton.performClick();
        Store store = backend.server.store();
        TestBackend.waitFor(() -> store.user("104").str("margin_id").equals("M2"));
        assertEquals("M1", store.user("103").str("margin_id"));

        // OK on the receipt reloads the list; then the members are found by their new margin.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        BulkMarginAdapter updated = screen.bulkAdapter;
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> screen.bulkAdapter != updated && screen.bulkAdapter.getItemCount() == 2);
        screen.marginInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(screen.marginNames.indexOf("Premium Retailer"));
        screen.searchButton.performClick();
        TestBackend.waitFor(() -> screen.bulkAdapter.getItemCount() == 1);
        assertEquals("104|Premium Retailer", row(screen, 0).memberIdValue.getText() + "|" + row(screen, 0).marginValue.getText());
        // The filter was used up by that search, so searching again asks for a new one.
        screen.searchButton.performClick();
        assertEquals("Select Any Role or Margin", ShadowToast.getTextOfLatestToast());
    }
}

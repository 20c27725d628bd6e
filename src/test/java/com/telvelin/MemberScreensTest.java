package com.telvelin;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A distributor adds a member and records a collection from one of its members. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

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

    @Test
    public void addMemberEstimatesThenOpensTheMemberAndChargesTheDistributor() throws Exception {
        Intent opened = MenuTile.open(backend, "MEMBERADD", AddmemberActivity.class);
        String fee = String.valueOf(AppState.getInstance().getAddMemberTypes().get(0).get("amount"));
        String before = Store.money(backend.server.store().balance("102"));

        final AddmemberActivity screen = Robolectric.buildActivity(AddmemberActivity.class, opened).setup().get();
        screen.findViewById(R.id.memberaddlayout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        screen.findViewById(R.id.marginlayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) screen.findViewById(R.id.namelayout)).setText("Kavin R");
        ((EditText) screen.findViewById(R.id.mobilenumber)).setText("9000000177");
        ((EditText) screen.findViewById(R.id.stockvaluelayoutforaddmember)).setText("100");
        screen.findViewById(R.id.btnforaddmember).performClick();
        TestBackend.waitFor(() -> screen.confirmPopup != null && screen.confirmPopup.isShowing());

        screen.payButton.performClick();
        TestBackend.waitFor(() -> backend.server.store().find("users", "mobile", "9000000177") != null);
        Rec member = backend.server.store().find("users", "mobile", "9000000177");
        assertEquals("102|M2", member.str("parent") + "|" + member.str("margin_id"));
        assertEquals("100.00", Store.money(backend.server.store().balance(member.str("userid"))));
        assertEquals(Store.num(before).subtract(Store.num(fee)).subtract(Store.num("100")),
                backend.server.store().balance("102").setScale(2));
    }

    @Test
    public void collectionFromAMemberLowersItsOutstandingAndTooMuchIsRefused() throws Exception {
        String outstanding = Store.money(backend.server.store().outstanding("103"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionUpdateSeperateActivity.class)
                .putExtra("userid", "103").putExtra("name", "Arun Prakash").putExtra("outstandingbalance", outstanding);
        CollectionUpdateSeperateActivity screen = Robolectric.buildActivity(CollectionUpdateSeperateActivity.class, intent).setup().get();
        EditText amount = screen.findViewById(R.id.amountvaluelayout);
        screen.findViewById(R.id.bankselectlayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        amount.setText("200");
        screen.findViewById(R.id.btn_applystockseperate).performClick();
        final String after = Store.money(Store.num(outstanding).subtract(Store.num("200")));
        TestBackend.waitFor(() -> Store.money(backend.server.store().outstanding("103")).equals(after));

        amount.setText("999999");
        screen.findViewById(R.id.btn_applystockseperate).performClick();
        TestBackend.waitFor(() -> screen.messageDialog != null && screen.message.contains("more than the outstanding"));
        assertEquals(after, Store.money(backend.server.store().outstanding("103")));
        assertNotNull(screen.messageDialog);
    }
}

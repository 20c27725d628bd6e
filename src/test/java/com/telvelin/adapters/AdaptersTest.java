package com.telvelin.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.CommissionActivity;
import com.telvelin.R;
import com.telvelin.StocktransferSeperateActivity;
import com.telvelin.TestBackend;
import com.telvelin.creditstock.MarkAsCreditReport;
import com.telvelin.model.AccountRecord;
import com.telvelin.model2.CommissionItem;
import com.telvelin.model2.MarginItem;
import com.telvelin.model2.ServiceDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters that do a screen's work: their posts, the screens they open, their edits. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private TestBackend backend;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    @Test
    public void stockTransferFromAMemberCardMovesStockToThatMember() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        ServiceDetails member = new ServiceDetails();
        member.setServiceId("103");
        member.setServiceName("Arun Prakash");
        member.setIconUrl("0.00");
        member.setLink("0.00");
        member.setTag("Retailer");
        member.setDescription("9000000103");
        MemberBalanceAdapter cards = new MemberBalanceAdapter(host, new ArrayList<>(Arrays.asList(member)), host);
        MemberBalanceAdapter.MemberViewHolder card = cards.onCreateViewHolder(new FrameLayout(host), 0);
        cards.onBindViewHolder(card, 0);
        card.stockTransferButton.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("103", opened.getStringExtra("retailerid"));

        Store store = backend.server.store();
        BigDecimal retailer = store.balance("103"), distributor = store.balance("102");
        StocktransferSeperateActivity form = Robolectric.buildActivity(StocktransferSeperateActivity.class, opened).setup().get();
        form.findViewById(R.id.btn_applystockseperate).performClick();
        assertEquals("Enter Stock", ((TextInputLayout) form.findViewById(R.id.stockvalue)).getError().toString());
        ((EditText) form.findViewById(R.id.stockvaluelayout)).setText("100");
        form.findViewById(R.id.btn_applystockseperate).performClick();
        TestBackend.waitFor(() -> store.balance("103").compareTo(retailer) != 0);
        assertEquals(Store.money(retailer.add(new BigDecimal("100"))), Store.money(store.balance("103")));
        assertEquals(Store.money(distributor.subtract(new BigDecimal("100"))), Store.money(store.balance("102")));
        assertEquals(1, store.table("transfers").stream().filter(t -> t.str("userid").equals("103")).count());
    }

    @Test
    public void markingAPendingCreditReceivedUpdatesOnlyThatRecord() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        MarkAsCreditReport screen = Robolectric.buildActivity(MarkAsCreditReport.class).setup().get();
        final RecyclerView rows = screen.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        StockRequestAdapter2 adapter = (StockRequestAdapter2) rows.getAdapter();
        int pending = adapter.items.get(0).get("status").equals("Pending") ? 0 : 1;
        StockRequestAdapter2.ItemViewHolder card = adapter.onCreateViewHolder(rows, 0);

        adapter.onBindViewHolder(card, 1 - pending);
        card.card.performClick();
        assertNull(adapter.popupWindow);

        adapter.onBindViewHolder(card, pending);
        card.card.performClick();
        adapter.statusEdit.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        adapter.remarksEdit.setText("Paid at the counter");
        adapter.confirmButton.performClick();
        Store store = backend.server.store();
        TestBackend.waitFor(() -> store.find("credit_marks", "id", "CM1").str("status").equals("Received"));
        assertEquals("Paid at the counter", store.find("credit_marks", "id", "CM1").str("remarks"));
        assertEquals("Paid in cash", store.find("credit_marks", "id", "CM2").str("remarks"));
    }

    @Test
    public void viewOnAVariableCommissionShowsItsSlabsAndAFixedOneShowsItsMargin() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // The retailer's commissions as its commissions screen loads them: Airtel's fixed, TNEB's variable.
        Robolectric.buildActivity(CommissionActivity.class).setup();
        TestBackend.waitFor(() -> !CommissionActivity.allCommissions.isEmpty());
        ArrayList<CommissionItem> rows = new ArrayList<>();
        for (CommissionItem c : CommissionActivity.allCommissions) {
            if (Arrays.asList("AT", "TNEB").contains(c.getProviderKey())) {
                rows.add(c);
            }
        }
        MarginListAdapter adapter = new MarginListAdapter(rows, host);
        FrameLayout parent = new FrameLayout(host);
        assertEquals("2.50/PER", ((TextView) adapter.getGroupView(0, false, null, parent).findViewById(R.id.margin)).getText().toString());
        assertEquals("Daily", ((TextView) adapter.getChildView(1, 0, false, null, parent).findViewById(R.id.model)).getText().toString());

        TextView view = adapter.getGroupView(1, false, null, parent).findViewById(R.id.margin);
        assertEquals("View", view.getText().toString());
        view.performClick();
        TestBackend.waitFor(() -> adapter.popup != null);
        RemittanceAdapter slabs = (RemittanceAdapter) adapter.recyclerView.getAdapter();
        assertEquals(2, slabs.getItemCount());
        RemittanceAdapter.RemittanceViewHolder slab = slabs.onCreateViewHolder(parent, 0);
        slabs.onBindViewHolder(slab, 0);
        assertEquals("1", slab.fromAmountText.getText().toString());
        assertEquals("2000", slab.toAmountText.getText().toString());
        assertEquals("2\t/Txn", slab.valueText.getText().toString());
    }

    @Test
    public void chargesTypedInARowGoToThatRowOnlyAndAboveTheMaximumAreCleared() throws Exception {
        ArrayList<MarginItem> slabs = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            MarginItem slab = new MarginItem();
            slab.setMinAmt(String.valueOf(i * 100));
            slab.setMaxAmt(String.valueOf(i * 100 + 99));
            slab.setType("TXN");
            slab.setMaximum("50");
            slab.setCharges(String.valueOf(i + 1));
            slab.setVStatus("1");
            slabs.add(slab);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MarginChargesAdapter(host, slabs));
        host.setContentView(list);
        layOut(list);
        list.scrollToPosition(19);
        layOut(list);
        for (int i = 0; i < 20; i++) {
            assertEquals(String.valueOf(i + 1), slabs.get(i).getCharges());
        }
        MarginChargesAdapter.ChargeViewHolder last = (MarginChargesAdapter.ChargeViewHolder) list.findViewHolderForAdapterPosition(19);
        last.chargesInput.setText("7");
        assertEquals("7", slabs.get(19).getCharges());
        assertEquals("19", slabs.get(18).getCharges());
        last.chargesInput.setText("60");
        assertEquals("", last.chargesInput.getText().toString());
        assertEquals("Maximum Limit 50", last.chargesLayout.getError().toString());
    }

    @Test
    public void operatorSearchShowsTheOperatorsThatMatch() throws Exception {
        ArrayList<AccountRecord> operators = new ArrayList<>();
        for (String[] o : new String[][]{{"Airtel", "AT"}, {"Jio", "JO"}, {"Vodafone Idea", "VI"}}) {
            AccountRecord operator = new AccountRecord();
            operator.setServiceProvider(o[0]);
            operator.setProviderKey(o[1]);
            operator.setImage("");
            operators.add(operator);
        }
        ServiceProviderAdapter2 adapter = new ServiceProviderAdapter2(host, operators);
        adapter.getFilter().filter("jio");
        TestBackend.waitFor(() -> adapter.getItemCount() == 1);
        ServiceProviderAdapter2.ProviderViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Jio", row.providerName.getText().toString());
    }
}

package com.telvelin.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company tab of the bank screen: a payment request for a deposit, refused a second time. */
@RunWith(RobolectricTestRunner.class)
public class BankFragmentTest {

    private TestBackend backend;
    private BankDetailsFragment company;

    private static ArrayList<HashMap<String, String>> rows(JSONArray array) throws Exception {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            HashMap<String, String> row = new HashMap<>();
            JSONObject o = array.getJSONObject(i);
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                row.put(key, o.getString(key));
            }
            rows.add(row);
        }
        return rows;
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        JSONObject session = backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // The dashboard loads the accounts and pay modes (PaymentTypes) before it shows BankFragment.
        JSONObject types = new JSONObject(backend.post("type", "PaymentTypes", "admin_id", "10001",
                "userid", session.getString("userid"), "token", session.getString("token")));
        AppState.getInstance().setFilterList(rows(types.getJSONArray("data")));
        AppState.getInstance().setPaymentModes(rows(types.getJSONArray("modes")));
        // The provider that Picasso's manifest entry starts in a merged app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BankFragment bank = new BankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bank).commitNow();
        TestBackend.waitFor(() -> {
            for (Fragment f : bank.getChildFragmentManager().getFragments()) {
                if (f instanceof BankDetailsFragment) {
                    company = (BankDetailsFragment) f;
                }
            }
            return company != null && company.bankRecycler.findViewHolderForAdapterPosition(0) != null;
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void request(String amount, String reference) throws Exception {
        company.amountInput.setText(amount);
        company.transactionIdInput.setText(reference);
        company.proceedButton.performClick();
        TestBackend.waitFor(() -> company.proceedButton.isEnabled());
    }

    @Test
    public void aDepositIntoACompanyAccountIsRequestedOnce() throws Exception {
        company.bankRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        company.stockTypeInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        company.bankTypeInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("CASH DEPOSIT", company.bankTypeInput.getText().toString());

        request("2500", "DEP7001");
        Rec sent = backend.server.store().find("payment_requests", "refid", "DEP7001");
        assertEquals("State Bank of India|CASH DEPOSIT|2500.00|COMPANY|100",
                sent.str("bankname") + "|" + sent.str("mode") + "|" + sent.str("amount") + "|" + sent.str("banktype") + "|" + sent.str("approver"));

        request("2500", "DEP7001");
        assertEquals(1, backend.server.store().table("payment_requests").size());
        assertTrue(company.message.contains("already used"));
    }
}

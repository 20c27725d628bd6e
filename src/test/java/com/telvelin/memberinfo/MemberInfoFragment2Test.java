package com.telvelin.memberinfo;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoFragment2Test {

    private TestBackend backend;
    private MemberInfoFragment2 page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        // The member-info host hands the profile of the member it shows (104, below 102) to its tabs.
        Rec m = backend.server.store().user("104");
        JSONObject row = new JSONObject();
        for (String k : new String[]{"userid", "name", "email", "kyc_status", "pan_number", "mobile", "alter_mobile",
                "parent", "dob", "GSTIN", "aadhaar_number"}) {
            row.put(k, m.str(k));
        }
        row.put("rolename", "Retailer").put("reg_date", m.str("created")).put("balance", "0.00")
                .put("app_version", "1.0.3").put("outstanding", "0.00").put("device", "ANDROID").put("location", "");
        AppState.getInstance().setMemberDetailsJson(new JSONArray().put(row));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = MemberInfoFragment2.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String changeMobile(String mobile) throws Exception {
        page.mobileNumber.performClick();
        page.mobileEdit.setText(mobile);
        page.mobileReasonEdit.setText("New SIM");
        page.confirmButton.performClick();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != waiting);
        Dialog shown = ShadowDialog.getLatestDialog();
        return ((TextView) shown.findViewById(R.id.dialog_title)).getText() + "|"
                + ((TextView) shown.findViewById(R.id.dialog_message)).getText();
    }

    @Test
    public void mobileChangeOfAMemberBelowIsSavedWithItsHistoryAndATakenNumberIsRefused() throws Exception {
        assertEquals("9000000104", page.mobileNumber.getText().toString());

        String shown = changeMobile("9840012345");
        assertTrue(shown, shown.contains("updated"));
        assertEquals("9840012345", page.mobileNumber.getText().toString());
        assertEquals("9840012345", backend.server.store().user("104").str("mobile"));
        Rec change = backend.server.store().find("member_changes", "userid", "104");
        assertEquals("9000000104|9840012345|New SIM|102", change.str("oldvalue") + "|" + change.str("newvalue")
                + "|" + change.str("reason") + "|" + change.str("changed_by"));

        shown = changeMobile("9000000103");
        assertTrue(shown, shown.startsWith("Oops|Mobile number 9000000103 is already registered"));
        assertEquals("9840012345", page.mobileNumber.getText().toString());
    }

    @Test
    public void aChangeAnsweredAfterTheScreenWasLeftIsDroppedWithoutACrash() throws Exception {
        page.mobileNumber.performClick();
        page.mobileEdit.setText("9840012345");
        page.mobileReasonEdit.setText("New SIM");
        page.confirmButton.performClick();
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        TestBackend.waitFor(() -> "9840012345".equals(backend.server.store().user("104").str("mobile")));
    }

    @Test
    public void aChangeLostOnTheNetworkAfterOneThatWorkedShowsTheConnectivityNotice() throws Exception {
        changeMobile("9840012345");
        com.telvelin.network.AppUtils.primaryServerUrl = "http://localhost:1";
        assertEquals("Oops|Connectivity Issue,Please Check your Internet", changeMobile("9840054321"));
    }
}

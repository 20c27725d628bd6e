package com.telvelin.Aeps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.TestBackend;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    private TestBackend backend;
    private JSONObject session;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        session = backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String aepsPage() throws Exception {
        return TestBackend.prefs().readString("domain") + "/wsv3gmaeps?type=AEPS&token=" + session.getString("token")
                + "&admin_id=10001&userid=103&parentid=102";
    }

    @Test
    public void scanScreenOpensTheAepsPageOfTheSessionAndCloses() throws Exception {
        Intent opener = new Intent().putExtra("scannerselected", "Mantra Scanner");
        AepsScanActivity scan = Robolectric.buildActivity(AepsScanActivity.class, opener).setup().get();
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith(aepsPage()));
        assertTrue(scan.isFinishing());
    }

    private String requestCommission(AepsurlActiivty screen, String booking, String amount) throws Exception {
        screen.findViewById(R.id.editlap).performClick();
        View popup = screen.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.marginnameadd)).setText(booking);
        ((EditText) popup.findViewById(R.id.marginnnotesadd)).setText(amount);
        popup.findViewById(R.id.service_type).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup.findViewById(R.id.btn_confirm).performClick();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != waiting);
        Dialog shown = ShadowDialog.getLatestDialog();
        return ((TextView) shown.findViewById(R.id.dialog_title)).getText() + "|"
                + ((TextView) shown.findViewById(R.id.dialog_message)).getText();
    }

    @Test
    public void webScreenLoadsTheAepsPageAndRequestsHotelCommissionOncePerBooking() throws Exception {
        AepsurlActiivty screen = Robolectric.buildActivity(AepsurlActiivty.class).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(aepsPage()));

        String shown = requestCommission(screen, "HTL7001", "150");
        assertTrue(shown, shown.contains("HTL7001 submitted"));
        Rec request = backend.server.store().find("hotel_commissions", "booking_id", "HTL7001");
        assertEquals("2025-01-05", request.str("reg_date"));
        assertEquals("150.00", request.str("amount"));
        assertEquals("Pending", request.str("status"));

        shown = requestCommission(screen, "HTL7001", "150");
        assertTrue(shown, shown.contains("already requested"));
        assertEquals(1, backend.server.store().where("hotel_commissions", "booking_id", "HTL7001").size());
    }

    @Test
    public void webScreenGrantsLocationOnlyToTheAepsPageItOpened() throws Exception {
        AepsurlActiivty screen = Robolectric.buildActivity(AepsurlActiivty.class).setup().get();
        android.webkit.WebChromeClient chrome = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getWebChromeClient();
        StringBuilder granted = new StringBuilder();
        android.net.Uri own = android.net.Uri.parse(aepsPage());
        chrome.onGeolocationPermissionsShowPrompt(own.getScheme() + "://" + own.getAuthority() + "/", (o, allow, retain) -> granted.append(allow).append(retain).append('|'));
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", (o, allow, retain) -> granted.append(allow).append(retain));
        assertEquals("truefalse|falsefalse", granted.toString());
    }
}

package com.telvelin.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telvelin.MyAccounts;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The member's own settings: the password and the business profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentsTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <F extends Fragment> F show(F page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static String title(com.telvelin.dialog.ErrorDialog dialog) {
        return ((TextView) dialog.findView(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightCurrentOne() throws Exception {
        ChangePasswordFragment page = show(new ChangePasswordFragment());
        page.currentPasswordField.setText("retail@000");
        page.newPasswordField.setText("shop@2025");
        page.confirmPasswordField.setText("shop@2025");
        page.applyButton.performClick();
        TestBackend.waitFor(() -> page.alertDialog != null);
        assertEquals("Current password is wrong", title(page.alertDialog));

        page.currentPasswordField.setText(TestBackend.RETAILER_PASSWORD);
        page.applyButton.performClick();
        TestBackend.waitFor(() -> "shop@2025".equals(backend.server.store().user("103").str("password")));
    }

    @Test
    public void businessDetailsAreSavedAndReadBackIntoTheProfile() throws Exception {
        // My Account from the Profile tab loads the states first, as the dashboard's path does.
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        parent.findViewById(R.id.profile_my_account).performClick();
        MyAccounts account = Robolectric.buildActivity(MyAccounts.class, TestBackend.started(parent, MyAccounts.class)).setup().get();
        BusinessFragment page = (BusinessFragment) account.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.serviceTypeInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Kerala", page.serviceTypeInput.getText().toString());
        page.shopNameInput.setText("Arun Mobiles");
        page.emailInput.setText("arun.mobiles");
        page.applyButton.performClick();
        TestBackend.waitFor(() -> page.alertDialog != null);
        assertEquals("Enter a valid email address", title(page.alertDialog));

        page.emailInput.setText("arun@mobiles.in");
        page.applyButton.performClick();
        TestBackend.waitFor(() -> "Arun Mobiles".equals(TestBackend.prefs().readString("shop_name")));
        Rec member = backend.server.store().user("103");
        assertEquals("arun@mobiles.in|Kerala", member.str("email") + "|" + member.str("business_state"));
        // The address the form left untouched keeps its stored value.
        assertEquals("12 Main Road|Trichy|600001", member.str("business_address") + "|"
                + member.str("business_city") + "|" + member.str("business_pincode"));
    }
}

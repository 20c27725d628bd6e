package com.telvelin.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.SignInSignUp;
import com.telvelin.TestBackend;
import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up form (SignInFragment2), reached from the sign-in form's "create account" link. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFormTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        backend.stop();
        // What the phone-number hint left for the forms.
        SignInSignUp.phoneNumber = "";
        SignInSignUp.credentialName = "";
    }

    private static Fragment shown(SignInSignUp host) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
    }

    private static CharSequence error(SignInSignUp host, int layout) {
        return ((TextInputLayout) host.findViewById(layout)).getError();
    }

    @Test
    public void signUpMarksTheFirstFailingFieldAndValidInputOnlyShowsTheRegisterToast() throws Exception {
        SignInSignUp host = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        shown(host).getView().findViewById(R.id.create_account_layout).performClick();
        assertTrue(shown(host) instanceof SignInFragment2);
        TextView phone = host.findViewById(R.id.et_phone_number);
        TextView name = host.findViewById(R.id.et_user_name);
        TextView password = host.findViewById(R.id.etpassword1);

        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("Enter Mobile Number", error(host, R.id.et_phone_number_layout).toString());
        phone.setText("90000");
        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("Invalid Mobile", error(host, R.id.et_phone_number_layout).toString());
        phone.setText("9000000199");
        assertNull(error(host, R.id.et_phone_number_layout));
        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("Enter Full Name", error(host, R.id.et_user_namelayout).toString());
        name.setText("Kavya N");
        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("Enter Password", error(host, R.id.etpassword1layout).toString());

        int members = backend.server.store().table("users").size();
        password.setText("kavya@123");
        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("register Process", ShadowToast.getTextOfLatestToast());
        assertEquals(members, backend.server.store().table("users").size());

        // "Already have an account" goes back to the sign-in form.
        host.findViewById(R.id.already_account_layout).performClick();
        assertTrue(shown(host) instanceof SignInFragment);
    }

    @Test
    public void thePhoneNumberHintFillsTheNumberAndTheSignUpName() throws Exception {
        SignInSignUp host = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        Credential hint = new Credential.Builder("+919000000199").setName("Kavya N").build();
        host.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, hint));
        assertEquals("9000000199", ((TextView) host.findViewById(R.id.et_phone_number)).getText().toString());
        shown(host).getView().findViewById(R.id.create_account_layout).performClick();
        shown(host);
        assertEquals("Kavya N", ((TextView) host.findViewById(R.id.et_user_name)).getText().toString());
    }
}

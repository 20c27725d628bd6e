package com;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.model.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AEPSFirstActivityTest {

    @Test
    public void bankSearchPicksABankAndTheFormChecksAadhaarAndAmountRange() {
        // Bank rows as (ifsc, bank name, icici code, city, ifsc code, new ifsc, address, branch).
        ArrayList<OrderRecord> banks = new ArrayList<>();
        banks.add(new OrderRecord("SBIN0000001", "State Bank of India", "SBI", "Chennai", "SBIN", "SBIN0000001", "Anna Salai", "Main"));
        banks.add(new OrderRecord("HDFC0000002", "HDFC Bank", "HDF", "Chennai", "HDFC", "HDFC0000002", "Mount Road", "Central"));
        AppState.getInstance().setAepsBankList(banks);
        AEPSFirstActivity aeps = Robolectric.buildActivity(AEPSFirstActivity.class).setup().get();

        aeps.findViewById(R.id.bank_branch_name).performClick();
        aeps.branchAdapter.getFilter().filter("hdfc");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, aeps.branchAdapter.getItemCount());
        RecyclerView list = aeps.branchPopup.getContentView().findViewById(R.id.recycleView);
        AEPSFirstActivity.BranchAdapter.BranchViewHolder row = aeps.branchAdapter.onCreateViewHolder(list, 0);
        aeps.branchAdapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals("HDFC Bank", ((EditText) aeps.findViewById(R.id.bank_branch_name)).getText().toString());

        ((Spinner) aeps.findViewById(R.id.select_device)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) aeps.findViewById(R.id.mobile_noaeps)).setText("9876543210");
        ((EditText) aeps.findViewById(R.id.et_amount)).setText("50");
        ((EditText) aeps.findViewById(R.id.aadhar_no)).setText("234123412345");
        aeps.findViewById(R.id.btn_proceed).performClick();
        assertEquals("*Invalid Aadhaar", ((TextInputLayout) aeps.findViewById(R.id.input_aadhar)).getError().toString());

        ((EditText) aeps.findViewById(R.id.aadhar_no)).setText("234123412346");
        aeps.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Please enter between ₹100 & ₹10000", ShadowToast.getTextOfLatestToast());

        // An amount too long for an int is refused the same way.
        ((EditText) aeps.findViewById(R.id.et_amount)).setText("99999999999");
        aeps.findViewById(R.id.btn_proceed).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

package com.telvelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.memberinfo.BusinessInfoFragment;
import com.telvelin.memberinfo.ChangeHistoryFragment;
import com.telvelin.memberinfo.ComplaintsFragment;
import com.telvelin.memberinfo.DistributorInfoFragment;
import com.telvelin.memberinfo.MemberInfoFragment2;
import com.telvelin.memberinfo.MessageLogFragment;
import com.telvelin.memberinfo.MyTransactionFragment;
import com.telvelin.memberinfo.TransactionListFragment;
import com.telvelin.memberinfo.TxnErrorsFragment;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Member information: a member of the caller's network, found by member id or mobile number,
 * shown in nine tabs (profile, business, upline, change history, complaints, SMS log,
 * transactions, wallet, failed transactions). Search posts MemberInfo; the arrays of the answer
 * go into AppState, which the tab fragments read when they are built, so the tabs are built anew
 * after each search.
 */
public class MemberInfoActivity extends AppCompatActivity {

    static final String[] TITLES = {"Profile", "Business", "Distributor", "Change History", "Complaints",
            "SMS Log", "Transactions", "Wallet", "Txn Errors"};

    Toolbar toolbar;
    FontTextView toolbarTitle;
    Edittext_ipay searchField;
    Button_ipay searchButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    PrefsManager prefs;
    ErrorDialog messageDialog;
    String responseJson, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Member Info");
        searchField = (Edittext_ipay) findViewById(R.id.member_search);
        searchButton = (Button_ipay) findViewById(R.id.btn_search);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchField.getText().toString().trim().length() == 0) {
                    Toast.makeText(MemberInfoActivity.this, "Enter Member ID or Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    loadMemberInfo(searchField.getText().toString().trim());
                }
            }
        });
    }

    public void loadMemberInfo(String member) {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MemberInfo");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        params.put("searchuserid", member);

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                responseJson = ApiClient.getGson().toJson(response.body());
                Log.d("memberinfo", "" + responseJson);
                message = AppUtils.getJsonString("message", responseJson);
                if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                    AppState.getInstance().setMemberDetailsJson(AppUtils.getJsonArray("details", responseJson));
                    AppState.getInstance().setDistributorJson(AppUtils.getJsonArray("distributor", responseJson));
                    AppState.getInstance().setMasterJson(AppUtils.getJsonArray("master", responseJson));
                    AppState.getInstance().setMicroJson(AppUtils.getJsonArray("micro", responseJson));
                    AppState.getInstance().setHistoryJson(AppUtils.getJsonArray("history", responseJson));
                    AppState.getInstance().setComplaintsJson(AppUtils.getJsonArray("complaints", responseJson));
                    AppState.getInstance().setSmsJson(AppUtils.getJsonArray("sms", responseJson));
                    AppState.getInstance().setTransactionsJson(AppUtils.getJsonArray("transactions", responseJson));
                    AppState.getInstance().setWalletJson(AppUtils.getJsonArray("wallet", responseJson));
                    AppState.getInstance().setErrorsJson(AppUtils.getJsonArray("errors", responseJson));
                    viewPager.setAdapter(new MemberInfoPagerAdapter(getSupportFragmentManager()));
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showErrorDialog();
            }
        });
    }

    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(message == null || message.equals("") ? "Something Went Wrong" : message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** One tab per memberinfo fragment, in the order of TITLES. */
    class MemberInfoPagerAdapter extends FragmentStatePagerAdapter {

        MemberInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MemberInfoFragment2.newInstance();
                case 1:
                    return BusinessInfoFragment.newInstance();
                case 2:
                    return DistributorInfoFragment.newInstance();
                case 3:
                    return ChangeHistoryFragment.newInstance();
                case 4:
                    return ComplaintsFragment.newInstance();
                case 5:
                    return MessageLogFragment.newInstance();
                case 6:
                    return MyTransactionFragment.newInstance();
                case 7:
                    return TransactionListFragment.newInstance();
                default:
                    return TxnErrorsFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}

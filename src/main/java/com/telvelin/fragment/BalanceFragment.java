/*
 * Shows the user's stored balance and outstanding amount when the view is built, and refreshes
 * both from the server when the refresh image is tapped. fetchBalance hides the amounts behind two
 * spinners and posts a balance_check request built from session values. Its callback branches on
 * the reply's "Action" field: it stores and redraws the new amounts, shows an error dialog, or
 * shows the server's message and logs the user out. PrefsManager is the shared state: the callback
 * writes amounts there and reads them back for display, and onCreateView must run first because it
 * assigns every view and the session that fetchBalance uses.
 */
package com.telvelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Splash;
import com.telvelin.Views.FontTextView;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.dialog.ErrorDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.Callback;

/**
 * Views are looked up once in onCreateView and kept in fields so the request callback and the
 * dialog methods can update them later.
 */
public class BalanceFragment extends Fragment {

    View rootView;
    TextView totalBalance;
    TextView cardBalance;
    TextView loanBalance;
    ProgressBar cardRefresh;
    ProgressBar ipRefresh;
    PrefsManager session;
    ImageView refreshImage;
    ErrorDialog dialog;
    /**
     * response holds the last reply as JSON text, and message holds the text that the next dialog
     * shows; both are set in the callback before a dialog method reads them.
     */
    String response;
    String message;
    StringBuilder balanceText;
    StringBuilder outstandingText;
    TextView versionName;
    FontTextView walletName;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.home_top_balance_view, container,
                false);
        // The same PrefsManager instance is used for every later read and write, including those
        // inside the network callback.
        session = new PrefsManager(getActivity());
        ipRefresh = (ProgressBar) rootView.findViewById(R.id.ip_refresh);
        cardRefresh = (ProgressBar) rootView.findViewById(R.id.card_refresh);
        LinearLayout balancelayout = (LinearLayout) rootView.findViewById(R.id.balancelayout);
        LinearLayout servicelayout = (LinearLayout) rootView.findViewById(R.id.servicelayout);
        refreshImage = (ImageView) rootView.findViewById(R.id.img_refresh);
        versionName = rootView.findViewById(R.id.versionname);
        TextView versiontitile = rootView.findViewById(R.id.versiontitile);
        LinearLayout balancelayout2 = (LinearLayout) rootView.findViewById(R.id.balancelayout);
        LinearLayout servicelayout2 = (LinearLayout) rootView.findViewById(R.id.servicelayout);
        RelativeLayout businessloan = (RelativeLayout) rootView.findViewById(R.id.business_loan);
        RelativeLayout starecwallet = (RelativeLayout) rootView.findViewById(R.id.starecwalletbalance);
        RelativeLayout businessLoanLayout = (RelativeLayout) rootView.findViewById(R.id.businessLoanRl);
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.outstandingbalance);
        loanBalance = (TextView) rootView.findViewById(R.id.loan_balance);

        FontTextView txtwallet = (FontTextView) rootView.findViewById(R.id.txt_wallet);
        FontTextView txtwalletbal = (FontTextView) rootView.findViewById(R.id.txt_wallet_ball);
        FontTextView forward = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal);

        walletName = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal1);
        this.totalBalance = (TextView) rootView.findViewById(R.id.total_balance);
        this.cardBalance = (TextView) rootView.findViewById(R.id.card_balance);

        walletName = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal1);

        // Any exception here is only printed, so the listener and text setup below still run.
        try {

            String colour = session.readString("color");
            String fcolour = session.readString("fontcolor");

            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("FCM", refreshedToken);


        } catch (Exception ex){
            ex.printStackTrace();
        }
        // Each tap sends a new request through fetchBalance.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBalance();
            }
        });
        this.totalBalance = (TextView) rootView.findViewById(R.id.total_balance);
        this.cardBalance = (TextView) rootView.findViewById(R.id.card_balance);

        //---balance---
        balanceText = new StringBuilder();
        balanceText.append("\u20B9");
        balanceText.append(session.readString("balance"));

        //---outstanding---
        outstandingText = new StringBuilder();
        outstandingText.append("\u20B9");
        outstandingText.append(session.readString("outstanding"));

        totalBalance.setText(balanceText);
        this.cardBalance.setText(outstandingText);

        // The second line joins user id and role name with a hyphen, e.g. "42" and "Agent" give
        // "42-Agent".
        walletName.setText(session.readString("name"));
        loanBalance.setText(session.readString("userid") + "-" + session.readString("rolename"));
        // This is the same fixed literal that fetchBalance sends as appversion.
        versionName.setText("1.0.3");
        return rootView;

    }

    /**
     * Requires onCreateView to have run, since it uses session and the views assigned there.
     */
    public void fetchBalance() {
        // Spinners replace the amounts until one of the callbacks restores the amounts.
        ipRefresh.setVisibility(View.VISIBLE);
        cardRefresh.setVisibility(View.VISIBLE);
        totalBalance.setVisibility(View.GONE);
        cardBalance.setVisibility(View.GONE);
        // token, userid and roleid come from the stored session, and admin_id and appversion are
        // sent as fixed literals.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "balance_check");
        params.put("token", session.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("roleid", session.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure on the
        // main thread, which lets them touch views directly.
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> res) {
                try {
                    // Dismisses whatever info dialog DialogManager is currently showing before the
                    // reply is handled.
                    DialogManager.getInstance().dismissInfoDialog();
                    // The parsed body is turned back into a JSON string so AppUtils.getJsonString
                    // can pick fields out of it by name.
                    response = ApiClient.getGson().toJson(res.body());
                    message = new String();
                    Log.d("estimatereachrge", "" + response);
                    String action = AppUtils.getJsonString("Action", response);
                    // Action "1" puts the new balances on screen and hides both spinners; other
                    // Actions except "5" show the earlier balances again, and "5" leaves the view
                    // as fetchBalance left it.
                    if ((action.equals("1"))) {
                        String balance = AppUtils.getJsonString("balance", response);
                        String outstanding = AppUtils.getJsonString("outstanding", response);
                        // New amounts are stored before the display text is built from them, so
                        // the screen matches what the next onCreateView will show.
                        session.writeString("balance", balance);
                        session.writeString("outstanding", outstanding);
                        //---balance---
                        balanceText = new StringBuilder();
                        balanceText.append("\u20B9");
                        balanceText.append(session.readString("balance"));

                        //---oustanding---
                        outstandingText = new StringBuilder();
                        outstandingText.append("\u20B9");
                        outstandingText.append(session.readString("outstanding"));

                        // Text is set before each view is made visible, so the old amount is not
                        // shown again.
                        totalBalance.setText(balanceText);
                        totalBalance.setVisibility(View.VISIBLE);
                        ipRefresh.setVisibility(View.GONE);
                        cardRefresh.setVisibility(View.GONE);
                        cardBalance.setText(outstandingText);
                        cardBalance.setVisibility(View.VISIBLE);
                    } else if ((action.equals("5"))) {
                        // The server rejected the session: show its message, then send the user back to the splash screen
                        message = AppUtils.getJsonString("message", response);
                        showMessageAndLogout();
                    } else {
                        ipRefresh.setVisibility(View.GONE);
                        cardRefresh.setVisibility(View.GONE);
                        totalBalance.setVisibility(View.VISIBLE);
                        cardBalance.setVisibility(View.VISIBLE);
                        message = AppUtils.getJsonString("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // On a network failure, no message is shown; the earlier amounts reappear and the
                // stored values are unchanged.
                DialogManager.getInstance().dismissInfoDialog();
                ipRefresh.setVisibility(View.GONE);
                cardRefresh.setVisibility(View.GONE);
                totalBalance.setVisibility(View.VISIBLE);
                cardBalance.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the current message field, so callers must set message first; OK only closes the
     * dialog.
     */
    public void showErrorDialog() {
        dialog = new ErrorDialog(getActivity());
        dialog.setTitle("Oops");
        dialog.setMessage(message);
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Builds a dialog whose OK clears stored login state and restarts the app at Splash.
     */
    public void showMessageAndLogout() {

        try {
            dialog = new ErrorDialog(getActivity());
            dialog.setTitle("");
            dialog.setMessage(message);
            dialog.setOkButtonText("OK");
            dialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    // These stored values are cleared and counter is reset to 0 before Splash
                    // starts.
                    session.writeString("dashboardcall", "");
                    session.writeString("logincheck", "");
                    session.writeInt("counter", 0);
                    // finish only schedules the activity's end, so getActivity still returns it
                    // for the Intent and startActivity that follow.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // Non-cancelable means back or an outside tap cannot close the dialog, so OK, and with it
        // the logout, is the only way to leave it.
        dialog.show();
        dialog.setCancelable(false);

    }


}

/*
 * Builds and posts one ongoing notification whose custom layout is a panel of shortcut buttons
 * leading to recharge, bill payment, money transfer, stock and report screens.
 * showPersistentNotification stores the caller's context in a static field, reads two parallel
 * string lists from default shared preferences through readStringList, and reads a distributor
 * flag through PrefsManager. These three inputs decide which rows are shown, with separate rules
 * for API levels above Jelly Bean and at or below it. It then binds each button to a PendingIntent
 * that starts an activity with fixed extras, creates the channel on Android O and later, and posts
 * under a fixed id.
 */
package com.telvelin.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telvelin.CollectionUpdate;
import com.telvelin.MoneytransferActivity;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.StockTransferHistoryActivity;
import com.telvelin.Stocktransfer;
import com.telvelin.Transactionhistory;
import com.telvelin.check_login;
import com.telvelin.network.PrefsManager;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * All members are static, so the class keeps its state in fields shared by every caller in the
 * process. A call to showPersistentNotification overwrites the context, preferences, lists and
 * view left by any earlier call, and readStringList reads whatever context that call stored.
 */
public class PersistentNotification {

    /**
     * Assigned at the start of showPersistentNotification and read by readStringList.
     * readStringList therefore has to run after showPersistentNotification has stored a context;
     * until then the field is null and the preference lookup cannot proceed.
     */
    public static Context context;

    /**
     * This id is passed to NotificationManager.notify and does not change, so each call to
     * showPersistentNotification replaces the one posted notification instead of adding another
     * next to it.
     */
    public static int notificationId = 1291;
    /**
     * Serves as both the channel id and the user-visible channel name on Android O and later.
     * Changing this string creates a separate channel rather than renaming the existing one,
     * because channels are looked up by id.
     */
    public static String appName = "Telvelin";
    /**
     * Rebuilt from the layout on each call to showPersistentNotification. It accumulates
     * visibility, image and click actions until the notification builder takes it as the
     * notification's content.
     */
    private static RemoteViews notificationView = null;
    /**
     * Service names read from the notificationpanel preference key. Each entry is compared with
     * exact, case-sensitive equals against labels such as Mobile, DTH or Stock Transfer; an entry
     * that matches no label is ignored, and a duplicate only repeats a visibility call that has
     * already been made.
     */
    public static ArrayList<String> notificationPanel = null;
    /**
     * Read from the type preference key and indexed in step with notificationPanel: the entry at
     * position i qualifies the panel entry at the same position. It is consulted only when that
     * panel entry is Mobile, where PREPAID and POSTPAID pick different rows.
     */
    public static ArrayList<String> notificationTypes = null;

    static {
        new ToastReceiver();
        // Runs once when the class is loaded. Turns on AppCompat's support for vector drawables
        // referenced from resources; this is a process-wide switch that stays on for the rest of
        // the process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Reads the string stored under key in the default shared preferences and converts it with
     * gson.fromJson using the ArrayList<String> type below. The result is returned as is, and callers
     * must handle a null list, as showPersistentNotification does.
     */
    public static ArrayList<String> readStringList(String key) {

        // Takes its context from the static field, so this lookup depends on
        // showPersistentNotification having stored one first.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // When the key is absent the json string is null, and Gson returns null for null input, so
        // a missing preference becomes a null list rather than an empty one.
        String json = preferences.getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type available at runtime,
        // which lets Gson build an ArrayList of String instead of a list of untyped values.
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
        }.getType();
        // A stored value that is not a JSON array of strings makes fromJson throw a
        // JsonSyntaxException, which is not caught here and goes straight to the caller.
        ArrayList<String> arrayList = gson.fromJson(json, type);
        return arrayList;

    }
    /**
     * Recreated from the current context on each showPersistentNotification call. Its distributor
     * value is tested with equals against the exact string Yes, so any other value, including a
     * different letter case, follows the non-distributor paths.
     */
    static PrefsManager preferences;

    /**
     * Can be called again whenever the stored lists or the distributor flag change: each call
     * rebuilds the view from scratch and reposts under the same id, so the panel reflects the
     * preferences as they are at the latest call. The context passed in is used for resources,
     * intents and the notification service, and is also kept in the static field for
     * readStringList.
     */
    public static void showPersistentNotification(Context ctxt) {
        // Stored before readStringList runs below, because readStringList takes its context from
        // this static field and not from a parameter.
        context = ctxt;
        preferences = new PrefsManager(context);

        // Resetting to null makes the null check that follows pass on each call, so the view is
        // rebuilt from the layout and no row visibility from an earlier call carries into this
        // one.
        notificationView = null;
        // These empty lists are replaced a few steps later by readStringList's results, which can
        // be null. The branches that loop over notificationPanel test it for null first;
        // notificationTypes gets no such test.
        notificationPanel= new ArrayList<String>();
        notificationTypes= new ArrayList<String>();
        if (notificationView == null)
        {
            // RemoteViews records operations against view ids in the given layout; no view is
            // inflated here. The recorded actions are replayed in the order they were added when
            // the notification is displayed, so for a given view the last visibility, image or
            // click action added is the one that takes effect.
            notificationView = new RemoteViews(ctxt.getPackageName(), R.layout.persistant_notification);
            // These reads sit before the try below, so a malformed stored value that makes Gson
            // throw ends this method before any click binding is made or anything is posted.
            notificationPanel=readStringList("notificationpanel");
            notificationTypes=readStringList("type");
            // The try covers only visibility and image setup. An exception inside it, such as an
            // index past the end of notificationTypes for a Mobile entry, is printed, and the
            // method then goes on to bind clicks and post the notification with whatever setup had
            // been recorded up to that point.
            try
            {
                // SDK_INT greater than JELLY_BEAN means API 17 and later take this branch; API 16
                // and below take the else branch, which has its own visibility rules and its own
                // image set.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
                {

                    // Every row starts hidden in this branch, so a row appears only when a later
                    // step of the chosen path sets it visible; rows named in no list entry stay
                    // hidden.
                    notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.GONE);
                    notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.speciallayout, View.GONE);
                    notificationView.setViewVisibility(R.id.datacardlayout, View.GONE);
                    notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                    notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.autoLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                    // The per-service bill payment rows are hidden together with the main rows, so
                    // a single bill service appears only when its own name, such as Electricity,
                    // Gas or Water, is in the stored list.
                    notificationView.setViewVisibility(R.id.broadband, View.GONE);
                    notificationView.setViewVisibility(R.id.landline, View.GONE);
                    notificationView.setViewVisibility(R.id.broadband, View.GONE);
                    notificationView.setViewVisibility(R.id.electricity, View.GONE);
                    notificationView.setViewVisibility(R.id.gas, View.GONE);
                    notificationView.setViewVisibility(R.id.water, View.GONE);


                    // Non-distributor path: any distributor value other than the exact string Yes
                    // lands here, and only the stored list decides which consumer rows appear.
                    if (!preferences.readString("distributor").equals("Yes")) {

                        if (notificationPanel != null && notificationPanel.size() > 0) {

                            notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.speciallayout, View.GONE);
                            notificationView.setViewVisibility(R.id.datacardlayout, View.GONE);
                            notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                            notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                            notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                            notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);


                            if (preferences.readString("distributor").equals("Yes")) {

                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Recharge")) {
                                        notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        notificationView.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Money Transfer")) {
                                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Update")) {

                                        notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {

                                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);

                                    }


                                }
                                notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                            } else {

                                // The four distributor rows are hidden again before the loop, and
                                // the loop hides them once more when Stock Transfer, Collection
                                // Update, Transfer Report or Collection Report appear, so a
                                // non-distributor does not get those rows even when the stored
                                // list names them.
                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                // Each entry is tested against every label in turn. Example: panel
                                // [Mobile, DTH, gMoney] with types [POSTPAID, any, any] makes
                                // mobilelandlinelayout, dthLayout and moneyTransferLayout visible
                                // and leaves all other rows hidden; with PREPAID as the first
                                // type, rechargeLayout would show instead of mobilelandlinelayout.
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    // The && stops before notificationTypes.get(i) unless the
                                    // panel entry is Mobile, so the types list is only indexed for
                                    // Mobile entries; a null or shorter types list raises an
                                    // exception only at such an entry, and the catch below then
                                    // ends the setup.
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        notificationView.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }

                                    // In this loop only the label gMoney makes moneyTransferLayout
                                    // visible; the label Money Transfer has no test here, although
                                    // the distributor loops map it to this same row.
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Gas")) {
                                        notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("DTH")) {
                                        notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Special")) {
                                        notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }
                                    // Transaction Report is acted on only for non-distributors;
                                    // the distributor loops have no test for this label.
                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Update")) {

                                        notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {

                                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                                    }


                                }
                                // Images are set on all rows regardless of visibility; a hidden
                                // row simply does not display its image.
                                notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);

                                notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                                notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);

                            }
                        } else {

                            if (preferences.readString("distributor").equals("Yes")) {
                                if (notificationPanel != null && notificationPanel.size() > 0) {


                                    for (int i = 0; i < notificationPanel.size(); i++) {
                                        Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                        if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                            notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                            notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);

                                        }

                                        if (notificationPanel.get(i).equals("Landline")) {
                                            notificationView.setViewVisibility(R.id.landline, View.VISIBLE);

                                        }
                                        if (notificationPanel.get(i).equals("Broadband")) {
                                            notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("gMoney")) {
                                            notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("iMoney")) {
                                            notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Electricity")) {
                                            notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("Gas")) {
                                            notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Water")) {
                                            notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Auto")) {
                                            notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Bill Payments")) {
                                            notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("DTH")) {
                                            notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Special")) {
                                            notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Data Card")) {
                                            notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Money Transfer")) {
                                            notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Stock Transfer")) {
                                            notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("Collection Update")) {

                                            notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Transfer Report")) {
                                            notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("Collection Report")) {

                                            notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);

                                        }


                                    }
                                    notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                    notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                    notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                    notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                    notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                    notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                    notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                    notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                    notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                    notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                    notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                    notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                                    notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                    notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                    notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                    notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                    notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);

                                } else {
                                    notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                                    notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                                    notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                                    notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                                    notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                                }
                            } else {

                                // Reached by a non-distributor whose stored list is null or empty;
                                // the distributor rows are hidden before the fixed default set is
                                // applied below.
                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                if (notificationPanel != null && notificationPanel.size() > 0) {


                                    for (int i = 0; i < notificationPanel.size(); i++) {
                                        Log.d("notifylist", "" + notificationPanel.get(i).toString());


                                        if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                            notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                            notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Auto")) {
                                            notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);

                                        }
                                        if (notificationPanel.get(i).equals("iMoney")) {
                                            notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Landline")) {
                                            notificationView.setViewVisibility(R.id.landline, View.VISIBLE);

                                        }
                                        if (notificationPanel.get(i).equals("Broadband")) {
                                            notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("gMoney")) {
                                            notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("iMoney")) {
                                            notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Electricity")) {
                                            notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("Gas")) {
                                            notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Water")) {
                                            notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Auto")) {
                                            notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                        }


                                        if (notificationPanel.get(i).equals("Bill Payments")) {
                                            notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("DTH")) {
                                            notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Special")) {
                                            notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Data Card")) {
                                            notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("gMoney")) {
                                            notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                        }
                                        if (notificationPanel.get(i).equals("Transaction Report")) {
                                            notificationView.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                        }

                                        if (notificationPanel.get(i).equals("Stock Transfer")) {

                                            notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                        }


                                        if (notificationPanel.get(i).equals("Collection Update")) {

                                            notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                        }

                                        if (notificationPanel.get(i).equals("Transfer Report")) {

                                            notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                        }

                                        if (notificationPanel.get(i).equals("Collection Report")) {

                                            notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                        }


                                    }
                                    notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                    notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                    notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                    notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                    notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                    notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                    notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                    notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                    notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                    notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                    notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                    notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                                    notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                    notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                    notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                    notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);


                                } else {
                                    // With no stored list a non-distributor gets this fixed
                                    // default: the recharge, auto, DTH and special rows, while
                                    // every other row keeps the hidden state set at the top of the
                                    // branch.
                                    notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);

                                    // The common image block after the branches adds the data card
                                    // and special images for this path. The per-service bill
                                    // images are not set on this path, and those rows stay hidden
                                    // here.
                                    notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                    notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                    notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);

                                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                    notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                    notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);


                                    notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                    notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                    notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                    notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);

                                }
                            }
                        }
                    } else if (notificationPanel == null || notificationPanel.size() <= 0) {
                        // Distributor with a null or empty stored list: a fixed set of distributor
                        // rows is shown (stock transfer, collection update, transfer report and
                        // collection report) and the consumer rows recharge, money transfer, bill
                        // payment, transactions and DTH stay hidden.
                        notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                    } else {

                        // Distributor with a stored list: unlike the non-distributor loop, the
                        // four distributor rows become visible when named, and both gMoney and
                        // Money Transfer show moneyTransferLayout. Example: [Stock Transfer,
                        // Collection Report] makes stockTransferLayout and collectionreportlayout
                        // visible and nothing else.
                        for (int i = 0; i < notificationPanel.size(); i++) {
                            Log.d("notifylist", "" + notificationPanel.get(i).toString());
                            if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Landline")) {
                                notificationView.setViewVisibility(R.id.landline, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Broadband")) {
                                notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                            }

                            if (notificationPanel.get(i).equals("gMoney")) {
                                notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("iMoney")) {
                                notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                            }


                            if (notificationPanel.get(i).equals("Electricity")) {
                                notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                            }

                            if (notificationPanel.get(i).equals("Gas")) {
                                notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Water")) {
                                notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Auto")) {
                                notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                            }


                            if (notificationPanel.get(i).equals("Bill Payments")) {
                                notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("DTH")) {
                                notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Special")) {
                                notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Data Card")) {
                                notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Money Transfer")) {
                                notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Stock Transfer")) {
                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                            }

                            if (notificationPanel.get(i).equals("Collection Update")) {

                                notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                            }
                            if (notificationPanel.get(i).equals("Transfer Report")) {
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                            }

                            if (notificationPanel.get(i).equals("Collection Report")) {

                                notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);

                            }


                        }
                        notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                        notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                        notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                        notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                        notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                        notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                        notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                        notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                        notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                        notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                        notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                        notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                        notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                        notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                        notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                        notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                        notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                        notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                        // myTransactionLayout is hidden after the loop, and this loop has no
                        // Transaction Report test, so a distributor on API 17 and later does not
                        // get that row.
                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                    }
                    // Applied after whichever path ran in this branch. It covers the data card and
                    // special images that the per-path blocks do not set and re-applies several
                    // others; because actions replay in order, a later image on the same view id
                    // replaces the earlier one.
                    notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);

                    notificationView.setImageViewResource(R.id.datacard_pay, R.drawable.recharges_datacard);
                    notificationView.setImageViewResource(R.id.special_pay, R.drawable.special);
                    notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                    notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);

                    notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                    notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                    notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                    notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                    notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                }else{
                    // The older-API branch hides most rows, but mobilelandlinelayout,
                    // imoneyTransferLayout, landline, broadband, electricity, gas and water are
                    // not hidden here, so they keep the visibility the layout gives them unless a
                    // loop below makes them visible.
                    notificationView.setViewVisibility(R.id.speciallayout, View.GONE);
                    notificationView.setViewVisibility(R.id.datacardlayout, View.GONE);
                    notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                    notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.autoLayout, View.GONE);
                    notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                    // Distributor on API 16 and below: the same fixed set of distributor rows as
                    // the newer no-list case, whatever the stored list contains; the list is not
                    // consulted on this path.
                    if (preferences.readString("distributor").equals("Yes")) {

                        notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.dthLayout, View.GONE);
                    } else {
                        if (notificationPanel != null && notificationPanel.size() > 0) {


                            if (!preferences.readString("distributor").equals("Yes")) {

                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                // On this API range any Mobile entry shows rechargeLayout whatever
                                // its type, and a POSTPAID Mobile entry also shows
                                // mobilelandlinelayout. Example: [Mobile] with [POSTPAID] makes
                                // both rows visible here, while the newer-API loops show only
                                // mobilelandlinelayout for the same input.
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Mobile")) {
                                        notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);

                                    }
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("DTH")) {
                                        notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        notificationView.setViewVisibility(R.id.landline, View.VISIBLE);

                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Gas")) {
                                        notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    // Distributor-only labels set their rows hidden again,
                                    // matching the hidden state set before the loop, so naming
                                    // them in the list has no visible effect for a
                                    // non-distributor.
                                    if (notificationPanel.get(i).equals("Stock Transfer")) {

                                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                    }


                                    if (notificationPanel.get(i).equals("Collection Update")) {

                                        notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                    }

                                    if (notificationPanel.get(i).equals("Transfer Report")) {

                                        notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {

                                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                    }


                                }
                                // The bill service images are set here together with the rest,
                                // since on this API range the bill service rows may already be
                                // visible from the layout even when the loop does not name them.
                                notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                                notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);

                            } else {

                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        notificationView.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        notificationView.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        notificationView.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        notificationView.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        notificationView.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        notificationView.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Gas")) {
                                        notificationView.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        notificationView.setViewVisibility(R.id.water, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        notificationView.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        notificationView.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("DTH")) {
                                        notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Special")) {
                                        notificationView.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        notificationView.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Money Transfer")) {
                                        notificationView.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        notificationView.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Stock Transfer")) {

                                        notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Collection Update")) {

                                        notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Transfer Report")) {

                                        notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {

                                        notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                    }


                                }
                                notificationView.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                notificationView.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                notificationView.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                notificationView.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                notificationView.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                notificationView.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                notificationView.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                notificationView.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);

                                notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);

                            }

                        }else{
                            if(preferences.readString("distributor").equals("Yes")){
                                notificationView.setViewVisibility(R.id.rechargeLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                notificationView.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                notificationView.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                notificationView.setViewVisibility(R.id.myTransactionLayout, View.GONE);

                            }else {
                                // Non-distributor with no stored list on API 16 and below:
                                // myTransactionLayout and dthLayout are shown, and the recharge
                                // and other consumer rows stay hidden from the hiding at the start
                                // of the branch.
                                notificationView.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.collectionlayout, View.GONE);
                                notificationView.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                notificationView.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                notificationView.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                            }

                        }
                    }

                    // Image set applied after every path of the older-API branch. It uses
                    // different drawables from the newer branch for the money transfer, recharge
                    // and bill payment images, and it replaces any image set on those views
                    // earlier in this branch.
                    notificationView.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                    notificationView.setImageViewResource(R.id.money_transfer, R.drawable.transfer);
                    notificationView.setImageViewResource(R.id.datacard_pay, R.drawable.recharges_datacard);
                    notificationView.setImageViewResource(R.id.special_pay, R.drawable.special);
                    notificationView.setImageViewResource(R.id.recharge, R.drawable.notifi_recharge);
                    notificationView.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                    notificationView.setImageViewResource(R.id.bill_pay, R.drawable.idea);
                    notificationView.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                    notificationView.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                    notificationView.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                    notificationView.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                    notificationView.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                }
            }
            catch (Exception e)
            {
                // Printing the stack trace is the only handling; the click bindings and the notify
                // call that follow still run.
                e.printStackTrace();
            }
        }



        //home
        Intent homeIntent = new Intent(context, check_login.class);

        // The extras are handed to the started activity unchanged. The home button passes
        // type_notif home and targets check_login, while most of the service buttons below target
        // ParentActivity.
        homeIntent.putExtra("type_notif", "home");
        // NEW_TASK is required to start an activity from a non-activity context such as a
        // notification tap, and CLEAR_TASK removes the task's existing activities so the target
        // becomes the root of its task. Each button in this method uses the same pair.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is a small fixed number per button, the same on every call.
        // PendingIntent.getActivity treats intents that differ only in their
        // extras as the same intent. Each button therefore needs its own request code, or it would
        // reuse an earlier PendingIntent and open the wrong screen.
        PendingIntent homePendingIntent =
                PendingIntent.getActivity(ctxt, 1, homeIntent, 0);
        // The view id chosen here decides which part of the layout responds to the tap; a row that
        // is hidden cannot be tapped, but its binding is still recorded.
        notificationView.setOnClickPendingIntent(R.id.home, homePendingIntent);


        //recharge mobile
         homeIntent = new Intent(context, ParentActivity.class);

        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
         // The recharge button uses request code 20. Codes 1 through 20 are spread across the
         // buttons so that no two buttons opening the same screen share a request code.
         int rc=20;
         // Recharge extras: Recharges category, Mobile group, PREPAID item and item id 2. The
         // recharge-type buttons below all pass item id 2, and the bill payment buttons all pass
         // 3.
         homeIntent.putExtra("type_notif", "Recharges");
         homeIntent.putExtra("itemname", "PREPAID");
         homeIntent.putExtra("orgname", "Mobile");
         homeIntent.putExtra("itemid", "2");
         homePendingIntent =
                PendingIntent.getActivity(ctxt, rc, homeIntent, 0);
        // Clicks are bound whether or not the row is visible, so the binding is ready for any row
        // the stored lists make visible.
        notificationView.setOnClickPendingIntent(R.id.rechargeLayout, homePendingIntent);

          //dth
          homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);



           // DTH passes the string DTH for both orgname and itemname under the Recharges category.
           homeIntent.putExtra("type_notif", "Recharges");
            homeIntent.putExtra("orgname", "DTH");
            homeIntent.putExtra("itemname", "DTH");
            homeIntent.putExtra("itemid", "2");
           // This uses request code 1 like the home button, but the intents point at different activity
           // classes. PendingIntent treats them as distinct, so the two do not collide.
           homePendingIntent =  PendingIntent.getActivity(ctxt, 1, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.dthLayout, homePendingIntent);

        //mobile postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This button and the next one carry the same four extras (Bill Payments, Mobile,
        // POSTPAID, 3); only their request codes and target views differ.
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Mobile");
        homeIntent.putExtra("itemname", "POSTPAID");
        homeIntent.putExtra("itemid", "3");
        // Request codes 2 and 3 differ, so the two buttons built from identical extras still get
        // separate PendingIntents.
        homePendingIntent =  PendingIntent.getActivity(ctxt, 2, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.mobilelandlinelayout, homePendingIntent);

        //mobile postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Mobile");
        homeIntent.putExtra("itemname", "POSTPAID");
        homeIntent.putExtra("itemid", "3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 3, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.landline, homePendingIntent);

              //broadband postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Broadband, gas, water and electricity follow one pattern: Bill Payments category,
        // orgname set to the service, itemname the service in upper case, item id 3, with request
        // codes 4, 5, 6 and 7 in that order.
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Broadband");
        homeIntent.putExtra("itemname", "BROADBAND");
        homeIntent.putExtra("itemid", "3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 4, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.broadband, homePendingIntent);

           //gas postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Gas");
        homeIntent.putExtra("itemname", "GAS");
        homeIntent.putExtra("itemid", "3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 5, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.gas, homePendingIntent);

           //water postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Water");
        homeIntent.putExtra("itemname", "WATER");
        homeIntent.putExtra("itemid", "3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 6, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.water, homePendingIntent);

                       //electricity postpaid
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra("type_notif", "Bill Payments");
        homeIntent.putExtra("orgname", "Electricity");
        homeIntent.putExtra("itemname", "ELECTRICITY");
        homeIntent.putExtra("itemid", "3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 7, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.electricity, homePendingIntent);

                     //special recharge


        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Special recharge uses request code 8; its itemname SPECIAL and orgname Special are what
        // set it apart from the other Recharges buttons.
        homeIntent.putExtra("type_notif", "Recharges");
        homeIntent.putExtra("itemname", "SPECIAL");

        homeIntent.putExtra("orgname", "Special");

        homeIntent.putExtra("itemid", "2");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 8, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.speciallayout, homePendingIntent);


        //datacard recharge
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The data card button shares itemname PREPAID with the mobile recharge button; its
        // orgname Data Card and request code 9 keep the two apart.
        homeIntent.putExtra("type_notif", "Recharges");
        homeIntent.putExtra("itemname", "PREPAID");
        homeIntent.putExtra("orgname", "Data Card");


        homeIntent.putExtra("itemid", "2");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 9, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.datacardlayout, homePendingIntent);


                   //auto recharge
        homeIntent = new Intent(context, ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Auto uses the same string for itemname and orgname, like DTH, under the Recharges
        // category with request code 10.
        homeIntent.putExtra("type_notif", "Recharges");
        homeIntent.putExtra("itemname", "Auto");
        homeIntent.putExtra("orgname", "Auto");
        homeIntent.putExtra("itemid", "2");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 10, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.autoLayout, homePendingIntent);

        //bill payment
        homeIntent = new Intent(context,ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
          // The general bill payment button passes a category, an itemname and an item id but no
          // orgname, unlike the per-service bill buttons above.
          homeIntent.putExtra("type_notif","Bill Payments");
        homeIntent.putExtra("itemname", "POSTPAID");
        homeIntent.putExtra("itemid","3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 11, homeIntent, 0);
       notificationView.setOnClickPendingIntent(R.id.billPaymentLayout, homePendingIntent);


        //gMoney transfer
        homeIntent = new Intent(context,MoneytransferActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The money transfer buttons target MoneytransferActivity and pass a type code and a name
        // instead of the type_notif extras; gMoney passes DMG and iMoney passes DMI, with request
        // codes 12 and 13.
        homeIntent.putExtra("type", "DMG");
        homeIntent.putExtra("name", "gMoney");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 12, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.moneyTransferLayout, homePendingIntent);

        //imoney
        homeIntent = new Intent(context,MoneytransferActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        homeIntent.putExtra("type", "DMI");
        homeIntent.putExtra("name", "iMoney");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 13, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.imoneyTransferLayout, homePendingIntent);



        //stock transfer
        homeIntent = new Intent(context,Stocktransfer.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Stock transfer, collection update and transfer report each open a different activity
        // class, and each uses its own request code, 14, 15 and 16.
        homeIntent.putExtra("type","Stock");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 14, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.stockTransferLayout, homePendingIntent);

             //collection Update
        homeIntent = new Intent(context,CollectionUpdate.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        homeIntent.putExtra("type","Collection");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 15, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.collectionlayout, homePendingIntent);


           //transfer report
        homeIntent = new Intent(context,StockTransferHistoryActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra notification with value yes is passed by the transfer report, collection
        // report and my transactions buttons, the three report screens reachable from the panel.
        homeIntent.putExtra("notification","yes");
        homeIntent.putExtra("servicetype", "STOCK TRANSFER HISTORY");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 16, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.transferReportLayout, homePendingIntent);

                    //landline bill payment
        homeIntent = new Intent(context,ParentActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra("type_notif","Bill Payments");
       homeIntent.putExtra("orgname","Landline");
        homeIntent.putExtra("itemname","LANDLINE");
        homeIntent.putExtra("itemid","3");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 17, homeIntent, 0);
       // The landline view already received a binding with request code 3 and Mobile POSTPAID
       // extras. Because RemoteViews replays its actions in the order they were added, this later
       // binding replaces that one, and a tap on the landline row opens the Landline bill payment.
       notificationView.setOnClickPendingIntent(R.id.landline, homePendingIntent);


        //collection report
        homeIntent = new Intent(context,Transactionhistory.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // servicetype selects the report and servicetype1 carries its label; this button and my
        // transactions both target Transactionhistory and are told apart by these extras.
        homeIntent.putExtra("servicetype","CollectionReport");
        homeIntent.putExtra("servicetype1","Collection Report");
        homeIntent.putExtra("notification","yes");
        // This uses request code 18, distinct from the my transactions button on the same screen.
        homePendingIntent =  PendingIntent.getActivity(ctxt, 18, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.collectionreportlayout, homePendingIntent);


        //my transactions
        homeIntent = new Intent(context,Transactionhistory.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // category is passed as an empty string, an extra the collection report button does not
        // set.
        homeIntent.putExtra("category","");
        homeIntent.putExtra("servicetype","TransactionReport");
        homeIntent.putExtra("servicetype1","My Transactions");
        homeIntent.putExtra("notification","yes");
        homePendingIntent =  PendingIntent.getActivity(ctxt, 19, homeIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.myTransactionLayout, homePendingIntent);

        // The builder is given the application context. Every option below is set before build,
        // which creates the Notification object that is posted at the end.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctxt.getApplicationContext());

        // SET CONTENT
        notificationBuilder.setSmallIcon(R.mipmap.starcommunicationslogo);

        // Ongoing stops the user from dismissing the notification by swiping or clearing all, so
        // it stays until it is cancelled in code or replaced under the same id.
        notificationBuilder.setOngoing(true);
        // The timestamp is refreshed on each call, so reposting moves the shown time to the latest
        // rebuild.
        notificationBuilder.setWhen(System.currentTimeMillis());
        // The RemoteViews built above becomes the notification's content, so the layout, not the
        // builder, supplies the visible buttons and images.
        notificationBuilder.setContent(notificationView);
        NotificationManager notificationManager = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; below it the builder posts without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // IMPORTANCE_HIGH takes effect only when the channel is first created; later calls
            // leave any importance the user has chosen unchanged.
            NotificationChannel notificationChannel = new NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_HIGH);
            // On Android O and later a notification must name an existing channel to be shown, so
            // the id set here matches the channel created on the next line before notify runs.
            notificationBuilder.setChannelId(appName);
            notificationManager.createNotificationChannel(notificationChannel);
        }



        // Posting under the fixed id replaces any notification this class posted earlier, so
        // repeated calls update the panel in place rather than stacking new ones.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Static nested BroadcastReceiver that shows a short toast with fixed text for each broadcast
     * it receives, without reading the intent's action or extras; being static, it can be created
     * without an instance of the outer class.
     */
    public static class ToastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "test", Toast.LENGTH_SHORT).show();
        }
    }

}

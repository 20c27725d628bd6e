/*
 * Lists stock request records held as string maps and lets the user update the status of a pending
 * one. Tapping a row whose status is "Pending" copies its status, account, user id and record id
 * into instance fields. It then opens a full-screen popup with a status picker and a remarks box.
 * Confirming posts those fields plus session values read from preferences. A response whose
 * "Action" is "1" shows a success dialog whose OK invokes the caller's callback, and anything else
 * shows an error dialog. The click, popup and request steps talk only through these shared fields,
 * so they must run in that order.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class StockRequestAdapter2 extends RecyclerView.Adapter<StockRequestAdapter2.ItemViewHolder>
  {
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView logo;
        public final FontTextView date;
        public final FontBoldTextView statusText;
        public final FontBoldTextView amount;
        public final FontBoldTextView name;

        public final CardView card;
        /**
         * Captured once, before any colour is set, so a recycled row whose status is not one of
         * the three coloured ones can get its original colour back.
         */
        public final ColorStateList defaultStatusColors;
        public ItemViewHolder(View view)
        {
            super(view);
            this.logo=(ImageView)view.findViewById(R.id.mvImage);
            this.name=(FontBoldTextView)view.findViewById(R.id.mvName);
            this.date=(FontTextView)view.findViewById(R.id.tvDate);
            this.amount =(FontBoldTextView)view.findViewById(R.id.tvAmount);
            this.statusText =(FontBoldTextView)view.findViewById(R.id.tvSuccessStatus);
            this.card =(CardView)view.findViewById(R.id.shadow_view);
            this.defaultStatusColors =this.statusText.getTextColors();
        }
    }

  /**
   * Rebuilt on every popup with only "Pending" and "Received", so those are the only values the
   * picker offers.
   */
  private ArrayList<String>statusOptions;
    String selectedStatus;
    Button_ipay cancelButton,confirmButton;
    PrefsManager preferences;
    ErrorDialog messageDialog;
    /**
     * Both are assigned in showUpdatePopup and later read by the picker and submitUpdate, so
     * neither can be used before a popup has been opened.
     */
    Edittext_ipay statusEdit,remarksEdit;

    /**
     * Recreated by each showLoading; dismissLoading needs showLoading to have run first, or this
     * is still null.
     */
    ProgressDialog2 loadingDialog;
    Activity activity;
    ArrayList<HashMap<String,String>> items=new ArrayList<>();
    PopupWindow popupWindow;

    /**
     * Written by a row click and read by the popup label and the request; a later click on another
     * pending row overwrites them.
     */
    String status,userId,account,recordId,responseBody,responseMessage;


    FiveFieldCallback callback;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException. The list is kept by reference, so changes the caller makes show up after
     * a notify.
     */
    public StockRequestAdapter2(Context context, ArrayList<HashMap<String,String>> items , FiveFieldCallback callback2)
    {
        this.items = new ArrayList<>();
        activity = (Activity) context;
        preferences=new PrefsManager(activity);
        this.items = items;
        callback=callback2;
    }

    private void dismissLoading()
    {
        loadingDialog.dismiss();
    }

    private void showUpdatePopup()
    {

        statusOptions=new ArrayList<>();
        statusOptions.add("Pending");
        statusOptions.add("Received");

        View customView = activity.getLayoutInflater().inflate(R.layout.addstockrequest, null);
        // Reset to an empty string on each opening, so a value picked in an earlier popup is never
        // carried over.
        selectedStatus=new String();


        TextInputLayout selectStockRequest=customView.findViewById(R.id.selectstockrequest);
        TextInputLayout stockAmount=customView.findViewById(R.id.stockamountvlayout);
        // Hidden because an update sends no amount.
        stockAmount.setVisibility(View.GONE);

        FontBoldTextView complaintId=customView.findViewById(R.id.complaintIdLabel);
        // Joins the copied fields with hyphens; for example account "AC7", user "12" and status
        // "Pending" give "AC7-12-Pending".
        complaintId.setText(account+"-"+userId+"-"+status);

        TextInputLayout notes=customView.findViewById(R.id.noteslayout);

        cancelButton=customView.findViewById(R.id.btn_cancel);
        confirmButton=customView.findViewById(R.id.btn_confirm);

        statusEdit=customView.findViewById(R.id.selectstockedit);
        Edittext_ipay stockAmountEdit=customView.findViewById(R.id.stockamount);
        remarksEdit=customView.findViewById(R.id.marginnnotesadd);

        confirmButton.setText("UPDATE");

        // Prefilled with the row's status; submitUpdate sends whatever text this field holds, so
        // confirming without picking resends "Pending".
        statusEdit.setText(status);

        statusEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,
                AppCompatResources.getDrawable(activity,R.drawable.ic_arrow_drop_down_black),null);

        statusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned value is ignored here because the dialog does not block; the pick
                // reaches statusEdit through the dialog's own click listener.
                showStatusPicker("",statusOptions);

            }
        });

          // The final argument makes the popup focusable, so its edit fields can take keyboard
          // input.
          popupWindow=new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));//for dismissing the pop up window when we click anywhere on screen
        popupWindow.setAnimationStyle(R.style.PopupAnimation);//setting animation for the appearance of pop up window
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.showAtLocation(customView, Gravity.CENTER,0,0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first; submitUpdate still reads the text of its status
                // and remarks fields, which remain in memory.
                popupWindow.dismiss();

                submitUpdate();
            }
        });

    }



    private void showLoading() {
        loadingDialog = new ProgressDialog2(activity);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }


    // returns the current selection; the picked value is applied later by the dialog's click listener
    public String showStatusPicker(String message, ArrayList<String> statusarray)
    {
        // AlertDialog.Builder.show returns at once, so the return below gives whatever
        // selectedStatus held before the user picks, which is an empty string on the first pick of
        // a popup.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        for(int i=0;i<statusarray.size();i++)
        {
            adapter.add(statusarray.get(i));


        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                selectedStatus = adapter.getItem(id);
                statusEdit.setText(selectedStatus);
            }
        });



        AlertDialog dialog = builder.show();

        return selectedStatus;


    }


    void submitUpdate()
    {
        showLoading();

        // Session values come from preferences and the record values come from the last clicked
        // row, so those fields must have been set by a click.
        HashMap<String,String> params=new HashMap<>();

        params.put("type","Mark_Credit_Report_Update");
        params.put("userid",  preferences.readString("userid"));
        params.put("eDevice",  "ANDROID");
        params.put("admin_id",  "10001");
        params.put("status",  statusEdit.getText().toString());
        params.put("uid",  recordId);
        params.put("account",  account);
        params.put("roleid",  preferences.readString("roleid"));
        params.put("token",  preferences.readString("token"));
        params.put("network1",  preferences.readString("network1"));
        params.put("network2",  preferences.readString("network2"));
        params.put("networktype",  preferences.readString("networktype"));
        params.put("remarks",  remarksEdit.getText().toString());


        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Cleared first so a message from an earlier response cannot leak into this one.
                responseMessage=new String();


                // The untyped body is turned back into JSON text with Gson so AppUtils can pull
                // individual fields out of it.
                responseBody=ApiClient.getGson().toJson(response.body());

                String action=AppUtils.getJsonString("Action",responseBody);

                // The loading dialog is closed before either result dialog appears.
                dismissLoading();

                responseMessage=AppUtils.getJsonString("message",responseBody);

                // Only an "Action" of "1" in any letter case counts as success; showSuccess and
                // showMessage both read responseMessage set just above.
                if(action.equalsIgnoreCase("1"))
                {
                    showSuccess();
                }
                else
                {
                    showMessage();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissLoading();
                // responseMessage is cleared on this path, so showMessage shows the generic notice.
                responseMessage="";
                showMessage();

            }
        });

    }


    @Override
    public StockRequestAdapter2.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customersearchnewlayout, parent, false);
        return new StockRequestAdapter2.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StockRequestAdapter2.ItemViewHolder holder, final int position)
    {
        // Any exception while binding, such as a row without a "status" key making equals throw
        // NullPointerException, is printed, and the row stays partly bound.
        try
        {
         final  HashMap<String,String> item = items.get(position);


            holder.name.setText(item.get("account"));
            holder.amount.setText(item.get("amount"));
            // The date view is filled from the "service" key.
            holder.date.setText(item.get("service"));
            holder.statusText.setText(item.get("status"));


            // The URL is the stored "domain" preference followed by
            // "/images/services/<provider_key>.png". A half-size thumbnail is shown first, then
            // cross-faded to the full image, with both kept in Glide's disk cache.
            DrawableTypeRequest<String> img = Glide.with(activity)
                    .load(preferences.readString("domain") + "/images/services/" + item.get("provider_key") + ".png");
            img.thumbnail(0.5f);
            img.crossFade();
            img.diskCacheStrategy(DiskCacheStrategy.ALL);
            img.into(holder.logo);


           // Only Pending, Success and Received set a color. Any other status gets the layout's
           // default color.
           if(item.get("status").equals("Pending"))
           {
               holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow_a700));

           }
            else if(item.get("status").equals("Success"))
           {
               holder.statusText.setTextColor(activity.getResources().getColor(R.color.green_success));

           }
           else if(item.get("status").equals("Received"))
           {
               holder.statusText.setTextColor(activity.getResources().getColor(R.color.green_success));

           }
           else
           {
               holder.statusText.setTextColor(holder.defaultStatusColors);
           }

           holder.card.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view)
               {
                  // Only pending rows react, and the card's listener is set on every bind so a
                  // recycled row reflects its current record.
                  if(item.get("status").equals("Pending"))
                  {
                      status= item.get("status");
                      account= item.get("account");
                      userId= item.get("user_id");
                      recordId= item.get("id");
                      showUpdatePopup();
                  }
               }
           });
          }catch(Exception e){e.printStackTrace();}
    }

   public void showMessage() {
        messageDialog = new ErrorDialog(activity);
        messageDialog.setTitle("");
            // A null or empty server message falls back to the generic text, which is always what
            // appears after a network failure because onFailure clears the message.
            if(responseMessage!=null&&responseMessage.length()>0)
            {
                messageDialog.setMessage(responseMessage);

            }
            else
            {
                messageDialog.setMessage("Oops Something Went Wrong");
            }
        messageDialog.setOkButtonText("OK");
        // OK only closes the dialog; nothing is refreshed after a failed update.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();
    }

    public void showSuccess()
    {
        // Shows the server's message; on OK the dialog is closed, then the callback is invoked
        // with five empty strings as a bare completion signal.
        DialogManager.getInstance().showSecondarySuccessDialog(activity,responseMessage, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                callback.onFiveFields("","","","","");
            }
        });

    }


    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so adding or removing maps there changes the row
        // count once the caller notifies the adapter.
        return items.size();

    }
}

package com.telvelin;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

public class ServiceProviderActivity
  extends AppCompatActivity
  implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener
{
  String billingCycle;
  TextInputLayout accountLayout;
  EditText amountField;
  EditText amountField2;
  EditText confirmField;
  EditText accountField;
  TextInputLayout amountLayout;
  Button proceedButton;
  TextInputLayout customerMobileLayout;
  String themeColor;
  String fontColor;
  FloatingActionButton contactsFab;
  android.support.design.widget.a_2 contactsPermissionDialog;
  TextView titleText;
  com.telvelin.Controls.FontTextView accountHint;
  Toolbar searchToolbar;
  MenuItem searchItem;
  TextView hintView;
  Menu optionsMenu;
  PopupWindow popupWindow;
  Toolbar mainToolbar;
  PrefsManager session;
  EditText billAmountInput;
  EditText optional1Field;
  EditText optional2Field;
  EditText optional3Field;
  EditText optional4Field;
  EditText optional5Field;
  EditText optional6Field;
  EditText optional7Field;
  EditText optional8Field;
  EditText optional9Field;
  EditText confirmInput;
  EditText providerNameField;
  
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.menu_search_recharge, paramMenu);
    
    optionsMenu = paramMenu;
    
    return true;
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    try
    {
      finish();
      // Dismissing a showing popup stops it outliving the activity window.
      if ((popupWindow != null) && (popupWindow.isShowing())) {
        popupWindow.dismiss();
      }
      
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == R.id.action_search)
    {
      // Below API 21 the search toolbar is made visible (0 is View.VISIBLE) before the action view
      // expands.
      if (Build.VERSION.SDK_INT < 21) {
        searchToolbar.setVisibility(0);
      }
      searchItem.expandActionView();
      
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // Only request code 201 is handled, and an empty result array, which a cancelled request
    // returns, is ignored.
    if ((paramInt == 201) && (paramArrayOfInt.length > 0))
    {
      // Only the first result decides; 0 is PackageManager.PERMISSION_GRANTED.
      boolean bool = paramArrayOfInt[0] == 0;
      if (bool)
      {
        startActivity(new Intent(this, DisplayContacts.class));
      }
      else if (Build.VERSION.SDK_INT >= 23)
      {
        // A due rationale for read or write contacts asks again; the dialog is shown only when no
        // rationale is due for phone state.
        if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
          requestContactsPermission();
        } else if (shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS")) {
          requestContactsPermission();
        } else if (!shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
          showDialog(contactsPermissionDialog);
        }
      }
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    AppController.getInstance().setConnectivityListener((ConnectivityReceiver.ConnectivityListener) this);
    // Values in AppUtils are copied into the fields on every resume, with the caret moved to the
    // end of the text.
    if (AppUtils.authToken != "")
    {
      accountLayout.setError(null);
      amountLayout.setError(null);
      amountField2.requestFocus();
      amountField2.setText(AppUtils.authToken);
      amountField2.setSelection(amountField2.getText().toString().length());
    }
    if (AppUtils.mobileNumber != "")
    {
      confirmField.requestFocus();
      confirmField.setText(AppUtils.mobileNumber);
      confirmField.setSelection(confirmField.getText().toString().length());
      // accountField takes focus last, so it keeps focus when both blocks run.
      accountField.requestFocus();
      accountField.setText(AppUtils.mobileNumber);
      accountField.setSelection(accountField.getText().toString().length());
    }
  }
  
  /**
   * Any exception stops the remaining steps; an unparsable colour, for example, leaves font size
   * and style unapplied.
   */
  void applyTheme()
  {
    try
    {
      themeColor = session.readString("color");
      fontColor = session.readString("fontcolor");
      Log.d("Color", themeColor);
      // Pure white falls back to colorPrimary for the button and toolbar only; text colours and
      // the FAB tint stay unchanged.
      if (themeColor.equals("#ffffffff"))
      {
        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mainToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

      }
      else if ((!themeColor.equals("")) && (fontColor != null))
      {
        proceedButton.setBackgroundColor(Color.parseColor(themeColor));
        mainToolbar.setBackgroundColor(Color.parseColor(themeColor));

        titleText.setTextColor(Color.parseColor(fontColor));
        proceedButton.setTextColor(Color.parseColor(fontColor));
        contactsFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
      }
      // Font size is stored as text and read in sp, so "16" gives 16sp; non-numeric text throws
      // and skips the bold step.
      String str = session.readString("fontsize");
      if (str != null) {
        if (str.length() > 0)
        {
          billAmountInput.setTextSize(Float.parseFloat(str));
          optional1Field.setTextSize(Float.parseFloat(str));
          optional2Field.setTextSize(Float.parseFloat(str));
          optional3Field.setTextSize(Float.parseFloat(str));
          optional4Field.setTextSize(Float.parseFloat(str));
          optional5Field.setTextSize(Float.parseFloat(str));
          optional6Field.setTextSize(Float.parseFloat(str));
          optional7Field.setTextSize(Float.parseFloat(str));
          optional8Field.setTextSize(Float.parseFloat(str));
          optional9Field.setTextSize(Float.parseFloat(str));
          confirmInput.setTextSize(Float.parseFloat(str));
          amountField.setTextSize(Float.parseFloat(str));
          accountField.setTextSize(Float.parseFloat(str));
          confirmField.setTextSize(Float.parseFloat(str));
          providerNameField.setTextSize(Float.parseFloat(str));
          amountField2.setTextSize(Float.parseFloat(str));
        }
      }
      if (PrefsManager.readBoolean("fontstyle"))
      {
        // A null typeface with BOLD gives the default family in bold, replacing any custom
        // typeface.
        billAmountInput.setTypeface(null, Typeface.BOLD);
        optional1Field.setTypeface(null, Typeface.BOLD);
        optional2Field.setTypeface(null, Typeface.BOLD);
        optional3Field.setTypeface(null, Typeface.BOLD);
        optional4Field.setTypeface(null, Typeface.BOLD);
        optional5Field.setTypeface(null, Typeface.BOLD);
        optional6Field.setTypeface(null, Typeface.BOLD);
        optional7Field.setTypeface(null, Typeface.BOLD);
        optional8Field.setTypeface(null, Typeface.BOLD);
        optional9Field.setTypeface(null, Typeface.BOLD);
        confirmInput.setTypeface(null, Typeface.BOLD);
        amountField.setTypeface(null, Typeface.BOLD);
        accountField.setTypeface(null, Typeface.BOLD);
        confirmField.setTypeface(null, Typeface.BOLD);
        providerNameField.setTypeface(null, Typeface.BOLD);
        amountField2.setTypeface(null, Typeface.BOLD);

      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

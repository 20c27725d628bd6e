/*
 * Runs a staged checkout screen. The user picks or enters a delivery address, confirms it, chooses
 * a delivery mode and then reaches a pay step, while a sticky footer shows the cart total.
 * onCreate reads cart items and saved addresses from CartStore, gives both cart adapters the same
 * item list, and chooses the starting panel by whether any address is saved. No field holds the
 * current stage; the click handlers read which panels are visible and what text the continue and
 * save buttons show, so those texts and visibilities are the shared state. SelectedAddressHandler
 * gets the picked address from the list adapter and stores it in selectedAddress, which the
 * continue, edit and save handlers then read.
 */
package com.telvelin.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.adapters.CheckoutAddressAdapter;
import com.telvelin.adapters.DeliveryModeAdapter;
import com.telvelin.adapters.ProductAdapter;
import com.telvelin.api.AccessoryCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StarCheckOutActivity extends AppCompatActivity {

    RecyclerView deliveryModeSelectorList;
    RecyclerView selectedDeliveryModeList;
    ProductAdapter cartItemSelectorAdapter;
    DeliveryModeAdapter selectedCartItemAdapter;
    private CheckBox defaultAddressCheckBox;
    RecyclerView addressList;
    CheckoutAddressAdapter addressListAdapter;
    /**
     * Saved addresses from CartStore. This list is reloaded after each add or update and handed to
     * a new CheckoutAddressAdapter.
     */
    ArrayList<ProductSummary> addresses;
    /**
     * Address last reported by SelectedAddressHandler. It stays null until the user picks one, and
     * the continue and edit handlers will not move on while it is null.
     */
    ProductSummary selectedAddress;
    ProgressDialog progressDialog;
    CartStore cartStore;
    TextView changeAddressButton;
    TextView addressTypeText;

    EditText firstNameField;
    EditText lastNameField;
    EditText phoneField;
    EditText addressField;
    EditText countryField;
    EditText landmarkField;
    EditText districtField;
    TextView toolbarTitle;
    TextView sectionOneTitle;

    private RadioGroup sexGroup;
    private RadioButton selectedSexButton;

    TextView processNumberText;
    TextView processNumberText2;
    TextView viewDetailsText;
    TextView deliveryAddressText;
    TextView totalPayableText;
    TextView editAddressButton;
    TextView addNewAddressButton;
    /**
     * Its text doubles as stage state. The checkout handler treats only the exact text "PAY" as
     * the final step, so "CONTINUE" and "Continue" both count as not yet at payment.
     */
    TextView checkoutButton;
    TextView changeDeliveryModeButton;
    /**
     * Its text picks the save path: exactly "Update Address" updates the selected record, and any
     * other text adds a new one.
     */
    TextView saveAddressButton;
    RelativeLayout deliveryModeValuesView;
    RelativeLayout selectedAddressView;
    RelativeLayout addressSelectionView;
    LinearLayout newAddressForm;
    LinearLayout stickyView;
    Typeface lightTypeface;
    Typeface mediumTypeface;
    /**
     * Set to "check" or "unchecked" from the default-address checkbox just before an address is
     * saved, then passed into the ProductSummary constructor.
     */
    String addressType;

    CardView deliveryModeCard;


    Toolbar toolbar;

    /**
     * Formats with the US locale whatever context is passed, using NumberFormat's default of at
     * most three fraction digits. For example, 1234.5 becomes "1,234.5" and 2500.0 becomes
     * "2,500".
     */
    public static String formatPrice(Double price, Context context) {
        return NumberFormat.getInstance(Locale.US).format(price);
    }

    /**
     * Totals quantity times price over the items held by the selector adapter, not a fresh read of
     * the store. For example, two items at 150.0 and one at 99.5 give 399.5, shown as "Rs  399.5"
     * with two spaces after the prefix.
     */
    private void updateTotalPrice() {
        List<CartItem> cartItems = cartItemSelectorAdapter.getProducts();
        Double totalPrice = 0.0;
        for (CartItem cartItem : cartItems) {
            totalPrice = totalPrice + (cartItem.quantity * cartItem.price);
        }
        String totalPriceString = formatPrice(totalPrice, this);
        totalPayableText.setText("Rs  " + totalPriceString);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        addresses = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        // Created before any view setup because the adapters, the address list and the menu badge
        // all read from it.
        this.cartStore = new CartStore(this);

        newAddressForm = findViewById(R.id.add_new_address_view);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Only the light and medium faces are stored in fields; they style the step numbers and
        // the selected address text.
        this.lightTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        this.mediumTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalPayableText = findViewById(R.id.txtStickyHeaderTotalPayableAmount);
        // The action bar's own title is hidden, and the custom toolbarTitle view shows "Check Out"
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        firstNameField = findViewById(R.id.edtfirstName);
        phoneField = findViewById(R.id.edtPhoneNumber);
        processNumberText = findViewById(R.id.text_view_check_out_process_number);
        processNumberText2 = findViewById(R.id.text_view_check_out_process_number_2);
        processNumberText.setTypeface(mediumTypeface);
        processNumberText2.setTypeface(mediumTypeface);
        viewDetailsText = findViewById(R.id.viewdetails);
        viewDetailsText.setVisibility(View.GONE);
        deliveryModeCard=findViewById(R.id.delivery_mode_view);
        deliveryModeValuesView = findViewById(R.id
                .delivery_mode_values_container);
        selectedDeliveryModeList = findViewById(R.id
                .products_delivery_mode_selected_recycler_view);
        defaultAddressCheckBox=findViewById(R.id.checkboxMarkDefaultAddress);
        addressList = findViewById(R.id.address_list);
        landmarkField = findViewById(R.id.edtLandmark);
        districtField = findViewById(R.id.edtDistrict);
        lastNameField = findViewById(R.id.edtLastName);
        addressField = findViewById(R.id.edtAddress);
        countryField = findViewById(R.id.edtCountry);

        // Each requestFocus call moves focus on, so the country field, called last, ends up
        // focused when all these fields can take focus.
        firstNameField.requestFocus();
        phoneField.requestFocus();
        landmarkField.requestFocus();
        districtField.requestFocus();
        lastNameField.requestFocus();
        addressField.requestFocus();
        countryField.requestFocus();

        deliveryModeSelectorList = findViewById(R.id
                .products_delivery_mode_selector_recycler_view);

        editAddressButton = findViewById(R.id.txtEditAddress);
        changeDeliveryModeButton = findViewById(R.id
                .text_view_change_delivery_mode);
        checkoutButton = findViewById(R.id.button_my_bag_checkout);
        changeAddressButton = findViewById(R.id.text_view_change_address);
        addressTypeText = findViewById(R.id.txtSelectedAddressType);
        deliveryAddressText = findViewById(R.id.text_view_delivery_address);
        sectionOneTitle = findViewById(R.id.txtCheckoutSectionOneTitle);
        selectedAddressView = findViewById(R.id
                .selected_address_view);
        addNewAddressButton = findViewById(R.id.text_view_add_new_address);
        addressSelectionView = findViewById(R.id
                .selection_checkout_address_view);
        sexGroup = findViewById(R.id.radioSex);
        saveAddressButton = findViewById(R.id.button_my_bag_checkout1);
        stickyView = findViewById(R.id.sticky_view);
        // The footer with the total starts hidden; the branch for saved addresses below shows it
        // again.
        stickyView.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);


        // The first label is upper case. The handlers later set "Continue" or "PAY", and only
        // "PAY" is ever compared.
        checkoutButton.setText("CONTINUE");


        // Transparent centred spinner, shown while a save runs and dismissed by the delayed
        // refresh runnable.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        progressDialog.setIndeterminate(false);

        // Read once here. Both adapters below get this same list, and updateTotalPrice totals it
        // through cartItemSelectorAdapter.
        List<CartItem> cartItems = cartStore.getCartItems();

        deliveryModeSelectorList.setLayoutManager(new LinearLayoutManager(this));
        selectedDeliveryModeList.setLayoutManager(new LinearLayoutManager
                (this));


        // The ProductAdapter fills the selector list shown while a delivery mode is being chosen;
        // the DeliveryModeAdapter below fills the list shown once the choice is confirmed.
        this.cartItemSelectorAdapter = new ProductAdapter(this, true, cartItems,
                null,this);
        deliveryModeSelectorList.setAdapter(cartItemSelectorAdapter);
        deliveryModeSelectorList.setNestedScrollingEnabled(false);


        this.selectedCartItemAdapter = new DeliveryModeAdapter(this, true, cartItems,
                null,this);
        selectedDeliveryModeList.setAdapter(selectedCartItemAdapter);
        selectedDeliveryModeList.setNestedScrollingEnabled(false);
        toolbarTitle.setText("Check Out");

        this.addresses = this.cartStore.getAddresses();
        // With no saved addresses the user must fill the form first, so the address list, footer
        // and delivery mode card are hidden. Otherwise the list opens with the footer and the edit
        // button showing.
        if (this.addresses == null || this.addresses.size() <= 0) {
            addressSelectionView.setVisibility(View.GONE);
            newAddressForm.setVisibility(View.VISIBLE);
            stickyView.setVisibility(View.GONE);
            deliveryModeSelectorList.setVisibility(View.GONE);
            deliveryModeCard.setVisibility(View.GONE);
            firstNameField.requestFocus();
            phoneField.requestFocus();
            landmarkField.requestFocus();
            districtField.requestFocus();
            lastNameField.requestFocus();
            addressField.requestFocus();
            countryField.requestFocus();

        } else {

            sectionOneTitle.setText("Confirm Address");

            // The spacing decoration is added here once. The save handlers add it only while no
            // adapter exists, so the spacing is never stacked.
            addressList.addItemDecoration(new SpacingDecoration(getApplicationContext(), R.dimen.dimen_2, true));
            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // The handler passed in here is how a tap in the list reaches selectedAddress.
            this.addressListAdapter = new CheckoutAddressAdapter
                    (getApplicationContext(), this.addresses,new StarCheckOutActivity.SelectedAddressHandler() );
            addressList.setAdapter(addressListAdapter);
            addressListAdapter.notifyDataSetChanged();
            addressSelectionView.setVisibility(View.VISIBLE);
            newAddressForm.setVisibility(View.GONE);
            editAddressButton.setVisibility(View.VISIBLE);
            stickyView.setVisibility(View.VISIBLE);
            deliveryModeSelectorList.setVisibility(View.GONE);
            deliveryModeCard.setVisibility(View.GONE);


        }

        // Reopens the mode selector and hides the confirmed summary and this button, and resets
        // the label to "Continue". With the selector visible and this button hidden, the next
        // continue click takes the branch that confirms the mode and sets "PAY".
        changeDeliveryModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkoutButton.setText("Continue");
                deliveryModeCard.setVisibility(View.VISIBLE);
                deliveryModeValuesView.setVisibility(View.GONE);
                selectedDeliveryModeList.setVisibility(View.GONE);
                changeDeliveryModeButton.setVisibility(View.GONE);
                deliveryModeValuesView.setVisibility(View.GONE);
                deliveryModeSelectorList.setVisibility(View.VISIBLE);
            }
        });

        // Called only here, so the footer shows the total of the cart as it was loaded in
        // onCreate.
        updateTotalPrice();

        // Works out the stage from panel visibility and button text, then moves one stage forward.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                // Address list open: moving on needs a picked address, and then the list gives way
                // to the selected address summary with a change link.
                if (addressSelectionView.getVisibility() == View.VISIBLE ) {
                    if(selectedAddress != null) {
                        selectedAddressView.setVisibility(View.VISIBLE);
                        addressSelectionView.setVisibility(View.GONE);
                        newAddressForm.setVisibility(View.GONE);
                        sectionOneTitle.setText("Delivery Address");
                        changeAddressButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        toast = Toast.makeText(getApplicationContext(), "Please Select Delivery Address", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (selectedAddressView.getVisibility() == View
                        .VISIBLE) {


                    // First click after the address is confirmed: the selector is hidden and the
                    // change button not yet shown, so the mode selector opens.
                    if (deliveryModeSelectorList.getVisibility() == View
                            .GONE && changeDeliveryModeButton.getVisibility()!= View.VISIBLE) {
                        deliveryModeCard.setVisibility(View.VISIBLE);
                        selectedDeliveryModeList.setVisibility(View.GONE);
                        deliveryModeSelectorList.setVisibility(View.VISIBLE);
                    }
                    else{
                        // Either the label already reads "PAY", or the selector is hidden while
                        // the change button shows (a mode is confirmed), so the flow ends with a
                        // "Proceed" toast.
                        if (checkoutButton.getText().toString().equals("PAY")
                                || deliveryModeSelectorList.getVisibility() == View.GONE){
                            toast = Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        else{
                            // Selector open: confirm the mode, show the summary list and change
                            // button, and switch the label to "PAY".
                            deliveryModeCard.setVisibility(View.VISIBLE);
                            selectedDeliveryModeList.setVisibility(View
                                    .VISIBLE);
                            deliveryModeValuesView.setVisibility(View.VISIBLE);
                            changeDeliveryModeButton.setVisibility(View.VISIBLE);
                            deliveryModeSelectorList.setVisibility(View.GONE);
                            deliveryModeValuesView.setVisibility(View.VISIBLE);
                            checkoutButton.setText("PAY");
                        }
                    }
                }
                else {
                    // Reached when neither address panel is visible, for example while the new
                    // address form is open. Here only a "PAY" label or an open selector has any
                    // effect.
                    if (checkoutButton.getText().toString().equals("PAY")){
                        toast = Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else {
                        if (deliveryModeSelectorList.getVisibility() == View
                                .VISIBLE) {
                            deliveryModeCard.setVisibility(View.VISIBLE);
                            deliveryModeValuesView.setVisibility(View.VISIBLE);
                            changeDeliveryModeButton.setVisibility(View.VISIBLE);
                            deliveryModeValuesView.setVisibility(View.VISIBLE);
                            checkoutButton.setText("PAY");
                        }


                    }
                }

            }
        });


        // Returns to the address list and resets the label to "Continue". It also hides the change
        // mode button, which the continue handler checks when deciding whether to reopen the
        // selector.
        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryModeCard.setVisibility(View.GONE);
                checkoutButton.setText("Continue");
                changeDeliveryModeButton.setVisibility(View.GONE);
                sectionOneTitle.setText("Change Address");
                addressSelectionView.setVisibility(View.VISIBLE);
                newAddressForm.setVisibility(View.GONE);
                changeAddressButton.setVisibility(View.GONE);
                selectedAddressView.setVisibility(View.GONE);
                editAddressButton.setVisibility(View.VISIBLE);
                stickyView.setVisibility(View.VISIBLE);
            }
        });

        // Empties the form fields and labels the save button "Save and Continue", so the save
        // handler takes its add path.
        addNewAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryModeCard.setVisibility(View.GONE);
                sectionOneTitle.setText("Add Address");
                saveAddressButton.setText("Save and Continue");
                firstNameField.requestFocus();
                phoneField.requestFocus();
                landmarkField.requestFocus();
                districtField.requestFocus();
                lastNameField.requestFocus();
                addressField.requestFocus();
                countryField.requestFocus();
                firstNameField.setText("");
                lastNameField.setText("");
                addressField.setText("");
                phoneField.setText("");
                landmarkField.setText("");
                districtField.setText("");

                addressSelectionView.setVisibility(View.GONE);
                newAddressForm.setVisibility(View.VISIBLE);
        stickyView.setVisibility(View.GONE);

            }
        });

        editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryModeSelectorList.setVisibility(View.GONE);
                deliveryModeCard.setVisibility(View.GONE);

                // Editing needs a picked address. Its name, brand, color, category, description
                // and quantity fill the first name, last name, address, phone, landmark and
                // district fields, in that order.
                if(selectedAddress != null) {

                    selectedAddressView.setVisibility(View.GONE);
                    addressSelectionView.setVisibility(View.GONE);
                    newAddressForm.setVisibility(View.VISIBLE);
                    stickyView.setVisibility(View.GONE);
                    firstNameField.setText(selectedAddress.name);
                    lastNameField.setText(selectedAddress.brand);
                    addressField.setText(selectedAddress.color);
                    phoneField.setText(selectedAddress.category);
                    landmarkField.setText(selectedAddress.description);
                    districtField.setText(selectedAddress.quantity);
                    // This label makes the save handler take its update path.
                    saveAddressButton.setText("Update Address");
                }
                else{

                    Toast toast = Toast.makeText(getApplicationContext(), "Select Address", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });

        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label chooses update or add. Both paths build a ProductSummary from
                // the form, write it to CartStore, and refresh the list after a fixed delay while
                // the spinner shows.
                if (saveAddressButton.getText().toString().equals("Update Address")) {
                    progressDialog.show();
                    // get selected radio button from radioGroup
                    int selectedId = sexGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    selectedSexButton = (RadioButton) findViewById(selectedId);

                    // The default checkbox becomes the addressType string handed to the
                    // constructor below.
                    if (defaultAddressCheckBox.isChecked()) {
                        addressType = "check";
                    } else
                        addressType = "unchecked";
                    // Arguments go in the order first name, last name, phone, address, country,
                    // type, sex, landmark, code, district. This path reuses the selected address's
                    // code, while the add path passes an empty code.
                    ProductSummary address = new ProductSummary(firstNameField.getText().
                            toString(), lastNameField.getText().toString(), phoneField.getText().toString(), addressField.getText().
                            toString(), countryField.getText().toString(),addressType , selectedSexButton.getText().toString(), landmarkField.getText().toString(),selectedAddress.code, districtField.getText().toString());
                    cartStore.updateAddress(address);

                    // The Handler is made on the main thread during onClick, so the delayed
                    // runnable runs there and may change views.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            addresses = cartStore.getAddresses();
                            // The decoration is added only when no adapter exists yet, which
                            // happens when the screen opened with no saved addresses. Adding it on
                            // every save would stack the spacing.
                            if (addressListAdapter == null) addressList.addItemDecoration(new SpacingDecoration(getApplicationContext(), R.dimen.dimen_2, true));
                            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            addressList.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));
                            // A new adapter over the reloaded list replaces the old one and gets a
                            // new SelectedAddressHandler, so taps in the refreshed list still
                            // update selectedAddress.
                            addressListAdapter = new CheckoutAddressAdapter
                                    (getApplicationContext(), addresses, new SelectedAddressHandler());
                            addressList.setAdapter(addressListAdapter);
                            addressListAdapter.notifyDataSetChanged();
                            addressSelectionView.setVisibility(View.VISIBLE);
                            newAddressForm.setVisibility(View.GONE);
                            stickyView.setVisibility(View.VISIBLE);
                        }
                    };

                    // Fixed 2000 ms wait before the refresh; the spinner stays up until the
                    // runnable dismisses it.
                    handler.postDelayed(runnable, 2000);




                }
                else {
                    progressDialog.show();
                    // get selected radio button from radioGroup
                    int selectedId = sexGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    selectedSexButton = (RadioButton) findViewById(selectedId);

                    if (defaultAddressCheckBox.isChecked()) {
                        addressType = "check";
                    } else
                        addressType = "unchecked";
                    // Same as the update path except for the empty code and the call to addAddress
                    // instead of updateAddress.
                    ProductSummary address = new ProductSummary(firstNameField.getText().
                            toString(), lastNameField.getText().toString(), phoneField.getText().toString(), addressField.getText().
                            toString(), countryField.getText().toString(), addressType, selectedSexButton.getText().toString(), landmarkField.getText().toString(),"", districtField.getText().toString());
                    cartStore.addAddress(address);
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            addresses = cartStore.getAddresses();
                            // Same refresh as the update path: reload, rebuild the adapter, then
                            // show the list and footer again.
                            if (addressListAdapter == null) addressList.addItemDecoration(new SpacingDecoration(getApplicationContext(), R.dimen.dimen_2, true));
                            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            addressList.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));
                            addressListAdapter = new CheckoutAddressAdapter
                                    (getApplicationContext(), addresses, new SelectedAddressHandler());
                            addressList.setAdapter(addressListAdapter);
                            addressListAdapter.notifyDataSetChanged();
                            addressSelectionView.setVisibility(View.VISIBLE);
                            newAddressForm.setVisibility(View.GONE);
                            stickyView.setVisibility(View.VISIBLE);
                        }
                    };

                    handler.postDelayed(runnable, 2000);

                }
            }

        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The bag item's action layout comes from this menu resource and is filled in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_pdp, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The bag action view is read each time the menu is prepared, so the badge shows
        // CartStore's count as of that moment.
        MenuItem editMenu = menu.findItem(R.id.item_bag);
        RelativeLayout v = (RelativeLayout) editMenu.getActionView();

        RelativeLayout cartButtonView = (RelativeLayout) v.findViewById(R.id.countlayout);
        TextView cartBadgeTextView = (TextView) v.findViewById(R.id.cartBadge);
        // The count layout is hidden. The badge still follows CartStore: 3 items show "3", and 0
        // hides it.
        cartButtonView.setVisibility(View.GONE);
        if (cartStore.getItemCount() > 0) {
            cartBadgeTextView.setVisibility(View.VISIBLE);
            cartBadgeTextView.setText(String.valueOf(cartStore.getItemCount()));
        } else {
            cartBadgeTextView.setVisibility(View.GONE);
        }
        cartButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count layout opens StarCeckoutActivity.
                Intent intent = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                startActivity(intent);
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Callback given to CheckoutAddressAdapter. Each selection overwrites the activity's
     * selectedAddress and refreshes the summary text.
     */
    class SelectedAddressHandler implements AccessoryCallback {

        @Override
        public void onAccessory(ProductSummary selectedAddress) {
            StarCheckOutActivity.this.selectedAddress = selectedAddress;

            // A null selection still clears selectedAddress but leaves the earlier summary text on
            // screen.
            if(selectedAddress != null){
                String addressString = "";
                // Joins color and quantity with a comma. For example, "5 Main Street" and "North"
                // give "5 Main Street, North"; an empty color with "North" gives ", North"; both
                // empty give an empty line.
                if(!TextUtils.isEmpty(selectedAddress.color)) addressString += selectedAddress.color;
                if(!TextUtils.isEmpty(selectedAddress.quantity)) addressString += ", " + selectedAddress.quantity ;

                deliveryAddressText.setTypeface(lightTypeface);
                deliveryAddressText.setText(addressString);
                addressTypeText.setTypeface(mediumTypeface);
                // The type line shows the imageUrl field of the picked summary.
                addressTypeText.setText(selectedAddress.imageUrl);
            }
        }
    }
}

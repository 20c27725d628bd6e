/*
 * Shows one travel package loaded from a backend and lets the user act on it. onCreate binds the
 * views, registers a download-complete receiver and, when the intent carries an "idvalue" extra,
 * calls loadPackageDetails. That callback parses places, inclusion groups, airports and the
 * package record into fields and views, then chains into loadCommissions, which builds a
 * commission table and a status switch. Three buttons open full-screen popups that share
 * popupWindow, confirmButton and the input fields; their confirm handlers post request, WhatsApp
 * or image-generation calls. The image path may wait on a runtime permission request before
 * DownloadManager fetches the file and the receiver opens it.
 */
package com.telvelin.Packages;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.SquareImageView;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.PackageAdapter;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.Glide;


import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared as an AppBarLayout offset listener, but its own onOffsetChanged is empty; the listener
 * that reacts to scrolling is the anonymous one attached to appBar in onCreate.
 */
public class PackageActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    TextView inclusionTitle;
    /**
     * One JSONObject per element of the "Places_Covered" array, rebuilt on each details load;
     * entry m pairs with entry m of placesKeys.
     */
    ArrayList<JSONObject> placesObjects;
    /**
     * Single key of each "package_details" element, index-aligned with packageDetailObjects so
     * detailKeys.get(j) names the array inside packageDetailObjects.get(j).
     */
    ArrayList<String> detailKeys;
    /**
     * Created once in onCreate and appended to by the details callback; index m holds the lone key
     * of placesObjects entry m, so the two lists stay aligned only while this one starts empty.
     */
    ArrayList<String> placesKeys;
    Map<String, List<String>> groupedItems;
    TextView enquiryText, noDataText, placeText, actualPriceText, offPriceText, overviewHeaderText, durationText, coveredText,
            placeTitle, locationsText, note3Text, offerText, overviewText, noteHeadText, commissionTitle, commissionStatusText, note2Text;
    Button_ipay priceDetailsButton;
    LinearLayout commissionLayout;
    SwitchCompat commissionSwitch;
    ArrayList<JSONObject> packageDetailObjects;
    /**
     * One PackageItem per place entry. uniqueItems is pointed at this same list, so deduplicating
     * uniqueItems also shortens this list.
     */
    ArrayList<PackageItem> packageItems;
    ArrayList<PackageItem> detailItems;
    /**
     * Groups built from the deduplicated place titles; handed to CategoryAdapter for itemRecycler.
     */
    private ArrayList<PackageItem> itemGroups;
    /**
     * Not a separate list: it refers to packageItems, and the in-place dedup loop leaves one entry
     * per distinct title.
     */
    ArrayList<PackageItem> uniqueItems;
    /**
     * Independent copies of every place entry, never deduplicated, so each title's full set of
     * entries can be regrouped after dedup.
     */
    ArrayList<PackageItem> allPackageItems;
    ArrayList<PackageItem> sameNameItems;
    /**
     * Groups built from "package_details", one per element; handed to PackageAdapter for
     * groupRecycler.
     */
    private ArrayList<PackageItem> groupList;
    private ArrayList<PackageItem> extraItems;
    Button_ipay whatsAppButton;
    Button_ipay requestButton;
    ImageView incrementIcon;
    LinearLayout imagesLayout;
    ImageView decrementIcon;
    LinearLayoutManager groupLayoutManager;
    LinearLayoutManager itemLayoutManager;
    ArrayList<Map<String, List<String>>> mapGroups;
    /**
     * Raw JSON of the latest reply, overwritten by every network callback and read only inside the
     * callback that wrote it.
     */
    String responseJson;
    CategoryAdapter itemAdapter;
    SquareImageView mainImage;
    PackageAdapter groupAdapter;
    Button_ipay confirmButton;
    Button_ipay cancelButton;
    Edittext_ipay nameInput;
    Edittext_ipay mobileInput;
    Edittext_ipay imageNameInput;
    Edittext_ipay imageNumberInput;
    Edittext_ipay altMobileInput;
    Button_ipay calculateButton;
    EditText quantityInput;
    /**
     * Stays null until the user confirms a switch change; any value other than exactly "Inactive",
     * null included, makes loadCommissions show the switch as on.
     */
    String commissionStatus;
    RecyclerView groupRecycler, itemRecycler;
    Toolbar toolbar;
    private boolean collapsed;
    private AppBarLayout appBar;
    /**
     * Created in onCreate and filled by the details callback with up to four full image URLs; both
     * the thumbnail strip and the photo viewer read it.
     */
    ArrayList<String> imageUrls;
    Animation slideAnimation;
    Typeface lightFont;
    Typeface regularFont;
    /**
     * Server message shared between the network callbacks and the two dialog methods; each
     * callback sets it before calling showMessageDialog or showResultDialog.
     */
    String message;
    /**
     * Taken from the "idvalue" extra and sent with every request, under "package_id", "pkg_id" or
     * "pak_id" depending on the call.
     */
    String packageId;
    TextView mealsIcon;
    TextView sightseeingIcon;
    TextView guideIcon;
    TextView hotelIcon;
    TextView visaIcon;
    TextView ticketText, packageCostText, totalCostText, marginText, totalMarginText;
    TextView flightIcon;
    ImageView highlightsIcon;
    ImageView newHighlightsIcon;
    ArrayList<HashMap<String, String>> extraRows;
    TableRow row;
    TableLayout table;
    ArrayList<HashMap<String, String>> commissionRows;
    /**
     * Set when the image-generation reply succeeds and read again in onRequestPermissionsResult,
     * so a download that waits on a permission prompt still knows what to fetch.
     */
    String imageUrl;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * Replaced by each showProgressDialog call and dismissed through clearCache when a
     * download-complete broadcast arrives.
     */
    ProgressDialog2 loadingDialog;

    /**
     * String map of the package record; first read from AppState in onCreate, then replaced with
     * the parsed record once the details reply arrives.
     */
    HashMap<String, String> packageDetails;
    ArrayList<HashMap<String, String>> airportList;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Created in onCreate before any popup or request runs; supplies the stored name, mobile,
     * userid, roleid, token, domain and network values.
     */
    PrefsManager session;

    /**
     * Looks up one DownloadManager entry by id and, when it finished successfully, hands its local
     * file to openFile together with the MIME type the download recorded.
     */
    private void openDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // An id DownloadManager does not know yields an empty cursor, so moveToFirst fails and
        // nothing is opened.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            // A failed, paused or still-running download, or one without a local URI, is left
            // alone without any message.
            if (status == DownloadManager.STATUS_SUCCESSFUL && fileUri != null) {
                openFile(context, Uri.parse(fileUri), downloadMimeType);
            }
        }
        // Closed whether or not a row was found, so an unknown id does not leak the cursor.
        cursor.close();
    }

    /**
     * Launches a viewer for the file; a null URI does nothing and a missing viewer app produces a
     * toast instead of a crash.
     */
    private void openFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {
            if ("file".equals(fileUri.getScheme())) {
                fileUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", new File(fileUri.getPath()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // The viewer can read a content URI only with this grant, which covers just this URI
            // for the receiving activity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    PopupWindow popupWindow;

    /**
     * ORs in the strike-through flag so any paint flags already set on the view are kept.
     */
    private void strikeThrough(TextView tvFlightDate) {
        tvFlightDate.setPaintFlags(tvFlightDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Relies on showProgressDialog having created loadingDialog before a completion broadcast
     * arrives; it only dismisses that dialog.
     */
    private void clearCache() {
        loadingDialog.dismiss();
    }

    /**
     * Reports true only when both WRITE_ and READ_EXTERNAL_STORAGE are granted; one missing grant
     * is enough to return false.
     */
    private boolean hasStoragePermissions() {
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int remoteresult = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                remoteresult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Rebuilds the horizontal thumbnail strip from imageUrls, loading each thumbnail with Glide
     * and opening the photo viewer at the tapped index.
     */
    private void showImageGallery() {
        try {
            imagesLayout.setVisibility(View.VISIBLE);
            // Clears earlier thumbnails so a second call does not stack duplicates.
            imagesLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < imageUrls.size(); i++) {
                View v = inflater.inflate(R.layout.hotel_more_images, null);
                ImageView ivHotelMoreImg = (ImageView) v.findViewById(R.id.ivHotelMoreImage);
                ivHotelMoreImg.startAnimation(slideAnimation);
                com.bumptech.glide.DrawableTypeRequest<String> req = Glide.with(PackageActivity.this).load(imageUrls.get(i));
                req.thumbnail(0.5f);
                req.crossFade();
                req.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                req.into(ivHotelMoreImg);
                // The index is kept on the view so the shared click handler knows which photo to
                // open.
                v.setTag(i);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer index = (Integer) view.getTag();
                        // A view without a tag falls back to the first photo.
                        if (index == null) {
                            index = 0;
                        }
                        openPhotoViewer((int) index);
                    }
                });
                imagesLayout.addView(v);
                // The check runs after the view is added, so at most eleven thumbnails appear:
                // with 15 URLs, indices 0 to 10 are added and the loop stops once i is 10.
                if (i > 9) {
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the full-screen "Request Package Details" form; its confirm button calls
     * sendPackageRequest after all three fields are filled.
     */
    private void showRequestPopup() {
        LayoutInflater inflater = LayoutInflater.from(PackageActivity.this);
        View view = inflater.inflate(R.layout.sendrequest, null);
        FontBoldTextView tvPopUpHeader = (FontBoldTextView) view.findViewById(R.id.complaintIdLabel);
        TextInputLayout layout = (TextInputLayout) view.findViewById(R.id.noteslayout);
        TextInputLayout Altmobilelayout = (TextInputLayout) view.findViewById(R.id.altmobile);
        // These fields are shared with the other two popups and are overwritten here, so
        // sendPackageRequest reads whichever form was opened most recently.
        cancelButton = (Button_ipay) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) view.findViewById(R.id.btn_confirm);
        nameInput = (Edittext_ipay) view.findViewById(R.id.marginnameadd);
        mobileInput = (Edittext_ipay) view.findViewById(R.id.marginnnotesadd);
        altMobileInput = (Edittext_ipay) view.findViewById(R.id.mycushints);
        // The last argument makes the popup focusable so its text fields can take the keyboard;
        // MATCH_PARENT in both directions covers the screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, built from a null bitmap, which the PopupWindow needs on
        // older platform levels before outside touches dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        confirmButton.setText("Request");
        tvPopUpHeader.setText("Request Package Details");
        // Prefilled from the stored profile so the user usually has only the alternate number left
        // to type.
        nameInput.setText(session.readString("name"));
        mobileInput.setText(session.readString("mobile"));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked in order name, mobile, alternate number; only the first empty field gets
                // a toast and nothing is sent until all three hold text.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (altMobileInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Alternate Number", Toast.LENGTH_SHORT).show();

                } else {
                    sendPackageRequest();
                }


            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the "WhatsApp Details" form used for image generation; confirming with both fields
     * filled calls downloadImage.
     */
    private void showGenerateImagePopup() {
        LayoutInflater inflater = LayoutInflater.from(PackageActivity.this);
        View view = inflater.inflate(R.layout.generateimages, null);
        FontBoldTextView tvPopUpHeader = (FontBoldTextView) view.findViewById(R.id.complaintIdLabel);
        TextInputLayout layout = (TextInputLayout) view.findViewById(R.id.altmobile);
        cancelButton = (Button_ipay) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) view.findViewById(R.id.btn_confirm);
        // Separate input fields from the request and WhatsApp forms, because downloadImage reads
        // these two only.
        imageNameInput = (Edittext_ipay) view.findViewById(R.id.generateimagesname);
        imageNumberInput = (Edittext_ipay) view.findViewById(R.id.generateimagesnumber);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        tvPopUpHeader.setText("WhatsApp Details");
        // Prefilled from the stored profile name and mobile.
        imageNameInput.setText(session.readString("name"));
        imageNumberInput.setText(session.readString("mobile"));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is checked before number; either one empty blocks the call and shows a
                // toast.
                if (imageNameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (imageNumberInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    downloadImage();
                }
            }
        });
        imageNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imageNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the "WhatsApp Package Details" form, reusing the request layout's fields under new
     * hints: contact name, recipient mobile and contact number.
     */
    private void showWhatsAppPopup() {
        final LayoutInflater inflater = LayoutInflater.from(PackageActivity.this);
        View view = inflater.inflate(R.layout.whatsappreq1, null);
        FontBoldTextView tvPopUpHeader = (FontBoldTextView) view.findViewById(R.id.complaintIdLabel);
        TextInputLayout layout = (TextInputLayout) view.findViewById(R.id.noteslayout);
        TextInputLayout Altmobilelayout = (TextInputLayout) view.findViewById(R.id.altmobile);
        cancelButton = (Button_ipay) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) view.findViewById(R.id.btn_confirm);
        nameInput = (Edittext_ipay) view.findViewById(R.id.marginnameadd);
        mobileInput = (Edittext_ipay) view.findViewById(R.id.marginnnotesadd);
        altMobileInput = (Edittext_ipay) view.findViewById(R.id.mycushints);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        TextInputLayout Altmobilelayout1 = (TextInputLayout) view.findViewById(R.id.altmobile);
        TextInputLayout name1 = (TextInputLayout) view.findViewById(R.id.marginlayout);

        // Relabels the reused fields: the name field holds the contact name, the notes field the
        // recipient mobile and the alternate field the contact number.
        name1.setHint("Contact Name");
        Altmobilelayout1.setHint("Contact Number");
        layout.setHint("Mobile Number");

        // Restricts the contact number field to digits.
        altMobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmButton.setText("Send");
        tvPopUpHeader.setText("WhatsApp Package Details");
        // Prefills contact name and contact number from the profile and leaves the recipient
        // mobile empty for the user to type.
        nameInput.setText(session.readString("name"));
        altMobileInput.setText(session.readString("mobile"));


        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the contact name and recipient mobile are required; an empty contact number
                // is still sent.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {

                    sendWhatsAppDetails();

                }
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each call builds a new dialog and replaces loadingDialog, so clearCache closes only the most
     * recent one.
     */
    private void showProgressDialog() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Appends one table row per commission map below the header added by addTableHeader; the
     * caller must clear the table first if it is being rebuilt.
     */
    public void populateRequestTable() {
        // With no rows, a bordered blue "No Data Found" label is shown instead; the loop below
        // then adds nothing.
        if (commissionRows.size() == 0) {
            noDataText = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataText.setTextColor(Color.BLUE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setBackgroundResource(R.drawable.tableborder);
            noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataText.setText("No Data Found");
        }
        // Each row has five cells read from the keys ticket, pkg_cost, totcost, margin and
        // totmargin, in that column order.
        for (int i = 0; i < commissionRows.size(); i++) {
            row = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(llp);
            row.setBackgroundResource(R.drawable.tableborder);
            ticketText = new TextView(this);
            ticketText.setText((commissionRows.get(i).get("ticket")));
            ticketText.setTextColor(Color.BLACK);
            ticketText.setTextSize(12.0f);
            ticketText.setTypeface(regularFont);
            ticketText.setGravity(Gravity.CENTER);
            ticketText.setBackgroundResource(R.drawable.tableborder);

            // The later setTypeface call replaces the regularFont set above, so every data cell
            // renders in the default bold face.
            ticketText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ticketText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ticketText.setPadding(10, 5, 10, 5);
            row.addView(ticketText);
            packageCostText = new TextView(this);
            packageCostText.setText((commissionRows.get(i).get("pkg_cost")));
            packageCostText.setTextColor(Color.BLACK);
            packageCostText.setGravity(Gravity.CENTER);
            packageCostText.setTextSize(12.0f);
            packageCostText.setTypeface(regularFont);
            packageCostText.setBackgroundResource(R.drawable.tableborder);
            packageCostText.setPadding(10, 5, 10, 5);
            packageCostText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            packageCostText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(packageCostText);
            totalCostText = new TextView(this);
            totalCostText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // String.valueOf turns a missing key into the text "null" in this column and the two
            // margin columns.
            totalCostText.setText(String.valueOf(commissionRows.get(i).get("totcost")));
            totalCostText.setTextSize(12.0f);
            totalCostText.setTypeface(regularFont);
            totalCostText.setGravity(Gravity.CENTER);
            totalCostText.setBackgroundResource(R.drawable.tableborder);
            totalCostText.setTextColor(Color.BLACK);
            totalCostText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalCostText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            totalCostText.setPadding(10, 5, 10, 5);
            row.addView(totalCostText);
            marginText = new TextView(this);
            marginText.setTypeface(regularFont);
            marginText.setText((String.valueOf(commissionRows.get(i).get("margin"))));
            marginText.setTextSize(12.0f);
            marginText.setBackgroundResource(R.drawable.tableborder);
            marginText.setPadding(10, 5, 10, 5);
            marginText.setTextColor(Color.BLACK);
            marginText.setGravity(Gravity.CENTER);
            marginText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            marginText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(marginText);
            totalMarginText = new TextView(this);
            totalMarginText.setText((String.valueOf(commissionRows.get(i).get("totmargin"))));
            totalMarginText.setTextSize(12.0f);
            totalMarginText.setGravity(Gravity.CENTER);
            totalMarginText.setTypeface(regularFont);
            totalMarginText.setBackgroundResource(R.drawable.tableborder);
            totalMarginText.setPadding(10, 5, 10, 5);
            totalMarginText.setTextColor(Color.BLACK);
            totalMarginText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            totalMarginText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(totalMarginText);
            ShapeDrawable rect = new ShapeDrawable(new RectShape());
            rect.getPaint().setStyle(Paint.Style.STROKE);
            rect.getPaint().setColor(Color.LTGRAY);
            // Rows span the table width and wrap their height.
            table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

    }

    /**
     * Empty; scroll handling is done by the anonymous listener attached in onCreate.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Adds the bold header row with Ticket, Package Cost, Total Cost, Margin and Total Margin,
     * matching the data columns that populateRequestTable adds.
     */
    public void addTableHeader() {
        row = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(llp);
        row.setBackgroundResource(R.drawable.tableborder);
        final TextView ticketHeadertv = new TextView(getApplicationContext());
        ticketHeadertv.setText("Ticket");
        ticketHeadertv.setTextColor(Color.BLACK);
        ticketHeadertv.setTextSize(14.0f);
        ticketHeadertv.setTypeface(regularFont);
        ticketHeadertv.setGravity(Gravity.CENTER);
        ticketHeadertv.setBackgroundResource(R.drawable.tableborder);
        ticketHeadertv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ticketHeadertv.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ticketHeadertv.setPadding(10, 7, 10, 5);
        row.addView(ticketHeadertv);
        TextView packageCostheader = new TextView(getApplicationContext());
        packageCostheader.setText("Package Cost");
        packageCostheader.setTextColor(Color.BLACK);
        packageCostheader.setTextSize(14.0f);
        packageCostheader.setTypeface(regularFont);
        packageCostheader.setGravity(Gravity.CENTER);
        packageCostheader.setBackgroundResource(R.drawable.tableborder);
        packageCostheader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        packageCostheader.setPadding(10, 7, 10, 5);
        packageCostheader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(packageCostheader);
        final TextView totalcostheader = new TextView(getApplicationContext());
        totalcostheader.setText("Total Cost");
        totalcostheader.setTextColor(Color.BLACK);
        totalcostheader.setTextSize(14.0f);
        totalcostheader.setTypeface(regularFont);
        totalcostheader.setGravity(Gravity.CENTER);
        totalcostheader.setBackgroundResource(R.drawable.tableborder);
        totalcostheader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        totalcostheader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        totalcostheader.setPadding(10, 7, 10, 5);
        row.addView(totalcostheader);
        final TextView marginheader = new TextView(getApplicationContext());
        marginheader.setText("Margin");
        marginheader.setTextColor(Color.BLACK);
        marginheader.setTypeface(regularFont);
        marginheader.setTextSize(14.0f);
        marginheader.setGravity(Gravity.CENTER);
        marginheader.setBackgroundResource(R.drawable.tableborder);
        marginheader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        marginheader.setPadding(10, 7, 10, 5);
        marginheader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(marginheader);
        TextView totalmarginheader = new TextView(getApplicationContext());
        totalmarginheader.setText("Total Margin");
        totalmarginheader.setGravity(Gravity.CENTER);
        totalmarginheader.setTextColor(Color.BLACK);
        totalmarginheader.setTextSize(14.0f);
        totalmarginheader.setTypeface(regularFont);
        totalmarginheader.setBackgroundResource(R.drawable.tableborder);
        totalmarginheader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        totalmarginheader.setPadding(10, 7, 10, 5);
        totalmarginheader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(totalmarginheader);
        // An extra bordered empty cell closes the header, so the header has six children while
        // data rows have five.
        LinearLayout topLayout = new LinearLayout(getApplicationContext());
        topLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topLayout.setBackgroundResource(R.drawable.tableborder);
        row.addView(topLayout);
        table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Listens for every download-complete broadcast while the activity lives; each one dismisses
     * the progress dialog and tries to open the finished file.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The dialog is closed before the lookup, so it goes away even when the file
                    // cannot be opened.
                    clearCache();
                    // Uses the id the broadcast carries, not the stored downloadId; a broadcast
                    // without the extra yields 0, which normally matches no entry.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openDownloadedFile(context, downloadId);
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Starts PhotoViewActivity on the given index of imageUrls.
     */
    public void openPhotoViewer(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        ArrayList<String> fileNames = new ArrayList<>();
        // A fresh ArrayList is passed so the extra is a plain serializable list independent of the
        // field.
        fileNames.addAll(imageUrls);
        intent.putExtra("photo_array", fileNames);
        intent.putExtra("position", position);
        // The base URL is empty because imageUrls already holds full URLs.
        intent.putExtra("imageBaseURL", "");
        PackageActivity.this.startActivity(intent);
    }

    /**
     * Fetches the package record, places and inclusion groups, fills every view, then chains into
     * loadCommissions; the info dialog shown here is closed on success, parse failure and network
     * failure.
     */
    public void loadPackageDetails() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Groups_Details");
        header.put("userid", session.readString("userid"));
        header.put("eDevice", "ANDROID");
        header.put("package_id", packageId);
        header.put("admin_id", "10001");
        header.put("appversion", "1.0.3");
        header.put("appversioncode", AppUtils.appVersionCode);
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        header.put("network1", session.readString("network1"));
        header.put("network2", session.readString("network2"));
        header.put("networktype", session.readString("networktype"));
        // Retrofit delivers these callbacks on the main thread, so the view updates below need no
        // extra thread hop.
        ApiClient.getClient().create(ApiService.class).postParams(header).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    // All collections are recreated per reply so a repeated load starts empty,
                    // except placesKeys, which is only appended to.
                    groupList = new ArrayList<>();
                    responseJson = new String();
                    detailKeys = new ArrayList<>();
                    mapGroups = new ArrayList<>();
                    airportList = new ArrayList<>();
                    // AppState is cleared before parsing and refilled at the end, so a parse
                    // failure leaves it null rather than holding the previous package.
                    AppState.getInstance().setPackageDetails((HashMap) null);
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    packageDetails = new HashMap<>();
                    extraRows = new ArrayList<>();
                    groupedItems = new HashMap<>();
                    HashMap<String, String> packageMap = new HashMap<>();
                    HashMap<String, String> map2 = new HashMap<>();
                    HashMap<String, String> map3 = new HashMap<>();
                    // The three arrays are read by top-level name from the same reply text.
                    JSONArray packagesArray = AppUtils.getJsonArray("packages", responseJson);
                    JSONArray packageDetailsArray = AppUtils.getJsonArray("package_details", responseJson);
                    JSONArray placesArray = AppUtils.getJsonArray("Places_Covered", responseJson);
                    placesObjects = new ArrayList<>();
                    itemGroups = new ArrayList<>();
                    extraItems = new ArrayList<>();
                    packageItems = new ArrayList<>();
                    allPackageItems = new ArrayList<>();
                    for (int i_places = 0; i_places < placesArray.length(); i_places++) {
                        JSONObject jsonObject = placesArray.getJSONObject(i_places);
                        // The key is recovered by stripping brackets and quotes from names(): for
                        // {"Goa":[...]} names() prints ["Goa"], which becomes Goa. The element
                        // must have exactly one key for this to name a real array.
                        placesKeys.add(jsonObject.names().toString().replaceAll("[\\[\\]\"]", ""));
                        placesObjects.add(jsonObject);
                    }
                    packageItems = new ArrayList<>();
                    // uniqueItems and packageItems are the same list object from here on.
                    uniqueItems = packageItems;
                    for (int m = 0; m < placesObjects.size(); m++) {
                        // The array under each place key holds the entries; m indexes
                        // placesObjects and placesKeys together.
                        JSONArray tempArray = placesObjects.get(m).getJSONArray(placesKeys.get(m));
                        for (int i = 0; i < tempArray.length(); i++) {
                            JSONObject jsonObject = tempArray.getJSONObject(i);
                            map3 = (HashMap) ApiClient.getGson().fromJson(jsonObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            // JSONObject.get throws when details, default_status or sub_details is
                            // absent, which ends the whole parse in the outer catch with the
                            // failure toast.
                            PackageItem detailItem = new PackageItem(jsonObject.get("details")
                                    .toString(), jsonObject.get("default_status").toString(), jsonObject.get("sub_details").toString(), null, null);
                            packageItems.add(detailItem);
                            // A second, separate object goes into allPackageItems so it survives
                            // the deduplication of packageItems.
                            PackageItem itemCopy = new PackageItem(jsonObject.get("details")
                                    .toString(), jsonObject.get("default_status").toString(), jsonObject.get("sub_details").toString(), null, null);
                            allPackageItems.add(itemCopy);
                        }
                        uniqueItems = packageItems;
                    }
                    // drop later entries whose title repeats an earlier one
                    for (int i = 0; i < uniqueItems.size(); i++) {
                        for (int j_unique = i + 1; j_unique < uniqueItems.size(); j_unique++) {
                            // Example: titles A, B, A, A. With i at 0, j at 2 removes the second
                            // A; j steps back to 1 and then advances to 2, which removes the last
                            // A, leaving A, B.
                            if (uniqueItems.get(i).getTitle().equals(uniqueItems.get(j_unique).getTitle())) {
                                uniqueItems.remove(j_unique);
                                // Stepping back re-examines index j, which now holds the element
                                // that shifted down after the removal.
                                j_unique = j_unique - 1;
                            }
                        }
                    }
                    if (uniqueItems != null) {
                        if (uniqueItems.size() > 0) {
                            // Builds one group per distinct title from all copies: entries A1, B1,
                            // A2 give group A with A1 and A2, and group B with B1.
                            for (int i = 0; i < uniqueItems.size(); i++) {
                                sameNameItems = new ArrayList<>();
                                for (int m = 0; m < allPackageItems.size(); m++) {
                                    if (uniqueItems.get(i).getTitle().equals(allPackageItems.get(m).getTitle())) {
                                        PackageItem sameNameItem = new PackageItem(allPackageItems.get(m).getTitle().toString(), allPackageItems.get(m).getSubtitle().toString(), allPackageItems.get(m).getDescription().toString(), null, null);
                                        sameNameItems.add(sameNameItem);

                                    }
                                }
                                // Each group gets the title, two empty strings, the whole
                                // deduplicated list and that title's own entries; the last two are
                                // what CategoryAdapter receives through itemGroups.
                                PackageItem groupItem = new PackageItem(uniqueItems.get(i).getTitle(), "", "", uniqueItems, sameNameItems);
                                itemGroups.add(groupItem);
                            }
                        }
                    }
                    packageDetailObjects = new ArrayList<>();
                    // Each airport object becomes a map; values are parsed as a generic Object map
                    // even though the list is typed for strings.
                    JSONArray AirportArray = AppUtils.getJsonArray("airports", responseJson);
                    for (int k1 = 0; k1 < AirportArray.length(); k1++) {
                        JSONObject AirportObject = AirportArray.getJSONObject(k1);
                        HashMap<String, String> airportRow = (HashMap) ApiClient.getGson().fromJson(AirportObject.toString(),
                                new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType());
                        airportList.add(airportRow);
                    }
                    // The parsed airports are handed to AppState as package airport rows.
                    AppState.getInstance().setPackageAirportRows(airportList);
                    // Collects the "package_details" elements and their single keys in step, so
                    // index j of detailKeys always names the array in packageDetailObjects j.
                    for (int packageIndex = 0; packageDetailsArray.length() > packageIndex; packageIndex++) {
                        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
                        try {
                            JSONObject detailObject = packageDetailsArray.getJSONObject(packageIndex);
                            // Same bracket-and-quote stripping as for places. An empty object has
                            // null names(), which throws here and is caught just below.
                            detailKeys.add(detailObject.names().toString().replaceAll("[\\[\\]\"]", ""));
                            jsonObjects.add(detailObject);
                            packageDetailObjects.add(detailObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        detailItems = new ArrayList<>();
                        // One group per detail element: its key is the group title and the entries
                        // in its array become its children. The fifth argument is null here.
                        for (int j1 = 0; j1 < packageDetailObjects.size(); j1++) {
                            JSONObject jsonObject = packageDetailObjects.get(j1);
                            detailItems = new ArrayList<>();
                            // The array is found by the key recovered earlier for the same index.
                            JSONArray tempArray = jsonObject.getJSONArray(detailKeys.get(j1));
                            for (int i = 0; i < tempArray.length(); i++) {
                                JSONObject entryObject = tempArray.getJSONObject(i);
                                map3 = (HashMap) ApiClient.getGson().fromJson(entryObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                PackageItem detailItem = new PackageItem(entryObject.get("details")
                                        .toString(), entryObject.get("default_status").toString(), entryObject.get("sub_details").toString(), null, null);
                                detailItems.add(detailItem);
                            }
                            PackageItem groupItem = new PackageItem(detailKeys.get(j1), "", "", detailItems, null);
                            groupList.add(groupItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // packageMap is overwritten on each pass, so only the last element of "packages" is
                    // kept. With an empty array, packageMap stays the empty map created above.
                    for (int packageIndex = 0; packageIndex < packagesArray.length(); packageIndex++) {
                        JSONObject object = packagesArray.getJSONObject(packageIndex);
                        packageMap = (HashMap) ApiClient.getGson().fromJson(object.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                        }.getType());
                    }
                    // Stored in AppState and read back, so packageDetails is the shared copy other
                    // screens also see.
                    AppState.getInstance().setPackageDetails(packageMap);
                    packageDetails = AppState.getInstance().getPackageDetails();
                    // Every value below is read with get, and those compared with equals must be
                    // present, or the NullPointerException lands in the outer catch and the
                    // failure toast appears.
                    collapsingToolbar.setTitle(packageDetails.get("pkg_name"));
                    collapsingToolbar.setCollapsedTitleTypeface(regularFont);
                    collapsingToolbar.setExpandedTitleTypeface(regularFont);
                    // Example: nights 4 and days 5 show as "4 Nights / 5 days".
                    durationText.setText(packageDetails.get("nights") + " Nights / " + packageDetails.get("days") + " days");
                    placeText.setText(packageDetails.get("pkg_name"));
                    locationsText.setText(packageDetails.get("locations"));
                    // The suffix is appended with no space, so an offer of "20" shows as "20Off".
                    offerText.setText(packageDetails.get("offer") + "Off");
                    // The actual price gets a currency sign prefix and is struck through, so the
                    // discounted off_price below reads as the current price.
                    actualPriceText.setText("\u20B9" + packageDetails.get("act_price"));
                    overviewText.setText(packageDetails.get("overview"));
                    strikeThrough(actualPriceText);
                    // Each of the four image fields adds a URL only when it is not an empty
                    // string; each URL is the stored domain, "/images/packages/" and the file
                    // name.
                    if (!packageDetails.get("list_image").equals("")) {

                        imageUrls.add(session.readString("domain") + "/images/packages/" + packageDetails.get("list_image"));
                    }
                    if (!packageDetails.get("image").equals("")) {

                        imageUrls.add(session.readString("domain") + "/images/packages/" + packageDetails.get("image"));
                    }
                    if (!packageDetails.get("image2").equals("")) {

                        imageUrls.add(session.readString("domain") + "/images/packages/" + packageDetails.get("image2"));
                    }
                    if (!packageDetails.get("image3").equals("")) {

                        imageUrls.add(session.readString("domain") + "/images/packages/" + packageDetails.get("image3"));
                    }
                    // The header image always loads from list_image, even when that field is empty
                    // and was left out of the gallery.
                    com.bumptech.glide.DrawableTypeRequest<String> req = Glide.with(PackageActivity.this).load(session.readString("domain") + "/images/packages/" + packageDetails.get("list_image"));
                    req.thumbnail(0.5f);
                    req.crossFade();
                    req.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    req.into(mainImage);
                    offPriceText.setText("\u20B9 " + packageDetails.get("off_price"));
                    // For guide, flights, highlights, meals, sightseeing and hotels, the icon
                    // shows only on the exact value "Yes"; any other value hides it.
                    if (packageDetails.get("guide").equals("Yes")) {
                        guideIcon.setVisibility(View.VISIBLE);
                    } else {
                        guideIcon.setVisibility(View.GONE);
                    }
                    if (packageDetails.get("flights").equals("Yes")) {
                        flightIcon.setVisibility(View.VISIBLE);
                    } else {
                        flightIcon.setVisibility(View.GONE);
                    }
                    if (packageDetails.get("highlights").equals("Yes")) {
                        newHighlightsIcon.setVisibility(View.VISIBLE);
                    } else {
                        newHighlightsIcon.setVisibility(View.GONE);
                    }
                    if (packageDetails.get("meals").equals("Yes")) {
                        mealsIcon.setVisibility(View.VISIBLE);
                    } else {
                        mealsIcon.setVisibility(View.GONE);
                    }
                    // Cruise and visa use the opposite test: they hide only on the exact value
                    // "No", so an empty or other value still shows them. The cruise flag drives
                    // highlightsIcon, while "highlights" drives newHighlightsIcon.
                    if (packageDetails.get("cruise").equals("No")) {
                        highlightsIcon.setVisibility(View.GONE);
                    } else {
                        highlightsIcon.setVisibility(View.VISIBLE);
                    }
                    if (packageDetails.get("sightseeing").equals("Yes")) {
                        sightseeingIcon.setVisibility(View.VISIBLE);
                    } else {
                        sightseeingIcon.setVisibility(View.GONE);
                    }
                    if (packageDetails.get("hotels").equals("Yes")) {
                        hotelIcon.setVisibility(View.VISIBLE);
                    } else {
                        hotelIcon.setVisibility(View.GONE);
                    }


                    if (packageDetails.get("visa").equals("No")) {
                        visaIcon.setVisibility(View.GONE);
                    } else {
                        visaIcon.setVisibility(View.VISIBLE);
                    }
                    // The gallery is built only after imageUrls has been filled above.
                    showImageGallery();
                    groupLayoutManager = new LinearLayoutManager(PackageActivity.this);
                    itemLayoutManager = new LinearLayoutManager(PackageActivity.this);
                    groupRecycler.setLayoutManager(groupLayoutManager);
                    itemRecycler.setLayoutManager(itemLayoutManager);
                    // itemRecycler shows the grouped places and groupRecycler shows the
                    // package_details groups; both use vertical linear layouts.
                    itemAdapter = new CategoryAdapter(itemGroups, PackageActivity.this);
                    itemRecycler.setAdapter(itemAdapter);
                    itemAdapter.notifyDataSetChanged();
                    groupAdapter = new PackageAdapter(groupList, PackageActivity.this);
                    groupRecycler.setAdapter(groupAdapter);
                    groupAdapter.notifyDataSetChanged();
                    // This dialog is closed before loadCommissions opens its own, so the two do
                    // not overlap.
                    DialogManager.getInstance().dismissInfoDialog();
                    // Commissions load only after the details parse succeeds; a failure above
                    // skips this call.
                    loadCommissions();
                } catch (Exception e) {
                    // Any parse or view error ends up here: the dialog closes and a toast reports
                    // the failure. Views already set keep their values.
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                    Toast.makeText(PackageActivity.this, "Unable to load package details", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // On a transport failure the dialog closes and nothing is shown to the user.
                Log.d("throwable", throwable + "");

                DialogManager.getInstance().dismissInfoDialog();
            }
        });

    }

    /**
     * Asks the server whether booking may proceed; only an Action of "2" moves on, opening
     * CalculateIntent with the package id.
     */
    public void loadBookingDetails() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Booking_Details");
        header.put("userid", session.readString("userid"));
        header.put("eDevice", "ANDROID");
        header.put("package_id", packageId);
        header.put("admin_id", "10001");
        header.put("appversion", "1.0.3");
        header.put("appversioncode", AppUtils.appVersionCode);
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        header.put("network1", session.readString("network1"));
        header.put("network2", session.readString("network2"));
        header.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(header).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    // The dialog is closed first so it goes away even if parsing fails below.
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    detailKeys = new ArrayList<>();
                    mapGroups = new ArrayList<>();
                    airportList = new ArrayList<>();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    message = new String();

                    JSONObject jsonResponse =
                            new JSONObject(responseJson);

                    // A reply without "Action" does nothing. A reply with any Action other than
                    // "2" stores the message without showing it.
                    if (jsonResponse.has("Action")) {
                        String action = jsonResponse.getString("Action");
                        message = jsonResponse.getString("message");
                        if (action.equals("2")) {
                            Intent intent = new Intent(PackageActivity.this, CalculateIntent.class);
                            // The package id travels under the "idpackage" key to the next screen.
                            intent.putExtra("idpackage", packageId);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                Log.d("throwable", throwable + "");
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

    /**
     * Fetches commission rows and, when there are any, shows the commission section, syncs the
     * switch and rebuilds the table; no rows hides the section.
     */
    public void loadCommissions() {

        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Commissions_Details");
        header.put("userid", session.readString("userid"));
        header.put("eDevice", "ANDROID");
        header.put("package_id", packageId);
        header.put("admin_id", "10001");
        header.put("appversion", "1.0.3");
        header.put("appversioncode", AppUtils.appVersionCode);
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        header.put("network1", session.readString("network1"));
        header.put("network2", session.readString("network2"));
        header.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(header).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    // Rows are rebuilt from scratch on every call, including the reload after a
                    // status change.
                    commissionRows = new ArrayList<>();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    HashMap<String, String> commissionRow = new HashMap<>();
                    JSONArray array = AppUtils.getJsonArray("data", responseJson);
                    // A null or empty "data" array hides the whole commission section. Otherwise
                    // the table is built and the switch shows the current status.
                    if (array != null && array.length() > 0) {
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject jsonObject = array.getJSONObject(k);
                            // Each row object becomes a map whose keys populateRequestTable reads
                            // as column values.
                            commissionRow = (HashMap) ApiClient.getGson().fromJson(jsonObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            commissionRows.add(commissionRow);
                        }

                        commissionLayout.setVisibility(View.VISIBLE);
                        // Detaching first keeps the programmatic setChecked from opening the
                        // confirmation dialog.
                        commissionSwitch.setOnCheckedChangeListener(null);
                        // Example: with commissionStatus still null, "Inactive".equals(null) is
                        // false, so the switch shows as checked.
                        commissionSwitch.setChecked(!"Inactive".equals(commissionStatus));
                        if (commissionRows != null) {
                            if (commissionRows.size() > 0) {

                                // Clearing first lets a reload replace the table rather than
                                // append a second header and copy of the rows.
                                table.removeAllViews();
                                addTableHeader();
                                populateRequestTable();
                            }
                        }

                        // The listener is attached only after setChecked above, so that
                        // programmatic check does not open the confirmation dialog. Keep this
                        // order if the code is moved.
                        commissionSwitch.setOnCheckedChangeListener(checkedChangeListener);
                    } else {
                        commissionLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                Log.d("throwable", throwable + "");
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Asks the user to confirm a switch change. Yes stores the new status and posts it; No puts
     * the switch back without firing this listener again.
     */
    final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AlertDialog.Builder builder;

            // isChecked is the state the user just moved to: on asks to activate, off asks to
            // deactivate.
            if (isChecked) {
                builder = new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme)
                        .setTitle("Are you Sure You want to Active?")
                        .setMessage("You can Activate or DeActivate Display Commission Any time in Personal Settings > Package Commission")

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The status is set before the call because updateCommissionStatus
                                // sends this field.
                                commissionStatus = "Active";
                                updateCommissionStatus();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Revert: the listener is detached, the switch is set from the
                                // stored pkg_status in the session rather than from
                                // commissionStatus, then the listener is put back.
                                commissionSwitch.setOnCheckedChangeListener(null);
                                commissionSwitch.setChecked(session.readString("pkg_status").equals("Inactive") ? false : true);
                                commissionSwitch.setOnCheckedChangeListener(checkedChangeListener);

                            }
                        });
            } else {
                builder = new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme)
                        .setTitle("Are you Sure You want to InActive?")
                        .setMessage("You can Activate or DeActivate Display Commission Any time in Personal Settings > Package Commission")

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commissionStatus = "Inactive";
                                updateCommissionStatus();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commissionSwitch.setOnCheckedChangeListener(null);
                                commissionSwitch.setChecked(session.readString("pkg_status").equals("Inactive") ? false : true);
                                commissionSwitch.setOnCheckedChangeListener(checkedChangeListener);
                            }
                        });
            }
            // The dialog is shown on every user change; the choice is handled only in the two
            // button handlers above.
            builder.show();
        }
    };

    /**
     * Posts commissionStatus for this package. On Action "1" the success dialog's OK reloads
     * commissions, which redraws the switch from the new status; otherwise the server message is
     * shown.
     */
    public void updateCommissionStatus() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "DisplayCommissionStatus");
        header.put("userid", session.readString("userid"));
        header.put("eDevice", "ANDROID");
        header.put("admin_id", "10001");
        // Sends whatever commissionStatus holds at call time, which the switch dialog set just
        // before calling.
        header.put("status", commissionStatus);
        header.put("pkg_id", packageId);
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        header.put("network1", session.readString("network1"));
        header.put("network2", session.readString("network2"));
        header.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(header).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    // Only the exact string "1" counts as success; every other Action goes to the
                    // error dialog.
                    if ((AppUtils.getJsonString("Action", responseJson)).equals("1")) {
                        message = AppUtils.getJsonString("message", responseJson);
                        DialogManager.getInstance().showSecondarySuccessDialog(PackageActivity.this, "", message, "ok", new VoidCallback() {
                            @Override
                            public void onDone() {
                                // Reloading runs before the secondary dialog is dismissed, so
                                // loadCommissions' own info dialog is already up when this one
                                // closes.
                                loadCommissions();
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                Log.d("throwable", throwable + "");
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Posts the request form. Any reply closes the popup and shows either the success dialog or
     * the server's message; a transport failure closes only the progress dialog, leaving the form
     * open.
     */
    public void sendPackageRequest() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Request");
        header.put("eDevice", "ANDROID");
        // Reads the shared input fields, so the values come from the form most recently opened.
        header.put("name", nameInput.getText().toString());
        header.put("mobilenumber", mobileInput.getText().toString());
        header.put("altnumber", altMobileInput.getText().toString());
        header.put("pak_id", packageId);
        header.put("userid", session.readString("userid"));
        header.put("admin_id", "10001");
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));

        // Posted through ApiClient.getService() rather than getClient().create(...) as the load
        // calls do; both end in the same postParams call.
        ApiClient.getService().postParams(header).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    // The form closes as soon as any reply arrives, before the Action is checked.
                    popupWindow.dismiss();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    if ((AppUtils.getJsonString("Action", responseJson)).equals("1")) {
                        message = AppUtils.getJsonString("message", responseJson);
                        showResultDialog();

                    } else {
                        popupWindow.dismiss();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Asks the server to generate a package image. On Action "1" the returned URL is downloaded
     * through DownloadManager, after a storage permission check on Android M and above; otherwise
     * the server message is shown.
     */
    public void downloadImage() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Gen_image");
        header.put("eDevice", "ANDROID");
        header.put("name", imageNameInput.getText().toString());
        header.put("mobile", imageNumberInput.getText().toString());
        header.put("pak_id", packageId);
        header.put("userid", session.readString("userid"));
        header.put("admin_id", "10001");
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        ApiClient.getService().postParams(header).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {

                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    popupWindow.dismiss();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    if ((AppUtils.getJsonString("Action", responseJson)).equals("1")) {
                        // Saved to the field so onRequestPermissionsResult can still start this
                        // download if a permission prompt intervenes.
                        imageUrl = AppUtils.getJsonString("image", responseJson);
                        // Runtime permissions exist only from Android M; older versions grant them
                        // at install, so the else branch downloads at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (hasStoragePermissions()) {
                                showProgressDialog();
                                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                                // The returned id is kept in downloadId; the completion receiver
                                // identifies the file by the id in the broadcast instead.
                                downloadId = downloadManager.enqueue(request);
                            } else {

                                // Request code 200 is the value onRequestPermissionsResult
                                // switches on; the download resumes there once both grants arrive.
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        200);


                            }
                        } else {
                            showProgressDialog();
                            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                            downloadId = downloadManager.enqueue(request);
                        }

                    } else {
                        popupWindow.dismiss();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
            }

        });
    }

    /**
     * Posts the WhatsApp form; on Action "1" shows the success dialog, otherwise the server
     * message.
     */
    public void sendWhatsAppDetails() {
        DialogManager.getInstance().showInfoDialog(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> header = new HashMap<>();
        header.put("type", "Package_Whatsapp_Details");
        header.put("eDevice", "ANDROID");
        // Field mapping follows the relabelled form: the notes field is "mobile", the name field
        // is "contact_name" and the alternate field is "contact_number".
        header.put("mobile", mobileInput.getText().toString());
        header.put("contact_name", nameInput.getText().toString());
        header.put("contact_number", altMobileInput.getText().toString());
        header.put("pak_id", packageId);
        header.put("userid", session.readString("userid"));
        header.put("admin_id", "10001");
        header.put("roleid", session.readString("roleid"));
        header.put("token", session.readString("token"));
        ApiClient.getService().postParams(header).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    popupWindow.dismiss();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    if ((AppUtils.getJsonString("Action", responseJson)).equals("1")) {
                        message = AppUtils.getJsonString("message", responseJson);
                        showResultDialog();

                    } else {
                        popupWindow.dismiss();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    ErrorDialog messageDialog;

    /**
     * Shows the current message field in an error dialog whose OK only closes it; callers must set
     * message first.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();

    }

    /**
     * Shows the current message field in the shared success dialog, which its OK closes.
     */
    public void showResultDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(PackageActivity.this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    /**
     * Binds views and fonts, creates the session, wires the buttons and the download receiver,
     * then starts loading when an "idvalue" extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagedetail);
        Typeface light = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/light.ttf");
        Typeface regular = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/regular.ttf");
        Typeface bold = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/nova_bold.ttf");
        Typeface medium = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/medium.ttf");

        // regularFont and lightFont are the fonts the rest of the class uses; they must exist
        // before the typeface calls below and the table builders.
        this.lightFont = Typeface.createFromAsset(this.getAssets(), "fonts/light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(this.getAssets(), "fonts/medium.ttf");
        slideAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slideleft);
        enquiryText = (TextView) findViewById(R.id.enquirydetails);
        placeText = (TextView) findViewById(R.id.packageplace);
        offPriceText = (TextView) findViewById(R.id.packageamount);
        overviewHeaderText = (TextView) findViewById(R.id.headeroverview);
        commissionTitle = (TextView) findViewById(R.id.commissiontitle);
        quantityInput = (EditText) findViewById(R.id.txtInBasket);
        placeTitle = (TextView) findViewById(R.id.placetitle);
        durationText = (TextView) findViewById(R.id.onewwaytripvalue);
        commissionStatusText = (TextView) findViewById(R.id.dispstatuslayout);
        locationsText = (TextView) findViewById(R.id.locationcovered);
        commissionLayout = (LinearLayout) findViewById(R.id.displayout);
        coveredText = (TextView) findViewById(R.id.coveredlayout);
        commissionSwitch = (SwitchCompat) findViewById(R.id.displaystatuscheck);
        AlertDialog.Builder builder = new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme);
        note2Text = (TextView) findViewById(R.id.note2);
        noteHeadText = (TextView) findViewById(R.id.note_head);
        table = (TableLayout) findViewById(R.id.daysalestable);
        note3Text = (TextView) findViewById(R.id.note3);
        inclusionTitle = (TextView) findViewById(R.id.headerinclusionlayout);
        decrementIcon = (ImageView) findViewById(R.id.viewDecBasketQty);
        incrementIcon = (ImageView) findViewById(R.id.viewIncBasketQty);
        LinearLayout whatNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);
        priceDetailsButton = (Button_ipay) findViewById(R.id.pricedetails);
        offerText = (TextView) findViewById(R.id.offertext);
        whatsAppButton = (Button_ipay) findViewById(R.id.whatsapplayout);
        actualPriceText = (TextView) findViewById(R.id.actualprice);
        overviewText = (TextView) findViewById(R.id.overviewvalue);
        // The traveller quantity starts at 2; the plus and minus icons below change it.
        quantityInput.setText(String.valueOf(2));
        placeText.setTypeface(regularFont);
        offPriceText.setTypeface(regularFont);
        placeTitle.setTypeface(regularFont);
        durationText.setTypeface(regularFont);
        locationsText.setTypeface(regularFont);
        commissionTitle.setTypeface(regularFont);
        noteHeadText.setTypeface(regularFont);
        note3Text.setTypeface(regularFont);
        offerText.setTypeface(regularFont);
        actualPriceText.setTypeface(regularFont);
        overviewHeaderText.setTypeface(regularFont);
        overviewText.setTypeface(regularFont);
        note2Text.setTypeface(regularFont);
        commissionStatusText.setTypeface(regularFont);
        coveredText.setTypeface(regularFont);
        groupRecycler = (RecyclerView) findViewById(R.id.list);
        groupRecycler.setNestedScrollingEnabled(false);
        itemRecycler = (RecyclerView) findViewById(R.id.listview);
        itemRecycler.setNestedScrollingEnabled(false);
        inclusionTitle.setTypeface(regularFont);
        packageDetails = new HashMap<>();
        imageUrls = new ArrayList<>();
        requestButton = (Button_ipay) findViewById(R.id.requestpackage);
        calculateButton = (Button_ipay) findViewById(R.id.calculateprice);
        priceDetailsButton.setTypeface(regularFont);
        calculateButton.setTypeface(regularFont);
        requestButton.setTypeface(regularFont);
        // Created before the buttons are wired, because every popup and request reads stored
        // profile values through it.
        session = new PrefsManager(this);
        mainImage = (SquareImageView) findViewById(R.id.ivHolidaysMainImage);
        // A starting value only; the details callback replaces it with the freshly parsed record.
        packageDetails = AppState.getInstance().getPackageDetails();
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTextAppearance(android.R.style.TextAppearance);
        collapsingToolbar.setExpandedTitleTextAppearance(android.R.style.TextAppearance);
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        appBar = (AppBarLayout) findViewById(R.id.htab_appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both the navigation icon and a tap anywhere on the toolbar close the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flightIcon = (TextView) findViewById(R.id.icFlight);
        hotelIcon = (TextView) findViewById(R.id.icHotel);
        TextView transferIcon = (TextView) findViewById(R.id.icTransfer);
        mealsIcon = (TextView) findViewById(R.id.icRestaurant);
        sightseeingIcon = (TextView) findViewById(R.id.icSiteSeeing);
        highlightsIcon = (ImageView) findViewById(R.id.ichighlights);
        visaIcon = (TextView) findViewById(R.id.icvisa);
        guideIcon = (TextView) findViewById(R.id.icguide);
        newHighlightsIcon = (ImageView) findViewById(R.id.highlightsnew);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        enquiryText.setTypeface(lightFont);
        whatsAppButton.setTypeface(lightFont);
        // Registered here and unregistered in onDestroy, matching the activity lifetime.
        registerDownloadReceiver();
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhatsAppPopup();
            }
        });
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRequestPopup();
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBookingDetails();
            }
        });
        priceDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenerateImagePopup();
            }
        });
        // Must exist before loadPackageDetails runs, since its callback appends to this list
        // without creating it.
        placesKeys = new ArrayList<>();
        // Without extras there is no package id and nothing is loaded; the screen keeps its
        // default views.
        if (getIntent().getExtras() != null) {
            packageId = getIntent().getStringExtra("idvalue");
            loadPackageDetails();
        }
        // Parses the current text as an int and adds one, so the field has to hold a plain
        // integer.
        incrementIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textQty = quantityInput.getText().toString();
                int qty = Integer.parseInt(textQty);
                qty = qty + 1;
                quantityInput.setText(String.valueOf(qty));
            }
        });
        decrementIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textQty = quantityInput.getText().toString();
                int qty = Integer.parseInt(textQty);
                // Never goes below 1: at 2 a tap gives 1, and at 1 the tap changes nothing.
                if (qty > 1) {
                    qty = qty - 1;
                    quantityInput.setText(String.valueOf(qty));
                }
            }
        });

        // Assigned after loadPackageDetails is called, which works because its callback is posted
        // to the main thread and runs only after onCreate returns.
        imagesLayout = (LinearLayout) findViewById(R.id.llHolidaysImages);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The flag follows a 200-pixel threshold on the absolute offset: an offset of -250
                // sets collapsed to false, -100 sets it true. The options menu is invalidated
                // after each callback.
                if (Math.abs(offset) > 200) {
                    collapsed = false;
                } else {
                    collapsed = true;
                }
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreate.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Handles only request code 200, the storage request from downloadImage; when both grants
     * arrive it starts the download of the saved imageUrl, otherwise it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case 200: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0) {
                        // Results come back in the order requested: index 0 is
                        // WRITE_EXTERNAL_STORAGE and index 1 is READ_EXTERNAL_STORAGE.
                        boolean cameraPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                        boolean readPermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                        // If either permission is refused, a message is shown and nothing is
                        // downloaded. A download starts only once both are granted.
                        if (!(cameraPermission && readPermission)) {
                            Toast.makeText(PackageActivity.this, "Storage permission is required to download the image", Toast.LENGTH_LONG).show();
                        } else {

                            popupWindow.dismiss();
                            // A fresh progress dialog is opened so the completion receiver has one
                            // to close.
                            showProgressDialog();
                            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            // Uses the URL saved when the server replied, since the reply itself
                            // is no longer available here.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                            downloadManager.enqueue(request);

                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a business-profile form filled from PrefsManager, lets the user edit it and pick a logo
 * image, and sends everything as one multipart POST. onCreateView fills and may lock the inputs,
 * and wires the listeners. The address popup and the state picker write the business* String
 * fields. The image chooser and onActivityResult turn a picked image into logoFileBody. The apply
 * button starts BusinessInfoTask, which reads those fields and, when the reply's Action is "1",
 * calls loadProfile to refresh the preferences and inputs. The message field and the loadingDialog
 * field are shared: message must be set before either result dialog is shown, and loadingDialog
 * exists only after showLoading has run.
 */
package com.telvelin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.AppState;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.CircleInfo;
import com.telvelin.model2.FileUtils;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.BitmapScaler;

import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the f.a.a.b_2.a_2 listener type so that method a below can receive results;
 * onCreateView passes this fragment to the f.a.a.b_2 helper.
 */
public class BusinessFragment extends android.support.v4.app.Fragment implements f.a.a.b_2.a_2 {
    Edittext_ipay shopNameInput, emailInput, gstinInput;
    Button_ipay applyButton;
    TextInputLayout shopNameLayout, emailLayout;
    private Uri imageUri;
    android.support.design.widget.BottomSheetDialog permissionDialog;
    /**
     * These are the values BusinessInfoTask posts. onCreateView sets them to empty strings; the
     * address popup's Apply button fills address, city, pincode and gstin, and the state picker
     * fills businessState. The main-screen city and pincode inputs are not read into them.
     */
    String businessState, businessCity, businessAddress, businessPincode, gstin;
    Edittext_ipay serviceTypeInput;
    /**
     * Holds only names copied from AppState's circle list in onCreateView. The state picker looks
     * picks up in this list by position, so its order must match the list the picker displays.
     */
    ArrayList<CircleInfo> stateList;
    PopupWindow popupWindow;
    Edittext_ipay businessAddressInput,gpsAddressInput, businessCityInput, pincodeInput;
    /**
     * Both image paths are set in onActivityResult: the resolved source path, and the path
     * returned by cropAndSaveImage.
     */
    String croppedImagePath = "";
    String originalImagePath = "";
    /**
     * showResultDialog and showSuccessDialog read message rather than taking a parameter, so
     * callers assign it first.
     */
    String responseText, message;
    /**
     * Set to "pan" when the status text is tapped; onRequestPermissionsResult opens the chooser
     * only while it holds that value.
     */
    String pendingUploadType = "";
    /**
     * Filled asynchronously by the instance-ID listener in onCreateView; stays null if that task
     * fails or has not yet completed.
     */
    String fcmToken;
    /**
     * Every crop is saved under this one fixed name, so a new pick overwrites the previous cropped
     * file.
     */
    public String tempImageName = "tempimage.jpg";
    /**
     * Used with String.matches, so the whole input must fit: two digits from 01 to 35, five
     * letters, four digits, one letter, one character that is 1-9 or a letter, a literal z or Z,
     * and one letter or digit. For example, 07ABCDE1234F1Z5 matches, while 36ABCDE1234F1Z5 fails
     * on the leading 36.
     */
    String gstPattern = "([0][1-9]|[1-2][0-9]|[3][0-5])([a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9a-zA-Z]{1}[zZ]{1}[0-9a-zA-Z]{1})$";
    View permissionView;
    ErrorDialog alertDialog;
    FontTextView statusText;
    RelativeLayout uploadLogoLayout;
    /**
     * Inputs inside the address popup; they are re-bound to fresh views each time showAddressPopup
     * inflates its layout.
     */
    Edittext_ipay businessCitys,businesspincodes,gstins,businessAddresses,gpsAddresses,service_types;
    /**
     * Stays null until an image is picked while AppState's upload mode is 2. BusinessInfoTask
     * sends it as the "logo" part, or sends an empty string part when it is null.
     */
    org.apache.http.entity.mime.content.FileBody logoFileBody;
    String gpsLocation;
    PrefsManager preferences;
    /**
     * Created anew by each showLoading call; dismissLoading relies on it having been created.
     */
    ProgressDialog2 loadingDialog;
    FontTextView docTypeView;


    /**
     * Maps the EXIF orientation codes 1 to 8 to a matrix, rotating by 90, 180 or -90 degrees
     * and/or mirroring with scale -1 on x. Codes 1 and any unknown value return the input
     * unchanged. For example, 6 rotates by 90 degrees, and 5 rotates by 90 degrees and then
     * mirrors. On success the input bitmap is recycled, so callers must use only the returned one;
     * if allocation runs out of memory, the untouched input is returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 1:
                return bitmap;
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 5:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.setRotate(90.0f);
                break;
            case 7:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        try {
            // The filter flag set to true smooths the transformed pixels.
            Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return oriented;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Copies the stream one byte at a time until read returns -1, keeping the whole content in
     * memory. The caller here discards the bytes, so the call only confirms that the file can be
     * read to its end.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        while (true) {
            int bytes = inputStream.read();
            if (bytes <= -1) {
                break;
            } else {
                byteBuffer.write(bytes);
            }

        }
        byteBuffer.flush();
        return byteBuffer.toByteArray();
    }

    /**
     * Returns null when the Pictures/Temp directory cannot be created, or for any type other than
     * 1. The name is IMG_ followed by a timestamp to the second, so two calls within the same
     * second yield the same file.
     */
    private File createImageFile(int type) {

        File myDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Temp");

        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(myDir.getPath() + File.separator + "IMG_"
                    + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Must only run after showLoading has created loadingDialog.
     */
    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Decodes the file sampled down toward width x height, then crops. An image still larger than
     * the target is cropped to width x height. A smaller one is cropped to a square of its shorter
     * side; for example, a decoded 800x600 with a 1024 target is not larger, its width exceeds its
     * height, so it becomes 600x600. The result is rotated by its EXIF code and saved as JPEG
     * quality 60 in TempImages under the external storage root. It returns the saved path, or
     * filePath when anything throws before that path is set.
     */
    public String cropAndSaveImage(String filePath, int width, int height, String fileName) {
        String uri = null;
        try {
            int orientation = AppUtils.getExifOrientation(filePath);

            // The decode and the EXIF read use the same source path, so the rotation applies to
            // the pixels decoded here.
            Bitmap bitmap = BitmapScaler.decodeSampledFile(filePath, width, height, BitmapScaler.ScaleMode.CROP);

            if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                BitmapScaler.ScaleMode scaleMode = BitmapScaler.ScaleMode.CROP;
                bitmap = BitmapScaler.scaleBitmap(bitmap, width, height, scaleMode);
            } else {
                BitmapScaler.ScaleMode scaleMode = BitmapScaler.ScaleMode.CROP;

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = BitmapScaler.scaleBitmap(bitmap, bitmap.getHeight(), bitmap.getHeight(), scaleMode);
                } else {
                    bitmap = BitmapScaler.scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getWidth(), scaleMode);
                }
            }

            // Rotation runs after the crop, so for codes 5 to 8 the saved image's width and height
            // are swapped relative to the cropped bitmap. Squares, which the small-image branch
            // produces, keep their size.
            bitmap = rotateBitmap(bitmap, orientation);


            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/TempImages");
            if (!myDir.exists()) {
                // mkdir creates only the last directory level, and its result is not checked; a
                // failure shows up later as the FileOutputStream exception caught below.
                myDir.mkdir();
            }


            File f = new File(myDir.getAbsolutePath(), fileName);

            // The path is recorded before the write, so a failed write still returns this new
            // path, not filePath.
            uri = f.getAbsolutePath();

            try {
                FileOutputStream saveOut;
                saveOut = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, saveOut);
                saveOut.flush();
                saveOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        } catch (Throwable t) {

        }

        // Throwable is caught above, so decode failures, a null bitmap or out-of-memory errors all
        // fall back to returning the input path.
        return uri == null ? filePath : uri;
    }





    /**
     * Lists the names from map, but a pick is looked up in stateList by position, so both must be
     * the same list, as every caller passes. The pick goes to the field that opened the picker and
     * to businessState. The return value is always null.
     */
    public String showStatePicker(String message, ArrayList<CircleInfo> map, final Edittext_ipay stateField) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < map.size(); i++) {
            arrayAdapter.add(map.get(i).getName().toString());
        }
        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stateField.setText(stateList.get(which).getName());
                businessState = stateList.get(which).getName();
            }
        });

        alert.show();
        return null;
    }


    /**
     * Shows the bottom sheet only when one is given; onRequestPermissionsResult passes the sheet
     * built once in onCreateView.
     */
    public void showPermissionSheet(android.support.design.widget.BottomSheetDialog permissionsNeededSheet) {

        if (permissionsNeededSheet != null) {
            permissionsNeededSheet.show();
        }
    }

    /**
     * Copies field c of the result into gpsLocation and shows it in the GPS address input.
     */
    @Override
    public void a(f.a.a.a_2 locationResult) {
        gpsLocation = locationResult.c;
        gpsAddressInput.setText(gpsLocation);
    }


    /**
     * Shows the image stored under the "logo" preference in a full-screen popup; the three
     * parameters are not read. The popup is anchored to applyButton only to obtain a window to
     * attach to.
     */
    public void showLogoPopup(String url, String id,
                              String catImg) {

        View viewLay = getActivity().getLayoutInflater().inflate(
                R.layout.businesslogoinfo, null);
        ImageView logo=(ImageView) viewLay.findViewById(R.id.imageviewlogo);
        // Glide first shows a thumbnail at half size, cross-fades to the full image, and caches
        // both the source and transformed versions on disk.
        com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(getActivity()).load(preferences.readString("logo"));
        load.thumbnail(0.5f);
        load.crossFade();
        load.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        load.into(logo);

        popupWindow = new PopupWindow(viewLay, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one wrapping a null bitmap, is what lets
        // setOutsideTouchable dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
                getResources(), (Bitmap) null));

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

    }


    public Uri createImageUri(int type) {
        File image = createImageFile(type);
        Uri imageUri = Uri.fromFile(image);
        return imageUri;
    }


    /**
     * Opens a full-screen form, filled from the preferences, for the business address, city,
     * pincode, GSTIN, GPS address and state. Edits reach the business* fields only through its
     * Apply button, and only the address is copied back to the main screen.
     */
    public void showAddressPopup(String url, String id,
                                 String catImg) {

        View viewLay = getActivity().getLayoutInflater().inflate(
                R.layout.businessadrdress, null);
        Button applyUpdate=(Button_ipay)viewLay.findViewById(R.id.btn_applyupdatebusiness);

        TextInputLayout addressLayout=(TextInputLayout)viewLay.findViewById(R.id.businessaddresslayoutupdate);
        TextInputLayout pincodeLayout=(TextInputLayout)viewLay.findViewById(R.id.businespincodelayoutupdate);
        TextInputLayout cityLayout=(TextInputLayout)viewLay.findViewById(R.id.businesscitylayoutupdate);
        TextInputLayout gstinLayout=(TextInputLayout)viewLay.findViewById(R.id.gstinlayoutupdate);
        TextInputLayout stateLayout=(TextInputLayout)viewLay.findViewById(R.id.parentidlayoutstateupdate);
        businessAddresses=(Edittext_ipay)viewLay.findViewById(R.id.businessaddressupdate);
        TextInputLayout gpsAddressLayout=(TextInputLayout)viewLay.findViewById(R.id.gpsaddresslayoutupdate);
        gpsAddresses=(Edittext_ipay)viewLay.findViewById(R.id.gpsaddressupdate);
        businessCitys=(Edittext_ipay)viewLay.findViewById(R.id.businesscityupdate);
        businesspincodes=(Edittext_ipay)viewLay.findViewById(R.id.businesspincodeupdate);
        gstins=(Edittext_ipay)viewLay.findViewById(R.id.gstinlayoutinputupdate);
        service_types=(Edittext_ipay)viewLay.findViewById(R.id.service_typeupdate);
        // The drop-down arrow marks the state input as a picker; taps open showStatePicker, which
        // writes the choice into this input and into businessState.
        Drawable drawableRight = AppCompatResources.getDrawable(getActivity(),R.drawable.ic_arrow_drop_down_black);
        service_types.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight,null);
        gpsAddresses.setText(preferences.readString("gps_location"));
        gstins.setText(preferences.readString("GSTIN"));
        businessAddresses.setText(preferences.readString("business_address"));
        businessCitys.setText(preferences.readString("business_city"));
        businesspincodes.setText(String.valueOf(preferences.readString("business_pincode")));
        service_types.setText(preferences.readString("business_state"));
        service_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatePicker("",stateList, service_types);
            }
        }) ;
        // Same lock rule as the main form: kycstatus "1" with any roleid other than "6". Here only
        // state, city, pincode and GSTIN are disabled, while the address and GPS inputs stay
        // editable.
        if(preferences.readString("kycstatus").equals("1")&&!preferences.readString("roleid").equals("6")) {
            service_types.setEnabled(false);
            businessCitys.setEnabled(false);
            businesspincodes.setEnabled(false);
            gstins.setEnabled(false);
            service_types.setEnabled(false);
        }
        applyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty GSTIN is accepted; otherwise it must match gstPattern in full. For
                // example, "07ABCDE1234F1Z5" passes, and "07ABCDE1234F1Z" shows the toast and
                // keeps the popup open.
                if (gstins.getText().toString().equals("") || (gstins.getText().toString().matches(gstPattern)))
                {
                    businessAddress=businessAddresses.getText().toString();
                    businessCity=businessCitys.getText().toString();
                    businessPincode=businesspincodes.getText().toString();
                    gstin=gstins.getText().toString();
                    // businessAddressInput is the non-focusable main-screen input that opened this
                    // popup, so this is how the edited address becomes visible there.
                    businessAddressInput.setText(businessAddresses.getText().toString());
                    popupWindow.dismiss();
                }
                else {
                    Toast.makeText(getActivity(),"Enter Valid GST Number",Toast.LENGTH_SHORT).show();
                }
            }
        }) ;

        service_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatePicker("",stateList, service_types);
            }
        }) ;



        // Reassigning popupWindow lets the Apply handler above dismiss this popup; the logo popup
        // uses the same field.
        popupWindow = new PopupWindow(viewLay, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
                getResources(), (Bitmap) null));

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(applyUpdate, Gravity.CENTER, 0, 0);

    }

    /**
     * Offers one source chooser: the gallery pick is the main intent, and as extra choices it adds
     * one camera intent per installed camera app and a document picker. imageUri is created first
     * so that every camera intent gets it as EXTRA_OUTPUT. Request code 159 is the one
     * onActivityResult handles. Any exception is swallowed, and then no chooser appears.
     */
    public void openImageChooser() {
        try {
            imageUri = createImageUri(1);
            List<Intent> allIntents = new ArrayList<Intent>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = getActivity().getPackageManager().queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                // Each camera intent names its own activity, so the chooser lists each camera app
                // separately rather than collapsing them into one entry.
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                allIntents.add(intent);
            }
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Both branches build the same ACTION_GET_CONTENT intent for any MIME type in the
            // openable category.
            final boolean useDocumentUI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            Intent docUiIntent;
            if (useDocumentUI) {
                docUiIntent = new Intent();
                docUiIntent.setType("*/*");
                docUiIntent.addCategory(Intent.CATEGORY_OPENABLE);
                docUiIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                docUiIntent = new Intent(Intent.ACTION_GET_CONTENT);
                docUiIntent.setType("*/*");
                docUiIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            allIntents.add(docUiIntent);
            Intent chooserIntent = Intent.createChooser(galleryIntent,"Select Source");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
            startActivityForResult(chooserIntent, 159);

        } catch (Exception e) {
        }

    }


    /**
     * When fontcolor is "#ffffff", every text view except applyButton is set to black. For any
     * other non-empty value, that color is applied to all of them, applyButton included. A
     * non-empty "color" preference then paints the button background. If parseColor rejects a
     * string, the exception is logged and the views set before the failing call keep their new
     * colors.
     */
    void applyFontColors()
    {
        try {
            String fontColor = preferences.readString("fontcolor");

            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff"))
                {
                    statusText.setTextColor(Color.parseColor("#000000"));
                    gstinInput.setTextColor(Color.parseColor("#000000"));
                    serviceTypeInput.setTextColor(Color.parseColor("#000000"));
                    shopNameInput.setTextColor(Color.parseColor("#000000"));
                    emailInput.setTextColor(Color.parseColor("#000000"));
                    businessAddressInput.setTextColor(Color.parseColor("#000000"));
                    businessCityInput.setTextColor(Color.parseColor("#000000"));
                    pincodeInput.setTextColor(Color.parseColor("#000000"));
                    gpsAddressInput.setTextColor(Color.parseColor("#000000"));
                    docTypeView.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    statusText.setTextColor(Color.parseColor(fontColor));
                    gstinInput.setTextColor(Color.parseColor(fontColor));
                    serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                    shopNameInput.setTextColor(Color.parseColor(fontColor));
                    emailInput.setTextColor(Color.parseColor(fontColor));
                    businessAddressInput.setTextColor(Color.parseColor(fontColor));
                    businessCityInput.setTextColor(Color.parseColor(fontColor));
                    pincodeInput.setTextColor(Color.parseColor(fontColor));
                    gpsAddressInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    docTypeView.setTextColor(Color.parseColor(fontColor));
                }
            }

            String color = preferences.readString("color");

            if(color!=null&&color.length()>0)
            {
                applyButton.setBackgroundColor(Color.parseColor(color));

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Uses message as the dialog title when it is non-empty; a null or empty message gives the
     * fixed connectivity text instead.
     */
    public void showResultDialog() {

        String response =  message;
        if (response != null && response.length() > 0) {
            alertDialog = new ErrorDialog(getActivity());

            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {

                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            alertDialog = new ErrorDialog(getActivity());
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Connectivity Issue Please Check Your Internet");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {

                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * DialogManager owns this dialog, so the OK callback closes it through the same singleton
     * rather than through a local reference.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), message, "", "Ok", new VoidCallback() {

            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    /**
     * Handles only request 159 with RESULT_OK. It first resolves imageUri, which is where a camera
     * app writes; if that file exists it is used, otherwise the intent's data Uri, from the
     * gallery or document picker, is resolved. The image is cropped to at most 1024x1024 into
     * tempimage.jpg. When AppState's upload mode is 2, which the status text click sets, the
     * cropped file becomes logoFileBody. Nothing is sent yet: the file goes out with the next
     * BusinessInfoTask.
     */
    @Override
    //Request Image
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 159 && resultCode == Activity.RESULT_OK) {

            File imageFile = null;

            try {
                String imageFilePath = "";
                FileUtils fileUtils = new FileUtils();
                imageFilePath = fileUtils.getPath(getActivity(), imageUri);
                // If getPath returned null, constructing the File throws, and the outer catch logs
                // it; so does any other failure in this handler.
                imageFile = new File(imageFilePath);

                if (imageFile.exists()) {
                    FileUtils fileUtils2 = new FileUtils();
                    imageFilePath = fileUtils2.getPath(getActivity(), imageUri);// use imageUri here
                } else if (data != null) {
                    Uri tempUri = data.getData(); // Use tempUri

                    FileUtils fileUtils2 = new FileUtils();
                    imageFilePath = fileUtils2.getPath(getActivity(), tempUri);
                }
                // When data is null and the camera file does not exist, imageFilePath still holds
                // the first resolution of imageUri and is cropped from there.
                if (imageFilePath != null) {
                    originalImagePath = imageFilePath;
                    croppedImagePath = cropAndSaveImage(originalImagePath, 1024, 1024, tempImageName);

                    try {
                        File file = new File(croppedImagePath);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            readBytes(fileInputStream);
                        } finally {
                            fileInputStream.close();
                        }
                        // The status text reads "Uploaded" once the file is attached to the form,
                        // before any network call.
                        if (AppState.getInstance().getUploadMode() == 2) {
                            File fileAdharBack = new File(croppedImagePath);
                            logoFileBody = new org.apache.http.entity.mime.content.FileBody(fileAdharBack);
                            statusText.setText("Uploaded");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }


    }

    /**
     * Binds the views, loads saved values from the preferences and applies the KYC lock. It also
     * requests an FCM token and the f.a.a.b_2 helper's result, then fills stateList and wires the
     * status, address, state and apply listeners before applying the theme colors.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.businessfragment, container, false);

         preferences = new PrefsManager(getActivity());
        shopNameLayout = (TextInputLayout) view.findViewById(R.id.shopnamelayout);
        emailLayout = (TextInputLayout) view.findViewById(R.id.emaillayout);
        TextInputLayout businessAddressLayout=(TextInputLayout)view.findViewById(R.id.businessaddresslayout);
        TextInputLayout businessCityLayout=(TextInputLayout)view.findViewById(R.id.businesscitylayout);
        TextInputLayout businessLayout=(TextInputLayout)view.findViewById(R.id.businesslayout);
        TextInputLayout pinCodeLayout=(TextInputLayout)view.findViewById(R.id.businespincodelayout);
        TextInputLayout gpsLayout=(TextInputLayout)view.findViewById(R.id.gpsaddresslayout);

        gstinInput=(Edittext_ipay)view.findViewById(R.id.gstinlayoutinput);
        shopNameInput = (Edittext_ipay) view.findViewById(R.id.shopname);
        emailInput = (Edittext_ipay) view.findViewById(R.id.stockvaluelayout);
        businessAddressInput=(Edittext_ipay)view.findViewById(R.id.businessaddress);
        businessCityInput=(Edittext_ipay)view.findViewById(R.id.businesscity);
        pincodeInput=(Edittext_ipay)view.findViewById(R.id.businesspincode);
        gpsAddressInput=(Edittext_ipay)view.findViewById(R.id.gpsaddress);
        uploadLogoLayout = (RelativeLayout) view.findViewById(R.id.uploadlogo);
        serviceTypeInput = (Edittext_ipay) view.findViewById(R.id.service_type);

        applyButton = (Button_ipay) view.findViewById(R.id.btn_apply);
        statusText = (FontTextView) view.findViewById(R.id.status);


        // Built once here and hidden; showPermissionSheet reuses this instance whenever the
        // permission rationale applies.
        permissionDialog = new android.support.design.widget.BottomSheetDialog(getActivity());

        permissionView = getLayoutInflater().inflate(R.layout.permissionfile, null);
        permissionDialog.setContentView(permissionView);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.hide();

        Drawable drawableRight = AppCompatResources.getDrawable(getActivity(),R.drawable.ic_edit);
        businessAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

        // The token arrives on a later callback, so fcmToken may still be null while the user
        // works in the form.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new Instance ID token
                com.google.firebase.iid.InstanceIdResult token = task.getResult();
                fcmToken = token.getToken();
            }
        });
        // Starting from empty strings means BusinessInfoTask sends empty parts for values never
        // set through the popup or the picker.
        businessCity=new String();
        businessAddress=new String();
        businessPincode=new String();
        gstin=new String();
        docTypeView = (FontTextView) view.findViewById(R.id.doc_type);

        businessState=new String();
        try {
            // Errors from creating the helper or calling a are logged, so the form still appears
            // without a GPS value from it.
            f.a.a.b_2 locationHelper = new f.a.a.b_2(getActivity(), this);
            locationHelper.a();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            gpsAddressInput.setText(preferences.readString("gps_location"));
            shopNameInput.setText(preferences.readString("shop_name"));
            gstinInput.setText(preferences.readString("GSTIN"));
            businessAddressInput.setText(preferences.readString("business_address"));
            businessCityInput.setText(preferences.readString("business_city"));
            pincodeInput.setText(String.valueOf(preferences.readString("business_pincode")));
            emailInput.setText(preferences.readString("email"));
            shopNameInput.setText(preferences.readString("shop_name"));
            serviceTypeInput.setText(preferences.readString("business_state"));
            preferences.readString("kycstatus");
            // Locks every main input, making each one non-focusable and disabled, when kycstatus
            // is "1" and roleid is not "6". For example, kycstatus "1" with roleid "3" locks them,
            // and roleid "6" leaves them editable. When unlocked, focus goes to the shop name with
            // the caret placed after its text.
            if(preferences.readString("kycstatus").equals("1")&&!preferences.readString("roleid").equals("6"))
            {
                gpsAddressInput.setFocusable(false);
                shopNameInput.setFocusable(false);
                gstinInput.setFocusable(false);
                businessAddressInput.setFocusable(false);
                businessCityInput.setFocusable(false);
                pincodeInput.setFocusable(false);
                emailInput.setFocusable(false);
                shopNameInput.setFocusable(false);
                serviceTypeInput.setFocusable(false);
                gpsAddressInput.setFocusable(false);
               gpsAddressInput.setEnabled(false);
               shopNameInput.setEnabled(false);
               gstinInput.setEnabled(false);
                businessAddressInput.setEnabled(false);
                businessCityInput.setEnabled(false);
                pincodeInput.setEnabled(false);
                emailInput.setEnabled(false);
                shopNameInput.setEnabled(false);
                serviceTypeInput.setEnabled(false);
                gpsAddressInput.setEnabled(false);

            }
            else
            {
                shopNameInput.requestFocus();
                shopNameInput.setSelection(shopNameInput.getText().toString().length());

            }
            // The address input never takes focus or opens the keyboard; a tap opens
            // showAddressPopup instead, which is the only way to edit businessAddress.
            businessAddressInput.setFocusable(false);
            businessAddressInput.setFocusableInTouchMode(false);
            businessAddressInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddressPopup("","","");
                }
            }) ;

              // The apply button shows when kycstatus is "0" or roleid is "6". For example,
              // kycstatus "1" with roleid "2" hides it.
              if(preferences.readString("kycstatus").equals("0")||preferences.readString("roleid").equals("6"))
            {
                applyButton.setVisibility(View.VISIBLE);
            }
            else
            {
                applyButton.setVisibility(View.GONE);
            }

            if(preferences.readString("logo")!=null&&!preferences.readString("logo").equals("")) {
                statusText.setText("View Profile Picture");
            }
            else {
                statusText.setText("Upload");
            }

            // stateList is created empty before it is filled, so the picker works with an empty
            // list if AppState has no circles.
            stateList = new ArrayList<>();

            serviceTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker("",stateList, serviceTypeInput);
                }
            }) ;

            if (AppState.getInstance().getCircleList() != null && AppState.getInstance().getCircleList().size() > 0) {

                // Only names are copied into fresh CircleInfo objects; the picker reads nothing
                // else from them.
                for (int i = 0; i < AppState.getInstance().getCircleList().size(); i++) {

                    CircleInfo circleInfo = new CircleInfo();
                    circleInfo.setName(AppState.getInstance().getCircleList().get(i).getName());
                    stateList.add(circleInfo);
                }
            }

        } catch (Exception e) {

        }

        uploadLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Sets upload mode 2, which onActivityResult checks before it creates logoFileBody, and
        // marks the pending request as "pan". An existing logo is shown in a popup instead of
        // starting a new pick. Otherwise, on API 23 and above, missing storage permissions are
        // requested with code 200; the check covers only the two storage permissions, while the
        // request also asks for CAMERA.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingUploadType = "pan";
                AppState.getInstance().setUploadMode(2);
                if(preferences.readString("logo")!=null&&preferences.readString("logo").length()>0) {

                    showLogoPopup("","","");
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermissions()) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                    } else {
                        openImageChooser();
                    }
                }


            }
        });



        applyButton = (Button_ipay) view.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the first empty field, shop name and then email, gets an error, and the
                // task starts only when both have text.
                if (shopNameInput.getText().toString().equals("")) {
                    shopNameLayout.setError("Enter Shop Name");
                } else if (emailInput.getText().toString().equals("")) {
                    emailLayout.setError("Enter Email");
                } else {
                    new BusinessInfoTask().execute();
                }


            }
        });


        // Runs last so that every view it colors has already been bound.
        applyFontColors();
        return view;

    }


    /**
     * Handles request 200. grantResults follows the order of the request: write storage, read
     * storage, camera. The chooser opens when the first result, write storage, is granted and the
     * pending type is "pan". Otherwise the bottom sheet appears if the platform says a rationale
     * should be shown for write storage, read storage or READ_PHONE_STATE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 200 && grantResults.length > 0) {
            boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean phonecallAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (cameraAccepted) {
                if (pendingUploadType.equals("pan")) {
                    openImageChooser();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionSheet(permissionDialog);
                        return;
                    }
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        showPermissionSheet(permissionDialog);
                        return;
                    }

                }
            }
        }
    }

    /**
     * True only when both write and read external storage are granted; camera permission is not
     * part of this check.
     */
    private boolean hasStoragePermissions() {
        int writePermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * Each call builds a new dialog and replaces the field, so dismissLoading closes only the most
     * recent one.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(getActivity());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Runs the save request. onPreExecute shows the loading dialog on the UI thread,
     * doInBackground stores the reply in responseBody, and onPostExecute reads responseBody rather
     * than its result argument, which is null.
     */
    class BusinessInfoTask extends AsyncTask<Void, String, String> {

        String responseBody = "";

        /**
         * An Action value of "1" counts as success: the message goes into a success dialog, and
         * loadProfile then reloads the profile into the preferences and inputs. Any other value
         * shows message through showResultDialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                responseText = new String();
                responseText = responseBody;
                dismissLoading();
                message = new String();

                Log.d("estimatereachrge", "" + responseText);

                String error = AppUtils.getJsonString("Action", responseText);


                if (error.equals("1")) {
                    message = AppUtils.getJsonString("message", responseText);

                    showSuccessDialog();
                    loadProfile();


                } else {
                    dismissLoading();
                    message = AppUtils.getJsonString("message", responseText);
                    showResultDialog();

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                System.out.println("In Background...");

                // The relaxed thread policy applies to the background thread running this task,
                // not to the UI thread.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }


                try {
                    // Each run builds its own client with http on port 80 and https on port 443,
                    // using the default SSL factory. The finally block shuts the connection
                    // manager down after the request, so no connections carry over between runs.
                    HttpPost post = new HttpPost(AppUtils.primaryServerUrl + "/webservice/services.php");
                    SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                    final BasicHttpParams httpParams = new BasicHttpParams();
                    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
                    final SchemeRegistry registry = new SchemeRegistry();
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    registry.register(new Scheme("https", socketFactory, 443));
                    final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
                    HttpClient httpClient = new DefaultHttpClient(ccm, httpParams);
                    try {


                    // Every optional text value goes through the same rule: null or empty becomes
                    // an empty part, and anything else is sent as UTF-8. For example, a
                    // businessCity of null sends "", and "Pune" sends "Pune".
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("type", new StringBody("BusinessInfo"));
                    entity.addPart("admin_id", new StringBody("10001"));
                    entity.addPart("userid", new StringBody(preferences.readString("userid")));
                    entity.addPart("token", new StringBody(preferences.readString("token")));
                    entity.addPart("roleid", new StringBody(preferences.readString("roleid")));
                    entity.addPart("deviceid", AppUtils.deviceId != null ? new StringBody(AppUtils.deviceId) : new StringBody(""));
                    entity.addPart("shop_name", new StringBody(shopNameInput.getText().toString(), Charset.forName("UTF-8")));
                    entity.addPart("email", new StringBody(emailInput.getText().toString(), Charset.forName("UTF-8")));
                    entity.addPart("business_address", businessAddress != null ? businessAddress.length() > 0 ? new StringBody(businessAddress, Charset.forName("UTF-8")) : new StringBody("") : new StringBody(""));
                    entity.addPart("business_city", businessCity != null ? businessCity.length() > 0 ? new StringBody(businessCity, Charset.forName("UTF-8")) : new StringBody("") : new StringBody(""));
                    // Only latitude is checked for null; when it is set, longitude is sent as
                    // stored.
                    if(AppState.getInstance().getLatitude()!=null) {
                        entity.addPart("latitude", new StringBody(AppState.getInstance().getLatitude()));
                        entity.addPart("longitude", new StringBody(AppState.getInstance().getLongitude()));
                    }
                    else
                    {
                        entity.addPart("latitude", new StringBody(""));
                        entity.addPart("longitude", new StringBody(""));
                    }
                    entity.addPart("business_state", businessState != null ? businessState.length() > 0 ? new StringBody(businessState, Charset.forName("UTF-8")) : new StringBody("") : new StringBody(""));
                    entity.addPart("business_pincode",businessPincode != null ? businessPincode.length() > 0 ? new StringBody(businessPincode) : new StringBody("") : new StringBody(""));
                    entity.addPart("gstin", gstin != null ? gstin.length() > 0 ? new StringBody(gstin) : new StringBody("") : new StringBody(""));
                    entity.addPart("appversion", new StringBody("1.0.3"));
                    entity.addPart("appversioncode", new StringBody(AppUtils.appVersionCode));

                    if (logoFileBody != null) {
                        entity.addPart("logo", logoFileBody);
                    }
                    else
                    {
                        entity.addPart("logo", new StringBody(""));
                    }
                    post.setEntity(entity);
                    HttpResponse response = httpClient.execute(post);
                    // A null response stores a fixed error text; a thrown exception leaves
                    // responseBody as the empty string it started as.
                    responseBody = response != null ? EntityUtils.toString(response.getEntity()) : "Error Try Again Later";
                    if (response != null) {
                        Log.d("httprespsone", "" + response);
                    }
                    } finally {
                        ccm.shutdown();
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Requests the "myprofile" record through Retrofit. The reply is turned back into JSON text
     * with Gson and expected to be an array of objects. Entries under user_data and user_details
     * are copied key by key into the preferences, and then the lock rule, the apply-button
     * visibility, the status label and the input texts are reapplied from them.
     */
    public  void loadProfile() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "myprofile");
        map.put("admin_id", "10001");
        map.put("userid", preferences.readString("userid"));
        String deviceId=AppUtils.deviceId;
        map.put("deviceid", deviceId==null? "":deviceId);
        map.put("parent", preferences.readString("parent"));
        map.put("roleid", preferences.readString("roleid"));
        map.put("token", preferences.readString("token"));
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("eDevice", "ANDROID");

        ApiClient.getService().postParams(map).enqueue(new retrofit2.Callback<Object>() {
            // Gson re-serialises the parsed body, so responseText is JSON text again, ready for
            // org.json.
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseText = ApiClient.getGson().toJson(response.body());

                    Log.d("estimatereachrge", "response received");


                    dismissLoading();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(responseText);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonArrayProfile = jsonObject.getJSONArray("user_data");
                            for (int j = 0; j < jsonArrayProfile.length(); j++) {


                                JSONObject desc = jsonArrayProfile.getJSONObject(j);
                                // getString throws if a key is missing, which ends this block;
                                // keys written before that point stay saved, and the rest of the
                                // entry is skipped.
                                preferences.writeString("alter_mobile", desc.getString("alter_mobile"));
                                preferences.writeString("logo", desc.getString("logo"));
                                preferences.writeString("dob", desc.getString("dob"));
                                preferences.writeString("email", desc.getString("email"));
                                preferences.writeString("address", desc.getString("address"));
                                preferences.writeString("city", desc.getString("city"));
                                preferences.writeString("state", desc.getString("state"));
                                preferences.writeString("gps_location", desc.getString("gps_location"));
                                preferences.writeString("shop_name", desc.getString("shop_name"));
                                preferences.writeString("GSTIN", desc.getString("GSTIN"));
                                preferences.writeString("pan_upload", desc.getString("pan_upload"));
                                preferences.writeString("pan_number", desc.getString("pan_number"));
                                preferences.writeString("aadhaar_number", desc.getString("aadhaar_number"));
                                preferences.writeString("aadhaar_upload", desc.getString("aadhaar_upload"));
                                preferences.writeString("otherdoc_upload", desc.getString("otherdoc_upload"));
                                preferences.writeString("business_address", desc.getString("business_address"));
                                preferences.writeString("business_city", desc.getString("business_city"));
                                preferences.writeString("business_state", desc.getString("business_state"));
                                preferences.writeString("business_pincode", desc.getString("business_pincode"));
                                preferences.writeString("dob", desc.getString("dob"));
                                preferences.writeString("state", desc.getString("state"));
                                preferences.writeString("pincode", desc.getString("pincode"));
                                preferences.writeString("kycstatus", desc.getString("kyc_status"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray jsonArray1 = new JSONArray(responseText);

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // This loop takes its bound from jsonArray1 but reads elements from
                            // jsonArray; both were parsed from the same text, so their lengths
                            // match when both parses succeed.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonArrayProfile = jsonObject.getJSONArray("user_details");
                            for (int j = 0; j < jsonArrayProfile.length(); j++) {


                                final JSONObject desc = jsonArrayProfile.getJSONObject(j);
                                preferences.writeString("admin_id", desc.getString("admin_id"));
                                preferences.writeString("name", desc.getString("name"));
                                preferences.writeString("mobile", desc.getString("mobile"));
                                preferences.writeString("zone", desc.getString("zone"));
                                preferences.writeString("two_factor", desc.getString("two_factor"));
                                preferences.writeString("multi_session", desc.getString("multi_session"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reapplies the lock with setEnabled only; the focusable changes from
                    // onCreateView are not repeated here.
                    if(preferences.readString("kycstatus").equals("1")&&!preferences.readString("roleid").equals("6")) {
                        gpsAddressInput.setEnabled(false);
                        shopNameInput.setEnabled(false);
                        gstinInput.setEnabled(false);
                        businessAddressInput.setEnabled(false);
                        businessCityInput.setEnabled(false);
                        pincodeInput.setEnabled(false);
                        emailInput.setEnabled(false);
                        shopNameInput.setEnabled(false);
                        serviceTypeInput.setEnabled(false);
                        gpsAddressInput.setEnabled(false);

                    }
                    // This gives the same visibility as onCreateView: shown for kycstatus "0",
                    // shown for roleid "6", hidden in every other case.
                    if(preferences.readString("kycstatus").equals("0")) {
                        applyButton.setVisibility(View.VISIBLE);
                    }
                    else if(!preferences.readString("roleid").equals("6")){
                        applyButton.setVisibility(View.GONE);
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                    }

                    if(preferences.readString("logo")!=null&&!preferences.readString("logo").equals("")) {
                        statusText.setText("View Profile Picture");
                    }
                    else {
                        statusText.setText("Upload");
                    }

                    gpsAddressInput.setText(preferences.readString("gps_location"));
                    shopNameInput.setText(preferences.readString("shop_name"));
                    gstinInput.setText(preferences.readString("GSTIN"));
                    businessAddressInput.setText(preferences.readString("business_address"));
                    businessCityInput.setText(preferences.readString("business_city"));
                    // String.valueOf of a literal leaves the key unchanged, so this reads
                    // "business_pincode" like the other lines.
                    pincodeInput.setText(preferences.readString(String.valueOf("business_pincode")));
                    shopNameInput.setText(preferences.readString("shop_name"));
                    serviceTypeInput.setText(preferences.readString("business_state"));
                    emailInput.setText(preferences.readString("email"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // showResultDialog uses whatever message holds. After a successful save that is the
            // save's message, so the connectivity text appears only when message is empty.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                dismissLoading();
                showResultDialog();
            }
        });

    }

}

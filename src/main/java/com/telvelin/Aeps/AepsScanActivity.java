/*
 * Opens a session-specific AEPS web address in a Custom Tab and holds a fingerprint-scanner flow
 * built on Android RD service intents. onCreate builds url from stored preferences, reads the
 * scanner label from the starting intent, and calls openAepsUrl, which launches the tab and
 * finishes the activity. The proceed button sends an INFO request to the RD service package
 * matching the label. onActivityResult then works in two stages: the INFO reply sets the status
 * text, and if the device reports an id and serial value, a CAPTURE request carrying
 * buildPidOptions output follows with request code 2. The reply to that request is checked for an
 * error response. selectedScanner and statusText are shared by all of these steps.
 */
package com.telvelin.Aeps;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import android.support.customtabs.CustomTabsIntent;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AepsScanActivity extends AppCompatActivity {
    /**
     * Built once in onCreate from stored session values; openAepsUrl hands this exact string to
     * the Custom Tab.
     */
    String url = "";
    /**
     * Every routing decision in the click handler and in onActivityResult compares this label
     * case-insensitively against fixed names, so a label that matches none of them sends no intent
     * at all.
     */
    String selectedScanner="";
    FontBoldTextView scannerLabel;
    /**
     * Starts empty; the INFO result writes the device status here, and the capture result writes
     * an error here.
     */
    FontTextView statusText;
    Button proceedButton;




    /**
     * Source of the domain, token, user, parent, network and role values that make up the query
     * string.
     */
    PrefsManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aepscanactivity);
        // Reset to empty so that, without extras, the label reads "Selected Scanner is :" with
        // nothing after it and no click branch matches.
        selectedScanner =new String();
        scannerLabel =findViewById(R.id.scannerselection);
        statusText=findViewById(R.id.Captureordeviceconnected);
        statusText.setText("");
        proceedButton=findViewById(R.id.btn_proceed);


        session=new PrefsManager(getApplicationContext());

        // Each stored value is appended as stored, with no encoding; fixed admin_id, appversion
        // and the app's version code sit between them.
        url=session.readString("domain")+"/wsv3gmaeps?"+"type=AEPS&token="+session.readString("token")+"&admin_id=10001&userid="+session.readString("userid")+"&parentid="+
                session.readString("parent")+"&network1="+session.readString("network1")+"&network2="+session.readString("network2")+"&networktype="+session.readString("networktype")+
                "&roleid="+session.readString("roleid")+"&appversion=1.0.3&appversioncode="+ AppUtils.appVersionCode;

        // Only the base address is logged; the query carries the session token
        Log.d("url",""+url.substring(0, url.indexOf('?')));

        // Of the extras read here, only the scanner label is kept in a field.
        if(getIntent().getExtras()!=null){

            // If extras exist but this key is absent, the label becomes null; the click handler's
            // null check then makes the button do nothing.
            selectedScanner=getIntent().getStringExtra("scannerselected");
            getIntent().getStringExtra("aadharrano");
            getIntent().getStringExtra("bank_code");
            getIntent().getStringExtra("mobilenuumber");
            getIntent().getStringExtra("amount");
        }
        // Runs before the label and listener are set; openAepsUrl launches the tab and calls
        // finish, so the activity is already finishing while the rest of onCreate runs.
        openAepsUrl();
        scannerLabel.setText("Selected Scanner is :"+selectedScanner);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each matching branch sends the same RD service INFO action, pinned with
                // setPackage so only that scanner's service can answer. All branches use
                // REQUEST_INFO, so the reply reaches the device-info step in onActivityResult.
                if (selectedScanner != null) {
                    if (selectedScanner.equalsIgnoreCase("Startek Scanner")) {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage("com.acpl.registersdk");
                        startActivityForResult(intent, REQUEST_INFO);

                    } else if (selectedScanner.equalsIgnoreCase("Secugen Scanner")) {

                        // Call RD Service Device Info to get DEVICE and additional Info

                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage("com.secugen.rdservice");
                        startActivityForResult(intent, REQUEST_INFO);

                    } else if (selectedScanner.equalsIgnoreCase("Precision Scanner")) {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage("com.precision.pb510.rdservice");
                        startActivityForResult(intent, REQUEST_INFO);

                    } else if (selectedScanner.equalsIgnoreCase("Evolute Scanner")) {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");

                        intent.setPackage("com.evolute.rdservice");
                        startActivityForResult(intent, REQUEST_INFO);

                    } else if (selectedScanner.equalsIgnoreCase("Morpho Scanner")) {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");

                        intent.setPackage("com.scl.rdservice");
                        startActivityForResult(intent, REQUEST_INFO);


                    } else if (selectedScanner.equalsIgnoreCase("Mantra Scanner")) {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");

                        intent.setPackage("com.mantra.rdservice");
                        startActivityForResult(intent, REQUEST_INFO);

                    }


                }
            }
        });

    }

    /**
     * Builds a Custom Tab with URL-bar hiding, title display and instant apps off, launches url in
     * it, and then finishes this activity.
     */
    private void openAepsUrl() {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

        intentBuilder.enableUrlBarHiding();
        intentBuilder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

        BitmapFactory.decodeResource(getResources(), R.drawable.starcommunicationslogo);
        Intent intent = customTabsIntent.intent;

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getActivity(getApplicationContext(), 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        intentBuilder.setInstantAppsEnabled(false);

        // Uri.parse is given url exactly as built in onCreate, query string included.
        intentBuilder.build().launchUrl(AepsScanActivity.this, Uri.parse(url));
        AepsScanActivity.this.finish();
    }

    /**
     * Request code for the INFO round trip; the capture round trip uses the literal 2, and
     * onActivityResult tells the two apart only by these values.
     */
    public static final int REQUEST_INFO = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INFO) {

            // Nothing happens unless the service returned RESULT_OK with data; an exception in the
            // parsing below ends in the outer catch with no message.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    String devInfo = data.getStringExtra("DEVICE_INFO");
                    String riDS=data.getStringExtra("RD_SERVICE_INFO");
                    String ridsinfo=riDS;
                    // RD_SERVICE_INFO is parsed as XML. The status attribute of the first
                    // RDService element, if non-empty, is shown green when it equals "ready" in
                    // any case and red otherwise; an empty status leaves statusText as it was.
                    if(ridsinfo !=null){
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputStream is = new ByteArrayInputStream(ridsinfo.getBytes("UTF-8"));
                        Document doc = db.parse(is);
                        NodeList infoList = doc.getElementsByTagName("RDService");
                        Element ela = (Element) infoList.item(0);
                        if (!ela.getAttribute("status").equalsIgnoreCase("")){
                            if (ela.getAttribute("status").equalsIgnoreCase("ready")){
                                statusText.setTextColor(getResources().getColor(R.color.green_success));

                            }else{
                                statusText.setTextColor(getResources().getColor(R.color.red));

                            }
                            statusText.setText("Device :" + "\t\t" + ela.getAttribute("status").toString());

                        }
                        String rdservisinfo ="";
                        rdservisinfo = "RD Service Info :\n" + ridsinfo + "\n\n";
                    }


                    // DEVICE_INFO decides whether a capture starts. It needs a dpId on the first
                    // DeviceInfo element and a non-empty value on the first child element of its
                    // additional_info. If either is empty, the connect-device toast shows instead.
                    if (devInfo != null) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputStream is = new ByteArrayInputStream(devInfo.getBytes("UTF-8"));
                            Document doc = db.parse(is);
                            NodeList nList = doc.getElementsByTagName("DeviceInfo");
                            Element el = (Element) nList.item(0);
                            // getElementsByTagName("*") returns descendants in document order, so
                            // item(0) is the first element inside additional_info. If there is
                            // none, item is null and its getAttribute call throws into the catch
                            // below.
                            Node itemDemo = ((Element) nList.item(0)).getElementsByTagName("additional_info").item(0);
                            Element item = (Element) ((Element) itemDemo).getElementsByTagName("*").item(0);
                            if(!el.getAttribute("dpId").equalsIgnoreCase("") && !item.getAttribute("value").equalsIgnoreCase("")) {
                                String serialNumber = item.getAttribute("value");
                                serialNumber = "";
                                String devicedataform = serialNumber + item.getAttribute("value");
                                devicedataform = "" + el.getAttribute("dpId");

                                 // The capture intents follow the INFO branches but carry
                                 // PID_OPTIONS and request code 2. One branch uses its own action
                                 // name instead of the shared CAPTURE action. The label the click
                                 // handler checks first gets no capture here.
                                 if(!selectedScanner.equalsIgnoreCase("Startek Scanner")){
                                    if (selectedScanner.equalsIgnoreCase("Secugen Scanner")) {
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                        // buildPidOptions is rebuilt for each request; if building
                                        // fails it returns an empty string, and that string is
                                        // sent unchanged.
                                        intent.putExtra("PID_OPTIONS", buildPidOptions());
                                        intent.setPackage("com.secugen.rdservice");
                                        this.startActivityForResult(intent, 2);

                                    } else if (selectedScanner.equalsIgnoreCase("Precision Scanner")) {
                                        Intent intent = new Intent("com.precision.rdservice.CaptureActivity",null);
                                        intent.putExtra("PID_OPTIONS", buildPidOptions());
                                        intent.setPackage("com.precision.pb510.rdservice");
                                        this.startActivityForResult(intent, 2);
                                    } else if (selectedScanner.equalsIgnoreCase("Evolute Scanner")) {
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS",buildPidOptions());
                                        intent.setPackage("com.evolute.rdservice");
                                        startActivityForResult(intent,2);

                                    } else if (selectedScanner.equalsIgnoreCase("Morpho Scanner")) {
                                        Intent i = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                        i.putExtra("PID_OPTIONS", buildPidOptions());
                                        i.setPackage("com.scl.rdservice");
                                        this.startActivityForResult(i, 2);



                                    } else if (selectedScanner.equalsIgnoreCase("Mantra Scanner")) {
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                        intent.putExtra("PID_OPTIONS", buildPidOptions());
                                        intent.setPackage("com.mantra.rdservice");
                                        this.startActivityForResult(intent, 2);
                                    }


                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Connect your  device", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }


        } else if (requestCode == 2) {
            // Handled whatever the resultCode is; PID_DATA is read only when data exists.
            String piddata = "";
            piddata = data != null ? data.getStringExtra("PID_DATA") : null;
            try {

                JSONArray jsonArray = new JSONArray();

                // Only replies containing the text errInfo are parsed. An error shows when the
                // first Resp element's errCode is non-empty and not "0", so a "0" or missing
                // errCode leaves statusText untouched.
                if (piddata.contains("errInfo")) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputStream is = new ByteArrayInputStream(piddata.getBytes("UTF-8"));
                    Document doc = db.parse(is);
                    NodeList nList = doc.getElementsByTagName("Resp");
                    Element el = (Element) nList.item(0);
                    if (!el.getAttribute("errCode").equalsIgnoreCase("") && !el.getAttribute("errCode").equalsIgnoreCase("0")) {

                        // Each pair of adjacent single quotes is removed before display; for
                        // example an errInfo of ''busy'' is shown as busy.
                        statusText.setText("Error :" + "\t\t" + el.getAttribute("errInfo").toString().replace("''", ""));
                        statusText.setTextColor(getResources().getColor(R.color.red));
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Logged whether or not the reply held an error.
            Log.d("piddata", "" + piddata);

        }
    }

    /**
     * Builds the PidOptions XML that each capture intent carries. It has an Opts element with
     * fixed attributes, an empty Demo element and a CustOpts element holding one Param, all
     * serialised into a single-line string. Any exception returns an empty string.
     */
    private String buildPidOptions()
    {
        try {
            DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
            icFactory.setNamespaceAware(true);
            DocumentBuilder icBuilder = icFactory.newDocumentBuilder();
            Document doc = icBuilder.newDocument();
            // Together with the STANDALONE output property set later, this makes the serialised
            // declaration say standalone="yes".
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element child1=doc.createElement("Opts");
            rootElement.appendChild(child1);

            Attr fCount;
            Attr fType;
            Attr iCount;
            Attr pCount;
            Attr pType;
            Attr format;
            Attr pidVer;
            Attr timeout;
            Attr otp;
            Attr env;
            Attr wadh;
            Attr iType;
            Attr posh;

            // Counts are written as strings: fCount is 1, while iCount and pCount are 0, and their
            // iType and pType attributes are left empty.
            fCount=doc.createAttribute("fCount");
            fCount.setValue(String.valueOf(1));
            child1.setAttributeNode(fCount);

            fType=doc.createAttribute("fType");
            fType.setValue("0");
            child1.setAttributeNode(fType);

            iCount=doc.createAttribute("iCount");
            iCount.setValue("0");
            child1.setAttributeNode(iCount);

            iType=doc.createAttribute("iType");
            iType.setValue("");
            child1.setAttributeNode(iType);


            pCount=doc.createAttribute("pCount");
            pCount.setValue("0");
            child1.setAttributeNode(pCount);

            pType=doc.createAttribute("pType");
            pType.setValue("");
            child1.setAttributeNode(pType);

            format=doc.createAttribute("format");
            format.setValue("0");
            child1.setAttributeNode(format);

            pidVer=doc.createAttribute("pidVer");

            pidVer.setValue("2.0");
            child1.setAttributeNode(pidVer);

            timeout=doc.createAttribute("timeout");
            timeout.setValue("40000");
            child1.setAttributeNode(timeout);

            // Attributes with empty values (iType, pType, otp, wadh) are still set, so each of
            // them appears in the output as name="".
            otp=doc.createAttribute("otp");
            otp.setValue("");
            child1.setAttributeNode(otp);

            env=doc.createAttribute("env");
            env.setValue("P");
            child1.setAttributeNode(env);

            wadh=doc.createAttribute("wadh");
            wadh.setValue("");
            child1.setAttributeNode(wadh);

            posh=doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            child1.setAttributeNode(posh);


            // Demo is given empty text, so it carries no content of its own.
            Element child3=doc.createElement("Demo");
            child3.setTextContent("");
            rootElement.appendChild(child3);



            Element child4=doc.createElement("CustOpts");
            rootElement.appendChild(child4);

            Element child5=doc.createElement("Param");
            child4.appendChild(child5);

            Attr name;
            Attr value;

            // The single custom parameter is named ValidationKey and has an empty value.
            name=doc.createAttribute("name");
            name.setValue("ValidationKey");
            child5.setAttributeNode(name);

            value=doc.createAttribute("value");
            value.setValue("");
            child5.setAttributeNode(value);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();


            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            // The transformer writes the whole document, declaration included, into writer.
            transformer.transform(source, result);

            // Line breaks are removed so the options travel as one line; for example
            // "<a>\n<b/>\n</a>" becomes "<a><b/></a>".
            String pidOptionString = writer.getBuffer().toString().replaceAll("\n|\r", "");

            // Escaped angle brackets are turned back into literal < and >, so any markup that was
            // serialised as escaped text becomes markup again.
            pidOptionString = pidOptionString.replaceAll("&lt;", "<").replaceAll("&gt;",
                    ">");


            // These two replacements only change the string when a doubled Demo tag appears in it;
            // otherwise they leave it as it is.
            pidOptionString = pidOptionString.replace("<Demo><Demo", "<Demo");
            pidOptionString = pidOptionString.replace("</Demo></Demo>", "</Demo>");


            return pidOptionString;



        }catch(Exception e){

            // Failure gives an empty string, not an exception, so the caller always gets a
            // non-null value to put into the intent.
            return "";
        }

    }
}

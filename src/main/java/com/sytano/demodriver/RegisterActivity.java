/*
 * Lets a new driver register: pick a profile photo and a truck photo, choose a truck type and one
 * of its child types, fill in the form, and submit everything to the server. onCreate inflates the
 * English or Arabic layout and wires the views. When the device is online it starts GetTruckType,
 * whose result showList parses into the spinner and into `rows`. Picking a spinner entry opens a
 * dialog that DisplayChildTruck fills from `rows`; the child chosen there is the id that gets
 * sent. Image picks go through the camera or GalleryUtil, then performCrop, and each result
 * returns through onActivityResult. A valid form goes out via ServiceCall, and the server's reply
 * arrives in OnRead_response.
 */
package com.sytano.demodriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.ChildTruckType;
import com.Model.TruckType;
import com.attachment.ImageUtil;
import com.sytano.Adapter.ChildTruckTypeDetailsAdapter;
import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GPSTracker;
import com.sytano.Utils.GalleryUtil;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestUpload;
import com.sytano.Utils.Response_string;
import com.splunk.mint.Mint;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * this screen for Registration of driver profile.
 */
public class RegisterActivity extends Activity implements View.OnClickListener, Response_string<String> {
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    Button btn_register;
    AlertMessage alert;
    EditText et_fname, et_email, et_cnumber, et_vnumber, et_password, et_cpassword;
    /**
     * request code for getting image from camera
     */
    final int CAMERA_REQUEST = 0;
    final int ACTION_REQUEST_GALLERY = 1;
    /**
     * Set just before the camera is launched and read back in onActivityResult; the camera writes
     * the photo to this file URI because it is passed as EXTRA_OUTPUT.
     */
    private Uri picUri = null, mImageCaptureUri;
    String picturePath, encodedImage, new_pass;
    /**
     * Local file paths of the chosen profile and truck images; an empty string means no image has
     * been picked yet, and the register checks reject it.
     */
    String imagePath = "", imagePathtruck = "";
    List<String> name_ar = new ArrayList<String>();
    List<String> id_ar = new ArrayList<String>();
    String selected_image_path = "";
    Context context = this;
    String selected_taxy_id = "";
    ImageView iv_profile, iv_profile_truck;
    JSONArray arrTaxi;
    View.OnClickListener clickTaxi;
    /**
     * Exactly one of these is set by whichever image view was tapped; onActivityResult tests only
     * ivprofile, so any result arriving while it is false is treated as the truck image.
     */
    Boolean ivprofile = false;
    Boolean ivprofiletruck = false;
    InternetStatus con;
    Spinner spinner;
    /**
     * Raw truck-type response text; it is null when the request failed.
     */
    String myJSON, myJSON1;
    /**
     * The SUCCESS array from the truck-type response, kept so DisplayChildTruck can later find the
     * children of the selected type.
     */
    JSONArray rows = null;
    /**
     * Built in the same order as the spinner's items, so a spinner position indexes straight into
     * this list.
     */
    ArrayList<TruckType> truckTypeArrayList = new ArrayList<>();
    /**
     * Rebuilt by DisplayChildTruck and read by the child dialog's click handler, so a clicked row
     * index maps to the entry at that index.
     */
    ArrayList<ChildTruckType> childTruckTypeArrayList = new ArrayList<>();
    /**
     * Id of the chosen child type; this, not the spinner's parent id, is sent as taxy_id, and
     * registration is blocked while it is empty.
     */
    String str_child_truck_type_id = "";
    /**
     * True until the spinner's first selection callback has been consumed; after that, every
     * selection opens the child dialog.
     */
    Boolean boolean_child_truck=true;

    /**
     * Parallel English and Arabic name lists filled in the same loop as truckTypeArrayList, so
     * index i names the same truck type in both.
     */
    List<String> trucktypestringlist = new ArrayList<>();
    List<String> trucktypestringlist_ar = new ArrayList<>();
    /**
     * Id of the selected parent type, in text form from getT_id, used to find its children in
     * `rows`.
     */
    String selected_truck_id = "", selected_truck_name = "";
    private String MyPREFERENCES = "MyPrefs";
    private String MP_name = "name";
    private String Mp_cnumber = "c_number";
    private String MP_trucktypeid = "t_id";
    private String Mp_vehiclenumber = "t_vnumber";
    private String Mp_email = "email";
    private String Mp_password = "password";
    private String Mp_profile_pic = "profilepic";
    private String Mp_car_pic = "carpic";
    TextView tv_select_child_type;
    private SharedPreferences sharedpreferences;
    /**
     * These request codes differ from CAMERA_REQUEST (0), so onActivityResult can tell camera,
     * gallery and crop results apart.
     */
    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts a Splunk Mint session using the app key held in Common.
        Mint.initAndStartSession(this, Common.MINT_ID);

        // Any language other than the Arabic code gets the English layout; the same test picks
        // texts and alignment throughout the screen.
        if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
            setContentView(R.layout.activity_register);
        } else {
            setContentView(R.layout.activity_register_ar);
        }
        con = new InternetStatus(context);
        // Views must be bound by FindView before main() attaches listeners to them.
        FindView();
        main();
        // Without a connection the spinner is never filled, so no child type can be chosen and
        // registration cannot pass the checks.
        if (con.isInternetOn()) {
            GetTruckType g = new GetTruckType();
            // Runs on the thread pool rather than AsyncTask's default serial executor; the result
            // comes back through onPostExecute.
            g.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Parses the truck-type response into the model list and the name lists, then gives the
     * spinner an adapter in the current language. Each call appends to the lists without clearing
     * them first.
     */
    protected void showList() {
        try {
            // When the fetch failed, myJSON is null and the concatenation yields the text "null",
            // which is not a JSON object; the JSONException is caught below and the spinner stays
            // empty.
            JSONObject jsonObj = new JSONObject("" + myJSON);
            // The response must be an object whose SUCCESS key holds an array of truck types, each
            // carrying t_id, name, name_ar and truck_image.
            rows = jsonObj.getJSONArray(Common.SUCCESS);
            Log.e("Truck type", "" + rows);

            for (int i = 0; i < rows.length(); i++) {

                Log.e("For", "loop");
                JSONObject c = rows.getJSONObject(i);
                String str_t_id = c.getString("t_id");
                Log.e("Truck t_id", "" + str_t_id);

                String str_truck_name = c.getString("name");
                Log.e("Truck str_name", "" + str_truck_name);
                String str_truck_name_ar = c.getString("name_ar");

                String str_truck_image = c.getString("truck_image");
                Log.e("Truck str_truck_image", "" + str_truck_image);

                TruckType truckType=new TruckType();
                // t_id arrives as text and is stored as an int; the spinner listener later turns
                // it back into text with String.valueOf.
                truckType.setT_id(Integer.parseInt(str_t_id));
                truckType.setName(str_truck_name);
                truckType.setName_ar(str_truck_name_ar);
                truckType.setTruck_image(str_truck_image);
                truckTypeArrayList.add(truckType);

                trucktypestringlist.add(str_truck_name);
                trucktypestringlist_ar.add(str_truck_name_ar);

            }

            ArrayAdapter<String> dataAdapter;
            // The spinner shows names only; the listener maps the picked position back to
            // truckTypeArrayList to get the id.
            if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, trucktypestringlist);
            }else {
                dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, trucktypestringlist_ar);
            }
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * Service call for Registration
     */
    private void ServiceCall() {
        // Sends every form field, the device identity and, when available, the location and image
        // paths to the register URL. Only called after every check in onClick has passed.
        String api = Common.URL_REGISTER;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", et_fname.getText().toString()));
        params.add(new BasicNameValuePair("contact", et_cnumber.getText().toString()));
        // The child type's id is what the server receives under this key; the parent type chosen
        // in the spinner is not sent.
        params.add(new BasicNameValuePair("taxy_id", str_child_truck_type_id + ""));
        params.add(new BasicNameValuePair("car_reg_number", et_vnumber.getText().toString()));
        params.add(new BasicNameValuePair("email", et_email.getText().toString()));
        params.add(new BasicNameValuePair("password", et_password.getText().toString()));
        params.add(new BasicNameValuePair("device_token", PrefUtils.getDevToken(context)));
        params.add(new BasicNameValuePair("device_type", Common.DEV_TYPE));
        params.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
        GPSTracker gt = new GPSTracker(getApplicationContext());
        // Location is added only when GPSTracker reports it can get one; the keys are sent exactly
        // as spelled here, so renaming them changes the request.
        if (gt.canGetLocation()) {
            params.add(new BasicNameValuePair("lattitude", String.valueOf(gt.getLatitude())));
            params.add(new BasicNameValuePair("logitude", String.valueOf(gt.getLongitude())));
        }


        Log.e("imagePath", imagePath);
        // Both image values are local file path strings chosen earlier and are never null at this
        // point; after a successful crop they still name the original files.
        if (imagePath != null) {
            params.add(new BasicNameValuePair("profile_image", imagePath));
        }

        Log.e("imagePathtruck", imagePathtruck);
        if (imagePathtruck != null) {
            params.add(new BasicNameValuePair("car_pic", imagePathtruck));

        }
        // This activity is the callback, so the server's reply lands in OnRead_response.
        RequestUpload req = new RequestUpload(this, params, context);
        req.execute(api);

    }

    /***
     * set click listeners
     */

    private void main() {

        // All three views share this activity's onClick, which tells them apart by identity.
        btn_register.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        iv_profile_truck.setOnClickListener(this);

        ServiceCallForCar();

    }


    /**
     * Binds the form views, sets up the parent/child truck-type selection, and applies hints and
     * text alignment for the current language.
     */
    private void FindView() {
        alert = new AlertMessage(this);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_cnumber = (EditText) findViewById(R.id.et_cnumber);
        et_vnumber = (EditText) findViewById(R.id.et_vnumber);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_cpassword = (EditText) findViewById(R.id.et_cpassword);
        btn_register = (Button) findViewById(R.id.btn_register);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        iv_profile_truck = (ImageView) findViewById(R.id.iv_profile_truck);
        spinner = (Spinner) findViewById(R.id.spinner);
        tv_select_child_type= (TextView) findViewById(R.id.tv_select_child_type);

        // The child-type label sits over the spinner; tapping it opens the spinner just as tapping
        // the spinner itself would.
        tv_select_child_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Records the parent type at this position and, from the second callback onward, asks
            // for a child type in a dialog.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hidden on every selection and shown again only after a child is picked, with
                // that child's name.
                tv_select_child_type.setVisibility(View.GONE);
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    // The name is read from the model list in the current language; position 2,
                    // for example, reads truckTypeArrayList.get(2), the same entry the spinner
                    // shows at position 2.
                    selected_truck_name = truckTypeArrayList.get(position).getName();
                }else {
                    selected_truck_name = truckTypeArrayList.get(position).getName_ar();
                }

                selected_truck_id = String.valueOf(truckTypeArrayList.get(position).getT_id());

                // the first selection comes from the spinner's initial setup, not from the user
                if (boolean_child_truck){
                    boolean_child_truck=false;
                }else {
                    // a child picked for the type chosen before does not carry over
                    str_child_truck_type_id = "";
                    // A fresh dialog is built on each selection; it closes only when a child is
                    // clicked or when the user dismisses it.
                    final Dialog ListDialog = new Dialog(context);
                    ListDialog.setContentView(R.layout.custom_child_truck_type_listview);
                    ListDialog.setTitle("Select Child Truck");
                    ListView lv_child = (ListView) ListDialog.findViewById(R.id.lv_child);
                    // Fills the list from `rows` before the dialog is shown; if nothing matches,
                    // the list keeps no adapter and shows no rows.
                    DisplayChildTruck(selected_truck_id, lv_child);

                    lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Index i is a position in childTruckTypeArrayList, which
                            // DisplayChildTruck just rebuilt for this list view.
                            str_child_truck_type_id=""+childTruckTypeArrayList.get(i).getT_id();
                            tv_select_child_type.setVisibility(View.VISIBLE);
                            tv_select_child_type.setText(""+childTruckTypeArrayList.get(i).getName());
                            ListDialog.dismiss();
                        }
                    });
                    ListDialog.show();

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hints and alignment are set in code: left-aligned for English, right-aligned for Arabic.
        // The register button stays centred in both.
        if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
            btn_register.setText("Register");
            et_fname.setHint("Name");
            et_email.setHint("Email");
            et_cnumber.setHint("Number");
            et_vnumber.setHint("Enter Vehicle Number");
            et_password.setHint("Password");
            et_cpassword.setHint("Enter Confirm Password");
            btn_register.setGravity(Gravity.CENTER);
            et_email.setGravity(Gravity.LEFT);
            et_password.setGravity(Gravity.LEFT);
            et_cnumber.setGravity(Gravity.LEFT);
            et_vnumber.setGravity(Gravity.LEFT);
            et_fname.setGravity(Gravity.LEFT);
            et_cpassword.setGravity(Gravity.LEFT);
        } else {
            btn_register.setText("تسجيل");
            et_fname.setHint("اسم");
            et_email.setHint("البريد الإلكتروني");
            et_cnumber.setHint("عدد");
            et_vnumber.setHint("ادخل رقم الشاحنة");
            et_password.setHint("كلمة المرور");
            et_cpassword.setHint("اعد كتابة كلمة السر");
            btn_register.setGravity(Gravity.CENTER);
            et_email.setGravity(Gravity.RIGHT);
            et_password.setGravity(Gravity.RIGHT);
            et_cnumber.setGravity(Gravity.RIGHT);
            et_vnumber.setGravity(Gravity.RIGHT);
            et_fname.setGravity(Gravity.RIGHT);
            et_cpassword.setGravity(Gravity.RIGHT);
        }

        arrTaxi = new JSONArray();

        clickTaxi = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };


    }

    /**
     * Finds the `rows` entry whose t_id text equals selected_truck_id, rebuilds
     * childTruckTypeArrayList from its "childs" array, and attaches an adapter to the given list.
     * Any exception is logged, and whatever was built up to that point is kept.
     */
    private void DisplayChildTruck(String selected_truck_id, ListView lv_child) {
        Log.e("06/03 DisplayChildTruck","    DisplayChildTruck");
        try {
            Log.e("06/03 row",""+rows);
            // If the truck-type fetch failed, rows is still null; the resulting
            // NullPointerException is caught by the handler at the end.
            if (rows.length()>0){
                for (int i=0;i<rows.length();i++){
                    Log.e("For", "loop");
                    JSONObject c = rows.getJSONObject(i);
                    String str_t_id = c.getString("t_id");
                    // A plain text comparison, so a t_id of "3" matches selected_truck_id "3".
                    if (str_t_id.equalsIgnoreCase(selected_truck_id)){
                        // optJSONArray returns null when an entry has no "childs" key; the length
                        // call below then throws and the catch absorbs it.
                        JSONArray jsonArraysubtype=c.optJSONArray("childs");
                        Log.e("06/03 sub child array",""+jsonArraysubtype);

                        // The old child list is cleared only when the new type has children. If
                        // there are none, the dialog shows an empty list and no child is set.
                        if (jsonArraysubtype.length()>0){
                            childTruckTypeArrayList.clear();
                            for (int j=0;j<jsonArraysubtype.length();j++){
                                JSONObject jsonObjectchildtype= jsonArraysubtype.optJSONObject(j);

                                String t_id=jsonObjectchildtype.optString("t_id");
                                String name=jsonObjectchildtype.optString("name");
                                String name_ar=jsonObjectchildtype.optString("name_ar");
                                String truck_image=jsonObjectchildtype.optString("truck_image");

                                ChildTruckType childTruckType=new ChildTruckType();
                                // A child whose t_id is missing or not numeric makes parseInt
                                // throw; the outer catch stops the loop, so the children after it
                                // are skipped and no adapter is set.
                                childTruckType.setT_id(Integer.parseInt(t_id));
                                childTruckType.setName(name);
                                childTruckType.setName_ar(name_ar);
                                childTruckType.setTruck_image(truck_image);
                                childTruckTypeArrayList.add(childTruckType);

                            }
                            // The adapter wraps the same list the dialog's click handler indexes
                            // into, so both see one order.
                            ChildTruckTypeDetailsAdapter childTruckTypeDetailsAdapter=new ChildTruckTypeDetailsAdapter(context,childTruckTypeArrayList);
                            lv_child.setAdapter(childTruckTypeDetailsAdapter);
                        }

                    }

                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure, showing one message in
        // the current language; ServiceCall runs only when all of them pass.
        if (v == btn_register) {

            // The profile image is checked first, through an empty imagePath; a failed camera pick
            // resets the path to "", so it lands here.
            if (imagePath.equalsIgnoreCase("") && imagePath.equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! Select Image");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! اختر صورة");
                }
            } else if (et_fname.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! Enter Name");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! أدخل اسم");
                }
            } else if (et_cnumber.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! Enter Number");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! أدخل الرقم");
                }
            } else if (et_vnumber.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Enter Vehicle Number");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "ادخل رقم الشاحنة");
                }
            } else if (et_email.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! Enter Email");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! أدخل البريد الإلكتروني");
                }
            } else if (!isValidMail(et_email.getText().toString())) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Email is Invalid. Please! Enter valid email");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "البريد الإلكتروني غير صالح. من فضلك! أدخل بريد إلكتروني صحيح");
                }
            } else if (et_password.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! Enter Password");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! أدخل كلمة المرور");
                }
            } else if (et_password.getText().length() < 6) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please! You must have 6 characters in your password ");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "Please! You must have 6 characters in your password");
                }

            } else if (et_cpassword.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Enter Confirm Password");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "اعد كتابة كلمة السر");
                }

            } else if (!et_cpassword.getText().toString().equals(et_password.getText().toString())) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Password and Confirm Password not match");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "كلمتا السر غير متطابقتين");
                }
            } else if (imagePathtruck == null || imagePathtruck.equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Barhha Driver", "Please Select Truck Image");
                } else {
                    alert.showCustomDialogAlert("سودا سائق التاكسي", "رجاء اختر صورة الشاحنة");
                }
            }
            else {
                // The child type is checked last and reported with a short toast rather than a
                // dialog.
                if (str_child_truck_type_id.equalsIgnoreCase("") || str_child_truck_type_id.length() == 0) {
                    Toast.makeText(context, "Please Select Truck Child Type", Toast.LENGTH_SHORT).show();
                } else {
                    ServiceCall();
                }

            }
        } else if (v == iv_profile) {
            // Marks the profile image as the target for the camera, gallery and crop results that
            // follow.
            ivprofile = true;
            ivprofiletruck = false;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_image_chooser);

            // Copies the dialog's window attributes and widens them to fill the screen; they are
            // applied after show(), once the window is up.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            ImageView camera = (ImageView) dialog.findViewById(R.id.iv_camera);
            ImageView gallery = (ImageView) dialog.findViewById(R.id.iv_gallery);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The entered name and the current milliseconds keep file names apart; name
                    // "Jo" at 123456 ms gives "IMG_barhha_picJo_123456.jpg".
                    String filename = "IMG_barhha_pic" + et_fname.getText().toString() + "_" + System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + filename);
                    // The file sits in the root of external storage; its URI is kept in
                    // mImageCaptureUri so the result handler can find the photo.
                    mImageCaptureUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    dialog.dismiss();
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GalleryUtil returns the chosen file's path in the "picturePath" extra, which
                    // the GALLERY_ACTIVITY_CODE branch reads.
                    Intent gallery_Intent = new Intent(RegisterActivity.this, GalleryUtil.class);
                    startActivityForResult(gallery_Intent, GALLERY_ACTIVITY_CODE);

                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v == iv_profile_truck) {
            // Marks the truck image as the target; ivprofile becomes false, which is what
            // onActivityResult checks.
            ivprofile = false;
            ivprofiletruck = true;

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_image_chooser);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            ImageView camera = (ImageView) dialog.findViewById(R.id.iv_camera);
            ImageView gallery = (ImageView) dialog.findViewById(R.id.iv_gallery);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Same as the profile camera flow, but with a truck prefix so the two photos
                    // get different file names.
                    String filename = "IMG_barhha_truck" + et_fname.getText().toString() + "_" + System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + filename);
                    mImageCaptureUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    dialog.dismiss();
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gallery_Intent = new Intent(RegisterActivity.this, GalleryUtil.class);
                    startActivityForResult(gallery_Intent, GALLERY_ACTIVITY_CODE);

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public boolean isValidMail(String email) {
        boolean check;
        Pattern p;
        Matcher m;

        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        p = Pattern.compile(EMAIL_STRING);
        m = p.matcher(email);
        check = m.matches();
        return check;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Asks the content resolver for the DATA column of the URI; if anything fails (no cursor, no
     * column, no row), the catch falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String provider = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            provider = cursor.getString(column_index);
        } catch (Exception e) {
            provider = contentUri.getPath();
        }
        return provider;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result has no data of its own; the photo is read from the file that
        // mImageCaptureUri names.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                if (ivprofile) {
                    Log.e("", "Inside camera Result=======");
                    imagePath = getRealPathFromURI(mImageCaptureUri);
                    // If the camera saved nothing, the file is missing and the else branch clears
                    // the path, so registration stays blocked.
                    File image_file = new File(imagePath);
                    Log.e("", image_file.exists() + " file::" + image_file.getAbsolutePath());
                    if (image_file.exists()) {
                        imagePath = getRealPathFromURI(mImageCaptureUri);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode only reads the image's size, without loading its
                        // pixels; calculateInSampleSize then works from that size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(image_file.getAbsolutePath()
                                .toString(), options);

                        // The target is the screen width and half the screen height; an
                        // inSampleSize of 4 would decode a 4000x3000 photo as 1000x750.
                        options.inSampleSize = ImageUtil.calculateInSampleSize(
                                options, getResources()
                                        .getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels / 2);
                        options.inJustDecodeBounds = false;
                        System.out.println("cam options.inSampleSize::"
                                + options.inSampleSize);

                        Bitmap bmp = BitmapFactory.decodeFile(image_file
                                .getAbsolutePath().toString(), options);
                        iv_profile.setImageBitmap(bmp);
                        // The downsampled preview is shown first; if the crop succeeds, the
                        // cropped bitmap replaces it.
                        performCrop(imagePath);
                    } else {
                        imagePath = "";
                        alert.showCustomDialogAlert("Barhha Driver", "File not found.Please! Select another one");
                    }
                } else {
                    Log.e("", "Inside camera Result=======");
                    // The same steps as the profile branch, but storing imagePathtruck and showing
                    // the preview in the truck view.
                    imagePathtruck = getRealPathFromURI(mImageCaptureUri);
                    File image_file = new File(imagePathtruck);
                    Log.e("", image_file.exists() + " file::" + image_file.getAbsolutePath());
                    if (image_file.exists()) {
                        imagePathtruck = getRealPathFromURI(mImageCaptureUri);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(image_file.getAbsolutePath()
                                .toString(), options);

                        options.inSampleSize = ImageUtil.calculateInSampleSize(
                                options, getResources()
                                        .getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels / 2);
                        options.inJustDecodeBounds = false;
                        System.out.println("cam options.inSampleSize::"
                                + options.inSampleSize);

                        Bitmap bmp = BitmapFactory.decodeFile(image_file
                                .getAbsolutePath().toString(), options);
                        iv_profile_truck.setImageBitmap(bmp);
                        performCrop(imagePathtruck);
                    } else {
                        imagePathtruck = "";
                        alert.showCustomDialogAlert("Barhha Driver", "File not found.Please! Select another one");
                    }
                }
            } catch (Exception e) {
                // Any decode or path failure shows the same not-found message, but the stored path
                // keeps whatever value it was last given.
                e.printStackTrace();
                alert.showCustomDialogAlert("Barhha Driver", "File not found.Please! Select another one");
            }
        } else if (requestCode == GALLERY_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            // A gallery pick shows no preview; the image view changes only when the crop returns.
            if (ivprofile) {
                imagePath = data.getStringExtra("picturePath");
                performCrop(imagePath);
            } else {
                imagePathtruck = data.getStringExtra("picturePath");
                performCrop(imagePathtruck);
            }
        }
        // A separate if, not an else-if: the request codes differ, so only one branch runs per
        // result.
        if (requestCode == RESULT_CROP && resultCode == Activity.RESULT_OK) {
            //get the returned data
            Bundle extras = data.getExtras();
            //get the cropped bitmap
            Bitmap selectedBitmap = extras.getParcelable("data");
            // Only the displayed bitmap changes here; imagePath and imagePathtruck keep the file
            // path chosen earlier, which is what ServiceCall sends.
            if (ivprofile) {
                iv_profile.setImageBitmap(selectedBitmap);
                iv_profile.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iv_profile_truck.setImageBitmap(selectedBitmap);
                iv_profile_truck.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /***
     ****** For crop image via Gallery
     */
    private void performCrop(String picUri) {

        // Starts the system crop action on the given file path, asking for a square result
        // returned as a bitmap; the result comes back under RESULT_CROP. If no activity handles
        // the action, it only shows a toast.
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File f = new File(picUri);
            Uri contentUri = Uri.fromFile(f);

            cropIntent.setDataAndType(contentUri, "image/*");
            cropIntent.putExtra("crop", "true");
            // An aspect ratio of 1:1 together with the 280x280 output gives a square thumbnail.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, RESULT_CROP);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "your device doesn't support the crop action!";
            // When crop is unsupported, the path chosen earlier stays set, so registration can
            // still go ahead with the uncropped file.
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void ServiceCallForCar() {
    }

    /**
     * Called by RequestUpload with the server's reply. It expects an object under SUCCESS that
     * holds "status" and "message". A "fail" status, in any letter case, shows the server's
     * message; any other status shows the success dialog. A reply that cannot be parsed, or that
     * lacks these keys, gives a "try again" toast.
     */
    @Override
    public void OnRead_response(String result) {
        /** handle the registration response from the API */
        try {
            JSONObject obj = new JSONObject(result);
            Log.e("17/12/16 obj",""+obj);
            JSONObject obj2 = obj.getJSONObject(Common.SUCCESS);
            Log.e("17/12/16 obj2",""+obj2);
            // Only "fail" is treated as an error; any other status value counts as success.
            if (obj2.getString("status").equalsIgnoreCase("fail")){
                alert.showCustomDialogAlert("Barhha Driver", obj2.getString("message"));
            }else{
                // The success text follows the current language, as the form's messages do.
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR))
                    alert.showCustomDialogAlertWithFinish("Barhha Driver","Registration completed successfully. Please, wait on Barhha team's approval. Thank You.!!");
                else
                    alert.showCustomDialogAlertWithFinish("Barhha Driver","عملية التسجيل بنجاح. من فضلك انتظر، على موافقة فريق SudaTaxi ل. شكرا.!!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            alert.setCustomToast("Please! Try Again");
        }

    }

    /*****Async Task for getting responce of all truck type ***/
    class GetTruckType extends AsyncTask<String, Void, String> {

        /**
         * POSTs to the truck-type URL with a JSON content type and no body, and returns the reply
         * as text, or null on any failure.
         */
        @Override
        protected String doInBackground(String... urlParams) {
            HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httppost = new HttpPost(Common.URL_CAR_TYPE);
            httppost.setHeader("Content-type", "application/json");

            InputStream inputStream = null;
            String result = null;
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                // json is UTF-8 by default
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are re-joined with "\n", so the text keeps its line structure for the
                    // JSON parser.
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {

            } finally {
                try {
                    // The stream is closed whether or not reading succeeded, and any error on
                    // close is ignored.
                    if (inputStream != null) inputStream.close();
                } catch (Exception squish) {
                }
            }
            // Null here reaches showList, which then leaves the spinner empty.
            return result;
        }

        @Override
        protected void onPostExecute(String Responce) {
            // onPostExecute runs on the main thread, so showList can set the spinner's adapter
            // directly.
            myJSON = Responce;
            Log.e("My Json", "" + myJSON);
            showList();
        }
    }
}

/*
 * Lets a driver edit their profile: name, contact number, vehicle number, email, an optional new
 * password, truck child type, currency, and profile and truck photos. onCreate fills the form from
 * the stored user. When online, it starts two background requests whose replies fill the
 * truck-type and currency spinners. Picking a truck type opens a dialog of that type's children,
 * read from the cached truck JSON. Photos come from the camera or a gallery screen and then go
 * through a crop intent, and the ivprofile flag tells each result which image it belongs to.
 * Submitting checks the fields in a fixed order and posts them through RequestUpload, and
 * OnRead_response stores the returned profile and opens the home screen.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.ChildTruckType;
import com.Model.CurrencyType;
import com.Model.TruckType;
import com.attachment.ImageUtil;
import com.sytano.Adapter.ChildTruckTypeDetailsAdapter;
import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GalleryUtil;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestUpload;
import com.sytano.Utils.Response_string;
import com.sytano.demodriver.imageloader.ImageLoader;
import com.sytano.model.UserProfile;
import com.splunk.mint.Mint;
import com.view.ProgressHUD;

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

/**
 * Acts as the click listener for the submit button and both image views. It is also the
 * Response_string passed to RequestUpload, so the profile-update reply arrives in OnRead_response.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener,
        Response_string<String> {
    /**
     * The driver photo and truck photo views. Clicking either sets the ivprofile and
     * ivprofiletruck flags before opening the image chooser.
     */
    ImageView iv_profile, iv_profile_truck;
    Button btn_register;
    EditText et_fname, et_cnumber, et_vnumber, et_email, et_password;
    AlertMessage alert;
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Request code for the camera intent, matched in onActivityResult. The gallery and crop steps
     * use GALLERY_ACTIVITY_CODE and RESULT_CROP instead.
     */
    final int CAMERA_REQUEST = 0;
    final int ACTION_REQUEST_GALLERY = 1;
    private Uri picUri = null;
    /**
     * Target file URI handed to the camera through EXTRA_OUTPUT. onActivityResult reads the
     * captured file's path back from this field, not from the result intent.
     */
    private Uri mImageCaptureUri;
    /**
     * imagePath and imagePathtruck hold the local file paths of newly chosen photos. Empty means
     * no new photo, and ServiceCall then leaves out profile_image or car_pic.
     */
    String encodedImage, imagePath = "", imagePathtruck = "";
    private int PICK_PICTURE = 101;
    InternetStatus con;
    Context context = this;
    /**
     * Caches the truck-type array from the last parsed reply. DisplayChildTruck searches it again
     * for the children of the chosen type, so showList must have filled it first.
     */
    JSONArray rows = null;
    JSONArray rows1 = null;
    List<JSONObject> list;
    String myJSON;
    String myJSON1;
    String new_pass;
    /**
     * Progress HUD shown by GetTruckType.onPreExecute and dismissed only by
     * GetCurrencyType.onPostExecute.
     */
    ProgressHUD pDialog;
    Spinner spinner, spinner_currency;
    /**
     * truckTypeArrayList and the two name lists below are filled in the same loop. Index i in each
     * refers to the same truck type and to spinner position i.
     */
    ArrayList<TruckType> truckTypeArrayList = new ArrayList<TruckType>();
    ArrayList<CurrencyType> currencyTypes = new ArrayList<CurrencyType>();
    List<String> trucktypestringlist = new ArrayList<>();
    List<String> trucktypestringlist_ar = new ArrayList();
    List<String> currencytypestringlist = new ArrayList<>();
    /**
     * Values taken from the current spinner selections. selected_c_id is what ServiceCall sends as
     * currency_id.
     */
    String selected_truck_id = "", selected_truck_name = "",
            selected_c_id = "", selected_c_code = "", selected_c_value = "";
    private SharedPreferences sharedpreferences;
    /**
     * Tells onActivityResult which image a camera, gallery or crop result belongs to. When
     * ivprofile is false, the result goes to the truck image.
     */
    Boolean ivprofile = false, ivprofiletruck = false;
    String sp_profile_pic;
    String sp_car_pic;
    String sp_name;
    String sp_email;
    String sp_cnumber;
    String sp_vnumber;
    String sp_password;
    String sp_trucktype_id;
    private String MyPREFERENCES = "MyPrefs";
    private String MP_name = "name";
    private String Mp_cnumber = "c_number";
    private String MP_trucktypeid = "t_id";
    private String Mp_vehiclenumber = "t_vnumber";
    private String Mp_email = "email";
    private String Mp_password = "password";
    private String Mp_profile_pic = "profilepic";
    private String Mp_car_pic = "carpic";
    /**
     * Holds the stored currency id until the currency spinner's first selection event uses it. It
     * is then cleared, so later events follow the driver's own choice.
     */
    String old_selected = "";
    String cartype_id_old = "";
    ArrayList<ChildTruckType> childTruckTypeArrayList = new ArrayList<>();
    /**
     * Child truck type id sent as taxy_id. onClick refuses to submit while it is empty.
     */
    String str_child_truck_type_id = "";


    TextView tv_select_child_type;
    /**
     * True until the truck spinner's first selection event, which comes from setting its adapter.
     * It lets that event pass without opening the child dialog.
     */
    Boolean boolean_child_truck = true;
    private final int GALLERY_ACTIVITY_CODE = 200;
    /**
     * Request codes for the gallery screen and the crop intent. Both differ from CAMERA_REQUEST
     * (0), so onActivityResult can tell the three results apart.
     */
    private final int RESULT_CROP = 400;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not logged in: BaseActivity has already sent the driver to Login, no user to show
        if (isFinishing())
            return;
        // Crash reporting starts before the layout is set, so failures while building the form are
        // included.
        Mint.initAndStartSession(this, Common.MINT_ID);
        setContentView(R.layout.activity_edit);
        con = new InternetStatus(context);
        // Views are found and filled before the network tasks start, because showList and the
        // currency task write into spinner and spinner_currency.
        FindView();
        main();
        if (con.isInternetOn()) {
            if (objUser == null) {
                objUser = PrefUtils.getUserDetails(context);
            }
            // Both tasks run on the thread pool, so their requests proceed in parallel. The truck
            // task starts first: its onPreExecute runs on this thread during executeOnExecutor, so
            // pDialog exists before the currency task can dismiss it.
            GetTruckType g = new GetTruckType();
            g.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            GetCurrencyType currency = new GetCurrencyType();
            currency.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Offline, no request is made, so both spinners stay without items. The child type id
            // still holds the stored car id from FindView.
            Toast.makeText(context, "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses myJSON, the truck-type reply, whose SUCCESS key holds an array of objects with t_id,
     * name, name_ar and truck_image. The three lists are cleared first, so a repeated call does
     * not duplicate entries. Setting the spinner adapter fires the first selection event, which
     * boolean_child_truck lets through without a dialog.
     */
    protected void showList() {
        try {
            // A null reply becomes the text "null" here. That is not a JSON object, so parsing
            // throws and the catch leaves the lists and spinner as they were.
            JSONObject jsonObj = new JSONObject("" + myJSON);
            rows = jsonObj.getJSONArray(Common.SUCCESS);
            Log.e("Truck type", "" + rows);

            truckTypeArrayList.clear();
            trucktypestringlist.clear();
            trucktypestringlist_ar.clear();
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

                TruckType truckType = new TruckType();
                // t_id must be an integer string. The spinner listener turns it back into text to
                // match against rows in DisplayChildTruck.
                truckType.setT_id(Integer.parseInt(str_t_id));
                truckType.setName(str_truck_name);
                truckType.setName_ar(str_truck_name_ar);
                truckType.setTruck_image(str_truck_image);
                truckTypeArrayList.add(truckType);
                trucktypestringlist.add(str_truck_name);
                trucktypestringlist_ar.add(str_truck_name_ar);
            }

            ArrayAdapter<String> dataAdapter = null;
            // The spinner shows name_ar entries only when the language equals Common.LANG_AR, and
            // the English names otherwise. Either list keeps the same order as truckTypeArrayList.
            if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                dataAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, trucktypestringlist);
            } else {
                dataAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, trucktypestringlist_ar);
            }


            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form fields for the edit-profile endpoint and passes them to RequestUpload with
     * this activity as the reply listener. It is reached only after every check in onClick has
     * passed.
     */
    private void ServiceCall() {
        // The language parameter is "ar" only when the stored language equals Common.LANG_AR. Any
        // other value sends "en".
        String selectedLaunguage = "";
        if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
            selectedLaunguage = "en";
        } else {
            selectedLaunguage = "ar";
        }
        String api = Common.URL_EDIT_PROFILE;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String driver_id = objUser.getDriverId();
        Log.e("15/12/16 driver_id nnnn", "" + driver_id);
        // user_id comes from objUser, the same stored user that filled the form in FindView.
        params.add(new BasicNameValuePair("user_id", objUser.getDriverId()));
        params.add(new BasicNameValuePair("name", et_fname.getText().toString()));
        params.add(new BasicNameValuePair("contact", et_cnumber.getText().toString()));
        params.add(new BasicNameValuePair("taxy_id", "" + str_child_truck_type_id));
        params.add(new BasicNameValuePair("car_reg_number", et_vnumber.getText().toString()));

        params.add(new BasicNameValuePair("email", et_email.getText().toString()));
        // An empty password box means the password field is left out. onClick has already refused
        // lengths from 1 to 5.
        if (!et_password.getText().toString().equalsIgnoreCase("") && et_password.getText().length() > 0) {
            params.add(new BasicNameValuePair("password", et_password.getText().toString()));
        }
        params.add(new BasicNameValuePair("currency_id", selected_c_id));
        params.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
        params.add(new BasicNameValuePair("language", selectedLaunguage));
        Log.e("imagePath edit", imagePath);
        // A photo is sent only when a new one was chosen this session. The value is the local file
        // path, not the cropped bitmap shown in the view.
        if (!imagePath.equalsIgnoreCase("") && imagePath.length() > 0)
            params.add(new BasicNameValuePair("profile_image", imagePath));
        Log.e("imagePathtruck edit", imagePathtruck);
        if (!imagePathtruck.equalsIgnoreCase("") && imagePathtruck.length() > 0)
            params.add(new BasicNameValuePair("car_pic", imagePathtruck));

        // only the count is logged, the params may hold the password
        Log.e("06/03/17 param edit", "..." + params.size());
        RequestUpload req = new RequestUpload(this, params, context);
        req.execute(api);
    }

    /**
     * Sends submit and both image clicks to onClick, which tells them apart by comparing view
     * identity.
     */
    private void main() {
        btn_register.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        iv_profile_truck.setOnClickListener(this);
    }

    /**
     * Binds the views, wires both spinner listeners and fills the fields from objUser, which must
     * be non-null here. The setText calls at the end overwrite the earlier sp_* values, so the
     * form shows the stored user's data.
     */
    private void FindView() {
        alert = new AlertMessage(this);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_cnumber = (EditText) findViewById(R.id.et_cnumber);
        et_cnumber.setText(sp_cnumber);

        et_vnumber = (EditText) findViewById(R.id.et_vnumber);
        et_vnumber.setText(sp_vnumber);

        et_email = (EditText) findViewById(R.id.et_email);
        et_email.setText(sp_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setText(sp_password);

        btn_register = (Button) findViewById(R.id.btn_register);

        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        iv_profile_truck = (ImageView) findViewById(R.id.iv_profile_truck);

        spinner = (Spinner) findViewById(R.id.spinner);
        tv_select_child_type = (TextView) findViewById(R.id.tv_select_child_type);
        // The label showing the chosen child type also opens the truck spinner, so the driver can
        // pick again from there.
        tv_select_child_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                spinner.performClick();
            }
        });
        // The child type id starts as the user's stored car id. Submitting without choosing another
        // truck type keeps sending that id as taxy_id.
        cartype_id_old = objUser.getCarId();
        str_child_truck_type_id = cartype_id_old;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // position indexes truckTypeArrayList directly, which holds because the adapter was
            // built from lists filled in the same order. For example, position 2 is the third
            // entry of the reply's SUCCESS array.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_select_child_type.setVisibility(View.GONE);
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    // selected_truck_name follows the display language, but selected_truck_id is
                    // the same in both languages.
                    selected_truck_name = truckTypeArrayList.get(position).getName();
                } else {
                    selected_truck_name = truckTypeArrayList.get(position).getName_ar();
                }
                selected_truck_id = String.valueOf(truckTypeArrayList.get(position).getT_id());
                // the first selection comes from filling the spinner, not from the user
                if (boolean_child_truck) {
                    boolean_child_truck = false;
                } else {
                    // a child picked for the type chosen before does not carry over
                    str_child_truck_type_id = "";
                    // The dialog lists the children of selected_truck_id. Tapping one stores its
                    // id, shows its name in the label and closes the dialog. Closing it without a
                    // tap leaves str_child_truck_type_id empty, so submit then asks for a child
                    // type.
                    final Dialog ListDialog = new Dialog(context);
                    ListDialog.setContentView(R.layout.custom_child_truck_type_listview);
                    ListDialog.setTitle("Select Child Truck");
                    final ListView lv_child = (ListView) ListDialog.findViewById(R.id.lv_child);

                    DisplayChildTruck(selected_truck_id, lv_child);

                    lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Here position indexes childTruckTypeArrayList, which
                            // DisplayChildTruck has just refilled for this truck type.
                            str_child_truck_type_id = "" + childTruckTypeArrayList.get(position).getT_id();
                            tv_select_child_type.setVisibility(View.VISIBLE);
                            tv_select_child_type.setText("" + childTruckTypeArrayList.get(position).getName());
                            ListDialog.dismiss();

                        }
                    });


                    ListDialog.show();
                }


            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        spinner_currency = (Spinner) findViewById(R.id.spinner_currency);
        old_selected = objUser.getCurrency_id();
        Log.e("11/01 old_selected", "" + objUser.getCurrency_id());
        // A non-empty stored currency id makes the listener's first call select that currency.
        // Without one, the first call keeps the first currency; the list is still empty here.
        if (!old_selected.equalsIgnoreCase("") && old_selected.length() != 0) {
            old_selected = objUser.getCurrency_id();
        } else {
            old_selected = "";

        }
        // Setting the adapter in GetCurrencyType fires the first event, at position 0. With a
        // stored id, that event moves the spinner to index id - 1 and reads that currency, which
        // assumes the reply lists currencies in id order starting at 1. For example, stored id 3
        // selects index 2.
        spinner_currency.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // on the first call, select the user's stored currency
                if (!old_selected.equalsIgnoreCase("")) {
                    // Moving the selection fires one more event. That event takes the else branch,
                    // since old_selected is cleared just below, and reads the same entry. With
                    // stored id 1 the position does not change, so no second event follows.
                    spinner_currency.setSelection(Integer.parseInt(objUser.getCurrency_id()) - 1);
                    old_selected = "";
                    selected_c_code = currencyTypes.get(Integer.parseInt(objUser.getCurrency_id()) - 1).getCurrency_code();
                    selected_c_id = String.valueOf(currencyTypes.get(Integer.parseInt(objUser.getCurrency_id()) - 1).getC_id());
                    selected_c_value = String.valueOf(currencyTypes.get(Integer.parseInt(objUser.getCurrency_id()) - 1).getCurrency_value());

                } else {
                    // Later events, including the driver's own picks, read the currency at the
                    // spinner position.
                    selected_c_code = currencyTypes.get(position).getCurrency_code();
                    selected_c_id = String.valueOf(currencyTypes.get(position).getC_id());
                    selected_c_value = String.valueOf(currencyTypes.get(position).getCurrency_value());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Hints and alignment follow the language: Arabic gets right-aligned fields and Arabic
        // hints, and any other language gets English hints and left alignment.
        if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
            btn_register.setText("Submit");
            et_fname.setHint("Name");
            et_email.setHint("Email");
            et_cnumber.setHint("Number");
            et_vnumber.setHint("Enter Vehicle Number");
            et_password.setHint("Password");

            btn_register.setGravity(Gravity.CENTER);

            et_email.setGravity(Gravity.LEFT);
            et_password.setGravity(Gravity.LEFT);
            et_cnumber.setGravity(Gravity.LEFT);
            et_vnumber.setGravity(Gravity.LEFT);
            et_fname.setGravity(Gravity.LEFT);
        } else {
            btn_register.setText("عرض");
            et_fname.setHint("اسم");
            et_email.setHint("البريد الإلكتروني");
            et_cnumber.setHint("عدد");

            et_vnumber.setHint("ادخل رقم الشاحنة");
            et_password.setHint("كلمة المرور");

            btn_register.setGravity(Gravity.CENTER);

            et_email.setGravity(Gravity.RIGHT);
            et_password.setGravity(Gravity.RIGHT);
            et_cnumber.setGravity(Gravity.RIGHT);
            et_vnumber.setGravity(Gravity.RIGHT);
            et_fname.setGravity(Gravity.RIGHT);
        }
        // Every field is refilled from the stored user.
        et_fname.setText(objUser.getName());
        et_cnumber.setText(objUser.getMobile());
        Log.e("16/12/16 et_cnumber", objUser.getMobile());
        et_vnumber.setText("" + objUser.getCarNum());
        Log.e("16/12/16 et_vnumber", "" + objUser.getCarNum());
        et_email.setText("" + objUser.getEmail());
        Log.e("16/12/16 et_email", "" + objUser.getEmail());
        // The stored password is put back in the box. Submitting without touching it sends it
        // again as password, and it must then be at least 6 characters long to pass onClick.
        et_password.setText(objUser.getPassword());

        // Both images load inside this one check on the profile image URL. R.drawable.logo is the
        // placeholder passed to ImageLoader for each.
        if (!TextUtils.isEmpty(objUser.getProfileImage())) {
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage(objUser.getProfileImage(), iv_profile,
                    R.drawable.logo);
            il.DisplayImage(objUser.getCarImage(), iv_profile_truck,
                    R.drawable.logo);

        }
    }

    /**
     * Scans the cached rows for the object whose t_id equals selected_truck_id, compared as text
     * ignoring case. It fills childTruckTypeArrayList from that object's childs array and gives
     * lv_child a new adapter over it. The shared list is cleared only when the array has entries.
     * Any exception is printed and leaves the list view without a new adapter.
     */
    private void DisplayChildTruck(String selected_truck_id, ListView lv_child) {
        Log.e("06/03 edit DisplayChild", "       DisplayChildTruck");

        try {


            Log.e("06/03 edit row", "" + rows);
            if (rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    Log.e("For edit", "loop");
                    JSONObject c = rows.getJSONObject(i);
                    String str_t_id = c.getString("t_id");
                    if (str_t_id.equalsIgnoreCase(selected_truck_id)) {

                        // optJSONArray gives null when childs is absent. Calling length on null
                        // then throws into the catch below.
                        JSONArray jsonArraysubtype = c.optJSONArray("childs");
                        Log.e("06/03 edit sub child ar", "" + jsonArraysubtype);
                        if (jsonArraysubtype.length() > 0) {
                            childTruckTypeArrayList.clear();
                            for (int j = 0; j < jsonArraysubtype.length(); j++) {
                                JSONObject jsonObjectchildtype = jsonArraysubtype.optJSONObject(j);
                                String t_id = jsonObjectchildtype.optString("t_id");
                                String name = jsonObjectchildtype.optString("name");
                                String name_ar = jsonObjectchildtype.optString("name_ar");
                                String truck_image = jsonObjectchildtype.optString("truck_image");

                                ChildTruckType childTruckType = new ChildTruckType();
                                // The child t_id must parse as an integer. Its value is what later
                                // goes to the server as taxy_id.
                                childTruckType.setT_id(Integer.parseInt(t_id));
                                childTruckType.setName(name);
                                childTruckType.setName_ar(name_ar);
                                childTruckType.setTruck_image(truck_image);
                                childTruckTypeArrayList.add(childTruckType);
                            }

                            ChildTruckTypeDetailsAdapter childTruckTypeDetailsAdapter = new ChildTruckTypeDetailsAdapter(
                                    context, childTruckTypeArrayList);
                            lv_child.setAdapter(childTruckTypeDetailsAdapter);
                        }

                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For submit, the checks run in a fixed order and only the first failure is shown: name,
     * contact number, password length, vehicle number, email present, email format, then a chosen
     * child type. Each alert uses Arabic text when the language is Arabic. Example: with the name
     * filled and the number empty, only the number alert appears.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_register) {
            if (et_fname.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Please! Enter Name");
                } else {
                    alert.showCustomDialogAlert("أكمي هول",
                            "من فضلك! أدخل اسم");
                }
            } else if (et_cnumber.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Please! Enter Number");
                } else {
                    alert.showCustomDialogAlert("أكمي هول",
                            "من فضلك! أدخل الرقم");
                }
            } else if (et_password.getText().length() > 0 && et_password.getText().length() < 6) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Please! You must have 6 characters in your password ");
                } else {
                    alert.showCustomDialogAlert("أكمي هول",
                            "Please! You must have 6 characters in your password");
                }

            } else if (et_vnumber.getText().toString().equalsIgnoreCase("")) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Enter Vehicle Number");
                } else {
                    alert.showCustomDialogAlert("أكمي هول",
                            "ادخل رقم الشاحنة");
                }

            } else if (et_email.getText().toString().equalsIgnoreCase("")) {

                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Please! Enter Email");
                } else {
                    alert.showCustomDialogAlert("أكمي هول",
                            "من فضلك! أدخل البريد الإلكتروني");
                }

            } else if (!isValidMail(et_email.getText().toString())) {
                if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
                    alert.showCustomDialogAlert("Acme Haul",
                            "Email is Invalid. Please! Enter valid email");
                } else {
                    alert.showCustomDialogAlert(
                            "أكمي هول",
                            "البريد الإلكتروني غير صالح. من فضلك! أدخل بريد إلكتروني صحيح");
                }

            } else if (imagePathtruck != null || !imagePathtruck.equalsIgnoreCase("")) {
                // This is the only path to ServiceCall. Without a child type id, the driver gets a
                // toast instead.
                if (!str_child_truck_type_id.equalsIgnoreCase("") && str_child_truck_type_id.length() != 0) {
                    ServiceCall();
                } else {
                    Toast.makeText(context, "Please Select Truck Child Type", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (v == iv_profile) {

            // The flags are set before the chooser opens, because onActivityResult reads them
            // after the camera, gallery or crop screen returns.
            ivprofile = true;
            ivprofiletruck = false;
            final Dialog dialog = new Dialog(EditActivity.this);

            // A full-screen, untitled dialog with a transparent background holds the camera and
            // gallery choices. Its size is copied into the window attributes after the first show
            // call.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_image_chooser);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);

            ImageView camera = (ImageView) dialog
                    .findViewById(R.id.iv_camera);
            ImageView gallery = (ImageView) dialog
                    .findViewById(R.id.iv_gallery);

            camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name joins the typed name and the current time in milliseconds, so
                    // each capture writes a new file in the root of external storage.
                    String filename = "IMG_acmehaul_pic" + et_fname.getText().toString() + "_" + System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename);
                    mImageCaptureUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    dialog.dismiss();
                }
            });

            gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onActivityResult reads the picked file's path from the picturePath extra of
                    // this screen's result.
                    Intent gallery_Intent = new Intent(EditActivity.this, GalleryUtil.class);
                    startActivityForResult(gallery_Intent, GALLERY_ACTIVITY_CODE);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (v == iv_profile_truck) {
            // Same chooser as for the profile photo, but the flags send the result to the truck
            // image and the camera file name uses a different prefix.
            ivprofile = false;
            ivprofiletruck = true;

            final Dialog dialog = new Dialog(EditActivity.this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_image_chooser);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            ImageView camera = (ImageView) dialog
                    .findViewById(R.id.iv_camera);
            ImageView gallery = (ImageView) dialog
                    .findViewById(R.id.iv_gallery);
            camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    String filename = "IMG_acmehaul_truck" + et_fname.getText().toString() + "_" + System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename);
                    mImageCaptureUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    dialog.dismiss();
                }
            });

            gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gallery_Intent = new Intent(EditActivity.this, GalleryUtil.class);
                    startActivityForResult(gallery_Intent, GALLERY_ACTIVITY_CODE);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Validating email
     *
     * @param email address to check
     * @return true if the address matches the pattern
     */
    public boolean isValidMail(String email) {
        // The local part takes letters, digits, underscore, hyphen and plus, with optional
        // dot-separated groups. The domain needs one or more labels and a last label of at least
        // two letters. A domain ending in a one-letter label fails the match; a two-letter ending
        // passes.
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(email);
        boolean check = m.matches();
        return check;
    }

    /**
     * Asks the media store for the DATA column of contentUri and returns the first row's value.
     * Any exception, such as a URI the query cannot answer, falls back to the URI's own path,
     * which for the camera's file URI is the file path itself.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            path = contentUri.getPath();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

            try {

                if (ivprofile) {
                    Log.e("", "Inside camera Result=======");
                    // The path is resolved from the URI chosen at capture time. If no file exists
                    // there, the path is reset to empty so submit does not send it.
                    imagePath = getRealPathFromURI(mImageCaptureUri);
                    File image_file = new File(imagePath);
                    Log.e("", image_file.exists() + " file::"
                            + image_file.getAbsolutePath());
                    if (image_file.exists()) {
                        imagePath = getRealPathFromURI(mImageCaptureUri);
                        // Two-pass decode: the first pass with inJustDecodeBounds only reads the
                        // image size, and calculateInSampleSize picks a scale for the screen width
                        // and half its height. The second pass decodes the reduced bitmap, shown
                        // as a preview until the crop returns.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(image_file.getAbsolutePath()
                                .toString(), options);
                        options.inSampleSize = ImageUtil.calculateInSampleSize(
                                options,
                                getResources().getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels / 2);
                        options.inJustDecodeBounds = false;

                        System.out.println("cam options.inSampleSize::"
                                + options.inSampleSize);
                        Bitmap bmp = BitmapFactory.decodeFile(
                                image_file.getAbsolutePath().toString(), options);
                        iv_profile.setImageBitmap(bmp);
                        performCrop(imagePath);
                    } else {

                        imagePath = "";
                        alert.showCustomDialogAlert("Acme Haul",
                                "File not found.Please! Select another one");
                    }
                } else {
                    Log.e("", "Inside camera Result=======");
                    // The truck branch resolves and checks the file the same way, writing to
                    // imagePathtruck instead.
                    imagePathtruck = getRealPathFromURI(mImageCaptureUri);
                    File image_file = new File(imagePathtruck);
                    Log.e("", image_file.exists() + " file::"
                            + image_file.getAbsolutePath());
                    if (image_file.exists()) {
                        imagePathtruck = getRealPathFromURI(mImageCaptureUri);
                        // Same two-pass decode and preview as the profile branch, shown in the
                        // truck image view.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(image_file.getAbsolutePath()
                                .toString(), options);
                        options.inSampleSize = ImageUtil.calculateInSampleSize(
                                options,
                                getResources().getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels / 2);
                        options.inJustDecodeBounds = false;

                        System.out.println("cam options.inSampleSize::"
                                + options.inSampleSize);
                        Bitmap bmp = BitmapFactory.decodeFile(
                                image_file.getAbsolutePath().toString(), options);
                        iv_profile_truck.setImageBitmap(bmp);
                        performCrop(imagePathtruck);
                    } else {

                        imagePathtruck = "";
                        alert.showCustomDialogAlert("Acme Haul",
                                "File not found.Please! Select another one");
                    }
                }

            } catch (Exception e) {
                // Any failure in resolving or decoding shows the file-not-found alert. The path
                // field keeps whatever value it had reached.
                e.printStackTrace();
                alert.showCustomDialogAlert("Acme Haul",
                        "File not found.Please! Select another one");
            }
        }

        else if (requestCode == GALLERY_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            // The path from the picturePath extra goes straight to the crop, with no preview
            // decoded first.
            if (ivprofile) {
                imagePath = data.getStringExtra("picturePath");
                performCrop(imagePath);
            } else {
                imagePathtruck = data.getStringExtra("picturePath");
                performCrop(imagePathtruck);
            }

        }

        // The request codes differ, so at most one branch of this method runs. The cropped bitmap
        // comes back in the data extra because performCrop set return-data, and FIT_XY stretches
        // it to the view bounds.
        if (requestCode == RESULT_CROP && resultCode == Activity.RESULT_OK) {


            Bitmap selectedBitmap = data.getExtras().getParcelable("data");
            if (ivprofile) {
                iv_profile.setImageBitmap(selectedBitmap);
                iv_profile.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iv_profile_truck.setImageBitmap(selectedBitmap);
                iv_profile_truck.setScaleType(ImageView.ScaleType.FIT_XY);
            }


        }

    }

    /**
     * Starts the crop intent on the given file path. It asks for a square 1:1 selection scaled to
     * 280 by 280 pixels, returned as a bitmap under RESULT_CROP. When no app handles the action, a
     * toast is shown and no crop result follows.
     */
    private void performCrop(String picUri) {
        try {
            //Start Crop Activity

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            File f = new File(picUri);
            // A file URI is built from the plain path, since both the camera and gallery branches
            // pass a file path, not a content URI.
            Uri contentUri = Uri.fromFile(f);


            cropIntent.setDataAndType(contentUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, RESULT_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Expects a JSON object whose SUCCESS key holds status and message, and details on success. A
     * status of success in any letter case shows the message, saves a UserProfile built from
     * details, marks the user logged in and opens HomeActivity. Any other status shows the server
     * message, and an unparsable reply shows a retry alert.
     */
    @Override
    public void OnRead_response(String result) {
        String msg;
        try {
            Log.e("RESPONSE", "..." + result);
            JSONObject object = new JSONObject(result);
            // A reply without a SUCCESS object throws here and ends in the retry alert.
            JSONObject obj2 = object.getJSONObject(Common.SUCCESS);
            Log.e("19/12/16 obj2", "" + obj2);

            if (object.getJSONObject(Common.SUCCESS)
                    .getString("status")
                    .equalsIgnoreCase("success"))
            {
                msg = object.getJSONObject(Common.SUCCESS).getString("message");
                alert.showCustomDialogAlert("Acme Haul", msg);

                UserProfile user = new UserProfile(
                        obj2.getJSONObject("details"));
                PrefUtils.setUserDetails(context, user);
                PrefUtils.setLoggedIn(context, true);

                // This activity is not finished after starting the home screen, so back returns to
                // the edit form.
                Intent i = new Intent(context, HomeActivity.class);
                startActivity(i);

            } else {
                alert.showCustomDialogAlert("Acme Haul", object
                        .getJSONObject(Common.SUCCESS).getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            alert.showCustomDialogAlert("Acme Haul", "Please! Try Again");
        } catch (Exception e) {
            e.printStackTrace();
            alert.showCustomDialogAlert("Acme Haul", "Please! Try Again");
        }
    }


    /**
     * Fetches the currency list and fills spinner_currency. doInBackground makes the request on a
     * worker thread. onPostExecute runs on the main thread, so that is where the views and shared
     * lists are touched.
     */
    class GetCurrencyType extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url_select = Common.URL_Currency;
            HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httppost = new HttpPost(url_select);
            // The request carries a JSON content type but no body. The reply is read line by line
            // as UTF-8, with each line followed by a newline.
            httppost.setHeader("Content-type", "application/json");
            InputStream inputStream = null;
            String result = null;
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                // json is UTF-8 by default
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {
                // a failed request leaves result null
            } finally {
                // The stream is closed whether reading succeeded or not, and a failure while
                // closing is ignored.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception squish) {

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the HUD that GetTruckType showed, so the HUD stays up until the currency
            // reply arrives, even if the truck reply comes later.
            pDialog.dismiss();
            myJSON1 = result;
            Log.e("My Json1", "" + myJSON1);
            JSONObject jsonObj1 = null;
            try {
                // Expected shape: a SUCCESS object holding a currency array of objects with id,
                // currency_code and currency_value. A null or malformed reply lands in the catch,
                // which leaves both lists as before and gives the spinner no new adapter.
                jsonObj1 = new JSONObject(myJSON1);
                Log.e("currency jsonObj1", "" + jsonObj1);
                JSONObject jsonObj2 = jsonObj1.getJSONObject(Common.SUCCESS);
                rows1 = jsonObj2.getJSONArray("currency");
                Log.e("currency rows1", "" + rows1);

                currencyTypes.clear();
                currencytypestringlist.clear();
                for (int i = 0; i < rows1.length(); i++) {
                    Log.e("For currency", "loop");
                    JSONObject c = rows1.getJSONObject(i);
                    String str_c_id = c.getString("id");
                    Log.e("str_c_id", "" + str_c_id);
                    String str_c_code = c.getString("currency_code");
                    Log.e("str_c_code", "" + str_c_code);
                    String str_c_value = c.getString("currency_value");
                    Log.e("str_c_value", "" + str_c_value);

                    CurrencyType currencyType = new CurrencyType();
                    // id must be an integer string. Its position in the list, not its value, is
                    // what the spinner listener indexes by.
                    currencyType.setC_id(Integer.valueOf(str_c_id));
                    currencyType.setCurrency_code(str_c_code);
                    currencyType.setCurrency_value(str_c_value);
                    currencyTypes.add(currencyType);
                    currencytypestringlist.add(str_c_code);

                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_item, currencytypestringlist);

                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter triggers the listener from FindView, which then applies the
                // stored currency.
                spinner_currency.setAdapter(dataAdapter);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches the truck types with their child types and passes the raw reply to showList through
     * myJSON. onPreExecute runs on the calling thread when the task starts.
     */
    class GetTruckType extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is not cancelable, so the driver waits on it until the currency task
            // dismisses it.
            pDialog = ProgressHUD.show(context, "Loading...", true,
                    false, null);
        }

        @Override
        protected String doInBackground(String... params) {
            // Same request and reading steps as GetCurrencyType, aimed at Common.URL_CAR_TYPE. A
            // failed request returns null.
            String url_select = Common.URL_CAR_TYPE;
            HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httppost = new HttpPost(url_select);
            httppost.setHeader("Content-type", "application/json");
            InputStream inputStream = null;
            String result = null;
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                // json is UTF-8 by default
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {
                // a failed request leaves result null
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception squish) {

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // myJSON must be set before showList runs, because showList reads the field and takes
            // no parameter.
            myJSON = result;
            Log.e("My Json", "" + myJSON);
            showList();
        }

    }
}

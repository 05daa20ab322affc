/*
 * Lists participant records from a remote PHP service and lets the logged-in user view, add, edit,
 * delete, activate or reassign them. All server calls except the shop-name lookup go through the
 * shared Volley queue from AppController. Each of them carries the stored id, password and id_toko
 * as query parameters. Replies arrive on listener callbacks that either update itemList and the
 * list Adapter or open a dialog. Paging state lives in index and the loading and searching flags,
 * which callVolley sets and the refresh, search and load-more handlers read. Form dialogs copy
 * their inputs into activity fields first, and the simpan_* requests read those fields later in
 * getParams, so a dialog's OK handler must run before its save request is built.
 */
package com.priritor.reseller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.priritor.reseller.app.Adapter;
import com.priritor.reseller.app.AppController;
import com.priritor.reseller.app.Data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Peserta extends AppCompatActivity {
    private static final String TAG = Peserta.class.getSimpleName();
    FloatingActionButton fab;
    /**
     * Path segment shared by all eight endpoint URLs below, so changing it moves every one of them
     * together.
     */
    static String folder = "peserta";
    /**
     * List endpoint. callVolley appends a query that must begin with '?', because it then adds
     * '&id=' and the other session parameters after it.
     */
    private static String url_select = "http://shop.example/reseller/" + folder + "/select.php";
    private static String url_insert = "http://shop.example/reseller/" + folder + "/insert.php";
    private static String url_edit = "http://shop.example/reseller/" + folder + "/edit.php";
    private static String url_delete = "http://shop.example/reseller/" + folder + "/delete.php";
    private static String url_detail = "http://shop.example/reseller/" + folder + "/detail.php";

    /**
     * Endpoints for the Admin menu action: get_aksi loads the current values for one record and
     * aksi saves what the user entered.
     */
    private static String url_get_aksi = "http://shop.example/reseller/" + folder + "/get_aksi.php";
    private static String url_aksi = "http://shop.example/reseller/" + folder + "/aksi.php";

    /**
     * Queried directly over a plain URL stream by the autocomplete in DialogAksi, not through the
     * Volley queue.
     */
    private static String url_get_toko = "http://shop.example/reseller/" + folder + "/get_toko.php";

    /**
     * Keys read from each single-object reply: an int success flag, where 1 means the server
     * accepted the call, and a text message shown in a toast.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";

    EditText editsearch;
    /**
     * Holds the flag from the latest single-object reply; each response handler overwrites it
     * before checking it.
     */
    int success;
    List<Data> itemList = new ArrayList<Data>();
    ListView list;
    Adapter adapter;
    /**
     * Next page number for the list. It starts at 1, grows by one on each successful page reply
     * and is set back to 1 before every full reload.
     */
    int index = 1;
    Button btn_cari, btnRefresh, btn_add, btn_home;
    /**
     * loading is true while a page request is in flight and blocks both load-more and refresh.
     * searching is true after a search and blocks load-more until the next page request clears it.
     */
    boolean loading, searching;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    SharedPreferences sharedpreferences;
    /**
     * Session values from shared preferences. All four are put into each request's query string,
     * and an empty id sends the user to Login.
     */
    String id, pass, level, id_toko;
    // tag json obj
    String tag_json_obj = "json_obj_req";
    /**
     * Builder, inflater and inflated view are reused by all three dialog builders, so each call
     * overwrites the references of the dialog built before it.
     */
    AlertDialog.Builder dialog;
    LayoutInflater inflater;
    View dialogView;
    /**
     * Inputs of whichever form dialog was built last; DialogForm and DialogAksi both rebind
     * txtRegId, txtName and txtGender.
     */
    EditText     txtRegId;
    EditText     txtName;
    EditText     txtGender;
    EditText     txtAddress;
    EditText     txtPhone;
    EditText     txtCity;
    EditText     txtPostalCode;
    EditText     txtDistrict;
    EditText     txtEmail;
    EditText     txtPhoto;
    EditText     txtReferralId;
    EditText     txtWebsite;
    EditText     txtNotes;
    /**
     * Labels of the detail dialog, rebound each time Detail runs.
     */
    TextView     txRegId;
    TextView     txName;
    TextView     txGender;
    TextView     txAddress;
    TextView     txPhone;

    /**
     * Values copied from a form when its OK check passes. simpan_update and simpan_aksi read them
     * inside getParams, so they must be set before those requests are queued. A cancelled dialog
     * leaves the previous values in place.
     */
    String regId;
    String name;
    String gender;
    String address;
    String phone;
    String city;
    String postalCode;
    String district;
    String email;
    String photo;
    String referralId;
    String website;
    String notes;

    /**
     * cek counts the empty required fields of the open form, and error collects one message per
     * empty field.
     */
    int cek;
    String error;

    /**
     * Wires up the list, the footer and the buttons, requests page 1, and sends the user to Login
     * when no id is stored. The adapter is bound to itemList here, so later handlers change that
     * same list in place and call notifyDataSetChanged rather than replacing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        list = (ListView) findViewById(R.id.list);

        // Reads the saved session; a missing key yields an empty string, never null.
        sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        id       = sharedpreferences.getString("noReg", "");
        pass     = sharedpreferences.getString("pass", "");
        level    = sharedpreferences.getString("level", "");
        id_toko  = sharedpreferences.getString("id_toko", "");

        adapter = new Adapter(this, itemList);
        list.setAdapter(adapter);
        // First page request. Its reply moves index from 1 to 2, so the footer's first tap asks
        // for page 2.
        callVolley("?halaman=1", "reload");

        // footer
        Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Lihat Lainnya...");
        // Footer row kept after the last item so further pages are requested on demand instead of
        // all at once.
        list.addFooterView(btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Ignores the tap while a page is still loading, which would otherwise request the
                // same index twice. It is also ignored while search results are shown, since those
                // are not paged.
                if (!loading && !searching) {
                    callVolley("?halaman=" + index, "reload");
                }
            }
        });
        // -- footer end

        editsearch = (EditText) findViewById(R.id.search);

        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets index and empties the list before reloading; otherwise page 1 would be
                // appended after the rows already on screen.
                if (!loading) {
                    index = 1;
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                    editsearch.setText("");
                    callVolley("?halaman=1", "reload");
                }
            }
        });

        btn_cari = (Button) findViewById(R.id.btn_cari);
        btn_cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // get the text in the EditText
                String searchString = editsearch.getText().toString().toLowerCase(Locale.getDefault());

                // A search replaces the list rather than appending to it, so the list is cleared
                // before the request; index is left unchanged.
                itemList.clear();
                adapter.notifyDataSetChanged();

                // Uri.encode escapes spaces and symbols, e.g. 'ani putri' is sent as ani%20putri.
                // Mode cari sets searching, which disables the footer until a refresh.
                callVolley("?cari=" + Uri.encode(searchString),"cari");
            }
        });

        btn_home =  (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens Home on top of this screen without finishing it, so Back returns here.
                Intent intent = new Intent(Peserta.this, Home.class);
                startActivity(intent);
            }
        });

        btn_add =  (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty regId opens the form in add mode. The eleventh argument puts the
                // logged-in id into the referral field, so a new record defaults to the current
                // user as its referral id.
                DialogForm("", "", "", "", "", "", "", "", "", "", id, "","","","","","");
            }
        });
        // menuju login
        if (id.isEmpty()){
            Intent intent = new Intent(this, Login.class);
            finish();
            startActivity(intent);
        }

        //--- click listview
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Takes the registration id from column A0 of the tapped row; every menu action
                // below works on this id.
                final String regId = itemList.get(position).getA0();

                // The stored level picks the menu: superadmin gets six actions, admin five (no
                // Admin entry), and any other level four (no Aktifasi or Admin). The which index
                // in each switch matches the order of its array, so reordering an array means
                // reordering its cases.
                if(level.equals("superadmin")) {
                    final CharSequence[] dialogitem = {"Detail", "Edit","Delete","Upload","Aktifasi","Admin"};
                    dialog = new AlertDialog.Builder(Peserta.this);
                    dialog.setCancelable(true);
                    dialog.setItems(dialogitem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    get_detail(regId);
                                    break;
                                case 1:
                                    edit(regId);
                                    break;
                                case 2:
                                    // Delete and activation both go to the delete endpoint and
                                    // differ only in the aksi query value.
                                    delete(regId,"delete");
                                    break;
                                case 3:
                                    // Hands the record id and the target name peserta to the
                                    // upload screen as intent extras.
                                    Intent intent = new Intent(Peserta.this, upload_gambar.class);
                                    intent.putExtra("id", regId);
                                    intent.putExtra("tujuan", "peserta");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    delete(regId,"Aktifasi");
                                    break;
                                case 5:
                                    // Loads the record's current Admin values first; DialogAksi
                                    // opens only when that reply succeeds.
                                    aksi(regId);
                                    break;
                            }
                        }
                    }).show();
                }else if(level.equals("admin")) {
                    final CharSequence[] dialogitem = {"Detail", "Edit","Delete","Upload","Aktifasi"};
                    dialog = new AlertDialog.Builder(Peserta.this);
                    dialog.setCancelable(true);
                    dialog.setItems(dialogitem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    get_detail(regId);
                                    break;
                                case 1:
                                    edit(regId);
                                    break;
                                case 2:
                                    delete(regId,"delete");
                                    break;
                                case 3:
                                    Intent intent = new Intent(Peserta.this, upload_gambar.class);
                                    intent.putExtra("id", regId);
                                    intent.putExtra("tujuan", "peserta");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    delete(regId,"Aktifasi");
                                    break;
                            }
                        }
                    }).show();
                }else {
                    final CharSequence[] dialogitem = {"Detail", "Edit","Delete","Upload"};
                    dialog = new AlertDialog.Builder(Peserta.this);
                    dialog.setCancelable(true);
                    dialog.setItems(dialogitem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    get_detail(regId);
                                    break;
                                case 1:
                                    edit(regId);
                                    break;
                                case 2:
                                    delete(regId,"delete");
                                    break;
                                case 3:
                                    Intent intent = new Intent(Peserta.this, upload_gambar.class);
                                    intent.putExtra("id", regId);
                                    intent.putExtra("tujuan", "peserta");
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }).show();
                }
                }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        loading = false;
    }

    /**
     * Requests one batch of rows from the select endpoint and appends them to itemList. url is the
     * start of the query, e.g. ?halaman=2 or ?cari=ani, and the session parameters follow it. Mode
     * reload marks a paging request: it sets loading while in flight and advances index on
     * success. Mode cari marks a search.
     */
    private void callVolley(String url, String mode) {
        String url_go = url_select + url + "&id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        // Debug log of the request URL with the password left out.
        Log.d("tes", url_select + url + "&id=" + id + "&id_toko=" + id_toko);
        // membuat request JSON
        JsonArrayRequest jArr = new JsonArrayRequest(url_go, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                // Only page replies clear loading and advance index; a search reply leaves both
                // alone. Example: when page 2 arrives, index becomes 3, so the next footer tap
                // asks for ?halaman=3.
                if (mode == "reload") {
                    loading = false;
                    index++;
                }

                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                            Data item = new Data();

                            item.setA0(obj.getString("A0"));
                            item.setA1(obj.getString("A1"));
                            item.setA2(obj.getString("A2"));
                            item.setA3(obj.getString("A3"));

                            itemList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // notify data changes to list adapater
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // A failed page request unblocks load-more and refresh without advancing index, so
                // the next tap asks for the same page again.
                if (mode == "reload") loading = false;
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // The flags are set before the request is queued, so a second tap that comes before the
        // reply is already ignored.
        if (mode == "reload") {
            loading = true;
        }
        // Any non-search call clears searching, which turns the footer back on after a refresh or
        // reload.
        searching = mode == "cari";
        // menambah request ke request queue
        AppController.getInstance().addToRequestQueue(jArr);
    }

    /**
     * Fetches one record by its id, posted as A0, and opens DialogForm filled with it. Photo,
     * website, the four spare values and notes are passed as empty strings, and A9 is not read. A
     * reply whose success is not 1 only shows the server's message.
     */
    private void edit(final String regId) {
        String url_go = url_edit + "?id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        Log.d("tes", url_edit + "?id=" + id + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);

                    // Check for error node in json
                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());

                        // These locals shadow the activity fields of the same names; only
                        // DialogForm's OK handler writes those fields.
                        String regId          = jObj.getString("A0");
                        String name           = jObj.getString("A1");
                        String gender         = jObj.getString("A2");
                        String address        = jObj.getString("A3");
                        String phone          = jObj.getString("A4");
                        String city           = jObj.getString("A5");
                        String postalCode     = jObj.getString("A6");
                        String district       = jObj.getString("A7");
                        String email          = jObj.getString("A8");
                        String photo          = "";
                        String referralId     = jObj.getString("A10");
                        String website        = "";
                        String spare12          = "";
                        String spare13        = "";
                        String spare14        = "";
                        String spare15        = "";
                        String notes        = "";

                        DialogForm(regId,
                                name,
                                gender,
                                address,
                                phone,
                                city,
                                postalCode,
                                district,
                                email,
                                photo,
                                referralId,
                                website,
                                spare12,
                                spare13,
                                spare14,
                                spare15,
                                notes);
                       } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls getParams when it builds the POST body. regId here is the method
            // argument captured by the anonymous class, not the activity field.
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Builds the add/edit form. A non-empty regId fills every bound input, while an empty one
     * leaves them blank apart from the referral field. Only ten inputs are bound (A0 to A8 and
     * A10), so photo, website, the spare values and notes are accepted but not shown. OK validates
     * the inputs and, when nothing required is missing, hands off to simpan_update.
     */
    private void DialogForm(String regId,
                                  String name,
                                  String gender,
                                  String address,
                                  String phone,
                                  String city,
                                  String postalCode,
                                  String district,
                                  String email,
                                  String photo,
                                  String referralId,
                                  String website,
                                  String spare12,
                                  String spare13,
                                  String spare14,
                                  String spare15,
                                  String notes) {

        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.form_peserta, null);
        // Null listener here; the real OK handler is attached in onShow so that a failed check can
        // keep the dialog open.
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Formulir");

        // The gender input is an AutoCompleteTextView whose suggestions come from the
        // jenis_kelamin string array; free text can still be typed.
        AutoCompleteTextView textView = (AutoCompleteTextView)
                dialogView.findViewById(R.id.A2);

        String[] genders = getResources().getStringArray(
                R.array.jenis_kelamin);
        // This local adapter shadows the list adapter field only within this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( 
                this,
                android.R.layout.simple_list_item_1, 
                genders);
        textView.setAdapter(adapter);

        txtRegId = (EditText) dialogView.findViewById(R.id.A0);
        txtName = (EditText) dialogView.findViewById(R.id.A1);
        txtGender = (EditText) dialogView.findViewById(R.id.A2);
        txtAddress = (EditText) dialogView.findViewById(R.id.A3);
        txtPhone = (EditText) dialogView.findViewById(R.id.A4);
        txtCity = (EditText) dialogView.findViewById(R.id.A5);
        txtPostalCode = (EditText) dialogView.findViewById(R.id.A6);
        txtDistrict = (EditText) dialogView.findViewById(R.id.A7);
        txtEmail = (EditText) dialogView.findViewById(R.id.A8);
        txtReferralId = (EditText) dialogView.findViewById(R.id.A10);

        // In add mode the inputs keep whatever the layout defines.
        if (!regId.isEmpty()) {
            txtRegId.setText(regId);
            txtName.setText(name);
            txtGender.setText(gender);
            txtAddress.setText(address);
            txtPhone.setText(phone);
            txtCity.setText(city);
            txtPostalCode.setText(postalCode);
            txtDistrict.setText(district);
            txtEmail.setText(email);
        }
        // Set in both modes: in add mode it holds the default id passed by the caller, in edit
        // mode the stored A10 value.
        txtReferralId.setText(referralId);

        final AlertDialog mAlertDialog = dialog.create();

        //set the listener here, and disable auto cancel on positive click.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Copies the inputs into the activity fields that simpan_update reads
                        // later in getParams.
                        Peserta.this.regId = txtRegId.getText().toString();
                        Peserta.this.name = txtName.getText().toString();
                        Peserta.this.gender = txtGender.getText().toString();
                        Peserta.this.address = txtAddress.getText().toString();
                        Peserta.this.phone = txtPhone.getText().toString();
                        Peserta.this.city = txtCity.getText().toString();
                        Peserta.this.postalCode = txtPostalCode.getText().toString();
                        Peserta.this.district = txtDistrict.getText().toString();
                        Peserta.this.email = txtEmail.getText().toString();
                        Peserta.this.referralId = txtReferralId.getText().toString();

                        // Name, address, phone, email and referral id are required, while gender,
                        // city, postal code and district may be empty. Example: with name and
                        // phone empty, cek is 2 and the toast reads 'nama tidak benar!' followed
                        // by a newline and ' no hp tidak benar!'. When name is filled but another
                        // required field is not, the message starts with a newline.
                        cek = 0;
                        error = "";
                        if (Peserta.this.name.isEmpty()) {
                            cek = cek + 1;
                            error = "nama tidak benar!";
                        }
                        if (Peserta.this.address.isEmpty()) {
                            cek = cek + 1;
                            error = error + "\n alamat kirim tidak benar!";
                        }
                        if (Peserta.this.phone.isEmpty()) {
                            cek = cek + 1;
                            error = error + "\n no hp tidak benar!";
                        }
                        if (Peserta.this.email.isEmpty()) {
                            cek = cek + 1;
                            error = error + "\n email tidak benar! boleh pinjam email";
                        }
                        if (Peserta.this.referralId.isEmpty()) {
                            cek = cek + 1;
                            error = error + "\n ID Referensi tidak benar!";
                        }

                        // The dialog is dismissed as soon as the save is queued; the server reply
                        // arrives later and shows its own toast.
                        if (cek == 0) {
                            simpan_update();
                            mAlertDialog.dismiss();
                        } else {
                            Toast.makeText(Peserta.this, error, Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });
        mAlertDialog.show();
        // getButton returns the buttons only after show, so the text colours are set here.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Sends the form values held in the activity fields to the insert endpoint. On success it
     * clears the list and reloads page 1 so the saved record appears; otherwise only the server
     * message is shown.
     */
    private void simpan_update() {
        String url_go = url_insert + "?id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        Log.d("tes", url_insert + "?id=" + id + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    // Check for error node in json
                    if (success == 1) {
                        Log.d("Add/update", jObj.toString());

                        // reload list
                        index = 1;
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        editsearch.setText("");
                        callVolley("?halaman=1", "reload");

                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                // Both branches post the same nine values; they differ only in whether A0 is
                // included, which depends on whether the id input was empty.
                if (regId.isEmpty()) {
                    params.put("A1", name);
                    params.put("A2", gender);
                    params.put("A3", address);
                    params.put("A4", phone);
                    params.put("A5", city);
                    params.put("A6", postalCode);
                    params.put("A7", district);
                    params.put("A8", email);
                    params.put("A10", referralId);
                   } else {
                    params.put("A0", regId);
                    params.put("A1", name);
                    params.put("A2", gender);
                    params.put("A3", address);
                    params.put("A4", phone);
                    params.put("A5", city);
                    params.put("A6", postalCode);
                    params.put("A7", district);
                    params.put("A8", email);
                    params.put("A10", referralId);
                }

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Loads the current Admin values for one record from get_aksi, posting its id as A0, then
     * opens DialogAksi with A0, A1 and A2. Every other argument is an empty string.
     */
    private void aksi(final String regId) {
        String url_go = url_get_aksi + "?id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        Log.d("tes", url_get_aksi + "?id=" + id + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);

                    // Check for error node in json
                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());

                        // A1 is passed on as the shop value and A2 as the gender argument, which
                        // DialogAksi shows in its A2 input.
                        String regId          = jObj.getString("A0");
                        String shop           = jObj.getString("A1");
                        String gender         = jObj.getString("A2");
                        String address        = "";
                        String phone          = "";
                        String city           = "";
                        String postalCode     = "";
                        String district       = "";
                        String email          = "";
                        String photo          = "";
                        String referralId     = "";
                        String website        = "";
                        String spare12          = "";
                        String spare13        = "";
                        String spare14        = "";
                        String spare15        = "";
                        String notes        = "";

                        DialogAksi(regId,
                                shop,
                                gender,
                                address,
                                phone,
                                city,
                                postalCode,
                                district,
                                email,
                                photo,
                                referralId,
                                website,
                                spare12,
                                spare13,
                                spare14,
                                spare15,
                                notes);
                    } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Builds the Admin form from form_peserta_aksi with three inputs: A0 for the id, A1 with
     * shop-name suggestions, and A2. Suggestions are fetched from get_toko as the user types. OK
     * requires A1 to be non-empty and then calls simpan_aksi.
     */
    private void DialogAksi(String regId,
                            String shop,
                            String gender,
                            String address,
                            String phone,
                            String city,
                            String postalCode,
                            String district,
                            String email,
                            String photo,
                            String referralId,
                            String website,
                            String spare12,
                            String spare13,
                            String spare14,
                            String spare15,
                            String notes) {

        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.form_peserta_aksi, null);
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Formulir");

        txtRegId = (EditText) dialogView.findViewById(R.id.A0);
        txtName = (EditText) dialogView.findViewById(R.id.A1);
        txtGender = (EditText) dialogView.findViewById(R.id.A2);
        // This is the same view as txtName, so A1 is both the text read on OK and the autocomplete
        // box. Threshold 1 starts suggestions from the first typed character.
        AutoCompleteTextView actv = (AutoCompleteTextView)
                dialogView.findViewById(R.id.A1);
        actv.setThreshold(1);

        String[] from = {"name"}; // cursor column
        int[] to =      {android.R.id.text1, android.R.id.text2}; // view id in the xml file
        // The adapter starts with no cursor; rows appear only through the FilterQueryProvider set
        // below.
        final SimpleCursorAdapter adapt = new SimpleCursorAdapter(this,  android.R.layout.simple_list_item_1, null, from, to , 0);
        // Column 1 of the cursor is name, so picking a suggestion writes the name into the box
        // rather than the row number held in _ID.
        adapt.setStringConversionColumn(1);

        // suggestions are fetched from the server for the typed text
        FilterQueryProvider fqp = new FilterQueryProvider() {

            // Runs on the filter's worker thread, so the blocking URL read below does not stall
            // the UI. A null constraint returns a null cursor, which shows no suggestions.
            @Override
            public Cursor runQuery(CharSequence constraint) {
                MatrixCursor cursor = null;

                if (constraint == null) {
                } else {
                    // _ID is required by SimpleCursorAdapter; each row's position fills it.
                    cursor=new MatrixCursor(new String[] {
                            BaseColumns._ID,
                            "name",
                    });

                    try {
                        // Only the first line of the reply is read and parsed as a JSON array, and
                        // element 1 of that array must itself be an array of names. Example: a
                        // first line of [[],["Toko A","Toko B"]] yields the rows (0, Toko A) and
                        // (1, Toko B).
                        String urlString = url_get_toko + "?aksi=init&cari=" + Uri.encode(constraint.toString());
                        Log.d("tes", url_get_toko + "?cari=" + constraint);
                        URL url = new URL(urlString);
                        InputStream httpStream = url.openStream();

                        BufferedReader bReader = new BufferedReader(new InputStreamReader(httpStream));
                        String json = bReader.readLine();
                        bReader.close();

                        JSONArray aLabels = new JSONArray(json);
                        JSONArray aValues = aLabels.getJSONArray(1);

                        for(int i = 0 ; i < aValues.length() ; i++) {
                            cursor.newRow()
                                    .add(i)
                                    .add(aValues.getString(i));
                        }

                    } catch (Exception e) {
                        // Any network or parse failure is printed, and the cursor is returned with
                        // whatever rows were added before it, possibly none.
                        e.printStackTrace();
                    }
                }

                return cursor;
            }
        };
        adapt.setFilterQueryProvider(fqp);
        actv.setAdapter(adapt);
        // Inputs are filled only when a record id came back; the A1 box receives the shop value.
        if (!regId.isEmpty()) {
            txtRegId.setText(regId);
            txtName.setText(shop);
            txtGender.setText(gender);
        }

        final AlertDialog mAlertDialog = dialog.create();

        //set the listener here, and disable auto cancel on positive click.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Peserta.this.regId = txtRegId.getText().toString();
                        Peserta.this.name = txtName.getText().toString();
                        Peserta.this.gender = txtGender.getText().toString();

                        // Only the A1 entry is required; the id and A2 may be left empty.
                        cek = 0;
                        error = "";
                        if (Peserta.this.name.isEmpty()) {
                            cek = cek + 1;
                            error = "id toko tidak benar!";
                        }

                        if (cek == 0) {
                            // simpan_aksi reads the three fields that were just copied above.
                            simpan_aksi();
                            mAlertDialog.dismiss();
                        } else {
                            Toast.makeText(Peserta.this, error, Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });
        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Posts the Admin form values to the aksi endpoint: A0 when the id was given, plus A1 and A2.
     * The server message is shown whether or not success is 1, and the list is not reloaded.
     */
    private void simpan_aksi() {
        String url_go = url_aksi + "?id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        Log.d("tes", url_aksi + "?id=" + id + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    // Check for error node in json
                    if (success == 1) {
                        Log.d("Add/update", jObj.toString());

                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                // A0 is left out when the id input was empty.
                if (regId.isEmpty()) {
                    params.put("A1", name);
                    params.put("A2", gender);
                } else {
                    params.put("A0", regId);
                    params.put("A1", name);
                    params.put("A2", gender);
                 }

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Fetches one record by id, posted as A0, from the detail endpoint and passes A1 to A5 to
     * Detail, with A5 used as the photo URL. A reply whose success is not 1 only shows the
     * server's message.
     */
    private void get_detail(final String regId) {
        String url_go = url_detail + "?id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        Log.d("tes", url_detail + "?id=" + id + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);

                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());

                        String name           = jObj.getString("A1");
                        String gender         = jObj.getString("A2");
                        String address        = jObj.getString("A3");
                        String phone          = jObj.getString("A4");
                        String photo          = jObj.getString("A5");

                        Detail(name,
                                gender,
                                address,
                                phone,
                                photo);
                    } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Shows a read-only dialog with name, gender, address, phone and a photo that Volley's
     * ImageLoader loads over the network into a NetworkImageView.
     */
    private void Detail(String name,
                        String gender,
                        String address,
                        String phone,
                        String photo) {

        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.main_detail, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Detail");

        txRegId = (TextView) dialogView.findViewById(R.id.tx_A0);
        txName = (TextView) dialogView.findViewById(R.id.tx_A1);
        txGender = (TextView) dialogView.findViewById(R.id.tx_A2);
        txAddress = (TextView) dialogView.findViewById(R.id.tx_A3);
        txPhone = (TextView) dialogView.findViewById(R.id.tx_A4);

        // Takes the shared loader again if the field is null at this point.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbNail = (NetworkImageView) dialogView.findViewById(R.id.img);

        txName.setText(name);
        txGender.setText(gender);
        // NetworkImageView fetches the image through the loader; an empty URL shows the default
        // image or none.
        thumbNail.setImageUrl(photo, imageLoader);
        txAddress.setText(address);
        txPhone.setText(phone);

        // Kembali is the only button; because the dialog is cancelable, tapping outside it or
        // pressing Back also closes it.
        dialog.setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog mAlertDialog = dialog.create();

        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Posts the record id as A0 to the delete endpoint, with aksi in the query: the menu's Delete
     * sends 'delete' and Aktifasi sends 'Aktifasi'. On success the list is reset and page 1
     * reloaded; otherwise only the server message is shown.
     */
    private void delete(final String regId, String aksi) {
        String url_go = url_delete + "?id=" + id + "&password=" + pass + "&aksi=" + aksi + "&id_toko=" + id_toko;
        Log.d("tes", url_delete + "?id=" + id + "&aksi=" + aksi + "&id_toko=" + id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    // Check for error node in json
                    if (success == 1) {
                        Log.d("delete", jObj.toString());

                        // reload list
                        index = 1;
                        // The list is cleared before the reload so the removed or changed row does
                        // not remain among the freshly loaded ones.
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        editsearch.setText("");
                        callVolley("?halaman=1", "reload");

                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Peserta.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Peserta.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}

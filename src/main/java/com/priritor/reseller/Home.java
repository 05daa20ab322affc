/*
 * Shows the reseller home screen and decides which buttons and details to show from the login and
 * store values saved in "my_shared_preferences". When no id_toko is saved, it asks at once for a
 * store code in a dialog that suggests codes from the server as the user types. Confirming that
 * dialog calls get_toko, which saves the returned store fields and restarts the activity so
 * onCreate reads them again. The registration dialog built by DialogForm checks the required
 * fields and copies them into fields of this class, which simpan_update then posts. The
 * dialog-building methods and the request callbacks share these fields, so each request sends
 * whatever the last OK click copied.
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.priritor.reseller.app.AppController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {
    /**
     * Filled from the dialog inputs when OK is clicked; Volley calls getParams only when it builds
     * the request body, so these must be set before the request is queued.
     */
    String regId, name, gender, address, phone, city, postalCode, district, email, photo, referralId, website,notes;
    TextView textRegId, textUserName, textShopName,textShopAddress,textShopPhone;
    EditText txtRegId, txtName, txtGender, txtAddress, txtPhone, txtCity, txtPostalCode, txtDistrict, txtEmail, txtPhoto, txtReferralId, txtWebsite,txtNotes;
    /**
     * cek counts failed required fields, and error collects their messages, each later one on a
     * new line.
     */
    int cek;
    /**
     * Loaded from preferences in onCreate; id_toko is also appended to image and request URLs.
     */
    String error,id,user,nama_toko,alamat,no_hp,level,id_toko;
    /**
     * Kept as a field so the simpan_update response listener can close the registration dialog on
     * success.
     */
    private AlertDialog dialog1;
    /**
     * Keys read from every JSON reply of both endpoints.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    /**
     * Base endpoints; each request appends its own query parameters.
     */
    private static String url_daftar = "http://shop.example/reseller/peserta/daftar.php";
    private static String url_get_toko = "http://shop.example/reseller/get_toko.php";
    /**
     * Holds the success flag of whichever response was parsed last, shared by both request
     * callbacks.
     */
    int success;
    SharedPreferences sharedpreferences;
    View dialogView;
    LayoutInflater inflater;
    AlertDialog.Builder dialog;
    // json obj request
    String tag_json_obj = "json_obj_req";
    /**
     * The field initializer runs before onCreate; the null check there asks the singleton again.
     */
    ImageLoader imageLoader=AppController.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        Button login = (Button) findViewById(R.id.login);
        Button berita = (Button) findViewById(R.id.berita);
        Button pendaftaran = (Button) findViewById(R.id.pendaftaran);
        Button pemesanan = (Button) findViewById(R.id.pemesanan);
        Button keluar = (Button) findViewById(R.id.keluar);
        Button produk = (Button) findViewById(R.id.produk);
        Button daftar = (Button) findViewById(R.id.daftar);
        Button toko = (Button) findViewById(R.id.toko);
        textRegId = (TextView) findViewById(R.id.A0);
        textUserName = (TextView) findViewById(R.id.A1);
        textShopName = (TextView) findViewById(R.id.A2);
        textShopAddress = (TextView) findViewById(R.id.A3);
        textShopPhone = (TextView) findViewById(R.id.A4);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) findViewById(R.id.logo);

        // Any missing key reads as an empty string, and those empty checks below choose what is
        // shown. get_toko writes the store keys and the keluar handler clears the login keys.
        sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        id = sharedpreferences.getString("noReg", "");
        user = sharedpreferences.getString("NamaReg", "");
        nama_toko = sharedpreferences.getString("nama_toko", "");
        alamat = sharedpreferences.getString("alamat", "");
        no_hp = sharedpreferences.getString("no_hp", "");
        level = sharedpreferences.getString("level", "");
        id_toko = sharedpreferences.getString("id_toko", "");
        // The logo is loaded through the shared Volley ImageLoader from a URL built from the saved
        // id_toko.
        thumbNail.setImageUrl("http://shop.example/reseller/toko/gambar/"+id_toko+".jpg", imageLoader);
        Log.d("tes","http://shop.example/reseller/toko/gambar/"+id_toko+".jpg");
        // With no store saved, the store details and every button except toko and keluar are
        // hidden, the code prompt opens at once, and toko reopens it.
        if(id_toko.isEmpty()){
            initToko();
            textShopName.setVisibility(View.GONE);
            textShopAddress.setVisibility(View.GONE);
            textShopPhone.setVisibility(View.GONE);
            berita.setVisibility(View.GONE);
            produk.setVisibility(View.GONE);
            daftar.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            pemesanan.setVisibility(View.GONE);
            pendaftaran.setVisibility(View.GONE);
            toko.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initToko();

                }
            });
        }else{
            textShopName.setText(nama_toko);
            textShopAddress.setText(alamat);
            textShopPhone.setText(no_hp);
            toko.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Home.this, Toko.class);
                    startActivity(i);
                }
            });        }
        // Both branches only hide views, so a button hidden by the store check stays hidden. For
        // example, with no id_toko but a saved noReg, only toko and keluar remain.
        if(id.isEmpty()){
            keluar.setVisibility(View.GONE);
            pemesanan.setVisibility(View.GONE);
            pendaftaran.setVisibility(View.GONE);
        }else{
            // Shows the number in parentheses after the name, e.g. "12" becomes " (12)".
            textRegId.setText(" ("+id+")");
            textUserName.setText(user);
            login.setVisibility(View.GONE);
            daftar.setVisibility(View.GONE);

        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Login.class);
                startActivity(i);
            }
        });        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the login keys; the store keys stay, so after the restart the store
                // details remain and only login-dependent buttons change.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("session_status", false);
                editor.putString("noReg", "");
                editor.putString("NamaReg", "");
                editor.putString("pass", "");
                editor.putString("level", "");
                // commit writes synchronously, so the restarted activity reads the cleared values.
                editor.commit();

                // Restarting with the same intent makes onCreate run again and recompute
                // visibility from the new preferences.
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
        });
        berita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Berita.class);
                startActivity(i);
            }
        });
        pendaftaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Peserta.class);
                startActivity(i);
            }
        });
        pemesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Pemesanan.class);
                startActivity(i);
            }
        });        produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Produk.class);
                startActivity(i);
            }
        });
        daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All seventeen values empty gives a blank form; since regIdValue is empty,
                // nothing is prefilled except the empty referral field.
                DialogForm("", "", "", "", "", "", "", "", "", "", "", "","","","","","");
            }
        });

    }

    /**
     * Builds and shows the registration form; the inputs are prefilled only when regIdValue is
     * non-empty, while the referral field is always set from its parameter.
     */
    private void DialogForm(String regIdValue, String nameValue, String genderValue, String addressValue, String phoneValue, String cityValue, String postalCodeValue, String districtValue, String emailValue, String photoValue, String referralIdValue, String websiteValue, String levelValue,String reg_group, String reg_date, String confirm_date,String notesValue){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        dialogView = inflater.inflate(R.layout.form_peserta, null);
        // Null listeners here, replaced on the Button in onShow, keep the dialog from closing on
        // its own, so a failed check leaves the form open.
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Formulir");

        // The gender field offers entries from the jenis_kelamin array; the same view is read
        // later as txtGender, since AutoCompleteTextView is an EditText.
        AutoCompleteTextView textView = (AutoCompleteTextView) dialogView.findViewById(R.id.A2);
// Get the string array

        String[] genders = getResources().getStringArray(R.array.jenis_kelamin);
// Create the adapter and set it to the AutoCompleteTextView
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, genders);
        textView.setAdapter(adapter);

        // These overwrite fields that initToko may also have set, so the last dialog built owns
        // txtRegId.
        txtRegId = (EditText)dialogView.findViewById(R.id.A0);
        txtName = (EditText) dialogView.findViewById(R.id.A1);
        txtGender = (EditText) dialogView.findViewById(R.id.A2);
        txtAddress= (EditText) dialogView.findViewById(R.id.A3);
        txtPhone= (EditText) dialogView.findViewById(R.id.A4);
       txtCity = (EditText) dialogView.findViewById(R.id.A5);
        txtPostalCode = (EditText) dialogView.findViewById(R.id.A6);
        txtDistrict  = (EditText) dialogView.findViewById(R.id.A7);
        txtEmail= (EditText) dialogView.findViewById(R.id.A8);
        txtReferralId = (EditText) dialogView.findViewById(R.id.A10);
        if(!regIdValue.isEmpty()){
            txtRegId.setText(regIdValue);
            txtName.setText(nameValue);
            txtGender.setText(genderValue);
            txtAddress.setText(addressValue) ;
            txtPhone.setText(phoneValue) ;
            txtCity .setText(cityValue) ;
            txtPostalCode.setText(postalCodeValue) ;
            txtDistrict.setText(districtValue) ;
            txtEmail.setText(emailValue) ;
        }
        txtReferralId.setText(referralIdValue);

        dialog1 = dialog.create();
        dialog1.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // getButton returns the button only once the dialog exists, which is why the
                // listener is attached inside onShow.
                Button b = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        regId = txtRegId.getText().toString();
                        name = txtName.getText().toString();
                        gender = txtGender.getText().toString();
                        address = txtAddress.getText().toString();
                        phone = txtPhone.getText().toString();
                        city = txtCity .getText().toString();
                        postalCode = txtPostalCode.getText().toString();
                        district = txtDistrict.getText().toString();
                        email = txtEmail.getText().toString();
                        referralId = txtReferralId.getText().toString();

                        // Only name, address, phone and email are required. For example, empty
                        // name and phone give cek 2 and error "nama tidak benar!\n no hp tidak
                        // benar!".
                        cek=0;error="";
                        if (name.isEmpty()) {
                            cek=cek+1;
                            error="nama tidak benar!";
                        }
                        if (address.isEmpty()) {
                            cek=cek+1;
                            error=error+"\n alamat kirim tidak benar!";
                        }
                        if (phone.isEmpty()) {
                            cek=cek+1;
                            error=error+"\n no hp tidak benar!";
                        }
                        if (email.isEmpty()) {
                            cek=cek+1;
                            error=error+"\n email tidak benar! boleh pinjam email";
                        }

                        if (cek == 0) {
                            // The dialog stays open here; only a successful response in
                            // simpan_update dismisses it.
                            simpan_update();
                        } else {
                            Toast.makeText(Home.this, error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        dialog1.show();
        // Buttons exist only after show, so the colors are set after it.
        dialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));

    }

    private void simpan_update() {
        // id_toko goes in the query string, while the form values go in the POST body from
        // getParams.
        String url_go=url_daftar+"?id_toko="+id_toko;
        Log.d("tes", url_go);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    String message = jObj.getString(TAG_MESSAGE);

                    // On success 1 the server message is shown in place of the user name and the
                    // form closes; any other value shows the message and keeps the form open for
                    // correction.
                    if (success == 1) {

                        Log.d("Add/update", jObj.toString());
                        textUserName.setText(message);
                        dialog1.dismiss();

                    } else {
                        Toast.makeText(Home.this,
                                jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Home.this,
                        error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting the form fields to the register url
                Map<String, String> params = new HashMap<String, String>();
                // The two branches differ only in whether A0 is sent: an empty regId omits it,
                // anything else is posted as A0.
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    private void get_toko() {
        // The part before the first hyphen is the code looked up, e.g. "15-7" gives "15", and a
        // code without a hyphen is used whole; the full regId still goes in the body as A0.
        String[] pisah = regId.split("-");
        String url_go=url_get_toko+"?id_toko="+Uri.encode(pisah[0]);
        Log.d("tes", url_go);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_go, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);

                    // Saves the four store values and restarts the activity, so onCreate now takes
                    // the branch that shows store details and all buttons.
                    if (success == 1) {

                        String id_toko=jObj.getString("id_toko");
                        String nama_toko=jObj.getString("nama_toko");
                        String alamat=jObj.getString("alamat");
                        String no_hp=jObj.getString("no_hp");

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("id_toko", id_toko);
                        editor.putString("nama_toko", nama_toko);
                        editor.putString("alamat", alamat);
                        editor.putString("no_hp", no_hp);
                        // commit is synchronous, so the restarted activity already sees the new
                        // id_toko.
                        editor.commit();

                        Intent i = getIntent();
                        finish();
                        startActivity(i);
                        Toast.makeText(Home.this,
                                jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(Home.this,
                                jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Home.this,
                        error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);




                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Builds the store code prompt. Suggestions come from the server and OK passes the typed code
     * to get_toko.
     */
    private void initToko(){
        final AlertDialog mAlertDialog;
        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        dialogView = inflater.inflate(R.layout.form_get_toko, null);
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Kode Toko");

        // Both names refer to the same view: txtRegId is read on OK, and actv gets the suggestion
        // adapter.
        txtRegId = (EditText) dialogView.findViewById(R.id.A0);
        AutoCompleteTextView actv = (AutoCompleteTextView) dialogView.findViewById(R.id.A0);

        // show suggestions from the first typed character
        actv.setThreshold(1);

        // use a CursorAdapter
        final SimpleCursorAdapter a = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                null, new String[]{"name"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        // Column 1 of the cursor below is "name" (column 0 is _id), so picking a suggestion fills
        // the field with the name text.
        a.setStringConversionColumn(1);

        // fetch the suggestions from the server for the typed text
        a.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // A null constraint gives a null cursor, so no suggestions are shown.
                if(constraint == null) return null;
                MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "name" });
                try {
                    //Make a new URL with the input as the search term
                    String query = URLEncoder.encode(constraint.toString(), "UTF-8");
                    String url_go=url_get_toko+"?aksi=init&cari="+query;
                    Log.d("tes",url_get_toko+"?cari="+query);
                    URL url = new URL(url_go);
                    InputStream inputStream = url.openStream();
                    BufferedReader in = new BufferedReader( new InputStreamReader(inputStream));
                    String jsonString = in.readLine();
                    in.close();

                    // Expects a top-level array whose element 1 is an array of strings; e.g.
                    // ["ab",["ab1","ab2"]] yields rows (0,"ab1") and (1,"ab2"). Any exception
                    // keeps the rows added so far, which may be none.
                    JSONArray json = new JSONArray(jsonString);
                    //Fetch the second array in the array
                    json = json.getJSONArray(1);
                    //For each item in the result, fetch the name, and add it to the cursor
                    for(int i = 0; i < json.length(); ++i){
                        // The row index doubles as the _id, which CursorAdapter needs.
                        c.newRow().add(i).add(json.getString(i));
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
                return c;
            }
        });
        actv.setAdapter(a);
        mAlertDialog = dialog.create();

        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Stored in the shared regId field because get_toko reads it both for the
                        // URL and in getParams.
                        regId = txtRegId.getText().toString();

                        cek=0;error="";
                        if (regId.isEmpty()) {
                            cek=cek+1;
                            error="kode tidak benar!";
                        }

                        if (cek == 0) {
                            // The prompt closes as soon as the request is queued; the outcome
                            // appears only through the callbacks in get_toko.
                            get_toko();
                            mAlertDialog.dismiss();
                        } else {
                            Toast.makeText(Home.this, error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        mAlertDialog.show();
        // As in DialogForm, the buttons are colored after show because they exist only then.
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));

    }

}

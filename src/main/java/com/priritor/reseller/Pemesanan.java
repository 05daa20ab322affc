/*
 * Shows a paged, searchable list of order records fetched from a server, and lets the user add,
 * edit, view, delete or change the status of a record. onCreate reads the session values from
 * shared preferences and loads page 1 through callVolley, which parses each JSON row into itemList
 * and refreshes the adapter. The page counter index and the loading and searching flags decide
 * when the footer button may fetch the next page. Tapping a row opens a menu that depends on the
 * user level and calls edit, get_detail or delete with the row's A0. edit opens DialogForm, whose
 * OK button copies the inputs into the shared A fields before simpan_update posts them, and a
 * successful save or delete clears the list and reloads page 1.
 */
package com.priritor.reseller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pemesanan extends AppCompatActivity {

    private static final String TAG = Pemesanan.class.getSimpleName();
    /**
     * Keys read from every POST response: "success" must be the integer 1 for the success branch,
     * and "message" is the text shown in the toast for both outcomes.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    /**
     * Static fields are initialised in the order they are written, so folder must stay above the
     * URL fields; if it were declared after them, each URL would contain the text "null" instead
     * of this segment.
     */
    static String folder = "pemesanan";
    //isi sesuai posisi direktori script database
    private static String url_select = "http://shop.example/reseller/"+ folder +"/select.php";
    /**
     * Every endpoint gets id, password and id_toko as query parameters, added by the method that
     * calls it, while each POST carries its record values in the form body.
     */
    private static String url_insert = "http://shop.example/reseller/"+ folder +"/insert.php";
    private static String url_edit = "http://shop.example/reseller/"+ folder +"/edit.php";
    private static String url_delete = "http://shop.example/reseller/"+ folder +"/delete.php";
    private static String url_detail = "http://shop.example/reseller/"+ folder +"/detail.php";
    private static String url_get_produk = "http://shop.example/reseller/"+ folder +"/get_produk.php";
    FloatingActionButton fab;
    Button btn_add, btn_home, btnRefresh, btn_cari;
    EditText editsearch, txt_A0, txt_A1, txt_A2, txt_A3, txt_A4,txt_A5,
            txt_A6, txt_A7, txt_A8, txt_A9, txt_A10, txt_A11, txt_A16;
    /**
     * A0 to A16 are filled from the form when OK is pressed and read again later in
     * simpan_update's getParams, so they link the dialog to the save request; error collects one
     * line for each failed check.
     */
    String id, pass, level, id_toko, A0, A1, A2, A3, A4, A5, A6, A7, A8,
            A9, A10, A11, A16, error;
    TextView tx_A0, tx_A1, tx_A2, tx_A3, tx_A4;
    /**
     * success holds the flag of the last parsed response; cek counts the checks that failed in the
     * current OK press.
     */
    int success, cek;
    ListView list;
    List<Data> itemList = new ArrayList<Data>();
    Adapter adapter;
    /**
     * Next page number to request. It starts at 1, goes up after each reload-mode response, and is
     * reset to 1 by refresh, save and delete. For example, after the first load it is 2, so the
     * footer requests ?halaman=2.
     */
    int index = 1;
    /**
     * loading is true while a reload-mode request is waiting for its answer; searching stays true
     * after a search until the next reload-mode call, so page rows are not mixed into search
     * results.
     */
    boolean loading, searching;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Request tag given to the POST requests; list requests are queued without a tag.
     */
    String tag_json_obj = "json_obj_req";
    LayoutInflater inflater;
    AlertDialog.Builder dialog;
    View dialogView;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        list = (ListView) findViewById(R.id.list);
        // Each missing value defaults to an empty string, and an empty noReg sends the user to
        // Login further down.
        sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        id = sharedpreferences.getString("noReg", "");
        pass = sharedpreferences.getString("pass", "");
        level = sharedpreferences.getString("level", "");
        id_toko = sharedpreferences.getString("id_toko", "");
        // The adapter is given itemList, and every later change to that list is followed by
        // notifyDataSetChanged so the ListView shows it.
        adapter = new Adapter(this, itemList);
        list.setAdapter(adapter);
        callVolley("?halaman=1","reload");
        Button btnLoadMore = new Button(this);
        //button load
        btnLoadMore.setText("Lihat Lainnya...");
        //tambahkan Button di akhir list
        list.addFooterView(btnLoadMore);
        //button Listener
        btnLoadMore.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                // Ignoring the click while a page is loading avoids asking twice for the same page
                // before index moves on; ignoring it during a search keeps the next page out of
                // the search results.
                if(loading == false && searching == false) {
                    callVolley("?halaman="+index,"reload");
                }
            }
        });
        editsearch = (EditText) findViewById(R.id.search);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Refresh empties the list and the search box and starts again from page 1;
                // because callVolley in reload mode sets searching to false, the footer works
                // again afterwards.
                if(loading == false) {
                    index=1;
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                    editsearch.setText("");
                    callVolley("?halaman=1","reload");
                }
            }
        });
        btn_cari = (Button) findViewById(R.id.btn_cari);
        btn_cari.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The search text is lowercased with the default locale and URL-encoded, so "Blue
                // Shirt" becomes ?cari=blue%20shirt. The search comes back as one request and does
                // not change index.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                itemList.clear();
                adapter.notifyDataSetChanged();
                callVolley("?cari="+Uri.encode(text),"cari");
            }
        });
        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(Pemesanan.this, Home.class);
                startActivity(intent);
            }
        });
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Sixteen empty strings put the form in add mode with blank fields; only the last
                // slot gets the user's id, which fills the reference field.
                DialogForm("","","","","","","","","","","","","","","","",id);
            }
        });
        // Without a stored id, the activity closes and the login screen opens.
        if(id.isEmpty()){
            Intent intent = new Intent(this, Login.class);
            finish();
            startActivity(intent);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so that the menu callbacks below act on the row that was
                // tapped.
                final String A0  = itemList.get(position).getA0();
                // Admin and superadmin users get twelve options, including the status changes;
                // other users get six. Each case number matches an entry's position in dialogitem,
                // so reordering the array without the switch would run the wrong action.
                if (level.equals("admin") || level.equals("superadmin")){
                    final CharSequence[] dialogitem = {
                            "Detail",
                            "Edit",
                            "Keranjang",
                            "Bukti Transfer",
                            "Menunggu",
                            "Diproses",
                            "Siap_kirim",
                            "Dikirim",
                            "Diterima",
                            "Ditransfer",
                            "Delete",
                            "Check Out"};
                    dialog = new AlertDialog.Builder(Pemesanan.this);
                    dialog.setCancelable(true);
                    dialog.setItems(dialogitem,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            get_detail(A0);
                                            break;
                                        case 1:
                                            edit(A0);
                                            break;
                                        case 2:
                                            Intent intent = new Intent(Pemesanan.this, Keranjang.class);
                                            intent.putExtra("id",A0);
                                            startActivity(intent);
                                            break;
                                        case 3:
                                            Intent intent1 = new Intent(Pemesanan.this, upload_gambar.class);
                                            intent1.putExtra("id",A0);
                                            intent1.putExtra("tujuan","pemesanan");
                                            startActivity(intent1);
                                            break;
                                        // The status options reuse delete() and pass the target
                                        // status as aksi, so one endpoint handles both deleting
                                        // and status changes.
                                        case 4:
                                            delete(A0,"Menunggu");
                                            break;
                                        case 5:
                                            delete(A0,"Diproses");
                                            break;
                                        case 6:
                                            delete(A0,"Siap_kirim");
                                            break;
                                        case 7:
                                            delete(A0,"Dikirim");
                                            break;
                                        case 8:
                                            delete(A0,"Diterima");
                                            break;
                                        case 9:
                                            delete(A0,"Ditransfer");
                                            break;
                                        case 10:
                                            delete(A0,"delete");
                                            break;
                                        case 11:
                                            delete(A0,"Check_out");
                                            break;
                                    }
                                }
                            }).show();
                }else{
                    // The order here differs from the admin menu: Delete is at 2, Bukti Transfer
                    // at 3 and Keranjang at 4, and the switch below follows this order.
                    final CharSequence[] dialogitem = {
                            "Detail",
                            "Edit",
                            "Delete",
                            "Bukti Transfer",
                            "Keranjang",
                            "Check Out"};
                    dialog = new AlertDialog.Builder(Pemesanan.this);
                    dialog.setCancelable(true);
                    dialog.setItems(dialogitem,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            get_detail(A0);
                                            break;
                                        case 1:
                                            edit(A0);
                                            break;
                                        case 2:
                                            delete(A0,"delete");
                                            break;
                                        case 3:
                                            Intent intent1 = new Intent(Pemesanan.this, upload_gambar.class);
                                            intent1.putExtra("id",A0);
                                            intent1.putExtra("tujuan","pemesanan");
                                            startActivity(intent1);
                                            break;
                                        case 4:
                                            Intent intent = new Intent(Pemesanan.this, Keranjang.class);
                                            intent.putExtra("id",A0);
                                            startActivity(intent);
                                            break;
                                        case 5:
                                            delete(A0,"Check_out");
                                            break;
                                    }
                                }
                            }).show();
                }

            }
        });
    }
    @Override
    public void onPause(){
        super.onPause();
        // Clearing the flag here means the load-more and refresh buttons are not left blocked
        // after the user comes back, even if a response never arrived; a response that arrives
        // late still raises index.
        loading = false;
    }
    // fungsi volley
    private void callVolley(String url, String mode) {
        // Creating volley request obj
        String url_go = url_select+url+"&id="+id+"&password="+pass+"&id_toko="+id_toko;
        // The logged URL is the same one without the password parameter.
        Log.d("tes", url_select+url+"&id="+id+"&id_toko="+id_toko);
        JsonArrayRequest jArr = new JsonArrayRequest(url_go, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                // Only reload-mode responses move index forward and clear loading; search
                // responses leave the page counter unchanged.
                if (mode == "reload"){
                    loading = false;
                    index++;
                }
                // Rows are appended to what is already in itemList, which is how further pages add
                // to the list. A row missing any of A0 to A3 throws before itemList.add, so that
                // row is skipped and the rest are still parsed.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        Data item = new Data();
                        item.setA0(obj.getString("A0"));
                        item.setA1(obj.getString("A1"));
                        item.setA2(obj.getString("A2"));
                        item.setA3(obj.getString("A3"));
                        // menambah item ke array
                        itemList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // notifikasi adanya perubahan data pada adapter
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On failure, loading is cleared but index does not advance, so the next load-more
                // asks for the same page again.
                if (mode == "reload") loading = false;
                Toast.makeText(Pemesanan.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // The flags are set before the request is queued; searching is set on every call, true for
        // "cari" and false for any other mode.
        if (mode == "reload"){
            loading = true;
        }
        searching = mode == "cari";
        AppController.getInstance().addToRequestQueue(jArr); // menambah request ke request queue
    }

    // method untuk menampilkan form edit dan tambah
    private void DialogForm(String A0_, String A1_, String A2_, String A3_, String A4_,
                            String A5_, String A6_, String A7_, String A8_, String A9_,
                            String A10_, String A11_, String A12_, String A13_, String A14_, String A15_, String A16_) {
        // Builds the add and edit form. Only the A0, A2, A8 to A11 and A16 arguments are used. The
        // positive button is created with no listener and given its own click handler in onShow,
        // which stops the dialog from closing by itself when validation fails.
        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.form_pemesanan, null);
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Formulir");

        //EditText
        txt_A0=(EditText)dialogView.findViewById(R.id.A0);
        txt_A2=(EditText)dialogView.findViewById(R.id.A2);
        txt_A8=(EditText)dialogView.findViewById(R.id.A8);
        txt_A9=(EditText)dialogView.findViewById(R.id.A9);
        txt_A10=(EditText)dialogView.findViewById(R.id.A10);
        txt_A11=(EditText)dialogView.findViewById(R.id.A11);
        txt_A16=(EditText)dialogView.findViewById(R.id.A16);
        // A non-empty A0_ means edit mode and fills the fields with the fetched record; in add
        // mode they stay blank.
        if (!A0_.isEmpty()){
            txt_A0.setText(A0_);
            txt_A2.setText(A2_);
            txt_A8.setText(A8_);
            txt_A9.setText(A9_);
            txt_A10.setText(A10_);
            txt_A11.setText(A11_);
        }
        // The reference field is filled in both modes: with the user id when adding, and with the
        // stored value when editing.
        txt_A16.setText(A16_);
        final AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button exists only once the dialog is shown, which is why its handler is
                // attached in onShow rather than before create.
                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Values go into the activity fields, not local variables, because
                        // simpan_update reads them later inside getParams, when Volley builds the
                        // request body.
                        A0 = txt_A0.getText().toString();
                        A2 = txt_A2.getText().toString();
                        A8 = txt_A8.getText().toString();
                        A9 = txt_A9.getText().toString();
                        A10 = txt_A10.getText().toString();
                        A11 = txt_A11.getText().toString();
                        A16 = txt_A16.getText().toString();

                        cek =0;
                        error = "";
                        // The only check is that the reference field is not empty. Each failed
                        // check adds one to cek and one line to error; the dialog closes only when
                        // cek stays 0.
                        if (A16.isEmpty())	{cek++; error = error + "\n ID Referensi tidak benar!";}
                        if (cek == 0){
                            simpan_update();
                            mAlertDialog.dismiss();
                        }else{
                            Toast.makeText(Pemesanan.this, error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        mAlertDialog.show();

        //button
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
    }
    // method untuk menampilkan detail
    private void Detail(String A1_, String A2_, String A3_, String A4_, String A5_) {
        // Shows a read-only detail dialog. A1_ to A4_ fill the text views and A5_ is used as the
        // image URL for the NetworkImageView.
        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.main_detail, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Detail");

        //TextView
        tx_A0=(TextView)dialogView.findViewById(R.id.tx_A0);
        tx_A1=(TextView)dialogView.findViewById(R.id.tx_A1);
        tx_A2=(TextView)dialogView.findViewById(R.id.tx_A2);
        tx_A3=(TextView)dialogView.findViewById(R.id.tx_A3);
        tx_A4=(TextView)dialogView.findViewById(R.id.tx_A4);
        // Falls back to the shared loader from AppController if the field is null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbNail = (NetworkImageView) dialogView.findViewById(R.id.img);
        tx_A1.setText(A1_);
        tx_A2.setText(A2_);
        thumbNail.setImageUrl(A5_, imageLoader);
        tx_A3.setText(A3_);
        tx_A4.setText(A4_);
        dialog.setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.show();

        //button
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    // fungsi untuk penambahan dan perubahan data
    private void simpan_update() {
        // Adding and updating both post to the insert endpoint; the form body includes A0 only
        // when editing, as built in getParams below.
        String url_go = url_insert+"?id="+id+"&password="+pass+"&id_toko="+id_toko;
        Log.d("tes", url_insert+"?id="+id+"&id_toko="+id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    // On success the list is cleared and page 1 is reloaded, so the saved record
                    // appears in the list and any search is dropped. A response that is not valid
                    // JSON is only printed to the stack trace, with no toast.
                    if (success == 1) {
                        Log.d("Add/update", jObj.toString());
                        index=1;
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        editsearch.setText("");
                        callVolley("?halaman=1","reload");
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Pemesanan.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A0 comes from the form field; it is empty in add mode, so the body carries no A0
                // key.
                if (A0.isEmpty()){
                    params.put("A2", A2);
                    params.put("A8", A8);
                    params.put("A9", A9);
                    params.put("A10", A10);
                    params.put("A11", A11);
                    params.put("A16", A16);
                }else{
                    params.put("A0", A0);
                    params.put("A2", A2);
                    params.put("A8", A8);
                    params.put("A9", A9);
                    params.put("A10", A10);
                    params.put("A11", A11);
                    params.put("A16", A16);
                }
                return params;
            }
        };

        // request ke volley
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    // fungsi untuk mengambil data spesifik
    private void edit(final String A0) {
        // Fetches one record by A0 and, on success, opens DialogForm filled with it; the slots the
        // form does not use are passed as empty strings.
        String url_go = url_edit+"?id="+id+"&password="+pass+"&id_toko="+id_toko;
        Log.d("tes", url_edit+"?id="+id+"&id_toko="+id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST,url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());
                        // If any of these keys is missing, a JSONException is thrown and caught,
                        // so no form opens and nothing is shown to the user.
                        String A0_ = jObj.getString("A0");
                        String A1_ = "";
                        String A2_ = jObj.getString("A2");
                        String A3_ = "";
                        String A4_ = "";
                        String A5_ = "";
                        String A6_ = "";
                        String A7_ = "";
                        String A8_ = jObj.getString("A8");
                        String A9_ = jObj.getString("A9");
                        String A10_ = jObj.getString("A10");
                        String A11_ = jObj.getString("A11");
                        String A12_ = "";
                        String A13_ = "";
                        String A14_ = "";
                        String A15_ = "";
                        String A16_ = jObj.getString("A16");
                        DialogForm(	A0_,A1_,A2_,A3_,A4_,A5_,A6_,A7_,A8_,A9_,A10_,A11_,A12_,A13_,A14_,A15_,
                                A16_);

                    }else{
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Pemesanan.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", A0);
                return params;
            }
        };
        // request ke volley
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    // fungsi untuk mengambil data spesifik
    private void get_detail(final String A0) {
        // Fetches one record by A0 and passes fields A1 to A5 to Detail; a failed flag shows the
        // server message instead.
        String url_go = url_detail+"?id="+id+"&password="+pass+"&id_toko="+id_toko;
        Log.d("tes", url_detail+"?id="+id+"&id_toko="+id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());
                        String A1_ = jObj.getString("A1");
                        String A2_ = jObj.getString("A2");
                        String A3_ = jObj.getString("A3");
                        String A4_ = jObj.getString("A4");
                        String A5_ = jObj.getString("A5");
                        Detail(A1_,A2_,A3_,A4_,A5_);
                    }else{
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Pemesanan.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", A0);
                return params;
            }
        };

        // request ke volley
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    // fungsi untuk menghapus data atau mengubah status data spesifik
    private void delete(final String A0, final String aksi) {
        // aksi is added to the query as it is, without encoding; the menu values contain no
        // spaces, for example "Siap_kirim" gives &aksi=Siap_kirim.
        String url_go = url_delete+"?id="+id+"&password="+pass+"&aksi="+aksi+"&id_toko="+id_toko;
        Log.d("tes", url_delete+"?id="+id+"&aksi="+aksi+"&id_toko="+id_toko);
        StringRequest strReq = new StringRequest(Request.Method.POST,url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    // Success has the same effect as a save: the list is cleared, the search box
                    // is emptied, index returns to 1 and page 1 is requested again.
                    if (success == 1) {
                        Log.d("delete", jObj.toString());
                        index=1;
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        editsearch.setText("");
                        callVolley("?halaman=1","reload");
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(Pemesanan.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Pemesanan.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", A0);
                return params;
            }
        };
        // request ke volley
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}

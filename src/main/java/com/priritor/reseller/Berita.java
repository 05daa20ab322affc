/*
 * Shows a paged, searchable list of rows fetched as JSON arrays from a server script, using the
 * login values kept in shared preferences. onCreate reads noReg, pass and id_toko, binds an
 * Adapter to itemList and asks for page 1. The footer, refresh and search buttons all go through
 * callVolley, which appends rows to itemList and tells the adapter. The loading and searching
 * flags, together with the page counter index, decide which clicks may send a request.
 */
package com.priritor.reseller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.priritor.reseller.app.Adapter;
import com.priritor.reseller.app.AppController;
import com.priritor.reseller.app.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Berita extends AppCompatActivity {
    private static final String TAG = Berita.class.getSimpleName();
    // Keranjang lists another folder through the same screen
    String url_select = "http://shop.example/reseller/berita/select.php";
    /**
     * Extra query text appended after the page or search part. It is empty here, so a filter is
     * added only if a subclass assigns it before super.onCreate, since it is read when each
     * request is built.
     */
    String query = "";
    String id, pass, id_toko;
    ListView list;
    Adapter adapter;
    EditText editsearch;
    List<Data> itemList = new ArrayList<Data>();
    /**
     * The next page to ask for on load more. It starts at 1 and goes up by one after each answered
     * reload, so once the first page arrives it is 2 and the footer asks for ?halaman=2.
     */
    int index = 1;
    /**
     * loading blocks overlapping page requests. searching stays true after a search was sent and
     * keeps the footer from appending normal pages below the results until a reload clears it.
     */
    boolean loading, searching;

    @Override
    public void onPause() {
        // Clearing the flag here means that after a pause, the footer and refresh buttons accept a
        // new request even if an earlier one has not answered yet.
        super.onPause();
        loading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        list = (ListView) findViewById(R.id.list);
        SharedPreferences sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        id = sharedpreferences.getString("noReg", "");
        pass = sharedpreferences.getString("pass", "");
        id_toko = sharedpreferences.getString("id_toko", "");

        adapter = new Adapter(this, itemList);
        list.setAdapter(adapter);
        // The first page is asked for directly, and its answer moves index from 1 to 2.
        callVolley("?halaman=1", "reload");
        Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Lihat Lainnya...");
        list.addFooterView(btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!loading && !searching) {
                    callVolley("?halaman=" + index, "reload");
                }
            }
        });

        editsearch = (EditText) findViewById(R.id.search);
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refresh is ignored while a page is loading. Otherwise it restarts at page 1 and
                // empties the shown list before the request, so old rows don't stay under the new
                // page. As a reload it also clears searching.
                if (!loading) {
                    index = 1;
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                    editsearch.setText("");
                    callVolley("?halaman=1", "reload");
                }
            }
        });
        findViewById(R.id.btn_cari).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The search text is lower-cased in the device locale and URL-encoded, so spaces
                // and symbols reach the server inside one cari value; e.g. Kopi Arabika goes out
                // as kopi%20arabika.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                itemList.clear();
                adapter.notifyDataSetChanged();
                callVolley("?cari=" + Uri.encode(text), "cari");
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Berita.this, Home.class));
            }
        });
        findViewById(R.id.btn_add).setVisibility(View.GONE);
    }

    /**
     * Builds the URL from url_select, the page or search part, query and the stored login values,
     * then queues the request. Mode reload counts pages and uses the loading flag, while mode cari
     * only marks the list as search results.
     */
    private void callVolley(String url, String mode) {
        String url_go = url_select + url + query + "&id=" + id + "&password=" + pass + "&id_toko=" + id_toko;
        JsonArrayRequest jArr = new JsonArrayRequest(url_go, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Only reload answers advance the page. A search answer leaves index alone.
                if (mode.equals("reload")) {
                    loading = false;
                    index++;
                }
                // Rows are appended, not replaced, so callers wanting a fresh list clear itemList
                // first. A row lacking any of A0 to A3 throws JSONException and is skipped while
                // the other rows are still added.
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
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On a failed reload index is not increased, so the next load more asks for the
                // same page again.
                if (mode.equals("reload")) loading = false;
                Toast.makeText(Berita.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // The flags are set before queueing, and Volley delivers callbacks later on the main
        // thread, so a callback always sees the flag already set.
        if (mode.equals("reload")) {
            loading = true;
        }
        searching = mode.equals("cari");
        AppController.getInstance().addToRequestQueue(jArr);
    }
}

/*
 * Signs a member in. After checking that neither field is empty, it POSTs the registration number
 * and password as form fields A0 and A1 to the login script, with the chosen shop's id_toko in the
 * URL. A reply with success 1 stores the session values in the shared preferences that other
 * screens read, opens Home and closes this screen. Every reply that parses shows its message as a
 * toast.
 */
package com.priritor.reseller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.priritor.reseller.app.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static String url_login = "http://shop.example/reseller/login.php";
    EditText txtRegId, txtPassword;
    String regId, password;
    SharedPreferences sharedpreferences;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        txtRegId = (EditText) findViewById(R.id.A0);
        txtPassword = (EditText) findViewById(R.id.A1);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regId = txtRegId.getText().toString();
                password = txtPassword.getText().toString();
                // Only empty strings are refused; text made only of spaces is sent as it is.
                if (regId.isEmpty() || password.isEmpty()) {
                    Toast.makeText(Login.this, "no registrasi dan password tidak boleh kosong!", Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * The typed values are kept in the regId and password fields because getParams reads them
     * later, when Volley builds the request body.
     */
    private void login() {
        String url_go = url_login + "?id_toko=" + sharedpreferences.getString("id_toko", "");
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when success is missing or not a number, and
                    // then no toast is shown at all.
                    if (jObj.getInt(TAG_SUCCESS) == 1) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("session_status", true);
                        editor.putString("noReg", jObj.getString("A0"));
                        editor.putString("NamaReg", jObj.getString("A1"));
                        // The stored password is the one typed here, not a server value; Berita
                        // and upload_gambar send it back with their requests.
                        editor.putString("pass", password);
                        editor.putString("level", jObj.getString("level"));
                        // commit writes synchronously, so Home, started on the next line, reads
                        // the new session values.
                        editor.commit();
                        startActivity(new Intent(Login.this, Home.class));
                        finish();
                    }
                    // Runs for success and failure alike. On success, finish has only been
                    // requested, so the toast still shows.
                    Toast.makeText(Login.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Login.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley encodes this map as the URL-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", regId);
                params.put("A1", password);
                return params;
            }
        };
        // The tag can later be matched by RequestQueue.cancelAll.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}

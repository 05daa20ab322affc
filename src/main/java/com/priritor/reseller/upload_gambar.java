/*
 * Lets the user pick one picture with the system content chooser and send it, JPEG-compressed and
 * Base64-encoded, to the upload script of the folder named by the tujuan extra. onCreate builds
 * the upload URL from that extra and the stored login values. onActivityResult decodes the chosen
 * picture into bitmap and shows it, and upload posts it with the record id from the id extra.
 * Until a picture has been decoded, the upload button only warns, and the screen closes only when
 * the server reports success 1.
 */
package com.priritor.reseller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.priritor.reseller.app.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class upload_gambar extends AppCompatActivity {
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    /**
     * The request code that ties the chooser's result in onActivityResult to the pick button.
     */
    private static final int PILIH_GAMBAR = 1;
    String id, tujuan, url_go;
    ImageView img;
    Bitmap bitmap;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_gambar);
        SharedPreferences sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        tujuan = getIntent().getStringExtra("tujuan");
        // The folder comes straight from the caller, e.g. tujuan produk gives
        // .../reseller/produk/upload.php?id=... The login values go in the query and the record id
        // goes in the body.
        url_go = "http://shop.example/reseller/" + tujuan + "/upload.php?id=" + sharedpreferences.getString("noReg", "")
                + "&password=" + sharedpreferences.getString("pass", "") + "&id_toko=" + sharedpreferences.getString("id_toko", "");
        img = (ImageView) findViewById(R.id.img);
        findViewById(R.id.pilih).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PILIH_GAMBAR);
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bitmap stays null until a pick decodes. It is also null when the chosen data
                // could not be decoded, since decodeStream then returns null.
                if (bitmap == null) {
                    Toast.makeText(upload_gambar.this, "pilih gambar dulu!", Toast.LENGTH_LONG).show();
                } else {
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, leaves any earlier picture in
        // place.
        if (requestCode == PILIH_GAMBAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // openInputStream can throw FileNotFoundException, which is an IOException; then
                // the old bitmap and preview stay.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void upload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100. Whatever the source format was, the server always receives JPEG
        // bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the encoded text free of line breaks inside the form value. Every 3 input
        // bytes become 4 characters, so a 30000-byte JPEG is sent as 40000 characters.
        final String gambar = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The message is shown whether or not the upload worked. Success 1 then closes
                    // the screen, which brings the calling list back.
                    Toast.makeText(upload_gambar.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    if (jObj.getInt(TAG_SUCCESS) == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(upload_gambar.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A0 is the id of the record the picture belongs to.
                params.put("A0", id);
                params.put("gambar", gambar);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}

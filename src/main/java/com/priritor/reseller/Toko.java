/*
 * Shows the chosen shop's code, name, address and phone straight from shared preferences. The only
 * network use is the logo, which NetworkImageView fetches through the shared ImageLoader from a
 * path built from the shop code.
 */
package com.priritor.reseller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.priritor.reseller.app.AppController;

public class Toko extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_detail);
        SharedPreferences sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
        String id_toko = sharedpreferences.getString("id_toko", "");
        ((TextView) findViewById(R.id.tx_A0)).setText(id_toko);
        ((TextView) findViewById(R.id.tx_A1)).setText(sharedpreferences.getString("nama_toko", ""));
        ((TextView) findViewById(R.id.tx_A2)).setText(sharedpreferences.getString("alamat", ""));
        ((TextView) findViewById(R.id.tx_A3)).setText(sharedpreferences.getString("no_hp", ""));
        NetworkImageView logo = (NetworkImageView) findViewById(R.id.img);
        // The logo file is named after the shop code, e.g. code T01 gives .../toko/gambar/T01.jpg.
        // A repeat view can be answered from the ImageLoader's memory cache.
        logo.setImageUrl("http://shop.example/reseller/toko/gambar/" + id_toko + ".jpg", AppController.getInstance().getImageLoader());
    }
}

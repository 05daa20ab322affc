package com.priritor.reseller;

import android.os.Bundle;

// the items of one order, listed the way Berita lists the news
public class Keranjang extends Berita {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields must be set before super.onCreate, which sends the first request with them.
        url_select = "http://shop.example/reseller/keranjang/select.php";
        query = "&id_pemesanan=" + getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
    }
}

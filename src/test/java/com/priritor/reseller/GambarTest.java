/*
 * Checks the picture upload flow from three calling screens: a member's photo, a product picture
 * and an order's transfer proof. The shared upload helper first proves that upload without a
 * picture only warns. It then answers the chooser intent with a registered content stream, checks
 * the decoded preview, uploads, and expects the success toast and a finishing screen. Each test
 * then opens the record's detail to see that the picture is shown.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GambarTest extends ShopTestBase {

    /** In upload_gambar, opened from that screen: chooses a picture from the phone and uploads it. */
    void upload(Activity from, String folder, String id) throws Exception {
        upload_gambar screen = next(from, upload_gambar.class);
        screen.findViewById(R.id.upload).performClick();
        toast("pilih gambar dulu!");
        // Nothing may reach the fake server under folder/id before a picture is chosen.
        assertFalse(server.images.containsKey(folder + "/" + id));

        screen.findViewById(R.id.pilih).performClick();
        // The chooser is not really opened; its recorded intent is checked and then answered by
        // hand.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the stub picture's bytes for this URI, so openInputStream in
        // upload_gambar reads real JPEG data.
        shadowOf(screen.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/toko-T01.jpg"))));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable();
        // The preview must be the decoded stub, 64 pixels wide, not just any drawable.
        assertEquals(64, shown.getBitmap().getWidth());

        screen.findViewById(R.id.upload).performClick();
        toast("Gambar tersimpan");
        // upload_gambar finishes only in its success branch.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMembersPhotoIsUploadedAndShownInDetail() throws Exception {
        Home home = login("T01", "1001", "rahasia");
        home.findViewById(R.id.pendaftaran).performClick();
        Peserta peserta = next(home, Peserta.class);
        waitRows(peserta, 10);
        choose(peserta, "Dewi Lestari", "Upload");
        // folder and id are the tujuan folder and record id this caller passes on, here peserta
        // and 1004.
        upload(peserta, "peserta", "1004");
        choose(peserta, "Dewi Lestari", "Detail");
        picture(shows(R.id.tx_A1, "Dewi Lestari"), R.id.img);
    }

    @Test
    public void aProductsPictureIsUploadedAndShownInDetail() throws Exception {
        Produk produk = ProdukTest.produk(login("T01", "1002", "admin123"));
        waitRows(produk, 10);
        choose(produk, "Tas Rajut", "Gambar");
        upload(produk, "produk", "6");
        choose(produk, "Tas Rajut", "Detail");
        picture(shows(R.id.tx_A1, "Tas Rajut"), R.id.img);
    }

    @Test
    public void aTransferProofIsUploadedAndShownInDetail() throws Exception {
        Pemesanan pemesanan = PemesananTest.pemesanan(login("T01", "1003", "085700000000"));
        waitRows(pemesanan, 3);
        choose(pemesanan, "2026-11-15", "Bukti Transfer");
        upload(pemesanan, "pemesanan", "6");
        choose(pemesanan, "2026-11-15", "Detail");
        View detail = shows(R.id.tx_A1, "2026-11-15");
        picture(detail, R.id.img);
    }
}

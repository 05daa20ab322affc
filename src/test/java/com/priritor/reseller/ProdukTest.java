/*
 * Robolectric tests of the Produk screen against ShopServer: listing and search for guests who
 * have only chosen a shop, adding and editing by an admin, detail with picture, status changes and
 * deletion and how guests then see the list, and the Beli action, which fills a cart and opens
 * Pemesanan. Rows are compared as "A1|A2|A3" strings from rows(), and server tables are read
 * directly.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class ProdukTest extends ShopTestBase {

    /**
     * Taps produk on the given Home and runs the Produk activity that it started.
     */
    static Produk produk(Home home) {
        home.findViewById(R.id.produk).performClick();
        return next(home, Produk.class);
    }

    @Test
    public void produkListsActiveProductsByPageForEveryone() {
        Produk produk = produk(chooseShop("T01"));
        // Without a login the add button is hidden.
        assertEquals(View.GONE, produk.findViewById(R.id.btn_add).getVisibility());
        waitRows(produk, 10);
        assertEquals("Kaos Polos Hitam|Kirim dari Bandung|45000", rows(produk).get(0));
        loadMore(produk);
        // The second page holds one more product, 11 in all.
        waitRows(produk, 11);
        // Guests get only products whose status is "Aktif", so Madu Hutan must not be among them.
        assertFalse(String.join("\n", rows(produk)).contains("Madu Hutan"));
        search(produk, "Kulit");
        waitRows(produk, 2);
        // Two products match "Kulit", and Dompet Kulit is listed second.
        assertEquals("Dompet Kulit|Kirim dari Garut|60000", rows(produk).get(1));
        produk.findViewById(R.id.btn_refresh).performClick();
        waitRows(produk, 10);
        search(produk, "Kulit");
        waitRows(produk, 2);
        loadMoreKeepsTheResults(produk);
        produk.findViewById(R.id.btn_home).performClick();
        assertEquals(Home.class.getName(), shadowOf(produk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdminAddsAndEditsAProduct() {
        Produk produk = produk(login("T01", "1002", "admin123"));
        waitRows(produk, 10);
        produk.findViewById(R.id.btn_add).performClick();
        // OK is pressed on the empty form; an unchanged count afterwards shows nothing was stored.
        int products = server.table("produk").size();
        ok();
        toast("nama tidak benar!\n keterangan kirim tidak benar!\n harga tidak benar!\n komisi tidak benar!");
        assertEquals(products, server.table("produk").size());
        View f = form();
        type(f, R.id.A1, "Peci Hitam");
        type(f, R.id.A2, "Kirim dari Gresik");
        type(f, R.id.A3, "30000");
        type(f, R.id.A4, "3000");
        ok();
        // An insert with an empty A0 gets the next numeric key and status "Aktif".
        toast("Produk tersimpan");
        search(produk, "peci");
        waitRow(produk, "Peci Hitam|Kirim dari Gresik|30000");
        choose(produk, "Peci Hitam", "Edit");
        f = shows(R.id.A1, "Peci Hitam");
        assertEquals("3000", text(f, R.id.A4));
        // Only the price changes, and the edited row must show the new value.
        type(f, R.id.A3, "32500");
        ok();
        toast("Data diperbarui");
        search(produk, "peci");
        waitRow(produk, "Peci Hitam|Kirim dari Gresik|32500");
    }

    @Test
    public void detailShowsTheProductAndItsPicture() {
        Produk produk = produk(chooseShop("T01"));
        waitRows(produk, 10);
        choose(produk, "Kaos Polos Hitam", "Detail");
        View detail = shows(R.id.tx_A1, "Kaos Polos Hitam");
        assertEquals("Kirim dari Bandung", text(detail, R.id.tx_A2));
        assertEquals("45000", text(detail, R.id.tx_A3));
        assertEquals("5000", text(detail, R.id.tx_A4));
        picture(detail, R.id.img);
    }

    @Test
    public void anAdminDeletesActivatesAndDeactivates() {
        // Member 1001 is the login used for the superadmin test, so the server lets it change
        // products.
        Home home = login("T01", "1001", "rahasia");
        Produk produk = produk(home);
        waitRows(produk, 10);
        choose(produk, "Kaos Polos Hitam", "Nonaktifkan");
        // An admin still sees inactive products, so the page stays at 10 rows after this.
        toast("Status menjadi Tidak_aktif");
        waitRows(produk, 10);
        choose(produk, "Kopi Arabika", "Delete");
        toast("Data dihapus");
        waitRows(produk, 10);
        search(produk, "madu");
        waitRows(produk, 1);
        choose(produk, "Madu Hutan", "Aktifkan");
        toast("Status menjadi Aktif");
        // what everyone else now sees
        home.findViewById(R.id.keluar).performClick();
        produk = produk(next(home, Home.class));
        waitRows(produk, 10);
        // An empty search matches every row, since any text contains the empty string.
        search(produk, "");
        waitRow(produk, "Madu Hutan 500ml");
        String shown = String.join("\n", rows(produk));
        assertFalse(shown.contains("Kaos Polos Hitam") || shown.contains("Kopi Arabika"));
        // The guest sees just the first page of 10 without the two changed products.
        assertEquals(10, rows(produk).size());
    }

    @Test
    public void anAdminsBeliPutsOneInItsCartAndOpensPemesanan() {
        Produk produk = produk(login("T01", "1001", "rahasia"));
        waitRows(produk, 10);
        // Beli is sent as produk/delete.php with aksi "beli", which adds one item to the member's
        // open cart or makes a new order with status "Keranjang".
        choose(produk, "Tas Rajut", "Beli");
        // The server reports the key of the order used as the cart, 12 here.
        toast("1 Tas Rajut masuk keranjang pesanan 12");
        Pemesanan pemesanan = next(produk, Pemesanan.class);
        search(pemesanan, "keranjang");
        // The first column is the order date, so only the name and status are matched.
        waitRow(pemesanan, "|Admin Pusat|Keranjang");
    }
}

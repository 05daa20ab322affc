/*
 * Exercises the order list for an admin and for a member: paging and search, adding and editing an
 * order, setting each status and deleting, a member's check-out, and filling a cart from a product
 * that Keranjang then lists. Each test logs in to shop T01, opens the order screen through the
 * pemesanan helper and waits for rows before choosing from a row's menu.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class PemesananTest extends ShopTestBase {

    /**
     * Opens the order screen from Home and returns it once it has started.
     */
    static Pemesanan pemesanan(Home home) {
        home.findViewById(R.id.pemesanan).performClick();
        return next(home, Pemesanan.class);
    }

    @Test
    public void pemesananListsTheShopsOrdersByPage() {
        Pemesanan pemesanan = pemesanan(login("T01", "1001", "rahasia"));
        waitRows(pemesanan, 10);
        assertEquals("2026-11-10|Siti Aminah|Menunggu", rows(pemesanan).get(0));
        loadMore(pemesanan);
        waitRows(pemesanan, 11);
        search(pemesanan, "Siti Aminah");
        // A search shows all matching orders across pages, three here, in place of the paged list.
        waitRows(pemesanan, 3);
        assertEquals("2026-11-20|Siti Aminah|Menunggu", rows(pemesanan).get(2));
        pemesanan.findViewById(R.id.btn_refresh).performClick();
        waitRows(pemesanan, 10);
        search(pemesanan, "Siti Aminah");
        waitRows(pemesanan, 3);
        loadMoreKeepsTheResults(pemesanan);
        pemesanan.findViewById(R.id.btn_home).performClick();
        assertEquals(Home.class.getName(), shadowOf(pemesanan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberAddsAndEditsItsOrder() {
        Pemesanan pemesanan = pemesanan(login("T01", "1003", "085700000000"));
        waitRows(pemesanan, 3);
        // A16 comes prefilled with the logged-in member's number. Clearing it checks that the form
        // refuses a missing reference.
        pemesanan.findViewById(R.id.btn_add).performClick();
        View f = form();
        assertEquals("1003", text(f, R.id.A16));
        type(f, R.id.A16, "");
        int orders = server.table("pemesanan").size();
        ok();
        toast("\n ID Referensi tidak benar!");
        // The refused form must not reach the server, so the order count is unchanged.
        assertEquals(orders, server.table("pemesanan").size());
        type(f, R.id.A2, "Siti (kantor)");
        type(f, R.id.A8, "Jl. Asia Afrika 8");
        type(f, R.id.A9, "085700000000");
        type(f, R.id.A10, "JNE");
        type(f, R.id.A16, "1003");
        ok();
        toast("Pemesanan tersimpan, no pemesanan: 12");
        waitRow(pemesanan, "|Siti (kantor)|Menunggu");
        choose(pemesanan, "Siti (kantor)", "Edit");
        // The edit form opens with order number 12, the number given when the order was added.
        f = shows(R.id.A0, "12");
        assertEquals("Jl. Asia Afrika 8", text(f, R.id.A8));
        assertEquals("JNE", text(f, R.id.A10));
        type(f, R.id.A2, "Siti Kantor");
        type(f, R.id.A11, "titip satpam");
        ok();
        toast("Data diperbarui");
        waitRow(pemesanan, "|Siti Kantor|Menunggu");
    }

    @Test
    public void detailShowsTheOrderAndItsTransferProof() {
        Pemesanan pemesanan = pemesanan(login("T01", "1003", "085700000000"));
        waitRows(pemesanan, 3);
        choose(pemesanan, "2026-11-10", "Detail");
        View detail = shows(R.id.tx_A1, "2026-11-10");
        assertEquals("Siti Aminah", text(detail, R.id.tx_A2));
        assertEquals("Jl. Braga 1", text(detail, R.id.tx_A3));
        assertEquals("Menunggu", text(detail, R.id.tx_A4));
        picture(detail, R.id.img);
    }

    @Test
    public void anAdminSetsEachStatusAndDeletes() {
        Pemesanan pemesanan = pemesanan(login("T01", "1001", "rahasia"));
        waitRows(pemesanan, 10);
        // Each pair is the menu label and the status then stored and shown. Only Check Out
        // differs, becoming Check_out.
        String[][] items = {{"Diproses", "Diproses"}, {"Siap_kirim", "Siap_kirim"}, {"Dikirim", "Dikirim"},
                {"Diterima", "Diterima"}, {"Ditransfer", "Ditransfer"}, {"Check Out", "Check_out"}, {"Menunggu", "Menunggu"}};
        // The last step sets Menunggu, so the order is back in its starting status before it is
        // deleted.
        for (String[] item : items) {
            choose(pemesanan, "2026-11-10", item[0]);
            toast("Status menjadi " + item[1]);
            waitRow(pemesanan, "2026-11-10|Siti Aminah|" + item[1]);
        }
        choose(pemesanan, "2026-11-10", "Delete");
        toast("Data dihapus");
        waitRow(pemesanan, "2026-11-20|Siti Aminah|Menunggu");
        // Once the first order is deleted, the next one moves to the top.
        assertEquals("2026-11-11|Dewi Lestari|Diproses", rows(pemesanan).get(0));
    }

    @Test
    public void aMemberChecksOutItsOrderAndMayNotSetOtherStatuses() {
        Pemesanan pemesanan = pemesanan(login("T01", "1003", "085700000000"));
        waitRows(pemesanan, 3);
        choose(pemesanan, "2026-11-15", "Check Out");
        toast("Status menjadi Check_out");
        waitRow(pemesanan, "2026-11-15|Siti Aminah|Check_out");
        // The member's row menu has exactly six entries.
        assertEquals(6, shadowOf(dialog()).getItems().length);
    }

    @Test
    public void aMembersBeliFillsTheCartThatKeranjangLists() {
        Home home = login("T01", "1003", "085700000000");
        Produk produk = ProdukTest.produk(home);
        waitRows(produk, 10);
        choose(produk, "Kemeja Batik", "Beli");
        // The buy form opens with 2 in A0 for the chosen product.
        View f = shows(R.id.A0, "2");
        ok();
        // Confirming without a quantity is refused.
        toast("jumlah tidak benar!");
        type(f, R.id.A1, "3");
        type(f, R.id.A2, "ukuran L");
        ok();
        toast("3 Kemeja Batik masuk keranjang pesanan 12");
        Pemesanan pemesanan = pemesanan(home);
        // A cart is an order whose status is Keranjang.
        waitRow(pemesanan, "|Siti Aminah|Keranjang");
        choose(pemesanan, "Keranjang", "Keranjang");
        // peek leaves the intent queued, so next below can still take it and start Keranjang.
        Intent intent = shadowOf(pemesanan).peekNextStartedActivity();
        // Keranjang appends this id extra as id_pemesanan when it loads its rows.
        assertEquals("12", intent.getStringExtra("id"));
        Keranjang keranjang = next(pemesanan, Keranjang.class);
        waitRows(keranjang, 1);
        // The cart row shows the product, the quantity and the note typed in the buy form.
        assertEquals("Kemeja Batik|3|ukuran L", rows(keranjang).get(0));
    }
}

/*
 * Drives the Home screen and the screens reached from it against the fake shop server: choosing a
 * shop, registering, logging in and out, the shop page and the news list. The asserts check both
 * what is shown and what ends up in shared preferences, since Login, Toko and Berita read their
 * values from there.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;

public class HomeTest extends ShopTestBase {

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withNoShopHomeAsksForTheShopCodeAndHidesTheShopButtons() {
        Home home = start(Home.class);
        assertTrue(dialog().isShowing());
        assertNotNull(form().findViewById(R.id.A0));
        // Without a stored shop every shop-bound button is gone; only the shop button stays, as
        // checked below.
        for (int id : new int[]{R.id.berita, R.id.produk, R.id.daftar, R.id.login, R.id.pemesanan, R.id.pendaftaran, R.id.keluar})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        assertTrue(shown(home.getWindow().getDecorView(), R.id.toko));
    }

    @Test
    public void aSuggestedShopIsStoredAndShownWithItsLogo() {
        Home home = start(Home.class);
        AutoCompleteTextView code = form().findViewById(R.id.A0);
        // Typing part of the name offers the code-dash-name entry, and accepting it must store
        // only the code part, T01.
        assertEquals("T01-Toko Maju Jaya", suggestion(code, "jaya"));
        ok();
        // The shop is stored after a server answer, so the test waits for it.
        until("shop stored", () -> prefs().getString("id_toko", "").equals("T01"));
        View shown = next(home, Home.class).getWindow().getDecorView();
        assertEquals("Toko Maju Jaya", text(shown, R.id.A2));
        assertEquals("Jl. Merdeka 10, Bandung", text(shown, R.id.A3));
        assertEquals("0812-3450-0001", text(shown, R.id.A4));
        assertTrue(shown(shown, R.id.login) && shown(shown, R.id.daftar) && shown(shown, R.id.produk));
        picture(shown, R.id.logo);
    }

    @Test
    public void anEmptyOrUnknownShopCodeStoresNothing() {
        start(Home.class);
        ok();
        toast("kode tidak benar!");
        // An empty code keeps the dialog open for another try.
        assertTrue(dialog().isShowing());
        type(form(), R.id.A0, "T99-Toko Hilang");
        ok();
        toast("kode toko T99-Toko Hilang tidak ditemukan");
        // After both refusals id_toko is still empty.
        assertEquals("", prefs().getString("id_toko", ""));
    }

    @Test
    public void registeringShowsTheNewRegistrationNumber() {
        Home home = chooseShop("T01");
        home.findViewById(R.id.daftar).performClick();
        // The row count is taken before the empty submit, so the next assert proves the refused
        // form added no member.
        int members = server.table("peserta").size();
        ok();
        // All four field errors arrive in one toast, separated by newlines.
        toast("nama tidak benar!\n alamat kirim tidak benar!\n no hp tidak benar!\n email tidak benar! boleh pinjam email");
        assertEquals(members, server.table("peserta").size());
        View f = form();
        type(f, R.id.A1, "Rudi Hartono");
        type(f, R.id.A2, "Laki-laki");
        type(f, R.id.A3, "Jl. Dago 9");
        type(f, R.id.A4, "081111222333");
        type(f, R.id.A8, "rudi@mail.example");
        ok();
        until("answer", () -> text(home.getWindow().getDecorView(), R.id.A1).equals("Pendaftaran berhasil, no registrasi: 1014"));
        // The new member row carries the shop chosen earlier.
        assertEquals("T01", server.table("peserta").get("1014").get("id_toko"));
    }

    @Test
    public void loggingInShowsTheMemberAndItsButtons() {
        View home = login("T01", "1001", "rahasia").getWindow().getDecorView();
        assertEquals("Admin Pusat", text(home, R.id.A1));
        // The number is shown in parentheses after a leading space.
        assertEquals(" (1001)", text(home, R.id.A0));
        assertTrue(!shown(home, R.id.login) && !shown(home, R.id.daftar));
        assertTrue(shown(home, R.id.keluar) && shown(home, R.id.pendaftaran) && shown(home, R.id.pemesanan));
        // level and session_status come from the success branch in Login.
        assertEquals("superadmin", prefs().getString("level", ""));
        assertTrue(prefs().getBoolean("session_status", false));
    }

    @Test
    public void aWrongLoginStoresNothing() {
        Home home = chooseShop("T01");
        home.findViewById(R.id.login).performClick();
        Login login = next(home, Login.class);
        View screen = login.getWindow().getDecorView();
        login.findViewById(R.id.login).performClick();
        toast("no registrasi dan password tidak boleh kosong!");
        type(screen, R.id.A0, "1001");
        type(screen, R.id.A1, "salah");
        login.findViewById(R.id.login).performClick();
        toast("no registrasi atau password salah!");
        // registered and not yet activated: its phone number is its password
        type(screen, R.id.A0, "1012");
        type(screen, R.id.A1, "085700000009");
        login.findViewById(R.id.login).performClick();
        toast("akun belum diaktifkan!");
        // None of the three refusals stores noReg, and Login stays open because only success 1
        // finishes it.
        assertEquals("", prefs().getString("noReg", ""));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loggingOutShowsLoginAndDaftarAgain() {
        Home home = login("T01", "1003", "085700000000");
        home.findViewById(R.id.keluar).performClick();
        assertEquals("", prefs().getString("noReg", ""));
        // The default here is true, so the assert fails if logout only removes the key instead of
        // storing false.
        assertTrue(!prefs().getBoolean("session_status", true));
        View again = next(home, Home.class).getWindow().getDecorView();
        assertTrue(shown(again, R.id.login) && shown(again, R.id.daftar) && !shown(again, R.id.keluar));
        // The shop choice survives logout.
        assertEquals("Toko Maju Jaya", text(again, R.id.A2));
    }

    @Test
    public void tokoShowsTheChosenShop() {
        Home home = chooseShop("T01");
        home.findViewById(R.id.toko).performClick();
        View toko = next(home, Toko.class).getWindow().getDecorView();
        // These are the values Toko reads from shared preferences once the shop is chosen.
        assertEquals("Toko Maju Jaya", text(toko, R.id.tx_A1));
        assertEquals("Jl. Merdeka 10, Bandung", text(toko, R.id.tx_A2));
        assertEquals("0812-3450-0001", text(toko, R.id.tx_A3));
        picture(toko, R.id.img);
    }

    @Test
    public void beritaListsTheShopsNewsByPage() {
        Home home = chooseShop("T01");
        home.findViewById(R.id.berita).performClick();
        Berita berita = next(home, Berita.class);
        // Berita hides the add button itself in onCreate.
        assertEquals(View.GONE, berita.findViewById(R.id.btn_add).getVisibility());
        waitRows(berita, 10);
        assertEquals("Promo Ramadhan|2026-11-01|Diskon 10% untuk semua kaos", rows(berita).get(0));
        // Eleven rows after load more means page 2 was appended below page 1, not put in its
        // place.
        loadMore(berita);
        waitRows(berita, 11);
        // A search empties the list and shows only the matches.
        search(berita, "Kopi Arabika");
        waitRows(berita, 1);
        assertEquals("Stok kopi|2026-11-06|Kopi arabika tersedia lagi", rows(berita).get(0));
        // Refresh must clear the search and restart at page 1.
        berita.findViewById(R.id.btn_refresh).performClick();
        waitRows(berita, 10);
        search(berita, "Kopi Arabika");
        waitRows(berita, 1);
        // This is checked after a search, when the searching flag in Berita blocks the footer.
        loadMoreKeepsTheResults(berita);
        berita.findViewById(R.id.btn_home).performClick();
        // The home button starts Home instead of just closing this screen.
        assertEquals(Home.class.getName(), shadowOf(berita).getNextStartedActivity().getComponent().getClassName());
    }
}

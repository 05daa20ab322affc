/*
 * Robolectric tests that drive the Peserta screen against the ShopServer started by ShopTestBase,
 * covering paging, search, the login gate, per-level action menus, adding, editing, detail,
 * activation, deletion and the superadmin's shop and level change. Most tests log in through
 * login(), open Peserta from Home, then compare list rows built by rows() as "A1|A2|A3" strings.
 * Server state is checked directly through server.table, which is reloaded from the seed for every
 * test.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;

public class PesertaTest extends ShopTestBase {

    /**
     * Logs into shop T01 with the given number and password, then taps pendaftaran on the
     * resulting Home; next() asserts that Home started Peserta before running it.
     */
    Peserta peserta(String number, String password) {
        Home home = login("T01", number, password);
        home.findViewById(R.id.pendaftaran).performClick();
        return next(home, Peserta.class);
    }

    @Test
    public void pendaftaranListsTheShopsMembersByPage() {
        Peserta peserta = peserta("1001", "rahasia");
        // ShopServer.list cuts a paged answer to 10 rows, and rows() leaves out the footer, so the
        // first page gives exactly 10.
        waitRows(peserta, 10);
        assertEquals("Admin Pusat|081234500001|Aktif", rows(peserta).get(0));
        loadMore(peserta);
        // The second page adds only 2 rows and they are appended to the first 10, so 12 rows show
        // and the last one has index 11.
        waitRows(peserta, 12);
        assertEquals("Lina Marlina|085700000009|Tidak aktif", rows(peserta).get(11));
        // The server keeps a row when any shown column contains the search text, ignoring case, so
        // "Siti Am" leaves one member.
        search(peserta, "Siti Am");
        waitRows(peserta, 1);
        assertEquals("Siti Aminah|085700000000|Aktif", rows(peserta).get(0));
        peserta.findViewById(R.id.btn_refresh).performClick();
        // Refresh drops the search and shows the first page of 10 again.
        waitRows(peserta, 10);
        search(peserta, "Siti Am");
        waitRows(peserta, 1);
        // Loading more under the one-row search must leave that row unchanged once every request
        // has been answered.
        loadMoreKeepsTheResults(peserta);
        peserta.findViewById(R.id.btn_home).performClick();
        // Only the started intent is checked; the Home activity itself is never run here.
        assertEquals(Home.class.getName(), shadowOf(peserta).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsOfMembersAndOrdersNeedALogin() {
        // A shop is chosen but nobody logs in, so both screens must finish at once and start
        // Login.
        chooseShop("T01");
        Peserta peserta = start(Peserta.class);
        assertTrue(peserta.isFinishing());
        next(peserta, Login.class);
        Pemesanan pemesanan = start(Pemesanan.class);
        assertTrue(pemesanan.isFinishing());
        next(pemesanan, Login.class);
    }

    @Test
    public void aMemberSeesItselfAndTheMenuOfItsLevel() {
        // Member 1003 logs in with its phone number, because ShopServer.password falls back to A4
        // when a member has no password. For a member the list holds only its own row and rows
        // whose A10 is its number, so one row is expected.
        Peserta peserta = peserta("1003", "085700000000");
        waitRows(peserta, 1);
        ((ListView) peserta.findViewById(R.id.list)).performItemClick(null, 0, 0);
        String[] items = new String[4];
        // The items are CharSequences, so they are turned into Strings before the array
        // comparison.
        for (int i = 0; i < 4; i++) items[i] = shadowOf(dialog()).getItems()[i].toString();
        assertArrayEquals(new String[]{"Detail", "Edit", "Delete", "Upload"}, items);
        // Checked apart from the first four so that a fifth item would fail the test.
        assertEquals(4, shadowOf(dialog()).getItems().length);
    }

    @Test
    public void aMemberIsAddedAndEdited() {
        Peserta peserta = peserta("1001", "rahasia");
        waitRows(peserta, 10);
        peserta.findViewById(R.id.btn_add).performClick();
        View f = form();
        // The add form starts with A10 set to the number of the member who is logged in.
        assertEquals("1001", text(f, R.id.A10));
        // Counted before the invalid submit; an equal count afterwards shows that no member was
        // stored.
        int members = server.table("peserta").size();
        type(f, R.id.A10, "");
        ok();
        // With every field empty the toast lists each invalid field, one per line.
        toast("nama tidak benar!\n alamat kirim tidak benar!\n no hp tidak benar!\n email tidak benar! boleh pinjam email\n ID Referensi tidak benar!");
        assertEquals(members, server.table("peserta").size());
        type(f, R.id.A1, "Fajar Nugroho");
        type(f, R.id.A3, "Jl. Cihampelas 4");
        type(f, R.id.A4, "081399990000");
        type(f, R.id.A8, "fajar@mail.example");
        type(f, R.id.A10, "1001");
        ok();
        // nextId takes the largest numeric key plus one, so 1014 means that 1013 is the largest
        // seeded member key.
        toast("Pendaftaran berhasil, no registrasi: 1014");
        search(peserta, "fajar");
        // insertPeserta stores every new member as "Tidak aktif", which is the third column of the
        // row.
        waitRow(peserta, "Fajar Nugroho|081399990000|Tidak aktif");
        choose(peserta, "Fajar Nugroho", "Edit");
        // The edit dialog is filled only after the edit.php answer arrives, so shows() waits for
        // A1.
        f = shows(R.id.A1, "Fajar Nugroho");
        assertEquals("1014", text(f, R.id.A0));
        assertEquals("Jl. Cihampelas 4", text(f, R.id.A3));
        type(f, R.id.A4, "081399991111");
        ok();
        toast("Data diperbarui");
        search(peserta, "fajar");
        waitRow(peserta, "Fajar Nugroho|081399991111|Tidak aktif");
    }

    @Test
    public void detailShowsTheMemberAndItsPhoto() {
        Peserta peserta = peserta("1001", "rahasia");
        waitRows(peserta, 10);
        // Siti Aminah must be on the first page of 10 for choose() to find her.
        choose(peserta, "Siti Aminah", "Detail");
        View detail = shows(R.id.tx_A1, "Siti Aminah");
        assertEquals("Perempuan", text(detail, R.id.tx_A2));
        assertEquals("Jl. Braga 1", text(detail, R.id.tx_A3));
        assertEquals("085700000000", text(detail, R.id.tx_A4));
        // Passes once the picture named in the detail answer has been fetched and set on the
        // ImageView.
        picture(detail, R.id.img);
    }

    @Test
    public void anAdminActivatesAndDeletesMembers() {
        // The server lets only admin or superadmin levels activate a member, so this login must
        // have one of them.
        Peserta peserta = peserta("1002", "admin123");
        waitRows(peserta, 10);
        search(peserta, "lina");
        waitRow(peserta, "Lina Marlina|085700000009|Tidak aktif");
        // ShopServer turns the Aktifasi action into status "Aktif".
        choose(peserta, "Lina Marlina", "Aktifasi");
        toast("Status menjadi Aktif");
        search(peserta, "lina");
        waitRow(peserta, "Lina Marlina|085700000009|Aktif");
        choose(peserta, "Lina Marlina", "Delete");
        toast("Data dihapus");
        // Lina Marlina is stored under key 1012.
        assertFalse(server.table("peserta").containsKey("1012"));
        // an admin's menu has no Admin item
        assertEquals(5, shadowOf(dialog()).getItems().length);
    }

    @Test
    public void theSuperadminSetsAMembersShopAndLevel() {
        Peserta peserta = peserta("1001", "rahasia");
        waitRows(peserta, 10);
        // The Admin dialog is filled from get_aksi.php, where A1 holds the member's id_toko and A2
        // its level.
        choose(peserta, "Siti Aminah", "Admin");
        View f = shows(R.id.A1, "T01");
        assertEquals("member", text(f, R.id.A2));
        AutoCompleteTextView shop = f.findViewById(R.id.A1);
        shop.setText("");
        ok();
        toast("id toko tidak benar!");
        // suggestion() picks the single match as "code-name"; the server's aksi keeps only the
        // part before the first "-".
        assertEquals("T02-Toko Sumber Rezeki", suggestion(shop, "sumber"));
        assertEquals("T02-Toko Sumber Rezeki", text(f, R.id.A1));
        type(f, R.id.A2, "admin");
        ok();
        toast("Peserta 1003 di Toko Sumber Rezeki sebagai admin");
        // The member's shop is read straight from the server table to prove the change was stored.
        assertEquals("T02", server.table("peserta").get("1003").get("id_toko"));
    }
}

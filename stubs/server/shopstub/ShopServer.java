// Stand-in for the PHP shop server that the app calls (it is not part of this repository and can't be
// had here): one HTTP server on loopback whose in-memory tables are filled at start from stubs/seed.txt.
// It answers every call that ../shared/server.md lists, for both hosts, from what is stored.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
    static final String SEED = "stubs/seed.txt";
    final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    final HttpServer http;

    public ShopServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("gambar")) {
                images.put(f[1], Files.readAllBytes(Paths.get("stubs", f[2])));
            } else if (f.length > 1) {
                Map<String, String> row = new HashMap<>();
                for (int i = 1; i < f.length; i++) {
                    int eq = f[i].indexOf('=');
                    row.put(f[i].substring(0, eq), f[i].substring(eq + 1));
                }
                table(f[0]).put(row.get("A0"), row);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/reseller/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Map<String, Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/reseller/".length()).split("/");
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String host = ex.getRequestHeaders().getFirst("Host");
        Object answer;
        if (path.length == 3 && path[1].equals("gambar")) {
            byte[] img = images.get(path[0] + "/" + path[2].replace(".jpg", ""));
            send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
            return;
        }
        try {
            answer = answer(path, q, p, "http://" + host + "/reseller/");
        } catch (RuntimeException | JSONException e) {
            answer = "{\"success\":0,\"message\":" + JSONObject.quote("permintaan tidak benar: " + e) + "}";
        }
        if (answer == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject result(int success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }

    static JSONObject fields(JSONObject o, Map<String, String> row, String... keys) throws JSONException {
        for (String k : keys) o.put(k, row.getOrDefault(k, ""));
        return o;
    }

    Map<String, String> user(Map<String, String> q) {
        Map<String, String> u = table("peserta").get(q.getOrDefault("id", ""));
        return u != null && u.get("status").equals("Aktif") && password(u).equals(q.get("password")) ? u : null;
    }

    static String password(Map<String, String> u) {
        // a member registered through the app has no password of its own: its phone number is one
        return u.getOrDefault("password", "").isEmpty() ? u.get("A4") : u.get("password");
    }

    static boolean admin(Map<String, String> u) {
        return u != null && (u.get("level").equals("admin") || u.get("level").equals("superadmin"));
    }

    String nextId(String table) {
        int max = 0;
        for (String k : table(table).keySet()) max = Math.max(max, Integer.parseInt(k));
        return String.valueOf(max + 1);
    }

    Object answer(String[] path, Map<String, String> q, Map<String, String> p, String base) throws JSONException {
        String call = String.join("/", path);
        String folder = path.length > 1 ? path[0] : "";
        switch (call) {
            case "get_toko.php":
            case "peserta/get_toko.php":
                return toko(q, p);
            case "peserta/daftar.php":
                return insertPeserta(p, q.getOrDefault("id_toko", ""));
            case "login.php":
                return login(p);
            case "produk/detail.php":
                return detail(folder, p.get("A0"), base);
            case "berita/select.php":
                return list("berita", q, row -> row.get("id_toko").equals(q.get("id_toko")), "A1", "A2", "A3");
            case "produk/select.php":
                Map<String, String> buyer = user(q);
                return list("produk", q, row -> admin(buyer) || row.get("status").equals("Aktif"), "A1", "A2", "A3");
        }
        Map<String, String> u = user(q);
        if (u == null)
            return call.endsWith("select.php") ? new JSONArray() : result(0, "silakan login dulu!");
        switch (call) {
            case "peserta/select.php":
                return list("peserta", q, row -> admin(u) ? row.get("id_toko").equals(q.get("id_toko"))
                        : row.get("A0").equals(u.get("A0")) || row.get("A10").equals(u.get("A0")), "A1", "A4", "status");
            case "peserta/insert.php":
                return p.getOrDefault("A0", "").isEmpty() ? insertPeserta(p, q.getOrDefault("id_toko", ""))
                        : update("peserta", p, "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A10");
            case "peserta/edit.php":
                return edit("peserta", p, "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A10");
            case "peserta/detail.php":
            case "pemesanan/detail.php":
                return detail(folder, p.get("A0"), base);
            case "peserta/delete.php":
                if (q.get("aksi").equals("Aktifasi") && !admin(u)) return result(0, "hanya admin yang boleh mengaktifkan");
                return setStatus("peserta", p.get("A0"), q.get("aksi").equals("Aktifasi") ? "Aktif" : q.get("aksi"), "Aktif");
            case "peserta/get_aksi.php":
                Map<String, String> member = table("peserta").get(p.get("A0"));
                return member == null ? result(0, "data tidak ditemukan")
                        : result(1, "").put("A0", member.get("A0")).put("A1", member.get("id_toko")).put("A2", member.get("level"));
            case "peserta/aksi.php":
                return aksi(u, p);
            case "produk/insert.php":
                if (!admin(u)) return result(0, "hanya admin yang boleh mengubah produk");
                if (p.getOrDefault("A0", "").isEmpty()) {
                    Map<String, String> row = new HashMap<>(p);
                    row.put("A0", nextId("produk"));
                    row.put("status", "Aktif");
                    table("produk").put(row.get("A0"), row);
                    return result(1, "Produk tersimpan");
                }
                return update("produk", p, "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8");
            case "produk/edit.php":
                return edit("produk", p, "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8");
            case "produk/delete.php":
                if (q.get("aksi").equals("beli")) return beli(u, p.get("A0"), "1", "");
                if (!admin(u)) return result(0, "hanya admin yang boleh mengubah produk");
                return setStatus("produk", p.get("A0"), q.get("aksi"), "Aktif", "Tidak_aktif");
            case "produk/beli.php":
                return beli(u, p.get("A0"), p.get("A1"), p.getOrDefault("A2", ""));
            case "pemesanan/select.php":
                return list("pemesanan", q, row -> admin(u) ? row.get("id_toko").equals(u.get("id_toko"))
                        : row.get("pemesan").equals(u.get("A0")) || row.get("A16").equals(u.get("A0")), "A1", "A2", "status");
            case "pemesanan/insert.php":
                if (p.getOrDefault("A0", "").isEmpty()) {
                    p.remove("A0");
                    Map<String, String> order = newOrder(u, "Menunggu");
                    order.putAll(p);
                    return result(1, "Pemesanan tersimpan, no pemesanan: " + order.get("A0"));
                }
                return update("pemesanan", p, "A2", "A8", "A9", "A10", "A11", "A16");
            case "pemesanan/edit.php":
                return edit("pemesanan", p, "A0", "A2", "A8", "A9", "A10", "A11", "A16");
            case "pemesanan/delete.php":
                Map<String, String> order = table("pemesanan").get(p.get("A0"));
                if (!admin(u) && (order == null || !order.get("pemesan").equals(u.get("A0"))
                        || !(q.get("aksi").equals("delete") || q.get("aksi").equals("Check_out"))))
                    return result(0, "tidak diizinkan");
                return setStatus("pemesanan", p.get("A0"), q.get("aksi"),
                        "Menunggu", "Diproses", "Siap_kirim", "Dikirim", "Diterima", "Ditransfer", "Check_out");
            case "keranjang/select.php":
                return list("keranjang", q, row -> row.get("id_pemesanan").equals(q.get("id_pemesanan")), "A1", "A2", "A3");
            case "peserta/upload.php":
            case "produk/upload.php":
            case "pemesanan/upload.php":
                if (!table(folder).containsKey(p.get("A0"))) return result(0, "data tidak ditemukan");
                images.put(folder + "/" + p.get("A0"), Base64.getMimeDecoder().decode(p.get("gambar")));
                return result(1, "Gambar tersimpan");
        }
        return null;
    }

    JSONArray list(String table, Map<String, String> q, Predicate<Map<String, String>> filter, String... shown) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        String cari = q.getOrDefault("cari", "").toLowerCase();
        for (Map<String, String> row : table(table).values()) {
            if (!filter.test(row)) continue;
            JSONObject o = new JSONObject().put("A0", row.get("A0"));
            boolean match = false;
            for (int i = 0; i < shown.length; i++) {
                String value = row.getOrDefault(shown[i], "");
                o.put("A" + (i + 1), value);
                match |= value.toLowerCase().contains(cari);
            }
            if (match) rows.add(o);
        }
        if (q.containsKey("halaman")) {
            int from = (Integer.parseInt(q.get("halaman")) - 1) * 10;
            rows = rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()));
        }
        return new JSONArray(rows);
    }

    Object toko(Map<String, String> q, Map<String, String> p) throws JSONException {
        if ("init".equals(q.get("aksi"))) {
            JSONArray names = new JSONArray();
            String cari = q.getOrDefault("cari", "").toLowerCase();
            for (Map<String, String> t : table("toko").values()) {
                String name = t.get("A0") + "-" + t.get("A1");
                if (name.toLowerCase().contains(cari)) names.put(name);
            }
            return new JSONArray().put(q.get("cari")).put(names);
        }
        Map<String, String> t = table("toko").get(q.getOrDefault("id_toko", ""));
        if (t == null) return result(0, "kode toko " + p.get("A0") + " tidak ditemukan");
        return result(1, "Selamat datang di " + t.get("A1")).put("id_toko", t.get("A0"))
                .put("nama_toko", t.get("A1")).put("alamat", t.get("A2")).put("no_hp", t.get("A3"));
    }

    JSONObject login(Map<String, String> p) throws JSONException {
        Map<String, String> u = table("peserta").get(p.getOrDefault("A0", ""));
        if (u == null || !password(u).equals(p.get("A1"))) return result(0, "no registrasi atau password salah!");
        if (!u.get("status").equals("Aktif")) return result(0, "akun belum diaktifkan!");
        return fields(result(1, "Login berhasil"), u, "A0", "A1").put("level", u.get("level"));
    }

    JSONObject insertPeserta(Map<String, String> p, String id_toko) throws JSONException {
        Map<String, String> row = new HashMap<>(p);
        row.put("A0", nextId("peserta"));
        row.put("level", "member");
        row.put("status", "Tidak aktif");
        row.put("id_toko", id_toko);
        row.putIfAbsent("A10", "");
        table("peserta").put(row.get("A0"), row);
        return result(1, "Pendaftaran berhasil, no registrasi: " + row.get("A0"));
    }

    JSONObject update(String table, Map<String, String> p, String... keys) throws JSONException {
        Map<String, String> row = table(table).get(p.get("A0"));
        if (row == null) return result(0, "data tidak ditemukan");
        for (String k : keys) row.put(k, p.getOrDefault(k, ""));
        return result(1, "Data diperbarui");
    }

    JSONObject edit(String table, Map<String, String> p, String... keys) throws JSONException {
        Map<String, String> row = table(table).get(p.get("A0"));
        return row == null ? result(0, "data tidak ditemukan") : fields(result(1, ""), row, keys);
    }

    JSONObject detail(String folder, String id, String base) throws JSONException {
        Map<String, String> row = table(folder).get(id);
        if (row == null) return result(0, "data tidak ditemukan");
        JSONObject o = result(1, "").put("A5", base + folder + "/gambar/" + id + ".jpg");
        if (folder.equals("pemesanan"))
            return o.put("A1", row.get("A1")).put("A2", row.get("A2")).put("A3", row.get("A8")).put("A4", row.get("status"));
        return fields(o, row, "A1", "A2", "A3", "A4");
    }

    JSONObject aksi(Map<String, String> u, Map<String, String> p) throws JSONException {
        if (!u.get("level").equals("superadmin")) return result(0, "hanya superadmin yang boleh");
        Map<String, String> member = table("peserta").get(p.get("A0"));
        Map<String, String> t = table("toko").get(p.getOrDefault("A1", "").split("-")[0]);
        if (member == null || t == null) return result(0, "peserta atau toko tidak ditemukan");
        member.put("id_toko", t.get("A0"));
        member.put("level", p.getOrDefault("A2", ""));
        return result(1, "Peserta " + member.get("A0") + " di " + t.get("A1") + " sebagai " + member.get("level"));
    }

    JSONObject setStatus(String table, String id, String aksi, String... allowed) throws JSONException {
        if (!table(table).containsKey(id)) return result(0, "data tidak ditemukan");
        if (aksi.equals("delete")) {
            table(table).remove(id);
            return result(1, "Data dihapus");
        }
        if (!List.of(allowed).contains(aksi)) return result(0, "aksi tidak dikenal");
        table(table).get(id).put("status", aksi);
        return result(1, "Status menjadi " + aksi);
    }

    Map<String, String> newOrder(Map<String, String> u, String status) {
        Map<String, String> order = new HashMap<>();
        order.put("A0", nextId("pemesanan"));
        order.put("A1", LocalDate.now().toString());
        order.put("A2", u.get("A1"));
        order.put("A8", u.get("A3"));
        order.put("A9", u.get("A4"));
        order.put("A16", u.get("A0"));
        order.put("pemesan", u.get("A0"));
        order.put("id_toko", u.get("id_toko"));
        order.put("status", status);
        table("pemesanan").put(order.get("A0"), order);
        return order;
    }

    JSONObject beli(Map<String, String> u, String productId, String amount, String note) throws JSONException {
        Map<String, String> product = table("produk").get(productId);
        if (product == null || !product.get("status").equals("Aktif")) return result(0, "produk tidak tersedia");
        if (!amount.matches("[1-9][0-9]*")) return result(0, "jumlah tidak benar!");
        Map<String, String> cart = null;
        for (Map<String, String> order : table("pemesanan").values())
            if (order.get("pemesan").equals(u.get("A0")) && order.get("status").equals("Keranjang")) cart = order;
        if (cart == null) cart = newOrder(u, "Keranjang");
        Map<String, String> item = new HashMap<>();
        item.put("A0", nextId("keranjang"));
        item.put("id_pemesanan", cart.get("A0"));
        item.put("A1", product.get("A1"));
        item.put("A2", amount);
        item.put("A3", note);
        table("keranjang").put(item.get("A0"), item);
        return result(1, amount + " " + product.get("A1") + " masuk keranjang pesanan " + cart.get("A0"));
    }
}

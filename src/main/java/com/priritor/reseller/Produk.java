/*
 * A product list screen that pages, searches and manages products through a set of PHP endpoints
 * using Volley. callVolley fills the shared itemList that the list's Adapter shows, and the
 * loading, searching and index fields decide when the footer button may fetch the next page.
 * Tapping a row opens a menu whose entries depend on the stored level: admins can edit, delete,
 * upload an image, activate, deactivate or buy, and other users can only view details or buy. Each
 * successful write clears the list and reloads page 1, so the list always restarts from the first
 * page after a change.
 */
package com.priritor.reseller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.priritor.reseller.app.Adapter;
import com.priritor.reseller.app.AppController;
import com.priritor.reseller.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credentials, the level and the shop id are read from shared preferences once in onCreate and are
 * appended to most request URLs.
 */
public class Produk extends AppCompatActivity {
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_SUCCESS = "success";
    private static final String TAG = Produk.class.getSimpleName();
	/**
	 * Holds the success code of the most recently parsed response and is overwritten by every
	 * handler that reads one.
	 */
	int success;
	
	/**
	 * Static fields initialise in textual order, so folder must stay declared above the URLs;
	 * otherwise the concatenations below would see null.
	 */
	static String folder="produk";
	private static String url_select = "http://api.example/reseller/"+folder+"/select.php";
	private static String url_insert = "http://api.example/reseller/"+folder+"/insert.php";
	private static String url_edit = "http://api.example/reseller/"+folder+"/edit.php";
	private static String url_delete = "http://api.example/reseller/"+folder+"/delete.php";
	private static String url_detail = "http://api.example/reseller/"+folder+"/detail.php";
	private static String url_beli = "http://api.example/reseller/"+folder+"/beli.php";
	
	/**
	 * Values copied from the open form on OK and read later by getParams when Volley builds the
	 * POST body, so they must be set before simpan_update or simpan_beli is queued.
	 */
	String productId,name,shipping,price,commission,attribute5,attribute6,attribute7,attribute8,attribute9,attribute10,attribute11,attribute16;
	
	EditText txt_productId,txt_name,txt_shipping,txt_price,txt_commission,txt_attribute5,txt_attribute6,txt_attribute7,txt_attribute8,txt_attribute9,txt_attribute10,txt_attribute11,txt_attribute16;

	TextView tx_productId,tx_name,tx_shipping,tx_price,tx_commission;
	
	SharedPreferences sharedpreferences;
	
	/**
	 * id holds the stored "noReg" value and is sent as the id query parameter; each of the four
	 * defaults to an empty string when the key is missing.
	 */
	String id,pass,level,id_toko;
	AlertDialog.Builder dialog;
	LayoutInflater inflater;
	View dialogView;

	Button btnRefresh,btn_add,btn_cari,btn_home;
	FloatingActionButton fab;
	ListView list;
	Adapter adapter;
	EditText editsearch;
	/**
	 * The same list instance is handed to the Adapter, so every mutation must be followed by
	 * notifyDataSetChanged for the ListView to catch up.
	 */
	List<Data> itemList = new ArrayList<Data>();
	/**
	 * Next page number to request; it starts at 1, is advanced only after a successful reload
	 * response, and is reset to 1 on refresh, save and delete.
	 */
	int index=1;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * loading blocks overlapping page and refresh requests while a reload is in flight; searching
     * blocks the load-more button while search results are shown.
     */
    boolean loading, searching;
	String tag_json_obj = "json_obj_req", error;
	/**
	 * cek counts the blank required fields in a form and error collects their messages for one
	 * toast.
	 */
	int cek;

	@Override
	public void onPause() {
		super.onPause();
		// Clearing loading here lets the refresh and load-more guards accept a new call after the
		// activity resumes, even if a pending reload never reported back.
		loading = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		list = (ListView) findViewById(R.id.list);
		sharedpreferences = getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
		id = sharedpreferences.getString("noReg", "");
		pass = sharedpreferences.getString("pass", "");
		level = sharedpreferences.getString("level", "");
		id_toko = sharedpreferences.getString("id_toko", "");

		Log.d("tes", level);

		adapter = new Adapter(this, itemList);
		list.setAdapter(adapter);

		// The first page is requested in reload mode, so on success index moves from 1 to 2 and
		// the footer button then asks for page 2.
		callVolley("?halaman=1", "reload");
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Lihat Lainnya...");
		// The footer button sits after the last row and appends the next page instead of replacing
		// the list.
		list.addFooterView(btnLoadMore);
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignored while a page is loading or search results are shown, so pages are
				// neither fetched twice nor mixed into a search result.
				if (loading == false && searching == false) {
					callVolley("?halaman=" + index, "reload");
				}
			}
		});
		
		editsearch = (EditText) findViewById(R.id.search);

		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refresh does not check searching, so it also leaves search mode: the reload call
				// below sets searching back to false.
				if (loading == false) {
					index = 1;
					itemList.clear();
					adapter.notifyDataSetChanged();
					editsearch.setText("");
					callVolley("?halaman=1", "reload");
				}
			}
		});


		btn_cari = (Button) findViewById(R.id.btn_cari);
		btn_cari.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The query is lower-cased with the default locale and URI-encoded before it is
				// appended, and the list is cleared so only matches are shown.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				itemList.clear();
				adapter.notifyDataSetChanged();
				// The "cari" mode leaves loading and index untouched and sets searching, which
				// disables load-more until the next reload.
				callVolley("?cari="+Uri.encode(text), "cari");
			}
		});

		btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Produk.this, Home.class);
				startActivity(intent);
			}
		});


		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty product id marks a new product: DialogForm leaves the fields blank, and
				// simpan_update then posts without A0.
				DialogForm("","","","","","","","","","",id,"","","","","","");
			}
		});
		// Users with no stored level never see the add button.
		if(level.isEmpty()) {
			btn_add.setVisibility(View.GONE);
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// The product id comes from column A0 of the tapped row and is final so the menu
				// callbacks below can use it.
				final String productId=itemList.get(position).getA0();
				if(level.equals("admin") || level.equals("superadmin")) {
					// The menu positions map to the switch cases by index, so reordering this
					// array changes which action each entry runs.
					CharSequence dialogitem[] = {"Detail", "Edit", "Delete", "Gambar", "Aktifkan", "Nonaktifkan", "Beli"};
					dialog = new AlertDialog.Builder(Produk.this);
					dialog.setCancelable(true);
					dialog.setItems(dialogitem, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									get_detail(productId);
									break;
								case 1:
									edit(productId);
									break;
								case 2:
									// Delete, activate, deactivate and the admin buy entry all go
									// through delete(), which sends the chosen action name as the
									// aksi query parameter.
									delete(productId,"delete");
									break;
								case 3:
									// The image screen receives the product id and the target
									// "produk" as extras.
									Intent intent=new Intent(Produk.this, upload_gambar.class);
									intent.putExtra("id", productId);
									intent.putExtra("tujuan", "produk");
									startActivity(intent);
									break;
								case 4:
									delete(productId,"Aktif");
									break;
								case 5:
									delete(productId,"Tidak_aktif");
									break;
								case 6:
									// For admins, buying is a server action followed by a jump to
									// the order screen; the form-based purchase flow is used only
									// by other users.
									delete(productId,"beli");
									break;
								default:
									break;
							}
						}
					}).show();
				} else {
					CharSequence dialogitem[] = {"Detail", "Beli"};
					dialog = new AlertDialog.Builder(Produk.this);
					dialog.setCancelable(true);
					dialog.setItems(dialogitem, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									get_detail(productId);
									break;
								case 1:
									// Other users buy through a form instead of the direct server
									// action.
									beli(productId);
									break;
								default:
									break;
							}
						}
					}).show();
				}
			}
		});

	}

	
	/**
	 * url must start with "?" because the credentials are appended with "&"; for example
	 * "?halaman=2" becomes select.php?halaman=2&id=…&password=…&id_toko=….
	 */
	private void callVolley(String url, String mode) {
		String url_go = url_select+url+"&id="+id+"&password="+pass+"&id_toko="+id_toko;
		// The password value is masked in the log output, and the request itself still carries it.
		Log.d("tes",url_go.replace("&password="+pass, "&password=***"));
	    JsonArrayRequest jArr = new JsonArrayRequest(url_go,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d(TAG, response.toString());
						// Only reload responses advance the page counter; search responses leave
						// index as it was.
						if(mode=="reload") {
							loading = false;
							index++;
						}
						// Each row needs A0 to A3; a row missing any of them throws before
						// itemList.add, so it is skipped while the other rows are still added.
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								Data item = new Data();
								item.setA0(obj.getString("A0"));
								item.setA1(obj.getString("A1"));
								item.setA2(obj.getString("A2"));
								item.setA3(obj.getString("A3"));
								itemList.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The adapter is notified once after the whole page has been appended
						// rather than once per row.
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						// A failed reload clears loading without advancing index, so the next
						// load-more retries the same page.
						if(mode=="reload") loading = false;
						Toast.makeText(Produk.this, error.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
	    // loading is set before queuing because the response arrives later on the main thread, and
	    // it closes the guards in the meantime.
	    if(mode=="reload") {
			loading = true;
		}
		// Assigned on every call, so any non-search request, such as a refresh, save or delete,
		// turns search mode off again.
		searching = mode=="cari";
        AppController.getInstance().addToRequestQueue(jArr);
	}

	/**
	 * Fetches one product by posting A0 and, on success 1, opens the form pre-filled with its
	 * fields; any other code shows the server message.
	 */
	private void edit(final String productId) {
		String url_go = url_edit+"?id="+ id+"&password="+pass;
		Log.d("tes",url_go.replace("&password="+pass, "&password=***"));
		
		StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "Response: " + response.toString());
						try {
                            JSONObject jObj = new JSONObject(response);
                            success = jObj.getInt(TAG_SUCCESS);
                            if (success == 1) {
                                Log.d("get edit data", jObj.toString());
                                String productIdx = jObj.getString("A0");
                                String namex = jObj.getString("A1");
                                String shippingx = jObj.getString("A2");
                                String pricex = jObj.getString("A3");
                                String commissionx = jObj.getString("A4");
                                String attribute5x = jObj.getString("A5");
                                String attribute6x = jObj.getString("A6");
                                String attribute7x = jObj.getString("A7");
                                String attribute8x = jObj.getString("A8");
                                // The form only has inputs for A0 to A8, so the remaining form
                                // arguments are passed as empty strings.
                                String attribute9x = "";
                                String attribute10x = "";
                                String attribute11x = "";
                                String attribute12x = "";
                                String attribute13x = "";
                                String attribute14x = "";
                                String attribute15x = "";
                                String attribute16x = "";

                                // A non-empty A0 here makes DialogForm fill the fields, and later
                                // makes simpan_update include A0 so the server treats the save as
                                // an update.
                                DialogForm(productIdx, namex, shippingx, pricex, commissionx, attribute5x, attribute6x, attribute7x, attribute8x, attribute9x, attribute10x, attribute11x, attribute12x, attribute13x, attribute14x, attribute15x, attribute16x);

                            } else {
                                Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "Error: " + error.getMessage());
						Toast.makeText(Produk.this,  error.getMessage(), Toast.LENGTH_LONG).show();
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						// Posting parameters
						Map<String, String> params = new HashMap<String, String>();
						params.put("A0", productId);
						return params;
					}
		};
		
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}

	/**
	 * Builds the product form, then validates and saves it on OK; an empty productIdx means a
	 * blank form for a new product.
	 */
	private void DialogForm(String productIdx, String namex, String shippingx, String pricex, String commissionx, String attribute5x, String attribute6x, String attribute7x, String attribute8x, String attribute9x, String attribute10x, String attribute11x, String attribute12x, String attribute13x, String attribute14x, String attribute15x, String attribute16x) {
		dialog = new AlertDialog.Builder(this);
		inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.form_produk, null);
		// The OK button gets a null listener here and its real handler in onShow, so a failed
		// validation keeps the dialog open instead of closing it by default.
		dialog.setPositiveButton("ok", null);
		dialog.setNegativeButton("cancel", null);
		dialog.setView(dialogView);
		dialog.setCancelable(true);
		dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setTitle("Formulir");

		txt_productId = (EditText) dialogView.findViewById(R.id.A0);
		txt_name = (EditText) dialogView.findViewById(R.id.A1);
		txt_shipping = (EditText) dialogView.findViewById(R.id.A2);
		txt_price = (EditText) dialogView.findViewById(R.id.A3);
		txt_commission = (EditText) dialogView.findViewById(R.id.A4);
		txt_attribute5 = (EditText) dialogView.findViewById(R.id.A5);
		txt_attribute6 = (EditText) dialogView.findViewById(R.id.A6);
		txt_attribute7 = (EditText) dialogView.findViewById(R.id.A7);
		txt_attribute8 = (EditText) dialogView.findViewById(R.id.A8);

		// Fields are pre-filled only for an existing product; for a new one they keep the layout's
		// defaults.
		if (!productIdx.isEmpty()) {
			txt_productId.setText(productIdx);
			txt_name.setText(namex);
			txt_shipping.setText(shippingx);
			txt_price.setText(pricex);
			txt_commission.setText(commissionx);
			txt_attribute5.setText(attribute5x);
			txt_attribute6.setText(attribute6x);
			txt_attribute7.setText(attribute7x);
			txt_attribute8.setText(attribute8x);
		}

		final AlertDialog mAlertDialog = dialog.create();
		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// Replacing the button's own click listener stops AlertDialog from dismissing
				// automatically, so dismiss is called only after validation passes.
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Copies the inputs into the activity fields that simpan_update reads; the
						// buy form writes to the same productId, name and shipping fields.
						productId = txt_productId.getText().toString();
						name = txt_name.getText().toString();
						shipping = txt_shipping.getText().toString();
						price = txt_price.getText().toString();
						commission = txt_commission.getText().toString();
						attribute5 = txt_attribute5.getText().toString();
						attribute6 = txt_attribute6.getText().toString();
						attribute7 = txt_attribute7.getText().toString();
						attribute8 = txt_attribute8.getText().toString();

						// Reset on each OK press. For example, blank name and price give cek 2 and
						// error "nama tidak benar!\n harga tidak benar!"; if name is filled, the
						// message starts with a newline.
						cek=0;
						error="";

						if(name.isEmpty()) {
							cek++;
							error="nama tidak benar!";
						}
						if(shipping.isEmpty()) {
							cek++;
							error=error+"\n keterangan kirim tidak benar!";
						}
						if(price.isEmpty()) {
							cek++;
							error=error+"\n harga tidak benar!";
						}
						if(commission.isEmpty()) {
							cek++;
							error=error+"\n komisi tidak benar!";
						}
						// Only name, shipping, price and commission are required; A5 to A8 may be
						// sent empty.
						if(cek==0) {
							simpan_update();

							mAlertDialog.dismiss();
						}else {
							Toast.makeText(Produk.this, error, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		mAlertDialog.show();
		// Buttons exist only once the dialog is shown, so their colour can only be set after
		// show().
		mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
		mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Posts the form values to insert.php for both new and edited products; the presence of A0 in
	 * the body tells them apart.
	 */
	private void simpan_update() {

		String url_go = url_insert+"?id="+ id+"&password="+pass;
		Log.d("tes",url_go.replace("&password="+pass, "&password=***"));

		StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "Response: " + response.toString());
				try {
					JSONObject jObj = new JSONObject(response);
					success = jObj.getInt(TAG_SUCCESS);
					if (success == 1) {
						Log.d("Add/update", jObj.toString());
						// On success the list restarts from page 1 with an empty search box, so
						// the saved product appears in its server-side position.
						index = 1;
						itemList.clear();
						adapter.notifyDataSetChanged();
						editsearch.setText("");
						
						callVolley("?halaman=1", "reload");
						Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
						// This second notify runs right after the list was cleared and before the
						// reload response arrives, so it still shows an empty list.
						adapter.notifyDataSetChanged();

					} else {
						Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Error: " + error.getMessage());
				Toast.makeText(Produk.this,  error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				// Without an id the body carries A1 to A8 only; with one, A0 is added so the same
				// endpoint updates that product.
				if(productId.isEmpty()) {
					params.put("A1", name);
					params.put("A2", shipping);
					params.put("A3", price);
					params.put("A4", commission);
					params.put("A5", attribute5);
					params.put("A6", attribute6);
					params.put("A7", attribute7);
					params.put("A8", attribute8);
				} else {
					params.put("A0",productId);
					params.put("A1", name);
					params.put("A2", shipping);
					params.put("A3", price);
					params.put("A4", commission);
					params.put("A5", attribute5);
					params.put("A6", attribute6);
					params.put("A7", attribute7);
					params.put("A8", attribute8);
				}
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

	}

	/**
	 * Shows the purchase form with A0 preset to the product, and posts it through simpan_beli once
	 * A1 is filled.
	 */
	private void beli(String productIdx) {
		dialog = new AlertDialog.Builder(this);
		inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.form_fungsi_beli, null);
		dialog.setPositiveButton("ok", null);
		dialog.setNegativeButton("cancel", null);
		dialog.setView(dialogView);
		dialog.setCancelable(true);
		dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setTitle("Formulir");

		// These reuse the activity's product-form fields, and the OK handler below copies the
		// values into productId, name and shipping.
		txt_productId = (EditText) dialogView.findViewById(R.id.A0);
		txt_name = (EditText) dialogView.findViewById(R.id.A1);
		txt_shipping = (EditText) dialogView.findViewById(R.id.A2);

		if (!productIdx.isEmpty()) {
			txt_productId.setText(productIdx);
		}

		final AlertDialog mAlertDialog = dialog.create();
		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						productId = txt_productId.getText().toString();
						name = txt_name.getText().toString();
						shipping = txt_shipping.getText().toString();
						cek=0;
						error="";

						// A1 is the only required field here; A2 may be blank.
						if(name.isEmpty()) {
							cek++;
							error="jumlah tidak benar!";
						}
						if(cek==0) {
							simpan_beli();

							mAlertDialog.dismiss();
						}else {
							Toast.makeText(Produk.this, error, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		mAlertDialog.show();
		mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
		mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Sends the purchase with the shop id as well and shows the server message for any parsed
	 * reply without checking success or reloading the list.
	 */
	private void simpan_beli() {

		String url_go = url_beli+"?id="+ id+"&password="+pass+"&id_toko="+id_toko;
		Log.d("tes",url_go.replace("&password="+pass, "&password=***"));

		StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "Response: " + response.toString());
				try {
					JSONObject jObj = new JSONObject(response);
					Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Error: " + error.getMessage());
				Toast.makeText(Produk.this,  error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				// A0 is added only when the form's product id is non-empty; A1 and A2 are always
				// sent.
				if(productId.isEmpty()) {
					params.put("A1", name);
					params.put("A2", shipping);
				} else {
					params.put("A0",productId);
					params.put("A1", name);
					params.put("A2", shipping);
				}
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

	}

    /**
     * Shows a read-only dialog with the fetched values and loads the image from imageUrl through
     * Volley's image loader.
     */
    private void Detail(String name,String shipping,String price,String commission,String imageUrl) {
        NetworkImageView thumbNail;
        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.main_detail, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("Detail");

        tx_productId = (TextView) dialogView.findViewById(R.id.tx_A0);
        tx_name = (TextView) dialogView.findViewById(R.id.tx_A1);
        tx_shipping = (TextView) dialogView.findViewById(R.id.tx_A2);
		tx_price = (TextView) dialogView.findViewById(R.id.tx_A3);
		tx_commission = (TextView) dialogView.findViewById(R.id.tx_A4);

        // Falls back to the AppController loader if the field was never set.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        thumbNail = (NetworkImageView) dialogView.findViewById(R.id.img);

        tx_name.setText(name);
        tx_shipping.setText(shipping);
        thumbNail.setImageUrl(imageUrl, imageLoader);
		tx_price.setText(price);
		tx_commission.setText(commission);
		
		// The only button is a back button that simply dismisses the dialog.
		dialog.setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
        });
        AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.show();

        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Posts A0 to the detail endpoint without credential query parameters and, on success 1, opens
     * Detail with A1 to A4 and A5 as the image URL.
     */
    private void get_detail(final String productId) {
        Log.d("tes",url_detail);

        StringRequest strReq = new StringRequest(Request.Method.POST, url_detail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    success = jObj.getInt(TAG_SUCCESS);
                    if (success == 1) {
                        Log.d("get edit data", jObj.toString());
                        String namex = jObj.getString("A1");
                        String shippingx = jObj.getString("A2");
						String pricex = jObj.getString("A3");
						String commissionx = jObj.getString("A4");
						String imageUrl = jObj.getString("A5");

                        Detail(namex, shippingx, pricex, commissionx, imageUrl);

                    } else {
                        Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(Produk.this,  error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("A0", productId);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Sends one product action to delete.php: aksi selects delete, "Aktif", "Tidak_aktif" or
     * "beli" on the server, and the product goes in the A0 body field.
     */
    private void delete(final String productId, final String aksi) {
		String url_go = url_delete+"?id="+ id+"&password="+pass+"&aksi="+aksi;
		Log.d("tes",url_go.replace("&password="+pass, "&password=***"));

		StringRequest strReq = new StringRequest(Request.Method.POST, url_go, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "Response: " + response.toString());
				try {
					JSONObject jObj = new JSONObject(response);
					success = jObj.getInt(TAG_SUCCESS);
					if (success == 1) {
						Log.d("delete", jObj.toString());

						// Any successful action resets the list to page 1 and clears the search
						// box, just as a save does.
						index = 1;
						itemList.clear();
						adapter.notifyDataSetChanged();
						editsearch.setText("");
						
						callVolley("?halaman=1", "reload");
						Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
						// After a successful "beli" the order screen opens, while the reload of
						// this list is still pending.
						if(aksi.equals("beli")) {
							Intent intent=new Intent(Produk.this, Pemesanan.class);
							startActivity(intent);
						}
					} else {
						Toast.makeText(Produk.this, jObj.getString(TAG_MESSAGE), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Error: " + error.getMessage());
				Toast.makeText(Produk.this,  error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				params.put("A0", productId);
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}
	

}

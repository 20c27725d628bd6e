package com.telvelin.accessories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Splash;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shop's products: Product_List rows, each with its packs (pack type, pieces, price), listed
 * through accessories.ProductAdapter and searchable by name. A row opens TataCliq, the product
 * page, with the product ("fullproductvalue") and its three image names. Action "5" goes to
 * Splash.
 */
public class ActivityCategoryDetails extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, noDataText;
    RecyclerView productList;
    ProductAdapter productAdapter;
    PrefsManager prefs;
    String responseJson;
    ArrayList<Product> products = new ArrayList<>();
    HashMap<String, String[]> productImages = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categorydetails);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Shop");
        setSupportActionBar(toolbar);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        productList = (RecyclerView) findViewById(R.id.recycleView);
        productList.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadProducts();
    }

    public void loadProducts() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Product_List");
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("productlist", "" + responseJson);
                    String action = AppUtils.getJsonString("Action", responseJson);
                    if (action.equals("5")) {
                        Intent intent = new Intent(ActivityCategoryDetails.this, Splash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    products = new ArrayList<>();
                    JSONArray data = AppUtils.getJsonArray("data", responseJson);
                    if (action.equals("1") && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            Product product = new Product();
                            product.setPosition(i);
                            product.setCode(row.getString("code"));
                            product.setName(row.getString("name"));
                            product.setBrand(row.getString("brand"));
                            product.setCategory(row.getString("category"));
                            product.setMrp(row.getString("mrp"));
                            product.setDetails(row.getString("details"));
                            product.setRatingText(row.getString("rating"));
                            product.setImageUrl(row.getString("image"));
                            List<Product> packs = new ArrayList<>();
                            JSONArray packRows = row.getJSONArray("packs");
                            for (int j = 0; j < packRows.length(); j++) {
                                Product pack = new Product();
                                pack.setPackType(packRows.getJSONObject(j).getString("pack_type"));
                                pack.setPieces(packRows.getJSONObject(j).getString("pieces"));
                                pack.setPrice(packRows.getJSONObject(j).getString("price"));
                                packs.add(pack);
                            }
                            product.setPacks(packs);
                            productImages.put(product.getCode(), new String[]{row.getString("image"), row.getString("image1"), row.getString("image2")});
                            products.add(product);
                        }
                    }
                    productAdapter = new ProductAdapter(ActivityCategoryDetails.this, productList, products, null);
                    productAdapter.setItemClickListener(new ProductAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, Product product, int position, ArrayList<String> details, String purpose) {
                            String[] images = productImages.get(product.getCode());
                            Intent intent = new Intent(ActivityCategoryDetails.this, TataCliq.class);
                            intent.putExtra("fullproductvalue", product);
                            intent.putExtra("productimage", images[0]);
                            intent.putExtra("productimage1", images[1]);
                            intent.putExtra("productimage2", images[2]);
                            startActivity(intent);
                        }
                    });
                    productList.setAdapter(productAdapter);
                    noDataText.setVisibility(products.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (productAdapter != null) {
                    productAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (productAdapter != null) {
                    productAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

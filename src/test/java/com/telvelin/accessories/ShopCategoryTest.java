package com.telvelin.accessories;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.FrameLayout;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's products (ActivityCategoryDetails, service menu tile CART): listed with their packs,
 * searched by name, and a product opens its page, from which it goes into the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCategoryTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aProductFoundByNameOpensItsPageWithItsPacksAndGoesIntoTheCart() throws Exception {
        ActivityCategoryDetails screen = Robolectric.buildActivity(ActivityCategoryDetails.class,
                MenuTile.open(backend, "CART", ActivityCategoryDetails.class)).setup().get();
        TestBackend.waitFor(() -> screen.productAdapter != null);
        assertEquals(2, screen.productAdapter.getItemCount());

        SearchView search = (SearchView) screen.toolbar.getMenu().findItem(R.id.action_filter_search).getActionView();
        search.setQuery("charger", true);
        TestBackend.waitFor(() -> screen.productAdapter.getItemCount() == 1);
        ProductAdapter.ProductViewHolder row = screen.productAdapter.createViewHolder(new FrameLayout(screen), 1);
        screen.productAdapter.bindViewHolder(row, 0);
        assertEquals("USB-C Charger 20W", row.brandView.getText().toString());
        assertEquals("10-20 Pcs  \u20b9220", row.sellingPriceView.getText().toString());

        row.container.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(TataCliq.class.getName(), page.getComponent().getClassName());
        Product product = (Product) page.getSerializableExtra("fullproductvalue");
        assertEquals("PR2|2|220", product.getCode() + "|" + product.getPacks().size() + "|" + product.getPacks().get(0).getPrice());
        assertEquals(backend.server.store().find("products", "code", "PR2").str("image1"), page.getStringExtra("productimage1"));

        // Add to Cart takes the least quantity of the first tier at its price.
        TataCliq detail = Robolectric.buildActivity(TataCliq.class, page).setup().get();
        detail.findViewById(R.id.textViewAddToCart).performClick();
        detail.checkoutButton.performClick();
        CartItem line = new CartStore(detail).getItem(product.getPosition());
        assertEquals("10 x 220.0 10-20", line.quantity + " x " + line.price + " " + line.offerPrice);
    }
}

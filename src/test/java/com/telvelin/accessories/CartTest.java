package com.telvelin.accessories;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvelin.R;
import com.telvelin.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private static Product tier(String from, String to, String price) {
        Product p = new Product();
        p.setPackType(from);
        p.setPieces(to);
        p.setPrice(price);
        return p;
    }

    @Test
    public void buyNowPutsTheFirstPackInTheCartAndAQuantityChangeTakesTheNextTiersPrice() {
        Product headset = new Product();
        headset.setPosition(7);
        headset.setName("Wired Headset");
        headset.setBrand("Boat");
        headset.setMrp("BH-100");
        headset.setCode("Black");
        headset.setImageUrl("h.png");
        headset.setDetails("1 year warranty");
        headset.setRatingText("4.5");
        List<Product> tiers = new ArrayList<>();
        tiers.add(tier("1", "2", "50"));
        tiers.add(tier("2", "50", "45"));
        tiers.add(tier("50", "100", "40"));
        headset.setPacks(tiers);
        Intent opener = new Intent().putExtra("fullproductvalue", headset)
                .putExtra("productimage", "h.png").putExtra("productimage1", "h1.png").putExtra("productimage2", "h2.png");
        TataCliq detail = Robolectric.buildActivity(TataCliq.class, opener).setup().get();

        detail.findViewById(R.id.textViewBuyNow).performClick();
        CartItem line = new CartStore(RuntimeEnvironment.getApplication()).getItem(7);
        assertEquals("1 x 50.0 Boat BH-100 Black", line.quantity + " x " + line.price + " " + line.brand + " " + line.model + " " + line.color);
        assertEquals(StarCeckoutActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        StarCeckoutActivity bag = Robolectric.buildActivity(StarCeckoutActivity.class).setup().get();
        TextView total = bag.findViewById(R.id.txtStickyHeaderTotalPayableAmount);
        assertEquals("Rs  50", total.getText().toString());
        RecyclerView rows = bag.findViewById(R.id.recycler_view_my_bag_items);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Model :BH-100", ((TextView) row.findViewById(R.id.productmodel)).getText().toString());
        row.findViewById(R.id.viewIncBasketQty).performClick();
        line = new CartStore(bag).getItem(7);
        assertEquals("2 x 45.0 2-50 Pcs Boat BH-100", line.quantity + " x " + line.price + " " + line.offerPrice + " " + line.brand + " " + line.model);
        assertEquals("Rs  90", total.getText().toString());
    }

    @Test
    public void aLastPackOfOneQuantityOpensInTheChooserAndGoesInAtItsPrice() {
        Product cable = new Product();
        cable.setPosition(8);
        cable.setName("USB Cable");
        cable.setRatingText("4");
        List<Product> tiers = new ArrayList<>();
        tiers.add(tier("1", "10", "50"));
        tiers.add(tier("10", "10", "45"));
        cable.setPacks(tiers);
        Intent opener = new Intent().putExtra("fullproductvalue", cable)
                .putExtra("productimage", "c.png").putExtra("productimage1", "c1.png").putExtra("productimage2", "c2.png");
        TataCliq detail = Robolectric.buildActivity(TataCliq.class, opener).setup().get();

        detail.findViewById(R.id.textViewAddToCart).performClick();
        detail.quantityInput.setText("10");
        detail.checkoutButton.performClick();
        CartItem line = new CartStore(detail).getItem(8);
        assertEquals("10 x 45.0 10-10", line.quantity + " x " + line.price + " " + line.offerPrice);
    }

    @Test
    public void bagQuantityTakesALastTierOfOneQuantityAndStaysWithinTheTiers() {
        List<Product> tiers = new ArrayList<>();
        tiers.add(tier("2", "3", "50"));
        tiers.add(tier("3", "3", "45"));
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        store.addItem(new CartItem(5, "Cable", "c.png", 2, null, 50.0, 1L, "2-3 Pcs", new Gson().toJson(tiers), "Volt", "UC-1", "White"));
        StarCeckoutActivity bag = Robolectric.buildActivity(StarCeckoutActivity.class).setup().get();
        RecyclerView rows = bag.findViewById(R.id.recycler_view_my_bag_items);

        Rows.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewIncBasketQty).performClick();
        CartItem line = store.getItem(5);
        assertEquals("3 x 45.0 3-3 Pcs", line.quantity + " x " + line.price + " " + line.offerPrice);
        // Back to 2, then 1 is in no tier: the cart keeps 2 at the first tier's price.
        Rows.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewDecBasketQty).performClick();
        Rows.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewDecBasketQty).performClick();
        line = store.getItem(5);
        assertEquals("2 x 50.0 2-3 Pcs", line.quantity + " x " + line.price + " " + line.offerPrice);
    }

    @Test
    public void checkoutWithoutAddressesAsksForOneAndKeepsIt() {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        store.addItem(new CartItem(3, "Charger", "c.png", 2, null, 120.0, 1L, "1-10 Pcs", "[]", "Mi", "C2", "White"));
        StarCheckOutActivity checkout = Robolectric.buildActivity(StarCheckOutActivity.class).setup().get();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.add_new_address_view).getVisibility());
        assertEquals("Rs  240", ((TextView) checkout.findViewById(R.id.txtStickyHeaderTotalPayableAmount)).getText().toString());

        ((EditText) checkout.findViewById(R.id.edtfirstName)).setText("Arun");
        ((EditText) checkout.findViewById(R.id.edtLastName)).setText("Prakash");
        ((EditText) checkout.findViewById(R.id.edtPhoneNumber)).setText("9000000103");
        ((EditText) checkout.findViewById(R.id.edtAddress)).setText("12 Main Road");
        ((EditText) checkout.findViewById(R.id.edtCountry)).setText("India");
        checkout.findViewById(R.id.button_my_bag_checkout1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ProductSummary saved = store.getAddresses().get(0);
        assertEquals("Arun Prakash 9000000103 Home 1", saved.name + " " + saved.brand + " " + saved.category + " " + saved.imageUrl + " " + saved.code);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.selection_checkout_address_view).getVisibility());
        checkout.findViewById(R.id.button_my_bag_checkout).performClick();
        assertEquals("Please Select Delivery Address", ShadowToast.getTextOfLatestToast());
    }
}

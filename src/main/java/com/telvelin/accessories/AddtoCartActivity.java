/*
 * Shows a product's quantity-tiered pair prices, lets the user pick a quantity, and adds or
 * updates the product in the cart. Each tier in the product's pack list is read as a minimum
 * quantity (pack type), a maximum quantity (pieces) and a unit price. Four loops match the entered
 * quantity against these tiers: at start-up, on the keyboard Done action, on the apply link, and
 * on checkout. The start-up, Done and apply loops advertise the next tier on the ladder text and
 * keep it in selectedMinQty and selectedPrice, which the apply link copies into the quantity
 * field. The checkout loop instead picks the tier the quantity falls in, writes it to a CartStore,
 * and closes its spinner one second later. The loops share the pair bounds and selected fields, so
 * each one overwrites what the last left behind.
 */
package com.telvelin.accessories;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a quantity of a product, shows the tiered pair prices
 * and adds the product to the cart.
 */
public class AddtoCartActivity extends AppCompatActivity implements View.OnFocusChangeListener,TextView.OnEditorActionListener{

	/**
	 * Read from the launching intent's "fullproductvalue" extra; onCreate dereferences it right
	 * away, so that extra must be present.
	 */
	Product product;
	PrefsManager appConfig;
	ImageView productImage;
	TextView minOrderText,rangeText,priceLadderText,bottomPriceText,applyText;
    Button checkoutButton;
    CartStore cartHelper;
    /**
     * The product's pack list, taken as tiers in ascending quantity order: pack type and pieces
     * must parse as integers, or every loop below throws NumberFormatException. The examples in
     * this class use tiers 10–19 at ₹100, 20–49 at ₹90 and 50–100 at ₹80.
     */
    List<Product> priceTiers;

    /**
     * Set on each checkout press by looking the product's position up in the cart; it chooses
     * between updating and adding.
     */
    private boolean isExistingItem = false;
	/**
	 * Scratch bounds of the tier being examined, rewritten on every pass of every tier loop.
	 */
	int pairMin = 0;
	int pairMax = 0;
    int itemMin;
    int itemMax;
    /**
     * Together with selectedPrice, holds the tier currently advertised on the ladder; the apply
     * link copies it into the quantity field.
     */
    String selectedMinQty;
    String selectedMaxQty;
    /**
     * Also read as the unit price at checkout, where Double.parseDouble turns it into the cart
     * item's price.
     */
    String selectedPrice;
	ImageView incBasketQtyView;
	ImageView decBasketQtyView;
	EditText quantityInput;
	/**
	 * Created on the main thread, so delayed runnables posted to it run on the main looper.
	 */
	private final Handler dismissHandler = new Handler();
	/**
	 * Kept so onDestroy can close a spinner that is still showing.
	 */
	private ProgressDialog checkoutDialog;

	/**
	 * Checks whether val lies in the half-open range [min, max).
	 */
	public static boolean isInRange(int val, int min, int max){
		// Example: isInRange(10, 10, 20) is true, but isInRange(20, 10, 20) is false because the
		// upper bound is excluded.
		if(val >= min && val < max){
		    return true;
		}
		return false;
	}

	/**
	 * Bounds of the tier chosen at checkout; joined with the price they form the cart item's
	 * label, such as "20-49₹ 90".
	 */
	String rangeMinQty;
	String rangeMaxQty;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sku_buy_now);
        appConfig=new PrefsManager(getApplicationContext());
        productImage=findViewById(R.id.iv_sku_product);
        minOrderText=findViewById(R.id.tv_sku_product_min_order_num);
        priceLadderText=findViewById(R.id.tv_detail_bottom_price_ladder);
        bottomPriceText=findViewById(R.id.tv_sku_product_bottom_price);
        applyText=findViewById(R.id.tv_detail_bottom_apply);
        rangeText=findViewById(R.id.tv_sku_product_range);
        checkoutButton=findViewById(R.id.checkoutButton);
        priceTiers=new ArrayList<>();
        if(getIntent().getExtras()!=null){
            // The product is set only when extras exist; without them the next access to product
            // fails.
            product=(Product)getIntent().getSerializableExtra("fullproductvalue");
        }
        cartHelper=new CartStore(AddtoCartActivity.this);
        // Starts as an empty string, so pressing apply before any tier has matched puts empty text
        // in the quantity field.
        selectedMinQty=new String();
        new String();
        priceTiers=product.getPacks();

		// Stretches the activity window to fill the full width and height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        decBasketQtyView =findViewById(R.id.viewDecBasketQty);
        decBasketQtyView.setImageResource(R.drawable.bg_num_left_button);
        incBasketQtyView=findViewById(R.id.viewIncBasketQty);
        incBasketQtyView.setImageResource(R.drawable.bg_num_right_button);
        quantityInput=findViewById(R.id.txtInBasket);
        // Digits-only keyboard; the single-line settings keep the field one row high between the
        // minus and plus buttons.
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityInput.setMaxLines(9);
        quantityInput.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s20));
        quantityInput.setLines(1);
        quantityInput.setSingleLine(true);
        quantityInput.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s14));
        quantityInput.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0,
                getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0);
        quantityInput.setGravity(Gravity.CENTER);
        quantityInput.setOnFocusChangeListener(this);
        quantityInput.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.color_disable_n2_2_enable_n2_4));
        quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_standard_body1));
        quantityInput.setBackgroundResource(R.drawable.bg_num_input);
        // Shows a Done key whose action is routed to onEditorAction below, which recomputes the
        // prices.
        quantityInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        quantityInput.setOnEditorActionListener(this);

        {
            // The image URL is the "domain" value from preferences plus "/images/products/" plus
            // the product's image name. Glide first shows a half-size thumbnail, cross-fades to
            // the full image, and caches both source and resized versions on disk.
            DrawableTypeRequest<String> request = Glide.with(getApplicationContext()).load(appConfig.readString("domain")+"/images/products/" + product.getImageUrl());
            {
                request.thumbnail(0.5f);
                request.crossFade();
                {
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    {
                        request.into(productImage);
                    }
                }
            }
        }
        // Shows the last tier's price followed by the first tier's price; with the example tiers
        // this reads "₹80-₹100/Pair".
        String rangeValue="₹"+product.getPacks().get(product.getPacks().size()-1).getPrice()+
                "-"+"₹"+product.getPacks().get(0).getPrice()+"/Pair";
        incBasketQtyView.setImageResource(R.drawable.bg_num_right_button);
        // The first tier's minimum is shown as the minimum order, and it also becomes the starting
        // quantity and the floor for the minus button.
        minOrderText.setText("Min Order :"+product.getPacks().get(0).getPackType());
        bottomPriceText.setText("Price:₹ "+product.getPacks().get(0).getPrice());
        rangeText.setText(rangeValue);
        quantityInput.setText(product.getPacks().get(0).getPackType());
        // Works out which tier to advertise for the starting quantity. Example: a quantity of 10
        // misses the last-tier test and matches tier 0's range [10,19), so the ladder offers "Buy
        // 20Pairs" at ₹ 90, and selectedMinQty becomes "20".
        if(priceTiers!=null&&priceTiers.size()>0){
            for(int j=0;j<priceTiers.size();j++){
                String record="";
                record=priceTiers.get(j).getPackType() + "-" + priceTiers.get(j).getPieces() + " Pcs-"+priceTiers.get(j).getPrice();
                pairMin=Integer.parseInt(priceTiers.get(j).getPackType());
                pairMax=Integer.parseInt(priceTiers.get(j).getPieces());
                int min=Integer.parseInt(priceTiers.get(j).getPackType());
                int max=Integer.parseInt(priceTiers.get(j).getPieces());
                // Takes the last tier when the quantity is above its maximum or inside its [min,
                // max) range. This branch does not leave the loop, so it repeats with the same
                // result on every pass.
                if(Integer.parseInt(quantityInput.getText().toString())>Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces())
                        ||isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPackType()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces()))){
                    priceLadderText.setText("Buy " + priceTiers.get(priceTiers.size()-1).getPackType() + "Pairs and recieve a reduced price of ₹ "
                            + priceTiers.get(priceTiers.size()-1).getPrice());
                    selectedPrice=String.valueOf(priceTiers.get(priceTiers.size()-1).getPrice());
                    selectedMinQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPackType());
                    String.valueOf(priceTiers.get(priceTiers.size()-1).getPieces());
                }
                else if(pairMin==pairMax){
                    if(isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(j).getPackType()),Integer.parseInt(priceTiers.get(j+1).getPackType()))){
                        selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                        String.valueOf(priceTiers.get(j+1).getPieces());
                        selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                        priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + "Pairs and recieve a reduced price of ₹ "
                                + priceTiers.get(j+1).getPrice());
                    }
                }
                else if(isInRange(Integer.parseInt(quantityInput.getText().toString()),pairMin,pairMax)){
                    selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                    String.valueOf(priceTiers.get(j+1).getPieces());
                    selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                    priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + "Pairs and recieve a reduced price of ₹ "
                            + priceTiers.get(j+1).getPrice());
                }
                else{
                    continue;
                }
            }
        }
        decBasketQtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored, because Integer.parseInt would throw on an empty
                // string.
                if(quantityInput.getText().toString().equals("")){
                    return;
                }
                int val=Integer.parseInt(quantityInput.getText().toString())-1;
                // Will not go below the first tier's minimum: at 10, pressing minus leaves 10.
                if(val>=Integer.parseInt(priceTiers.get(0).getPackType())){
                    quantityInput.setText(String.valueOf(val));
                }
            }
        });
        incBasketQtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quantityInput.getText().toString().equals("")){
                    return;
                }
                // No upper limit is applied, and the ladder and bottom price are not recomputed
                // until Done, apply or checkout runs.
                int val=Integer.parseInt(quantityInput.getText().toString())+1;
                quantityInput.setText(String.valueOf(val));
            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quantityInput.getText().toString().equals("")){
                    return;
                }
                // An item is treated as existing when the cart returns a non-null entry for this
                // product's position.
                isExistingItem = cartHelper.getItem(product.getPosition()) != null;
                final ProgressDialog dialog = new ProgressDialog(AddtoCartActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setIndeterminate(false);
                dialog.show();
                // Stored in the field so onDestroy can dismiss the spinner if the activity is
                // destroyed before the delayed runnable runs.
                checkoutDialog=dialog;
                // Picks the tier the quantity lies in, not the next one. Later matching tiers
                // overwrite earlier ones, and only the last-tier branch breaks out. Examples: 5
                // and 19 both give tier 0 at ₹100, 20 gives tier 1 at ₹90, 50 gives the last tier
                // at once, and 100 reaches the last tier through the inclusive range test.
                if(priceTiers!=null&&priceTiers.size()>0){
                    for(int j=0;j<priceTiers.size();j++){
                        String record="";
                        record=priceTiers.get(j).getPackType() + "-" + priceTiers.get(j).getPieces() + " Pcs-"+priceTiers.get(j).getPrice();
                        pairMin=Integer.parseInt(priceTiers.get(j).getPackType());
                        pairMax=Integer.parseInt(priceTiers.get(j).getPieces());
                        itemMin=Integer.parseInt(priceTiers.get(j).getPackType());
                        itemMax=Integer.parseInt(priceTiers.get(j).getPieces());
                        if(Integer.parseInt(quantityInput.getText().toString())>Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces())
                                ||isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPackType()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces()))){
                            priceLadderText.setText("Buy " + priceTiers.get(priceTiers.size()-1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                    + priceTiers.get(priceTiers.size()-1).getPrice());
                            selectedPrice=String.valueOf(priceTiers.get(priceTiers.size()-1).getPrice());
                            rangeMinQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPackType());
                            rangeMaxQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPieces());
                            Log.d("con1","sds");
                            // Stops here, so the last tier is final once this branch matches.
                            break;
                        }
                        else if(pairMin==pairMax){
                            // A single-quantity tier is priced at its own values when the quantity
                            // falls between its minimum and the next tier's minimum.
                            if(isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(j).getPackType()),Integer.parseInt(priceTiers.get(j+1).getPackType()))){
                                rangeMinQty = String.valueOf(priceTiers.get(j).getPackType());
                                rangeMaxQty = String.valueOf(priceTiers.get(j).getPieces());
                                selectedPrice=String.valueOf(priceTiers.get(j).getPrice());
                                Log.d("con2","sds");
                            }
                            else if(isInRange(Integer.parseInt(quantityInput.getText().toString()),pairMin,pairMax)){
                                rangeMinQty = String.valueOf(priceTiers.get(j).getPackType());
                                rangeMaxQty = String.valueOf(priceTiers.get(j).getPieces());
                                selectedPrice=String.valueOf(priceTiers.get(j).getPrice());
                            }
                        }
                        else if(isInRange(Integer.parseInt(quantityInput.getText().toString()),j==0?0:pairMin,pairMax+1)){
                            rangeMinQty = String.valueOf(priceTiers.get(j).getPackType());
                            rangeMaxQty = String.valueOf(priceTiers.get(j).getPieces());
                            selectedPrice=String.valueOf(priceTiers.get(j).getPrice());
                            Log.d("con4","sds");
                        }
                        else{
                            continue;
                        }
                    }
                }
                // The update and add paths build the same item: quantity, unit price, the current
                // time, the label of tier bounds and price, and the whole pack list as Gson JSON.
                // If no tier matched in this run, the price and label come from values left by
                // earlier handlers.
                if(isExistingItem){
                    final String overriddenSizes = new com.google.gson.Gson().toJson(product.getPacks());
                    CartItem cartItem = new CartItem(product.getPosition(), product.getName(), product.getImageUrl()
                            , Integer.valueOf(Integer.parseInt(quantityInput.getText().toString())), null,
                            Double.valueOf(Double.parseDouble(selectedPrice)), Long.valueOf(System.currentTimeMillis()),
                            rangeMinQty + "-" + rangeMaxQty + "₹ " + selectedPrice, overriddenSizes.toString(), "", "", "");
                    cartHelper.updateItem(cartItem);
                }
                else{

                    CartItem cartItem = new CartItem(product.getPosition(), product.getName(), product.getImageUrl()
                            , Integer.valueOf(Integer.parseInt(quantityInput.getText().toString())), null,
                            Double.valueOf(Double.parseDouble(selectedPrice)), Long.valueOf(System.currentTimeMillis()),
                            rangeMinQty + "-" + rangeMaxQty + "₹ " + selectedPrice, new com.google.gson.Gson().toJson(product.getPacks()), "", "", "");
                    cartHelper.addItem(cartItem);
                }

                // The spinner closes and the toast appears on a fixed one-second timer, not when
                // the cart call ends. The handler posts to the main thread's looper.
                dismissHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Added to Cart",Toast.LENGTH_LONG).show();
                    }
                }, 1000);
            }
        });
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the quantity to the advertised tier's minimum and shows its price, then
                // recomputes what to advertise next. Example: after start-up this sets 20 and ₹
                // 90; the loop then matches tier 1's range [20,49) and offers "Buy 50 Pairs" at ₹
                // 80.
                quantityInput.setText(String.valueOf(selectedMinQty));
                bottomPriceText.setText("Price:₹ "+selectedPrice);
                if(priceTiers!=null&&priceTiers.size()>0){
                    for(int j=0;j<priceTiers.size();j++){
                        String record="";
                        record=priceTiers.get(j).getPackType() + "-" + priceTiers.get(j).getPieces() + " Pcs-"+priceTiers.get(j).getPrice();
                        pairMin=Integer.parseInt(priceTiers.get(j).getPackType());
                        pairMax=Integer.parseInt(priceTiers.get(j).getPieces());
                        itemMin=Integer.parseInt(priceTiers.get(j).getPackType());
                        itemMax=Integer.parseInt(priceTiers.get(j).getPieces());
                        // For the last tier, the bottom price is also updated. This branch does
                        // not return, so the loop keeps running and repeats the same result.
                        if(Integer.parseInt(quantityInput.getText().toString())>Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces())
                                ||isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPackType()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces()))){
                            priceLadderText.setText("Buy " + priceTiers.get(priceTiers.size()-1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                    + priceTiers.get(priceTiers.size()-1).getPrice());
                            selectedPrice=String.valueOf(priceTiers.get(priceTiers.size()-1).getPrice());
                            selectedMinQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPackType());
                            selectedMaxQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPieces());
                            bottomPriceText.setText("Price:₹ "+selectedPrice);
                            Log.d("con1","sds");
                        }
                        else if(pairMin==pairMax){
                            if(isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(j).getPackType()),Integer.parseInt(priceTiers.get(j+1).getPackType()))){
                                // In this handler, a single-quantity tier advertises the next
                                // tier.
                                selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                                selectedMaxQty = String.valueOf(priceTiers.get(j+1).getPieces());
                                selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                                priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                        + priceTiers.get(j+1).getPrice());
                                Log.d("con2","sds");
                                // Returns on the first matching tier, so later tiers cannot
                                // overwrite the advertised values.
                                return;
                            }
                        }
                        else if(isInRange(Integer.parseInt(quantityInput.getText().toString()),pairMin,pairMax)){
                            Log.d("jvalue",""+j);
                            selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                            selectedMaxQty = String.valueOf(priceTiers.get(j+1).getPieces());
                            selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                            priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                    + priceTiers.get(j+1).getPrice());
                            Log.d("con4","sds");
                            return;
                        }
                        else{
                            continue;
                        }
                    }
                }
            }
        });
	}

    @Override
    protected void onDestroy() {
        // Drops the pending dismiss-and-toast runnable so it cannot run after the activity is
        // gone.
        dismissHandler.removeCallbacksAndMessages(null);
        // Closes a spinner that is still showing, so its window is not left attached to a
        // destroyed activity.
        if(checkoutDialog!=null&&checkoutDialog.isShowing()){
            checkoutDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Registered as the quantity field's focus listener but does nothing on focus changes.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
        // Because && binds tighter than ||, this runs for an Enter key event or for the Done
        // action even when no key event is passed.
        if(keyEvent!=null&&keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER||actionid== EditorInfo.IME_ACTION_DONE){
            if(quantityInput.getText().toString().equals("")){
                return false;
            }
            // Same matching as at start-up, but it also updates the bottom price. Example: 25
            // matches tier 1's range, so the bottom shows ₹ 90 and the ladder offers "Buy 50
            // Pairs" at ₹ 80.
            if(priceTiers!=null&&priceTiers.size()>0){
                for(int j=0;j<priceTiers.size();j++){
                    String record="";
                    record=priceTiers.get(j).getPackType() + "-" + priceTiers.get(j).getPieces() + " Pcs-"+priceTiers.get(j).getPrice();
                    pairMin=Integer.parseInt(priceTiers.get(j).getPackType());
                    pairMax=Integer.parseInt(priceTiers.get(j).getPieces());
                    int min=Integer.parseInt(priceTiers.get(j).getPackType());
                    int max=Integer.parseInt(priceTiers.get(j).getPieces());
                    if(Integer.parseInt(quantityInput.getText().toString())>Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces())
                            ||isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPackType()),Integer.parseInt(priceTiers.get(priceTiers.size()-1).getPieces()))){
                        priceLadderText.setText("Buy " + priceTiers.get(priceTiers.size()-1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                + priceTiers.get(priceTiers.size()-1).getPrice());
                        selectedPrice=String.valueOf(priceTiers.get(priceTiers.size()-1).getPrice());
                        selectedMinQty = String.valueOf(priceTiers.get(priceTiers.size()-1).getPackType());
                        String.valueOf(priceTiers.get(priceTiers.size()-1).getPieces());
                        bottomPriceText.setText("Price:₹ "+priceTiers.get(priceTiers.size()-1).getPrice());
                    }
                    else if(pairMin==pairMax){
                        if(isInRange(Integer.parseInt(quantityInput.getText().toString()),Integer.parseInt(priceTiers.get(j).getPackType()),Integer.parseInt(priceTiers.get(j+1).getPackType()))){
                            selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                            String.valueOf(priceTiers.get(j+1).getPieces());
                            selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                            priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                    + priceTiers.get(j+1).getPrice());
                            // The bottom price shows the tier the quantity lies in, while the
                            // ladder and selected fields hold the next tier.
                            bottomPriceText.setText("Price:₹ "+priceTiers.get(j).getPrice());
                        }
                    }
                    else if(isInRange(Integer.parseInt(quantityInput.getText().toString()),pairMin,pairMax)){
                        selectedMinQty = String.valueOf(priceTiers.get(j+1).getPackType());
                        String.valueOf(priceTiers.get(j+1).getPieces());
                        selectedPrice=String.valueOf(priceTiers.get(j+1).getPrice());
                        priceLadderText.setText("Buy " + priceTiers.get(j+1).getPackType() + " Pairs and recieve a reduced price of ₹ "
                                + priceTiers.get(j+1).getPrice());
                        bottomPriceText.setText("Price:₹ "+priceTiers.get(j).getPrice());
                    }
                    else{
                        continue;
                    }
                }
            }

            // Returns false even after handling, so the event is not consumed and the default
            // editor-action handling still runs.
            return false;
        }
        return false;
    }
}

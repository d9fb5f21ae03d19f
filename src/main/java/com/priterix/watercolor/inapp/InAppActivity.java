/*
 * Purchase screen for the unlocks sold through BillingManager. The presenter is built from the
 * purchase_type extra; it asks this view to show prices and, when a buy button is tapped, to start
 * a purchase. Each purchase call goes to BillingManager with this activity passed twice, as the
 * first argument and as the PurchaseListener. Only a verified purchase closes the screen, with
 * RESULT_OK.
 */
package com.priterix.watercolor.inapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priterix.watercolor.BaseActivity;
import com.priterix.watercolor.R;
import com.priterix.watercolor.inapp.listener.PurchaseListener;

/**
 * Offers one unlock, chosen by the "purchase_type" extra (0: the style pack, 1: the watermark),
 * beside the full unlock. A verified purchase finishes with RESULT_OK.
 */
public class InAppActivity extends BaseActivity implements InAppContract.View, PurchaseListener {
    /**
     * Set by InAppActivityMembersInjector. It has to be set before onCreate builds the presenter,
     * which is given its value then.
     */
    protected BillingManager billing;

    private InAppContract.Presenter presenter;
    private TextView offerTitle;
    private TextView offerPrice;
    private Button offerBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        offerTitle = findViewById(R.id.offer_title);
        offerPrice = findViewById(R.id.offer_price);
        offerBuy = findViewById(R.id.offer_buy);
        findViewById(R.id.full_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFullClicked();
            }
        });

        // A missing extra reads as 0.
        presenter = new InAppPresenter(billing, getIntent().getIntExtra("purchase_type", 0));
        presenter.attachView(this);
    }

    /**
     * showWatermarkPrice and showEffectsPrice both rebind the single offer button, so whichever
     * the presenter calls last decides what that button buys.
     */
    @Override
    public void showWatermarkPrice(String price) {
        offerTitle.setText(R.string.unlock_watermark);
        offerPrice.setText(price);
        offerBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onWatermarkClicked();
            }
        });
    }

    @Override
    public void showEffectsPrice(String price) {
        offerTitle.setText(R.string.unlock_effects);
        offerPrice.setText(price);
        offerBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onEffectsClicked();
            }
        });
    }

    @Override
    public void showFullPrice(String price) {
        ((TextView) findViewById(R.id.full_price)).setText(price);
    }

    @Override
    public void purchaseWatermark() {
        // Passes this twice: once as the first argument and once as the listener that receives
        // onPurchaseVerified.
        billing.buyWatermarkUnlock(this, this);
    }

    @Override
    public void purchaseEffects() {
        billing.buyEffectsUnlock(this, this);
    }

    @Override
    public void purchaseFull() {
        billing.buyFullUnlock(this, this);
    }

    /**
     * Only this path sets a result here; leaving the screen any other way leaves the activity's
     * result at its default.
     */
    @Override
    public void onPurchaseVerified() {
        setResult(RESULT_OK);
        finish();
    }
}

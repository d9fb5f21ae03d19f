/*
 * Fills an in-app purchase screen with prices from BillingManager and sends button clicks back to
 * the view. The viewType given at construction decides which single-feature price attachView shows
 * next to the full-unlock price.
 */
package com.priterix.watercolor.inapp;

public class InAppPresenter implements InAppContract.Presenter {
    
    private final int viewType;
    private InAppContract.View view;
    
    BillingManager billingManager;
    
    public InAppPresenter(BillingManager billingManager, int viewType) {
        this.billingManager = billingManager;
        this.viewType = viewType;
    }
    
    @Override
    public void attachView(InAppContract.View view) {
        this.view = view;
        
        // view type 1 offers the watermark unlock, view type 0 the effects unlock
        if(viewType == 1) {
            // Shows whatever the getter returns, which is null if the price response has not
            // arrived yet.
            this.view.showWatermarkPrice(billingManager.getWatermarkPrice());
        } else if(viewType == 0) {
            this.view.showEffectsPrice(billingManager.getEffectsPrice());
        }
        // Shown for every viewType, including values other than 0 and 1.
        this.view.showFullPrice(billingManager.getFullPrice());
    }
    
    @Override
    public void onWatermarkClicked() {
        // Clicks before attachView are ignored because view is still null.
        if (view != null) {
            view.purchaseWatermark();
        }
    }
    
    @Override
    public void onEffectsClicked() {
        if (view != null) {
            view.purchaseEffects();
        }
    }
    
    @Override
    public void onFullClicked() {
        if (view != null) {
            view.purchaseFull();
        }
    }
}

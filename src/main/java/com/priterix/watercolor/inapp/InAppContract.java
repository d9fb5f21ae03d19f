package com.priterix.watercolor.inapp;

/**
 * Groups the presenter and view interfaces of the purchase screen.
 */
public class InAppContract {
    public interface Presenter {
        void attachView(View view);

        void onWatermarkClicked();

        void onEffectsClicked();

        void onFullClicked();
    }

    public interface View {
        /**
         * price is null while billing has not answered.
         */
        void showWatermarkPrice(String price);

        void showEffectsPrice(String price);

        void showFullPrice(String price);

        void purchaseWatermark();

        void purchaseEffects();

        void purchaseFull();
    }
}

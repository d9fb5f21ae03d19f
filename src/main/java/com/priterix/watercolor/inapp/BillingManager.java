/*
 * Tracks which of three in-app unlock products the user owns and what each costs, using the
 * billing client. Construction starts the client connection. When setup reports code 0, owned
 * purchases are restored and kept only if their RSA signature checks against publicKey, and
 * product prices are then requested and cached by SKU. A buy method stores the caller's listener
 * and opens the purchase screen. The result comes back through onPurchasesUpdated, which verifies
 * each purchase, appends it to the shared purchases list and notifies that listener, so the unlock
 * queries see restored and new purchases alike.
 */
package com.priterix.watercolor.inapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.priterix.watercolor.inapp.listener.PurchaseListener;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the verified purchases and cached prices for the three unlock products. This instance is
 * passed to the client builder as its PurchasesUpdatedListener, so purchase results arrive in
 * onPurchasesUpdated(int, List).
 */
public class BillingManager implements PurchasesUpdatedListener {
    
    /**
     * Built once in initializeBilling and used for the restore query, the price query and every
     * purchase flow.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Only purchases that passed verifyPurchase are kept here, and isPurchased scans this list.
     * Setup replaces the whole list; handlePurchase appends to it.
     */
    private List<Purchase> purchases;
    private final Context context;
    /**
     * The listener from the latest buy call. Each new buy call overwrites it, and only
     * handlePurchase notifies it.
     */
    private PurchaseListener listener;
    /**
     * The three price fields stay null until the SKU details response arrives, so the getters can
     * return null.
     */
    private String watermarkPrice;
    private String effectsPrice;
    private String fullPrice;
    /**
     * Read by verifySignature as Base64 text of an X.509-encoded RSA public key.
     */
    private String publicKey;
    
    public BillingManager(Context context) {
        this.context = context;
        // The connection starts before the list below exists. The setup callback replaces the list
        // again whenever it runs with code 0.
        initializeBilling();
        purchases = new ArrayList<>();
    }
    
    private void initializeBilling() {
        Log.d("IAH", "initializeBilling: INITIALIZING");
        // An empty key makes verifySignature reject every purchase, and a key that fails X.509
        // parsing makes verifyPurchase return false.
        publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // setListener(this) routes the results of every purchase flow to onPurchasesUpdated.
        billingClient = new com.android.billingclient.api.BillingClient.Builder(context).setListener(this).build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
    
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Any code other than 0 skips both the restore and the price query, so purchases
                // stays as set by the constructor and prices stay null.
                if (responseCode == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("com.priterix.watercolor.unlock_effects");
                    skuList.add("com.priterix.watercolor.unlock_watermark");
                    skuList.add("com.priterix.watercolor.unlock_full");
                    // This query reads purchases synchronously, before the asynchronous price
                    // request below is made.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                    List<Purchase> restored = purchasesResult.getPurchasesList();
                    List<Purchase> verified = new ArrayList<>();
                    if (restored != null) {
                        for (Purchase purchase : restored) {
                            // A restored purchase whose signature does not verify is logged and
                            // dropped, so it unlocks nothing.
                            if (verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                                verified.add(purchase);
                            } else {
                                Log.e("IAH", "Error: invalid match");
                            }
                        }
                    }
                    // Replaces the list wholesale, discarding anything handlePurchase added before
                    // this point.
                    purchases = verified;
                    billingClient.querySkuDetailsAsync("inapp", skuList, new SkuDetailsResponseListener() {
    
                        @Override
                        public void onSkuDetailsResponse(SkuDetails.SkuDetailsResult skuResult) {
                            // A non-zero code or a null list leaves the cached prices unchanged.
                            if (skuResult.getResponseCode() == 0 && skuResult.getSkuDetailsList() != null) {
                                for (SkuDetails skuDetail : skuResult.getSkuDetailsList()) {
                                    Log.d("IAH", "onSkuDetailsResponse: " + skuDetail);
                                    String sku = skuDetail.getSku();
                                    String price = skuDetail.getPrice();
                                    // Details are matched by exact SKU string, and a SKU not in
                                    // this chain is ignored.
                                    if ("com.priterix.watercolor.unlock_effects".equals(sku)) {
                                        effectsPrice = price;
                                    } else if ("com.priterix.watercolor.unlock_watermark".equals(sku)) {
                                        watermarkPrice = price;
                                    } else if ("com.priterix.watercolor.unlock_full".equals(sku)) {
                                        fullPrice = price;
                                    }
                                }
                            }
                        }
                    });
                }
            }
    
            // Empty, so a disconnect leaves the cached purchases and prices as they are.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
    
    /**
     * The full unlock also grants this feature. If the list holds only unlock_full, both this
     * method and isEffectsUnlocked return true.
     */
    public boolean isWatermarkUnlocked() {
        return isPurchased("com.priterix.watercolor.unlock_full") || isPurchased("com.priterix.watercolor.unlock_watermark");
    }
    
    public boolean isEffectsUnlocked() {
        return isPurchased("com.priterix.watercolor.unlock_full") || isPurchased("com.priterix.watercolor.unlock_effects");
    }
    
    /**
     * Matches by comparing p.getSku() with sku. An empty list yields false.
     */
    private boolean isPurchased(String sku) {
        for(Purchase p : purchases) {
            Log.d("IAH", "I have: " + p);
            if(p.getSku().equals(sku)) {
                Log.d("IAH", "purchased: " + sku);
                return true;
            }
        }
        return false;
    }
    
    public String getWatermarkPrice() {
        return watermarkPrice;
    }
    
    public String getEffectsPrice() {
        return effectsPrice;
    }
    
    public String getFullPrice() {
        return fullPrice;
    }
    
    public void buyWatermarkUnlock(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, "com.priterix.watercolor.unlock_watermark", listener);
    }
    
    public void buyEffectsUnlock(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, "com.priterix.watercolor.unlock_effects", listener);
    }
    
    public void buyFullUnlock(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, "com.priterix.watercolor.unlock_full", listener);
    }
    
    private void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        // The listener is saved before launch because the outcome arrives later in
        // onPurchasesUpdated, not from this call.
        this.listener = listener;
        
        BillingFlowParams.Builder purchaseBuilder = new BillingFlowParams.Builder().setSku(sku).setType("inapp");
        // The launch code is only logged; success or failure is reported through
        // onPurchasesUpdated.
        int code = billingClient.launchBillingFlow(activity, purchaseBuilder.build());
        Log.d("IAH", "code: " + code);
    }
    
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Code 0 with a list handles each entry. Code 1 is logged as a cancel, and every other
        // case, including code 0 with a null list, is logged as another error.
        if (purchases != null && responseCode == 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            Log.d("IAH", "Canceled");
        } else {
            Log.d("IAH", "Other error");
        }
    }
    
    private void handlePurchase(Purchase purchase) {
        if(verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
            // Inside this method, purchases is the field, because the parameter of
            // onPurchasesUpdated is not in scope here. The verified item becomes visible to
            // isPurchased at once.
            purchases.add(purchase);
            // Called once for each verified purchase, so a batch of two verified items fires the
            // callback twice.
            listener.onPurchaseVerified();
        } else {
            Log.e("IAH", "Error: invalid match");
        }
    }
    
    /**
     * Turns the IOException that verifySignature throws for an unparsable key into false. The
     * RuntimeExceptions for a missing algorithm still propagate.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        boolean valid = false;
        try {
            valid = verifySignature(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e("IAH", "Exception: " + e);
        }

        return valid;
    }
    
    private boolean verifySignature(String publicKey, String signedData, String signature) throws IOException {
        // Any empty input returns false before any key parsing or crypto work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            com.android.billingclient.util.BillingHelper.logWarn("IAH", "Purchase verification failed: missing data.");
            return false;
        }
        
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A device without RSA support is treated as unrecoverable.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            com.android.billingclient.util.BillingHelper.logWarn("IAH", msg);
            // Reported as IOException so that verifyPurchase maps a bad key to an unverified
            // purchase.
            throw new IOException(msg);
        }
        
        byte[] signatureBytes;
        try {
            // A malformed Base64 signature simply fails verification.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            com.android.billingclient.util.BillingHelper.logWarn("IAH", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(key);
            // The signed bytes are the purchase JSON in the platform default charset, which is
            // UTF-8 on Android.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                com.android.billingclient.util.BillingHelper.logWarn("IAH", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            com.android.billingclient.util.BillingHelper.logWarn("IAH", "Invalid key specification.");
        } catch (SignatureException e) {
            com.android.billingclient.util.BillingHelper.logWarn("IAH", "Signature exception.");
        }
        // Reached after an InvalidKeyException or SignatureException, which are logged and count
        // as a failed check.
        return false;
    }
}

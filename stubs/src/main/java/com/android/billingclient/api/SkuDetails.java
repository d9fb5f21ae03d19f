// Stand-in for Play Billing's product details, which can't be had here: read from the product's
// JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The constructor, getSku and getPrice match the library's reading of the same JSON, but the
 * library's SkuDetails also offers the title, description, type and other fields, which this stub
 * leaves out.
 */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public static class SkuDetailsResult {
        private final int responseCode;
        private final List<SkuDetails> skuDetailsList;

        SkuDetailsResult(int responseCode, List<SkuDetails> skuDetailsList) {
            this.responseCode = responseCode;
            this.skuDetailsList = skuDetailsList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<SkuDetails> getSkuDetailsList() {
            return skuDetailsList;
        }
    }
}

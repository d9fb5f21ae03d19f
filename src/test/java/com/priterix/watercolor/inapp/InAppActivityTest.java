/*
 * Tests the purchase screen as the editor's watermark opens it, with BillingClient's static
 * catalog and owned lists filled by each test. Each test launches an editor through TestSupport,
 * taps the watermark, and builds InAppActivity from the intent the editor started for a result, so
 * both screens run side by side. The purchase screen's result is handed back to the editor with
 * receiveResult, and the test checks that the watermark and style locks stay as they were.
 * tearDown empties the static lists and sets the flow result to code 1 with no purchases, since
 * statics outlive a test.
 */
package com.priterix.watercolor.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.priterix.watercolor.R;
import com.priterix.watercolor.TestSupport;
import com.priterix.watercolor.edit.EditActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppActivityTest {
    private EditActivity editor;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        BillingClient.OWNED.clear();
        BillingClient.CATALOG.clear();
        BillingClient.setFlowResult(1, null);
    }

    private View lockedRowLock() throws Exception {
        final RecyclerView list = editor.findViewById(R.id.effect_list);
        assertTrue(TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null));
        // Row 3 is a locked style, and its lock icon shows whether styles were unlocked.
        return list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_lock_icon);
    }

    private ShadowActivity.IntentForResult tapWatermark() throws Exception {
        final View watermark = editor.findViewById(R.id.watermark);
        // The watermark only shows after launch work, so the tap waits for it. The intent returned
        // is the one the caller builds the purchase screen from.
        assertTrue(TestSupport.waitFor(() -> watermark.getVisibility() == View.VISIBLE));
        TestSupport.click(watermark);
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsBothOffersAndABuyComesBackUnpaid() throws Exception {
        // Catalog entries supply the prices the screen shows as plain text.
        BillingClient.CATALOG.add(new SkuDetails("{\"productId\":\"com.priterix.watercolor.unlock_watermark\",\"price\":\"1.99\"}"));
        BillingClient.CATALOG.add(new SkuDetails("{\"productId\":\"com.priterix.watercolor.unlock_full\",\"price\":\"4.99\"}"));
        editor = TestSupport.launchEditor().get();
        ShadowActivity.IntentForResult opened = tapWatermark();
        // Built from the editor's own intent, so its purchase_type extra chooses the watermark
        // offer title.
        InAppActivity purchase = Robolectric.buildActivity(InAppActivity.class, opened.intent).setup().get();
        assertEquals("Remove the watermark", ((TextView) purchase.findViewById(R.id.offer_title)).getText().toString());
        assertEquals("1.99", ((TextView) purchase.findViewById(R.id.offer_price)).getText().toString());
        assertEquals("4.99", ((TextView) purchase.findViewById(R.id.full_price)).getText().toString());

        // No flow result is set in this test, so the buy returns no purchase and the screen stays
        // open.
        TestSupport.click(purchase.findViewById(R.id.offer_buy));
        assertFalse(purchase.isFinishing());
        // RESULT_CANCELED is an activity's result code until setResult changes it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());

        // Handing the cancelled result back must leave the editor as it was: no snackbar, the
        // watermark still showing and the styles still locked.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(purchase).getResultCode(), null);
        assertNull(TestSupport.snackbarText(editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.watermark).getVisibility());
        assertEquals(View.VISIBLE, lockedRowLock().getVisibility());
    }

    @Test
    public void purchasesWithoutSignatureAreNotTaken() throws Exception {
        // Both the purchase owned at launch and the one the flow returns carry an empty signature.
        BillingClient.OWNED.add(new Purchase("{\"productId\":\"com.priterix.watercolor.unlock_full\"}", ""));
        BillingClient.setFlowResult(0, Collections.singletonList(
                new Purchase("{\"productId\":\"com.priterix.watercolor.unlock_full\"}", "")));
        editor = TestSupport.launchEditor().get();
        // The owned purchase is not taken at launch, so the lock stays.
        assertEquals(View.VISIBLE, lockedRowLock().getVisibility());

        InAppActivity purchase = Robolectric.buildActivity(InAppActivity.class, tapWatermark().intent).setup().get();
        // Buying the full offer returns the unsigned purchase, and the screen neither finishes nor
        // removes the editor's watermark.
        TestSupport.click(purchase.findViewById(R.id.full_buy));
        assertFalse(purchase.isFinishing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.watermark).getVisibility());
    }
}

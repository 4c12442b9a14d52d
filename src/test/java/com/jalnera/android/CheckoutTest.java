package com.jalnera.android;

import static com.jalnera.android.AddressFormTest.text;
import static com.jalnera.android.AddressFormTest.type;
import static com.jalnera.android.OrdersAndAccountTest.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnera.android.activity.v4.AddAddressV4Activity;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.OrderDetailsV4Activity;
import com.jalnera.android.activity.v4.OrderSummaryV4Activity;
import com.jalnera.android.model.v4.PlaceMultipleProductOrder;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.stubs.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Checkout (seed: SAVE10 10% from Rs. 200, FLAT50 from Rs. 500, wallet 100, up to 50 on orders from Rs. 100). */
public class CheckoutTest extends AppTestBase {

    /**
     * Formats through the app's own price string, so expected amounts match the screen's
     * formatting exactly.
     */
    private static String price(double amount) {
        return context().getString(R.string.price, amount);
    }

    /** Puts served variants into the cart with these quantities, as Home's variant pick, Add and + do. */
    private static void fillCart(Map<String, Integer> quantities) throws Exception {
        // Fetches the served list synchronously with execute(); map keys that match no served
        // variant are ignored.
        for (ProductV4 product : ((MyApplication) context()).getRetroFitInterface().getProductList("1", "1", "30", "-1", "-1", null, null, null, null).execute().body().getProductList())
            for (Attributes variant : product.getAttributes())
                if (quantities.containsKey(variant.getAttributeId())) {
                    // The matched variant becomes the only selected one, so when two variants of
                    // one product are in the map the later one ends up selected while both keep
                    // their quantity and added flag.
                    for (Attributes other : product.getAttributes()) other.setSelected(other == variant);
                    variant.setQuantity(quantities.get(variant.getAttributeId()));
                    variant.setProductAdded(true);
                    // Saves the product after each matched variant, so the stored product carries
                    // every change made so far.
                    PreferenceUtils.setSelectedProduct(context(), product);
                }
    }

    /** A view of a list's row. */
    private static View at(Activity a, int list, int position, int view) {
        RecyclerView rows = a.findViewById(list);
        // A row that is not laid out has no view holder, so the list is scrolled first and the
        // holder is polled until it is bound.
        rows.scrollToPosition(position);
        waitUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static void tap(Activity a, int list, int position, int view) {
        click(at(a, list, position, view));
    }

    private static String textAt(Activity a, int list, int position, int view) {
        return ((TextView) at(a, list, position, view)).getText().toString();
    }

    private static int count(Activity a, int list) {
        // Counts the adapter's items, which includes rows that are off screen.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** Item total, promo discount, wallet and payable amount as shown. */
    private static String totals(Activity a) {
        return String.join(" ", text(a, R.id.tvItemTotal), text(a, R.id.tvPromoDiscount), text(a, R.id.tvWalletAmount),
                text(a, R.id.tvPayableAmount));
    }

    private static String totals(double items, double promo, double wallet) {
        // Payable is derived the way the screen should show it, e.g. totals(430, 43, 50) gives a
        // payable of 337.
        return String.join(" ", price(items), price(promo), price(wallet), price(items - promo - wallet));
    }

    private static OrderSummaryV4Activity openSummary(Intent intent) {
        OrderSummaryV4Activity summary = Robolectric.buildActivity(OrderSummaryV4Activity.class, intent).setup().get();
        // Both offers must be listed before a test taps them by position: 0 is SAVE10 and 1 is
        // FLAT50.
        waitUntil("offers", () -> count(summary, R.id.rvPromoCodes) == 2);
        return summary;
    }

    /** Saves the open address form and hands its result back to the summary, until the list shows the change. */
    private static void saveAddress(OrderSummaryV4Activity summary, AddAddressV4Activity form, String landmark) {
        click(form.findViewById(R.id.btnSave));
        waitUntil("the form to close", form::isFinishing);
        // Robolectric does not return the form's result by itself, so it is handed to the summary,
        // matched by the form's starting intent.
        shadowOf(summary).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil("the address list", () -> count(summary, R.id.rvAddress) == 1
                && textAt(summary, R.id.rvAddress, 0, R.id.tvAddress).contains(landmark));
    }

    @Test
    public void checkoutFromHomeToTheOrderDetails() throws Exception {
        BackendStandIn.Customer customer = signIn("9100000701");
        AddressFormTest.setMumbai();
        fillCart(Map.of("1011", 1, "1012", 1, "1021", 2, "3021", 1));
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        // Confirm is polled because it becomes enabled only after Home has loaded.
        waitUntil("the confirm button", () -> home.findViewById(R.id.btnConfirmOrder).isEnabled());
        click(home.findViewById(R.id.btnConfirmOrder));
        OrderSummaryV4Activity summary = openSummary(startedIntent(home, OrderSummaryV4Activity.class));

        // A row for each variant: Apple's 1 kg, no longer picked on Home, and its 500 g.
        assertEquals(4, count(summary, R.id.rvProducts));
        // Rows 0 and 1 are the two variants of one product, in the order the product lists them.
        assertEquals("1 kg|500 g", textAt(summary, R.id.rvProducts, 0, R.id.tvWeight) + "|" + textAt(summary, R.id.rvProducts, 1, R.id.tvWeight));
        assertEquals("Toor Dal", textAt(summary, R.id.rvProducts, 3, R.id.tvProductName));
        // Row 2 is variant 1021 with quantity 2, so a total of 100 means 50 per unit.
        assertEquals(price(100), textAt(summary, R.id.rvProducts, 2, R.id.tvTotal));
        assertEquals(totals(480, 0, 0), totals(summary));

        tap(summary, R.id.rvProducts, 0, R.id.ivAddQty);
        tap(summary, R.id.rvProducts, 2, R.id.ivMinusQty);
        // Taps run top to bottom so earlier rows keep their positions: + on 1011, − on 1021, then
        // Toor Dal is removed.
        tap(summary, R.id.rvProducts, 3, R.id.ivRemoveProduct);
        assertEquals(3, count(summary, R.id.rvProducts));
        assertEquals("2 1", textAt(summary, R.id.rvProducts, 0, R.id.edtQuantity) + " " + textAt(summary, R.id.rvProducts, 1, R.id.edtQuantity));
        // 480 drops to 430: one more 1011, one less 1021 at 50, and no Toor Dal, so 1011's price
        // and Toor Dal's are equal.
        assertEquals(totals(430, 0, 0), totals(summary));
        // The stored cart now has 1011 at 2, 1012 at 1 and 1021 at 1; Toor Dal's product is gone.
        assertEquals("[101=[1011:2, 1012:1], 102=[1021:1]]", cart());

        // No address yet: add one through the form, then edit it.
        assertEquals(0, count(summary, R.id.rvAddress));
        click(summary.findViewById(R.id.btnAddNewAddress));
        AddAddressV4Activity form = AddressFormTest.openForm(startedIntent(summary, AddAddressV4Activity.class));
        AddressFormTest.fillValid(form);
        saveAddress(summary, form, "Near the bank");
        assertEquals("Ravi Kumar", textAt(summary, R.id.rvAddress, 0, R.id.tvName));
        // Edit opens the same form, prefilled from the saved address.
        tap(summary, R.id.rvAddress, 0, R.id.btnEdit);
        form = AddressFormTest.openForm(startedIntent(summary, AddAddressV4Activity.class));
        assertEquals("Ravi Kumar|Home|Fort|Sea View Apartments", String.join("|", text(form, R.id.edtName),
                text(form, R.id.edtTag), text(form, R.id.edtArea), text(form, R.id.edtBuilding)));
        type(form, R.id.edtName, "Ravi K");
        type(form, R.id.edtLandmark, "Opposite the museum");
        saveAddress(summary, form, "Opposite the museum");
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("IsFromEdit", false));
        BackendStandIn.Address address = server.addresses(customer.id).get(0);
        assertEquals("Ravi K|1|Home|1|1|Opposite the museum", String.join("|", address.name, address.tagId, address.tagName,
                address.areaId, address.buildingId, address.landmark));

        tap(summary, R.id.rvPromoCodes, 0, R.id.tvOfferDetails);
        WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.promoCodeDetails);
        assertEquals("10% off orders of Rs. 200 or more, up to Rs. 50.", shadowOf(terms).getLastLoadDataWithBaseURL().data);
        tap(summary, R.id.rvPromoCodes, 1, R.id.btnApply);
        // 430 is under FLAT50's Rs. 500 minimum, so it is refused and the totals stay as they
        // were.
        waitUntil("FLAT50 refused", () -> ShadowToast.showedToast("Promo code FLAT50 needs a minimum order of Rs. 500."));
        assertEquals(totals(430, 0, 0), totals(summary));
        tap(summary, R.id.rvPromoCodes, 0, R.id.btnApply);
        // 430 meets SAVE10's Rs. 200 minimum: 10% gives 43, under the Rs. 50 cap.
        waitUntil("SAVE10 applied", () -> totals(summary).equals(totals(430, 43, 0)));
        click(summary.findViewById(R.id.cbWallet));
        // The wallet holds 100, but at most 50 is used per order, so payable is 430 − 43 − 50 =
        // 337.
        waitUntil("the wallet applied", () -> totals(summary).equals(totals(430, 43, 50)));

        tap(summary, R.id.rvAddress, 0, R.id.btnDeliverHere);
        // Placing the order finishes the summary with RESULT_OK and clears the stored cart.
        waitUntil("the order placed", summary::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        assertTrue(PreferenceUtils.getSelectedProductList(context()).isEmpty());
        BackendStandIn.Order order = server.orders(customer.id).get(0);
        // Expected: subtotal 430, discount 43, wallet 50 and total 337 with SAVE10 in jurisdiction
        // 1, then the three lines.
        assertEquals("430.0 43.0 50.0 337.0 SAVE10 1 1011x2 1012x1 1021x1", stored(order));
        assertEquals(address.id, order.addressId);
        // 100 − 50 leaves 50 in the customer's wallet.
        assertEquals(50.0, customer.wallet, 0.001);

        Intent detailsIntent = startedIntent(summary, OrderDetailsV4Activity.class);
        // The extra's key and value are spelled as the app sends them.
        assertEquals("IsFromTransaction", detailsIntent.getStringExtra("IsFromTransactionSucess"));
        OrderDetailsV4Activity details = Robolectric.buildActivity(OrderDetailsV4Activity.class, detailsIntent).setup().get();
        waitUntil("the order's details", () -> text(details, R.id.tvOrderId).equals(order.id));
        assertEquals(price(337), text(details, R.id.tvOrderAmount));
        assertEquals("Ravi K", text(details, R.id.tvCustomerName));
        details.onBackPressed();
        // Back from the details starts Home with CLEAR_TASK, so the checkout screens are not
        // returned to.
        assertTrue((startedIntent(details, HomeV4Activity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Native graphics measure text as a phone does, so a total that wraps is seen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsThatCannotBeDeliveredBlockTheOrderUntilRemoved() throws Exception {
        BackendStandIn.Customer customer = signIn("9100000702");
        AddressFormTest.setMumbai();
        RetrofitInterface api = ((MyApplication) context()).getRetroFitInterface();
        // The address and an earlier order are created straight through the API, with no screens
        // involved.
        String addressId = api.addAddressV4(customer.id, "Ravi Kumar", "1", "1", "1", "1", "400001", "9123456780", "", "1", "Fort",
                "1", "Sea View Apartments", "12", "Near the bank", "").execute().body().getAddressId();
        // The earlier order has one unit each of 1011, 1031 and 1021.
        String earlier = api.CodPlaceMultipleOrderV4(Map.of("CustomerId", customer.id, "AddressId", addressId, "JurisdictionID", "1",
                "ProductList", List.of(line("101", "1011"), line("103", "1031"), line("102", "1021")))).execute().body().getOrderId();

        // Since then Apple went out of stock and the customer moved to Pune, where mangoes aren't sold;
        // the earlier order is put in the cart again as My orders' re-order does.
        server.setOutOfStock("1011", true);
        // The finally block puts 1011 back in stock even when an assertion fails.
        try {
            PreferenceUtils.setPinCode(context(), "411001");
            PreferenceUtils.setJurisdictionId(context(), "2");
            List<ProductV4> again = api.getProductListFromReOrder(customer.id, earlier, "2").execute().body().getProductList();
            // Each returned variant is marked as added, so every line of the re-order counts as
            // being in the cart.
            for (ProductV4 p : again) for (Attributes a : p.getAttributes()) a.setProductAdded(true);
            PreferenceUtils.setReorderProducts(context(), again, false);

            // The summary is started with no extras and reads the cart from preferences.
            OrderSummaryV4Activity summary = openSummary(new Intent(context(), OrderSummaryV4Activity.class));
            waitUntil("the address", () -> count(summary, R.id.rvAddress) == 1);
            assertEquals(summary.getString(R.string.out_of_stock), textAt(summary, R.id.rvProducts, 0, R.id.btnError));
            assertEquals(summary.getString(R.string.not_servicable), textAt(summary, R.id.rvProducts, 1, R.id.btnError));
            // Row 2, variant 1021, can be delivered, so its error frame is hidden.
            assertEquals(View.GONE, at(summary, R.id.rvProducts, 2, R.id.flError).getVisibility());
            click(summary.findViewById(R.id.cbWallet));
            // With both error rows still in the cart the item total is 950, and the wallet gives
            // its full 50.
            waitUntil("the wallet applied", () -> totals(summary).equals(totals(950, 0, 50)));

            String blocked = summary.getString(R.string.msg_remove_error_products);
            tap(summary, R.id.rvAddress, 0, R.id.btnDeliverHere);
            // Delivery is refused while any row has an error.
            assertEquals(blocked, ShadowToast.getTextOfLatestToast());
            // Removing the out-of-stock row leaves 800 and unchecks the wallet.
            tap(summary, R.id.rvProducts, 0, R.id.ivErrorRemove);
            // A changed cart drops the wallet amount the stand-in granted for the old total.
            assertEquals(totals(800, 0, 0), totals(summary));
            assertFalse(((CheckBox) summary.findViewById(R.id.cbWallet)).isChecked());
            tap(summary, R.id.rvAddress, 0, R.id.btnDeliverHere);
            assertEquals(blocked, ShadowToast.getTextOfLatestToast());
            // The unserviceable row is now row 0, and the plain remove button takes it out too.
            tap(summary, R.id.rvProducts, 0, R.id.ivRemoveProduct);
            // The refused attempts placed no order, so only the earlier one exists.
            assertEquals(1, server.orders(customer.id).size());
            // The offer is asked again for each cart: Rs. 50 is below the wallet's minimum order, Rs. 150 is not.
            CheckBox wallet = summary.findViewById(R.id.cbWallet);
            waitUntil("the wallet box to hide at Rs. 50", () -> wallet.getVisibility() == View.GONE);
            tap(summary, R.id.rvProducts, 0, R.id.ivAddQty);
            // Two + taps take 1021 from 1 to 3, i.e. 50 to 150.
            tap(summary, R.id.rvProducts, 0, R.id.ivAddQty);
            waitUntil("the wallet box at Rs. 150", () -> wallet.getVisibility() == View.VISIBLE);
            assertEquals(summary.getString(R.string.txt_use_wallet, 50.0), wallet.getText().toString());
            // A single line here means the wider total still fits its row when text is measured
            // natively.
            assertEquals(1, ((TextView) at(summary, R.id.rvProducts, 0, R.id.tvTotal)).getLineCount());
            tap(summary, R.id.rvAddress, 0, R.id.btnDeliverHere);
            waitUntil("the order placed", summary::isFinishing);
            BackendStandIn.Order order = server.orders(customer.id).get(1);
            // No promo code was used, jurisdiction 2 is the Pune one, and 150 is paid in full.
            assertEquals("150.0 0.0 0.0 150.0  2 1021x3", stored(order));
        } finally {
            server.setOutOfStock("1011", false);
        }
    }

    /** The amounts, promo code, jurisdiction and lines (variant x quantity) the stand-in stored. */
    private static String stored(BackendStandIn.Order o) {
        StringBuilder s = new StringBuilder(o.subtotal + " " + o.discount + " " + o.wallet + " " + o.total + " " + o.promoCode + " " + o.jurisdictionId);
        for (BackendStandIn.Line l : o.lines) s.append(" ").append(l.attributeId).append("x").append(l.quantity);
        return s.toString();
    }

    private static PlaceMultipleProductOrder line(String productId, String attributeId) {
        // Builds a one-unit order line for the earlier order.
        PlaceMultipleProductOrder line = new PlaceMultipleProductOrder();
        line.setProductId(productId);
        line.setAttributeId(attributeId);
        line.setBannerId("0");
        line.setQuantity("1");
        return line;
    }
}

/*
 * Drives the order and account screens end to end against the backend test server. Each test signs
 * in a new customer and seeds orders through the same Retrofit interface the app uses. It then
 * builds activities with Robolectric and checks what they show, what they save at the server and
 * what they hand back. A screen opened from Home is followed by taking Home's next started
 * activity and building it from that intent; its result is later fed back to Home so Home's
 * confirm-order count can be read. Helpers find views by id or by walking the visible view tree,
 * and cart() renders the stored cart for comparison.
 */
package com.jalnera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.activity.PersonalInfoEditActivity;
import com.jalnera.android.activity.PersonalInformationActivity;
import com.jalnera.android.activity.v4.BecomeFranchiseActivity;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.OrderDetailsV4Activity;
import com.jalnera.android.activity.v4.OrderListV4Activity;
import com.jalnera.android.activity.v4.PreviousOrderDetailsActivity;
import com.jalnera.android.activity.v4.WalletActivity;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.stubs.BackendStandIn.Customer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Re-order from history, My orders, order details, wallet, profile, franchise. */
public class OrdersAndAccountTest extends AppTestBase {
    /**
     * Static, so it keeps counting across every test in the class, and each call to customer()
     * gets a mobile number not used before in this run.
     */
    private static int nextMobile = 1;

    @Before
    public void setUp() {
        // Every test starts online with pin code 400001 and jurisdiction "1"; placeOrder sends the
        // same jurisdiction id.
        setOnline(true);
        PreferenceUtils.setPinCode(context(), "400001");
        PreferenceUtils.setJurisdictionId(context(), "1");
    }

    // ----- helpers -----
    private static Customer customer() {
        // The counter fills the last two digits: the first call signs in 9700000101, the second
        // 9700000102; from the hundredth call the number grows to eleven digits.
        return signIn(String.format(Locale.US, "97000001%02d", nextMobile++));
    }

    /** A customer with one address: 12, Sea View Apartments, Fort, Mumbai 400001. */
    private static Customer customerWithAddress() {
        Customer c = customer();
        // Creates the customer's only address at the server, for Asha Patil at pin 400001;
        // placeOrder picks it as the first address, and the order-details test expects it on
        // screen.
        call(api().addAddressV4(c.id, "Asha Patil", "1", "1", "1", "1", "400001", c.mobile, "", "1", "", "1", "", "12", "", ""));
        return c;
    }

    private static RetrofitInterface api() {
        return ((MyApplication) context()).getRetroFitInterface();
    }

    /**
     * Runs the request synchronously on the test thread and returns the parsed body; an
     * IOException fails the test as an AssertionError, so no helper has to declare it. Retrofit
     * gives a null body for a non-2xx response.
     */
    private static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a cash-on-delivery order as the checkout does; lines are "productId:attributeId:quantity". */
    private static String placeOrder(Customer c, int wallet, String... lines) {
        List<Map<String, String>> items = new ArrayList<>();
        for (String line : lines) {
            // For "101:1011:2", p is [101, 1011, 2]: product id, attribute id and quantity;
            // BannerId is always "0".
            String[] p = line.split(":");
            items.add(Map.of("productid", p[0], "AttributeId", p[1], "Quantity", p[2], "BannerId", "0"));
        }
        // The order goes to the customer's first address at the server, so the customer must
        // already have one (customerWithAddress); the wallet argument is sent as the redeemed
        // amount.
        CommonModel answer = call(api().CodPlaceMultipleOrderV4(Map.of("CustomerId", c.id, "AddressId", server.addresses(c.id).get(0).id,
                "JurisdictionID", "1", "RedeemeAmount", String.valueOf(wallet), "ProductList", items)));
        // A result flag of "1" means the order was accepted; otherwise the server's message
        // becomes the failure text.
        assertEquals(answer.getMessage(), "1", answer.getResultflag());
        return answer.getOrderId();
    }

    private static String orderDate(Customer c, String id) {
        // Formats the server's stored order time in the pattern the screens are expected to show,
        // so dates are compared without being hard-coded; get() throws if the id is not among the
        // customer's orders.
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(
                new Date(server.orders(c.id).stream().filter(o -> o.id.equals(id)).findFirst().get().time));
    }

    private static String s(int id) {
        return context().getString(id);
    }

    private static HomeV4Activity home() {
        // setup() takes Home through create, start and resume; the test goes on only once the
        // product-list fragment has been added.
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        waitUntil("Home's products", () -> home.getSupportFragmentManager().findFragmentByTag("product_list") != null);
        return home;
    }

    /** Taps a drawer item once the 1500 ms click debounce of Home has passed. */
    private static void drawer(HomeV4Activity home, int item) {
        // Advancing the main looper 1600 ms, just past the 1500 ms debounce, keeps the tap from
        // being ignored as a repeat of an earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Home's confirm button once the screen it opened for request 555 returns RESULT_OK. */
    private static String homeCountAfter(HomeV4Activity home, IntentForResult opened) {
        // Home opens the screens under test with request code 555; delivering RESULT_OK for that
        // request gives Home the chance to recount the cart into its confirm button.
        assertEquals(555, opened.requestCode);
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, null);
        return text(home, R.id.btnConfirmOrder);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Object in, int id) {
        // Accepts an Activity, searched from its decor view, or any View, searched from itself.
        return ((TextView) (in instanceof Activity ? root((Activity) in) : (View) in).findViewById(id)).getText().toString();
    }

    private static List<String> texts(Object in, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(in, id));
        return out;
    }

    /** Types into fields: id, text, id, text, ... */
    private static void type(Activity a, Object... idsAndTexts) {
        // Arguments alternate: the Integer at an even index is unboxed to a view id, and the
        // String after it becomes that view's text.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((TextView) a.findViewById((int) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    /** The texts of all shown TextViews under the view, in layout order. */
    private static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped with all its children, so text inside GONE or
        // INVISIBLE containers never appears; children are visited depth first, which yields
        // layout order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The row of My orders whose product title is this. */
    private static View orderRow(View v, String title) {
        // Depth-first search for the title view. Once it is found, the walk climbs parent by
        // parent until it reaches a view that contains a re-order button, which is the whole row
        // of that order.
        if (v.getId() == R.id.tvProductTitle && title.equals(((TextView) v).getText().toString())) {
            while (v.findViewById(R.id.btnReOrder) == null) v = (View) v.getParent();
            return v;
        }
        // The first subtree that finds the title wins, so with two rows of the same title the
        // earlier one is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = orderRow(((ViewGroup) v).getChildAt(i), title);
            if (row != null) return row;
        }
        return null;
    }

    private static View orderRow(Activity list, String title) {
        return orderRow(root(list), title);
    }

    /** The cart as product id = [attribute id:quantity, ...]. */
    static String cart() {
        List<String> out = new ArrayList<>();
        // Reads the cart as stored in preferences, so the result reflects what the screens saved
        // rather than what they display.
        for (ProductV4 p : PreferenceUtils.getSelectedProductList(context())) {
            List<String> variants = new ArrayList<>();
            for (Attributes a : p.getAttributes()) variants.add(a.getAttributeId() + ":" + a.getQuantity());
            // Example: product 101 with variants 1011 at quantity 1 and 1012 at quantity 4 becomes
            // "101=[1011:1, 1012:4]".
            out.add(p.getProductId() + "=" + variants);
        }
        return out.toString();
    }

    // ----- Re-order from history -----
    @Test
    public void reOrderFromHistoryAddsToTheCartThatHomeCounts() {
        Customer c = customerWithAddress();
        placeOrder(c, 0, "101:1011:2", "107:1071:3");
        placeOrder(c, 0, "101:1011:1", "101:1012:4");
        HomeV4Activity home = home();
        click(home.findViewById(R.id.tvReOrder));
        IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        PreviousOrderDetailsActivity history = Robolectric.buildActivity(PreviousOrderDetailsActivity.class, opened.intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.rvPreviousProducts);
        // Three distinct variants across both orders (1011, 1012, 1071) give three rows; 1011
        // appears in both orders, hence "ordered 2 times".
        waitUntil("the products ordered before", () -> rows.getChildCount() == 3);
        View apple = rows.getChildAt(0);
        assertEquals(List.of("Apple", "Box", "₹150.00", context().getString(R.string.txt_times_ordered, "2")),
                texts(apple, R.id.tvProductName, R.id.tvWeight, R.id.tvPrice, R.id.tvTimesOrdered));
        assertEquals(List.of("Apple", "Pack"), texts(rows.getChildAt(1), R.id.tvProductName, R.id.tvWeight));
        assertEquals("Tomato", text(rows.getChildAt(2), R.id.tvProductName));

        // Adds every row; idling lets the adds finish before the buttons and the cart are read.
        for (int i = 0; i < 3; i++) click(rows.getChildAt(i).findViewById(R.id.btnAdd));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s(R.string.btn_added), text(rows.getChildAt(0), R.id.btnAdd));
        // An added row's button switches to the added label and is disabled, so the same row can't
        // be added twice.
        assertFalse(rows.getChildAt(0).findViewById(R.id.btnAdd).isEnabled());
        // The cart keeps the quantity of the latest order of each variant, Apple's two under one product.
        assertEquals("[101=[1011:1, 1012:4], 107=[1071:3]]", cart());
        // Back finishes the history screen with RESULT_OK; homeCountAfter then passes that result
        // on to Home.
        history.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        // Home counts products, not variants: 101 and 107 make 2, though three variants were
        // added.
        assertEquals("Confirm order: 2 products added", homeCountAfter(home, opened));
    }

    @Test
    public void reOrderFromHistoryPagesAndSaysWhenThereIsNothing() {
        // A customer with no orders; the history, built without extras, should show its empty
        // message.
        customer();
        PreviousOrderDetailsActivity none = Robolectric.buildActivity(PreviousOrderDetailsActivity.class).setup().get();
        waitUntil("the empty answer", () -> none.findViewById(R.id.tvNoRecordFound).getVisibility() == View.VISIBLE);
        assertEquals("You have not ordered any products yet.", text(none, R.id.tvNoRecordFound));

        // Eleven products ordered: a page of ten, then the eleventh once the list is scrolled to its end.
        Customer c = customerWithAddress();
        placeOrder(c, 0, "101:1011:1", "102:1021:1", "104:1041:1", "106:1061:1", "107:1071:1", "108:1081:1",
                "109:1091:1", "110:1101:1", "111:1111:1", "112:1121:1", "201:2011:1");
        PreviousOrderDetailsActivity history = Robolectric.buildActivity(PreviousOrderDetailsActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rvPreviousProducts);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        // A scroll far beyond the height of ten rows, to bring the list to its end.
        rows.scrollBy(0, 10000);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }

    // ----- My orders -----
    @Test
    public void myOrdersListsUnderHeadersSharesAndReOrdersIntoHomeCart() {
        Customer c = customerWithAddress();
        // The first order has three lines across products 101 and 102; the second has only product
        // 201, which the list shows as Toned Milk.
        String first = placeOrder(c, 0, "101:1011:2", "101:1012:1", "102:1021:1");
        String second = placeOrder(c, 0, "201:2011:1");
        HomeV4Activity home = home();
        // My orders is opened for a result; its request is kept both to build the list and later
        // to answer Home.
        drawer(home, R.id.nav_MyOrder);
        IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        OrderListV4Activity list = Robolectric.buildActivity(OrderListV4Activity.class, opened.intent).setup().get();
        waitUntil("the order rows", () -> orderRow(list, "Apple") != null);

        // Newest order first, each under a header with its id, date and total.
        List<String> shown = shown(root(list));
        // containsAll checks only presence; the order of the two orders is checked next, by the
        // positions of one product from each.
        assertTrue(shown.toString(), shown.containsAll(List.of("Order ID: " + second, orderDate(c, second), "Total: ₹56.00",
                "Toned Milk", "Order ID: " + first, orderDate(c, first), "Total: ₹430.00", "Apple")));
        assertTrue(shown.indexOf("Toned Milk") < shown.indexOf("Apple"));

        click(orderRow(list, "Toned Milk").findViewById(R.id.btnViewDetail));
        IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        // Details open for a result with code 204, carrying the order id as the "OrderId" extra.
        assertEquals(204, detail.requestCode);
        assertEquals(OrderDetailsV4Activity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(second, detail.intent.getStringExtra("OrderId"));
        // Clearing the recorded starts makes the next getNextStartedActivity return the share
        // chooser rather than this details intent.
        shadowOf(list).clearNextStartedActivities();

        // WhatsApp absent: its download is offered.
        View apple = orderRow(list, "Apple");
        click(apple.findViewById(R.id.ivWhatsApp));
        // The latest dialog is the offer to download WhatsApp, read through its message view.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.whats_app_not_installed), text(offer.getWindow().getDecorView(), android.R.id.message));

        // WhatsApp present: the order's message is shared to it.
        shadowOf(context().getPackageManager()).addPackage("com.whatsapp");
        click(apple.findViewById(R.id.ivWhatsApp));
        // The share intent is wrapped in a chooser; the inner intent targets the WhatsApp package
        // and carries the first order's id, total and date.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("I placed order #" + first + " of Rs. 430.00 on " + orderDate(c, first) + ".", share.getStringExtra(Intent.EXTRA_TEXT));

        // Re-order puts the order's products, with both of Apple's variants, in the cart and returns to Home.
        click(apple.findViewById(R.id.btnReOrder));
        // The wait ends once the list has called finish after the re-order.
        waitUntil("the list to close", list::isFinishing);
        assertEquals("[101=[1011:2, 1012:1], 102=[1021:1]]", cart());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("Products added successfully.", ShadowToast.getTextOfLatestToast());
        // Products 101 and 102 make a count of 2, though Apple adds two variants.
        assertEquals("Confirm order: 2 products added", homeCountAfter(home, opened));
    }

    // ----- Order details -----
    @Test
    public void orderDetailsShowTheOrderAndHideAnUnknownOne() {
        Customer c = customerWithAddress();
        // Apple variant 1011 twice and product 301 variant 3012 once: 2 × ₹150.00 + ₹120.00 gives
        // the ₹420.00 expected as both amount and total.
        String id = placeOrder(c, 0, "101:1011:2", "301:3012:1");
        OrderDetailsV4Activity d = Robolectric.buildActivity(OrderDetailsV4Activity.class,
                new Intent(context(), OrderDetailsV4Activity.class).putExtra("OrderId", id)).setup().get();
        // The main layout stays hidden until the order loads, so its becoming visible marks the
        // answer.
        waitUntil("the order's details", () -> d.findViewById(R.id.llMainLayout).getVisibility() == View.VISIBLE);
        assertEquals(List.of(id, orderDate(c, id), "₹420.00", "₹420.00", "Status: Order Placed", "Asha Patil",
                "12, Sea View Apartments, Fort, Mumbai, Maharashtra, 400001", c.mobile), texts(d, R.id.tvOrderId, R.id.tvOrderDate,
                R.id.tvOrderAmount, R.id.tvOrderTotal, R.id.tvOrderStatus, R.id.tvCustomerName, R.id.tvCustomerAddress, R.id.tvContactNo));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivShareWhatsApp).getVisibility());
        RecyclerView rows = d.findViewById(R.id.rvProductList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(shown(rows).containsAll(List.of("Apple", "1 kg", "2", "₹150.00", "Basmati Rice", "₹120.00")));
        // The buy-with label must not be among the visible texts of either row.
        assertFalse(shown(rows).contains(s(R.string.lbl_buy_with)));

        OrderDetailsV4Activity unknown = Robolectric.buildActivity(OrderDetailsV4Activity.class,
                new Intent(context(), OrderDetailsV4Activity.class).putExtra("OrderId", "999999")).setup().get();
        // Taken right after setup, the latest dialog is this screen's progress dialog; once it is
        // dismissed the answer has arrived, and the layout must still be GONE.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the answer", () -> !progress.isShowing());
        assertEquals(View.GONE, unknown.findViewById(R.id.llMainLayout).getVisibility());
    }

    // ----- Wallet -----
    @Test
    public void walletShowsBalanceWithCreditAndCheckoutDebit() {
        Customer c = customerWithAddress();
        String id = placeOrder(c, 50, "101:1011:1");
        HomeV4Activity home = home();
        drawer(home, R.id.nav_MyWallet);
        WalletActivity wallet = follow(home, WalletActivity.class);
        RecyclerView rows = wallet.findViewById(R.id.rvWalletHistory);
        // Two rows, newest first: the ₹100 welcome bonus less the ₹50 redeemed on the order leaves
        // ₹50, both as the available balance and as the debit's closing balance.
        waitUntil("the wallet history", () -> rows.getChildCount() == 2);
        assertEquals("₹50.00", text(wallet, R.id.tvAvailableBalance));
        View debit = rows.getChildAt(0), credit = rows.getChildAt(1);
        assertEquals(List.of("Redeemed on order #" + id, "- ₹50.00", "Balance: ₹50.00"), texts(debit, R.id.tvSummary, R.id.tvCrDr, R.id.tvClosingBalance));
        assertEquals(List.of("Welcome bonus", "+ ₹100.00", "Balance: ₹100.00"), texts(credit, R.id.tvSummary, R.id.tvCrDr, R.id.tvClosingBalance));
    }

    // ----- Profile -----
    private static PersonalInfoEditActivity openEdit(PersonalInformationActivity info, Customer c) {
        // The profile counts as loaded once the name reads first and last name joined by a space.
        waitUntil("the profile", () -> text(info, R.id.tvName).equals(c.firstName + " " + c.lastName));
        click(info.findViewById(R.id.btnEdit));
        // The edit screen is built from the intent the profile started, then held until its lists
        // arrive.
        return withLists(follow(info, PersonalInfoEditActivity.class));
    }

    private static PersonalInfoEditActivity withLists(PersonalInfoEditActivity edit) {
        // Selecting spinner positions before the two states and three cities arrive would fail, so
        // every edit test waits for them.
        waitUntil("states and cities", () -> ((Spinner) edit.findViewById(R.id.spnState)).getCount() == 2
                && ((Spinner) edit.findViewById(R.id.spnCity)).getCount() == 3);
        return edit;
    }

    @Test
    public void profileEditSavesAtTheStandInAndShowsOnReturn() {
        Customer c = customer();
        HomeV4Activity home = home();
        drawer(home, R.id.nav_PersonalInfo);
        PersonalInformationActivity info = follow(home, PersonalInformationActivity.class);
        PersonalInfoEditActivity edit = openEdit(info, c);
        assertEquals(c.mobile, text(info, R.id.tvMobile));
        assertEquals(List.of("Asha", "Patil", c.mobile), texts(edit, R.id.edtFirstName, R.id.edtLastName, R.id.edtMobile));

        type(edit, R.id.edtFirstName, "Meera", R.id.edtLastName, "Shah", R.id.edtEmail, "meera.shah@example.com",
                R.id.edtAddress, "4 Ashram Road", R.id.edtPinCode, "380001");
        ((Spinner) edit.findViewById(R.id.spnState)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spnCity)).setSelection(2);
        // Spinner positions 1 and 2 are expected at the server as state id "2" and city id "3",
        // shown on the profile as Gujarat and Ahmedabad.
        click(edit.findViewById(R.id.tvSave));
        waitUntil("the save", edit::isFinishing);
        // A successful save finishes the edit screen with result code 201.
        assertEquals(201, shadowOf(edit).getResultCode());
        Customer stored = server.customer(c.id);
        assertEquals(List.of("Meera", "Shah", "meera.shah@example.com", "4 Ashram Road", "2", "3", "380001"),
                List.of(stored.firstName, stored.lastName, stored.email, stored.address, stored.stateId, stored.cityId, stored.pinCode));

        // Hands that 201 result back to the profile, as the framework would, so the profile
        // reloads from the server.
        shadowOf(info).receiveResult(edit.getIntent(), 201, new Intent());
        waitUntil("the saved profile", () -> text(info, R.id.tvName).equals("Meera Shah"));
        assertEquals(List.of("meera.shah@example.com", "4 Ashram Road", "Ahmedabad", "Gujarat", "380001"),
                texts(info, R.id.tvEmail, R.id.tvAddress, R.id.tvCity, R.id.tvState, R.id.tvPinCode));
    }

    @Test
    public void profileEditSavesTheShownStateAndCityAndATrimmedEmail() {
        // A state and city that the lists don't hold: the spinners show the first of each, and those are saved.
        Customer c = customer();
        Intent intent = new Intent(context(), PersonalInfoEditActivity.class).putExtra("FirstName", "Asha")
                .putExtra("LastName", "Patil").putExtra("Hometown", "Goa").putExtra("currentcity", "Panaji")
                .putExtra("mobileno", c.mobile).putExtra("Address", "1 MG Road").putExtra("Pincode", "400001");
        PersonalInfoEditActivity edit = withLists(Robolectric.buildActivity(PersonalInfoEditActivity.class, intent).setup().get());
        // Mixed case, a hyphen, several dots and a trailing space: the stored email keeps its case
        // and loses only the space.
        type(edit, R.id.edtEmail, "Asha.Patil@Mail.Example-1.co.in ");
        click(edit.findViewById(R.id.tvSave));
        waitUntil("the save", edit::isFinishing);
        Customer stored = server.customer(c.id);
        assertEquals(List.of("Asha.Patil@Mail.Example-1.co.in", "1", "1"), List.of(stored.email, stored.stateId, stored.cityId));
    }

    /**
     * Fills one field, taps save and expects that field's error; an error of 0 stands for the
     * email check, whose expected message is literal text rather than a string resource.
     */
    private static void refused(PersonalInfoEditActivity edit, int field, String value, int error) {
        type(edit, field, value);
        click(edit.findViewById(R.id.tvSave));
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // message instead of a NullPointerException. The screen must also stay open, since
        // finishing would mean the save went through.
        assertEquals(error == 0 ? "Enter Valid EmailId" : s(error), String.valueOf(((TextView) edit.findViewById(field)).getError()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void profileEditRefusesIncompleteOrBadValues() {
        Customer c = customer();
        PersonalInfoEditActivity edit = openEdit(Robolectric.buildActivity(PersonalInformationActivity.class).setup().get(), c);
        // Each refusal is followed by a valid value so the next save gets past that field, which
        // fixes the order of the checks: first name, last name, address, pin code, mobile, email.
        // Two spaces count as empty.
        refused(edit, R.id.edtFirstName, "  ", R.string.msg_enter_first_name);
        type(edit, R.id.edtFirstName, "Asha");
        refused(edit, R.id.edtLastName, "", R.string.msg_enter_last_name);
        type(edit, R.id.edtLastName, "Patil");
        refused(edit, R.id.edtAddress, "", R.string.msg_enter_address);
        type(edit, R.id.edtAddress, "1 MG Road");
        refused(edit, R.id.edtPinCode, "", R.string.msg_enter_pin_code);
        type(edit, R.id.edtPinCode, "400001");
        refused(edit, R.id.edtMobile, "", R.string.msg_mobile_no);
        // Five digits is refused as an invalid number, a different message from an empty one.
        refused(edit, R.id.edtMobile, "98765", R.string.msg_invalid_no);
        type(edit, R.id.edtMobile, c.mobile);
        refused(edit, R.id.edtEmail, "asha@", 0);
        // Half a second for any save that slipped through to reach the server, where the address
        // must still be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", server.customer(c.id).address);
    }

    // ----- Become a franchisee -----
    private static void refused(BecomeFranchiseActivity form, int til, int error) {
        // Taps submit on the form as it stands and expects the error on the given TextInputLayout
        // rather than on its EditText.
        click(form.findViewById(R.id.btnSubmit));
        assertEquals(s(error), String.valueOf(((TextInputLayout) form.findViewById(til)).getError()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void becomeFranchiseeStoresTheFormAndShowsItsId() {
        customer();
        HomeV4Activity home = home();
        drawer(home, R.id.nav_become_franchise);
        BecomeFranchiseActivity form = follow(home, BecomeFranchiseActivity.class);
        type(form, R.id.edtName, "Ravi Kumar", R.id.edtMobile, "9812345678", R.id.edtEmail, "ravi@example.com",
                R.id.edtCity, "Pune", R.id.edtPinCode, "411001");
        click(form.findViewById(R.id.btnSubmit));
        waitUntil("the application", form::isFinishing);
        List<Map<String, String>> all = server.franchiseApplications();
        // The last stored application is the one just sent; its FranchieId, set by the server,
        // must appear in the thank-you toast.
        Map<String, String> stored = all.get(all.size() - 1);
        assertEquals(List.of("Ravi Kumar", "9812345678", "ravi@example.com", "Pune", "411001"),
                List.of(stored.get("name"), stored.get("mobile"), stored.get("email"), stored.get("city"), stored.get("pincode")));
        assertEquals("Thank you! Your franchise application has been received.\nFranchise Id: " + stored.get("FranchieId"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void becomeFranchiseeRefusesAnIncompleteForm() {
        customer();
        // Counted first so the end can show that no application was stored.
        int before = server.franchiseApplications().size();
        BecomeFranchiseActivity form = Robolectric.buildActivity(BecomeFranchiseActivity.class).setup().get();
        refused(form, R.id.tilName, R.string.msg_name);
        type(form, R.id.edtName, "Ravi Kumar");
        refused(form, R.id.tilMobile, R.string.msg_mobile_no);
        type(form, R.id.edtMobile, "98123");
        refused(form, R.id.tilMobile, R.string.msg_invalid_no);
        type(form, R.id.edtMobile, "9812345678", R.id.edtEmail, "ravi@");
        refused(form, R.id.tilEmail, R.string.enter_valid_email);
        // Clearing the bad email lets the next submit reach the city check, so an empty email is
        // accepted.
        type(form, R.id.edtEmail, "");
        refused(form, R.id.tilCity, R.string.msg_enter_city);
        type(form, R.id.edtCity, "Pune");
        refused(form, R.id.tilPinCode, R.string.msg_enter_pin_code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, server.franchiseApplications().size());
    }
}

package com.jalnera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.activity.NoNetworkActivity;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.SearchActivity;
import com.jalnera.android.adapter.v4.OrderSummaryProductV4Adapter;
import com.jalnera.android.adapter.v4.VariantAdapter;
import com.jalnera.android.dialog.EnterPinCodeDialog;
import com.jalnera.android.dialog.ProductDescriptionDialog;
import com.jalnera.android.dialog.ProductVariantDialog;
import com.jalnera.android.fragment.ProductListFragment;
import com.jalnera.android.model.v4.category.Category;
import com.jalnera.android.model.v4.category.SubCategory;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.android.widgets.web_view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Delivery pin code, browsing, cart and search, from Home as a signed-in customer sees
 * it, against the backend stand-in (seed: pin 400001 is jurisdiction 1, category 1 has banners
 * B1-B3 among products 101-112, the page size is 10).
 */
public class BrowseAndCartTest extends AppTestBase {

    /**
     * Category 1 under All: ten products, 101 to 110, with three banners between them, so 13 rows.
     * Products 111 and 112 only arrive with the next window.
     */
    private static final List<String> FIRST_PAGE = List.of("B1", "101", "102", "103", "104", "B2", "105", "106", "B3",
            "107", "108", "109", "110");

    /**
     * Runs before each test. Going online comes first, because an offline Home sends the user to
     * NoNetworkActivity (see anotherPinEmptiesTheCartAndOfflineOpensNoNetwork).
     */
    @Before
    public void signedIn() {
        setOnline(true);
        signIn("9800000006");
    }

    /**
     * Home is built directly rather than through home(), so no pin is stored and the pin dialog
     * must appear. The steps go from refusals to success: Back, then a blank pin, then an unknown
     * pin, then 400001.
     */
    @Test
    public void pinCodeDialogOnHomeChecksThePinAndLoadsTheCatalogue() {
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        // The dialog only shows once the looper has run, so the test waits for it rather than
        // checking straight after setup.
        waitUntil("the pin code dialog", () -> ShadowDialog.getLatestDialog() instanceof EnterPinCodeDialog);
        EnterPinCodeDialog dialog = (EnterPinCodeDialog) ShadowDialog.getLatestDialog();
        TextInputLayout field = dialog.findViewById(R.id.tilPinCode);

        // With no pin stored, Back only shows a hint.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.enter_pin_code_next_page)));

        // A single space counts as no pin. The required-pin error is checked straight after the
        // click, without waiting for any answer.
        applyPin(dialog, " ");
        assertEquals(home.getString(R.string.enter_pin_code), String.valueOf(field.getError()));

        applyPin(dialog, "999999");
        waitUntil("the stand-in's message", () -> "Sorry, we do not deliver to pin code 999999 yet.".equals(String.valueOf(field.getError())));
        assertTrue(dialog.isShowing());
        assertEquals("", PreferenceUtils.getJurisdictionId(home));

        applyPin(dialog, "400001");
        // "-1" is the subCategoryId of the All sub category, as later checks against the selected
        // sub category show.
        waitForList(home, "1", "-1");
        assertFalse(dialog.isShowing());
        assertEquals("400001", PreferenceUtils.getPinCode(home));
        assertEquals("1", PreferenceUtils.getJurisdictionId(home));
        assertEquals("Maharashtra", PreferenceUtils.getStateName(home));
        assertEquals("Mumbai", PreferenceUtils.getCityName(home));
        // Three categories are loaded: Fruits & Vegetables, Dairy and Staples.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvCategories)).getAdapter().getItemCount());
        assertEquals("Deliver to 400001", ((TextView) home.findViewById(R.id.tvPinCode)).getText().toString());
    }

    /**
     * A pin in the same jurisdiction keeps the cart. A pin in another jurisdiction (411001 is
     * jurisdiction 2) empties it, disables Confirm order and reloads a catalogue without 103.
     * While offline, applying a pin leaves the stored one in place and hands over to
     * NoNetworkActivity.
     */
    @Test
    public void anotherPinEmptiesTheCartAndOfflineOpensNoNetwork() {
        HomeV4Activity home = home();
        tapRow(home, "101", R.id.btnAdd);
        assertEquals("Confirm order: 1 product added", confirmText(home));

        // Re-applying 400001 still rebuilds the list fragment (changePin waits for a new
        // instance), yet the one product in the cart survives.
        changePin(home, "400001");
        assertEquals(1, PreferenceUtils.getSelectedProductList(home).size());
        assertEquals("Confirm order: 1 product added", confirmText(home));

        // Even in jurisdiction 2 the list waited for is category "1" under All.
        changePin(home, "411001");
        assertEquals(0, PreferenceUtils.getSelectedProductList(home).size());
        assertEquals(home.getString(R.string.btn_confirm_order), confirmText(home));
        assertFalse(home.findViewById(R.id.btnConfirmOrder).isEnabled());
        assertEquals("2", PreferenceUtils.getJurisdictionId(home));
        assertFalse("a product of jurisdiction 1 only", ids(home).contains("103"));
        assertEquals("Deliver to 411001", ((TextView) home.findViewById(R.id.tvPinCode)).getText().toString());

        // With no active network, the pin 400050 is never checked. Home starts NoNetworkActivity,
        // tagging its Location extra as "Home", and finishes itself.
        setOnline(false);
        click(home.findViewById(R.id.tvPinCode));
        applyPin((EnterPinCodeDialog) ShadowDialog.getLatestDialog(), "400050");
        assertEquals("Home", startedIntent(home, NoNetworkActivity.class).getStringExtra("Location"));
        assertTrue(home.isFinishing());
        assertEquals("411001", PreferenceUtils.getPinCode(home));
    }

    /**
     * Checks what Home shows first: the categories with the first one selected, the sub categories
     * with All selected, and the first page. It then checks the WhatsApp button, switching
     * category, and switching sub category.
     */
    @Test
    public void homeShowsCategoriesSubCategoriesBannersProductsAndWhatsApp() {
        HomeV4Activity home = home();
        // The list is held on purpose: later checks of the selection flags read these same
        // Category objects after the tap.
        List<Category> categories = field(home, "alCategory");
        assertEquals(List.of("Fruits & Vegetables", "Dairy", "Staples"), map(categories, Category::getCategoryName));
        assertTrue(categories.get(0).isSelected());
        assertEquals(List.of("All", "Fresh Fruits", "Vegetables"), map(subCategories(home), SubCategory::getSubCategoryName));
        assertTrue(subCategories(home).get(0).isSelected());
        assertEquals(FIRST_PAGE, ids(home));

        TextView whatsApp = home.findViewById(R.id.btnWhatsAppNumber);
        assertEquals(View.VISIBLE, whatsApp.getVisibility());
        assertEquals("9876543210", whatsApp.getText().toString());
        // The not-installed dialog is the expected result of the tap here.
        click(whatsApp);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.whats_app_not_installed), message.getText().toString());

        // Position 1 is Dairy, which loads category 2 under All: one banner, B4, and products 201
        // to 204.
        tapItem(home.findViewById(R.id.rvCategories), 1, 0);
        waitForList(home, "2", "-1");
        assertTrue(categories.get(1).isSelected() && !categories.get(0).isSelected());
        assertEquals(List.of("B4", "201", "202", "203", "204"), ids(home));
        assertEquals(List.of("All", "Milk", "Cheese & Butter"), map(subCategories(home), SubCategory::getSubCategoryName));

        // Sub category position 1 is Milk, id 21. Only 201 and 202 belong to it, and the flags
        // show that Milk alone is selected.
        tapItem(list(home).getView().findViewById(R.id.rvSubCategories), 1, 0);
        waitForList(home, "2", "21");
        assertEquals(List.of("201", "202"), ids(home));
        assertEquals(List.of(false, true, false), map(subCategories(home), SubCategory::isSelected));
    }

    /**
     * Scrolling to the last of the 13 rows fetches the next window, and 111 and 112 are appended
     * once. After going to Fresh Fruits and back to All, scrolling again must also append them
     * once, not twice.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextWindowOnceAlsoAfterASubCategoryChange() {
        HomeV4Activity home = home();
        List<String> all = new ArrayList<>(FIRST_PAGE);
        all.addAll(List.of("111", "112"));
        scrollToEndAndSettle(home);
        assertEquals(all, ids(home));

        // Fresh Fruits (id 11) has six products and no banners, all within one window.
        tapItem(list(home).getView().findViewById(R.id.rvSubCategories), 1, 0);
        waitForList(home, "1", "11");
        assertEquals(List.of("101", "102", "103", "104", "105", "106"), ids(home));

        tapItem(list(home).getView().findViewById(R.id.rvSubCategories), 0, 0);
        waitForList(home, "1", "-1");
        assertEquals(FIRST_PAGE, ids(home));
        // Listeners left from earlier loads watch a detached layout manager and stay silent, so
        // only their number shows them: one listener on the list, one request, rows appended once.
        RecyclerView products = list(home).getView().findViewById(R.id.rvProducts);
        // mScrollListeners is RecyclerView's own list of scroll listeners. A count of 1 proves the
        // loads before this one left no second load-more listener behind.
        assertEquals("load-more listeners", 1, ((List<?>) field(products, "mScrollListeners")).size());
        scrollToEndAndSettle(home);
        assertEquals(all, ids(home));
    }

    /**
     * Two sub-category requests are in flight together. The answer for the sub category left first
     * must not replace the rows of the one picked last.
     */
    @Test
    public void theAnswerForASubCategoryLeftWhileLoadingIsDropped() {
        HomeV4Activity home = home();
        ProductListFragment products = list(home);
        RecyclerView subs = products.getView().findViewById(R.id.rvSubCategories);
        View vegetables = item(subs, 2);
        // Fresh Fruits, then Vegetables 1.6 s later, before the looper has handed over the first answer.
        tapItem(subs, 1, 0);
        // Moving the clock 1.6 s lets the second tap pass the debounce without idling the looper,
        // so the Fresh Fruits answer has not yet been handed over.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1600));
        // Calls the fragment's click handler directly, skipping click() and its looper idling, so
        // the Vegetables request (id 12) starts while the first is pending.
        products.onSubCategoryClick(vegetables, 2, subCategories(home).get(2));
        waitForList(home, "1", "12");
        // Keeps the looper running one more second, so a late Fresh Fruits answer would have
        // landed. If it were applied, the rows would show 101 to 106.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("both answers", () -> System.currentTimeMillis() > end);
        assertEquals(List.of("107", "108", "109", "110", "111", "112"), ids(home));
    }

    /**
     * After the first list has loaded, the app's Retrofit interface is swapped for one aimed at a
     * port with no listener. The next sub-category load therefore fails, and both spinners must
     * end hidden.
     */
    @Test
    public void aFailedFirstPageLoadHidesTheSpinner() throws Exception {
        HomeV4Activity home = home();
        int port;
        // The socket closes when the try block ends, which frees the port it was given for the
        // request to fail against.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ((MyApplication) home.getApplication()).mRetrofitInterface = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port + "/api/").addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitInterface.class);

        // Tapping Fresh Fruits starts a first-page load, so initialProgress is the spinner that
        // has to be hidden again.
        tapItem(list(home).getView().findViewById(R.id.rvSubCategories), 1, 0);
        waitUntil("the failure toast", () -> ShadowToast.showedToast(home.getString(R.string.msg_please_try_again)));
        assertEquals(View.GONE, list(home).getView().findViewById(R.id.initialProgress).getVisibility());
        assertEquals(View.GONE, list(home).getView().findViewById(R.id.progressbar).getVisibility());
    }

    /**
     * Walks the sort choices 1, 2, 3, 4 and then 0. Each time it checks that the popup marks the
     * previous choice, that the popup closes on a pick, and that the reloaded product rows already
     * follow that choice's order.
     */
    @Test
    public void theSortPopupsFiveOrdersReachTheServer() {
        HomeV4Activity home = home();
        // Orders 1 and 2 compare the selected variant's Jalnera price. Order 3 compares the
        // discount as a share of MRP, so MRP 100 with price 80 gives 0.2, ranked above MRP 50 with
        // price 45 (0.1).
        Comparator<ProductV4> price = Comparator.comparingDouble(p -> selected(p).getJalneraPrice());
        Comparator<ProductV4> discount = Comparator.comparingDouble(p -> (selected(p).getMrp() - selected(p).getJalneraPrice()) / selected(p).getMrp());
        // Order 0 is productId as text. Order 4 puts recommended products first, because the key
        // !recommended puts false, meaning recommended, before true. List.sort is stable, so ties
        // keep the server's order and can never fail the check.
        List<Comparator<ProductV4>> orders = List.of(Comparator.comparing(ProductV4::getProductId), price, price.reversed(),
                discount.reversed(), Comparator.comparing((ProductV4 p) -> !p.isJalneraRecommended()));
        int current = 0;
        // Ending on 0 returns to the default order, checked while radio button 4 is still the
        // marked one.
        for (int filter : new int[]{1, 2, 3, 4, 0}) {
            click(home.findViewById(R.id.tvSort));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RadioGroup group = popup.getContentView().findViewById(R.id.rgSortList);
            // Radio button i of rgSortList stands for sort filter i.
            assertEquals("the current order is checked", group.getChildAt(current).getId(), group.getCheckedRadioButtonId());
            group.getChildAt(filter).performClick();
            assertFalse(popup.isShowing());
            waitForList(home, "1", "-1");
            // Banners are filtered out by itemType so that only the ten products are compared.
            List<ProductV4> products = rows(home).stream().filter(p -> "1".equals(p.getItemType())).collect(Collectors.toList());
            List<ProductV4> sorted = new ArrayList<>(products);
            sorted.sort(orders.get(filter));
            assertEquals(10, products.size());
            assertEquals("order " + filter, map(sorted, ProductV4::getProductId), map(products, ProductV4::getProductId));
            current = filter;
        }
    }

    /**
     * Apple (101) has two variants. Picking the second shows 500 g on the row and selects
     * attribute 1012. Only products with a description show the info button, and 102 does not.
     */
    @Test
    public void variantAndDescriptionDialogs() {
        HomeV4Activity home = home();
        assertEquals("1 kg", rowText(home, "101", R.id.tvVariantDropDown));
        tapRow(home, "101", R.id.tvVariantDropDown);
        ProductVariantDialog variants = (ProductVariantDialog) ShadowDialog.getLatestDialog();
        ListView items = variants.findViewById(R.id.lvItems);
        waitUntil("the variants", () -> items.getChildCount() == 2);
        // Position 1 is the second variant. Its view comes from getChildAt(1), which the earlier
        // wait for two children makes available.
        items.performItemClick(items.getChildAt(1), 1, 1);
        waitUntil("the row to show the other variant", () -> "500 g".equals(rowText(home, "101", R.id.tvVariantDropDown)));
        assertFalse(variants.isShowing());
        assertEquals("1012", selected(rows(home).get(ids(home).indexOf("101"))).getAttributeId());

        assertEquals(View.GONE, row(home, "102").findViewById(R.id.btnProductInfo).getVisibility());
        tapRow(home, "101", R.id.btnProductInfo);
        ProductDescriptionDialog description = (ProductDescriptionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apple", ((TextView) description.findViewById(R.id.tvProductTitle)).getText().toString());
        // Handed over as they are: loadData would read "%" as an escape and stop at "#".
        assertEquals("Crisp red apples, 100% fresh. #1 pick.", shadowOf((WebView) description.findViewById(R.id.webDescriptionText)).getLastLoadDataWithBaseURL().data);
        assertEquals("Keep refrigerated", shadowOf((WebView) description.findViewById(R.id.webTermsAndConditions)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Banner B1 opens its image in WebViewActivity with the banner's title. Banner B2 switches
     * Home to category 2 instead.
     */
    @Test
    public void bannerActionsOpenTheWebViewOrTheCategory() {
        HomeV4Activity home = home();
        tapRow(home, "B1", R.id.ivBanner);
        WebViewActivity web = follow(home, WebViewActivity.class);
        assertEquals(server.baseUrl().replace("api/", "images/offer1.png"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Fresh Fruit Festival", web.getSupportActionBar().getTitle().toString());

        tapRow(home, "B2", R.id.ivBanner);
        waitForList(home, "2", "-1");
        assertTrue(((List<Category>) field(home, "alCategory")).get(1).isSelected());
    }

    /**
     * Add puts 1 in the cart. Of the five plus taps, four raise the quantity to 5 and the fifth is
     * refused with the limit toast. After Home is reopened, the saved cart and quantity show
     * again, and five minus taps take Apple out of the cart.
     */
    @Test
    public void cartAddPlusToMaximumMinusToZeroAndAfterReopeningHome() {
        HomeV4Activity home = home();
        assertEquals(home.getString(R.string.btn_confirm_order), confirmText(home));
        tapRow(home, "101", R.id.btnAdd);
        assertEquals("Confirm order: 1 product added", confirmText(home));
        // Each tapRow goes through click, so every tap passes the debounce.
        for (int i = 0; i < 5; i++) tapRow(home, "101", R.id.ivAddQty);
        assertTrue(ShadowToast.showedToast("You can order at most 5 of this product"));
        assertEquals(5, selected(PreferenceUtils.getSelectedProductList(home).get(0)).getQuantity());
        tapRow(home, "102", R.id.btnAdd);
        assertEquals("Confirm order: 2 products added", confirmText(home));

        home.finish();
        HomeV4Activity again = home();
        assertEquals("Confirm order: 2 products added", confirmText(again));
        // The row can be bound before the saved quantity is shown in it, so the test waits for the
        // text.
        waitUntil("Apple's saved quantity", () -> "5".equals(rowText(again, "101", R.id.edtQuantity)));
        assertEquals(View.VISIBLE, row(again, "101").findViewById(R.id.llQty).getVisibility());
        // 5 minus taps take Apple from 5 to 0. That removes it from the stored cart and brings
        // back its Add button.
        for (int i = 0; i < 5; i++) tapRow(again, "101", R.id.ivMinusQty);
        assertEquals("Confirm order: 1 product added", confirmText(again));
        assertEquals(List.of("102"), map(PreferenceUtils.getSelectedProductList(again), ProductV4::getProductId));
        waitUntil("Apple's Add button", () -> row(again, "101").findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
    }

    /**
     * A performClick straight after click() has no looper time in between, so it falls inside the
     * 1500 ms debounce. Search opens once, and the quantity goes 1 to 2 and not to 3.
     */
    @Test
    public void aSecondTapWithinTheDebounceIsIgnored() {
        HomeV4Activity home = home();
        click(home.findViewById(R.id.ivSearch));
        home.findViewById(R.id.ivSearch).performClick();
        startedIntent(home, SearchActivity.class);
        assertNull("search opened twice", shadowOf(home).getNextStartedActivity());

        tapRow(home, "101", R.id.btnAdd);
        tapRow(home, "101", R.id.ivAddQty);
        row(home, "101").findViewById(R.id.ivAddQty).performClick();
        assertEquals(2, selected(PreferenceUtils.getSelectedProductList(home).get(0)).getQuantity());
    }

    /**
     * With a pin stored but an empty jurisdiction, Home asks for the pin again instead of loading
     * categories. With that dialog dismissed, no list fragment exists, and a search result for
     * Milk must neither create one nor close Home.
     */
    @Test
    public void aSearchPickBeforeTheCategoriesLoadLeavesHomeAsItIs() {
        PreferenceUtils.setPinCode(context(), "400001");
        PreferenceUtils.setJurisdictionId(context(), "");
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        waitUntil("the pin code dialog", () -> ShadowDialog.getLatestDialog() instanceof EnterPinCodeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        SearchActivity search = openSearch(home, "milk");
        tapItem(search.findViewById(R.id.rvSearchList), hintTexts(search).indexOf("Milk"), R.id.llChild);
        // Delivers SearchActivity's result to Home, as Android would once the search closes.
        shadowOf(home).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertNull(list(home));
        assertFalse(home.isFinishing());
    }

    /**
     * Binds two different items into one reused holder, for banners, products, checkout lines and
     * variant rows. Nothing shown for the first item may remain for the second.
     */
    @Test
    public void aRecycledRowShowsOnlyItsOwnItem() {
        HomeV4Activity home = home();
        RecyclerView products = list(home).getView().findViewById(R.id.rvProducts);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = products.getAdapter();
        List<ProductV4> rows = rows(home);
        int apple = ids(home).indexOf("101"), banana = ids(home).indexOf("102"), offer = ids(home).indexOf("B1");

        // A banner hidden when its image failed shows again for the next banner bound to its row.
        rows.get(offer).setBannerURL(server.baseUrl().replace("/api/", "/missing/banner.png"));
        // The holder is laid out before binding so that the banner's image load can start.
        RecyclerView.ViewHolder banner = laidOut(adapter.createViewHolder(products, adapter.getItemViewType(offer)));
        adapter.bindViewHolder(banner, offer);
        waitUntil("the failed banner hidden", () -> banner.itemView.getVisibility() == View.GONE);
        adapter.bindViewHolder(banner, ids(home).indexOf("B3"));
        assertEquals(View.VISIBLE, banner.itemView.getVisibility());

        // A product row, or a checkout row, bound to a product with no image drops the image it showed.
        selected(rows.get(banana)).setaImageName("");
        RecyclerView.ViewHolder product = adapter.createViewHolder(products, adapter.getItemViewType(apple));
        adapter.bindViewHolder(product, apple);
        adapter.bindViewHolder(product, banana);
        assertNull(((ImageView) product.itemView.findViewById(R.id.ivProductImage)).getDrawable());
        // The checkout adapter is given the same two products, Apple with an image and then Banana
        // without one.
        OrderSummaryProductV4Adapter summary = new OrderSummaryProductV4Adapter(List.of(rows.get(apple), rows.get(banana)));
        OrderSummaryProductV4Adapter.OrderSummaryV4Holder line = summary.createViewHolder(products, 0);
        summary.bindViewHolder(line, 0);
        summary.bindViewHolder(line, 1);
        assertNull(((ImageView) line.itemView.findViewById(R.id.ivProductImage)).getDrawable());

        // A variant row bound to a variant with no weight, packing, price, discount or MRP shows none.
        Attributes small = rows.get(apple).getAttributes().get(1);
        small.setWeight("");
        small.setPackingType("");
        small.setJalneraPrice(0);
        small.setDiscount("");
        small.setMrp(0);
        VariantAdapter variants = new VariantAdapter(home, rows.get(apple).getAttributes());
        View variant = variants.getView(0, null, products);
        variants.getView(1, variant, products);
        for (int id : new int[]{R.id.tvWeight, R.id.tvPackingType, R.id.tvSellingPrice, R.id.tvDiscount, R.id.tvMRP})
            assertEquals("", ((TextView) variant.findViewById(id)).getText().toString());
    }

    /**
     * A search for milk lists a sub category and a product under headers. Picking the sub category
     * opens category 2 at Milk (21). Picking the product Cheese Slices opens sub category 22 with
     * 204 first. Picking the category Staples opens category 3 under All.
     */
    @Test
    public void searchHintsOpenTheirCategorySubCategoryOrProductOnHome() {
        HomeV4Activity home = home();
        SearchActivity search = openSearch(home, "milk");
        assertEquals(List.of("# Sub Categories", "Milk", "# Products", "Toned Milk"), hintTexts(search));
        pick(home, search, "Milk");
        waitForList(home, "2", "21");
        assertEquals(List.of("201", "202"), ids(home));
        assertEquals(List.of(false, true, false), map(subCategories(home), SubCategory::isSelected));

        pick(home, openSearch(home, "cheese"), "Cheese Slices");
        waitForList(home, "2", "22");
        assertEquals("the product first", List.of("204", "203"), ids(home));

        pick(home, openSearch(home, "stap"), "Staples");
        waitForList(home, "3", "-1");
        assertTrue(((List<Category>) field(home, "alCategory")).get(2).isSelected());
        assertEquals(List.of("301", "302", "303"), ids(home));
    }

    // ----- helpers -----

    /** Home with pin 400001 stored, once the first category's list has loaded. */
    private static HomeV4Activity home() {
        // A stored jurisdiction lets Home load straight away. With it empty, Home shows the pin
        // dialog, as aSearchPickBeforeTheCategoriesLoadLeavesHomeAsItIs relies on.
        PreferenceUtils.setPinCode(context(), "400001");
        PreferenceUtils.setJurisdictionId(context(), "1");
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        waitForList(home, "1", "-1");
        return home;
    }

    /**
     * The old fragment already matches category 1 under All, so waitForList alone would pass at
     * once. Waiting for a new instance first makes sure the reload has actually happened.
     */
    private static void changePin(HomeV4Activity home, String pin) {
        ProductListFragment before = list(home);
        click(home.findViewById(R.id.tvPinCode));
        applyPin((EnterPinCodeDialog) ShadowDialog.getLatestDialog(), pin);
        waitUntil("Home to reload", () -> list(home) != before);
        waitForList(home, "1", "-1");
    }

    /**
     * The click waits out the debounce first, so a pin applied soon after the previous tap still
     * counts.
     */
    private static void applyPin(EnterPinCodeDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.edtPinCode)).setText(pin);
        click(dialog.findViewById(R.id.btnApply));
    }

    /** A holder laid out 480 px wide, as in the list, so that Glide can size its image. */
    private static RecyclerView.ViewHolder laidOut(RecyclerView.ViewHolder holder) {
        // Exactly 480 px wide, while the height is left unspecified so the row takes its own
        // content height.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, 480, holder.itemView.getMeasuredHeight());
        return holder;
    }

    private static ProductListFragment list(HomeV4Activity home) {
        // Null until Home has added the fragment under this tag.
        return (ProductListFragment) home.getSupportFragmentManager().findFragmentByTag("product_list");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With no fragment yet, an empty list is returned, so ids() and waitForList can run before
     * Home has added one.
     */
    private static List<ProductV4> rows(HomeV4Activity home) {
        return list(home) == null ? List.of() : field(list(home), "alProducts");
    }

    private static List<SubCategory> subCategories(HomeV4Activity home) {
        return field(list(home), "alSubCategory");
    }

    /** Product ids, banners as B + banner id. */
    private static List<String> ids(HomeV4Activity home) {
        // itemType "1" marks a product, and every other row is shown as a banner. Banner id 3, for
        // example, becomes "B3".
        return map(rows(home), p -> "1".equals(p.getItemType()) ? p.getProductId() : "B" + p.getBannerId());
    }

    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /**
     * A product without a selected variant ends the test with NoSuchElementException.
     */
    private static Attributes selected(ProductV4 product) {
        return product.getAttributes().stream().filter(Attributes::isSelected).findFirst().orElseThrow();
    }

    /**
     * Waits until the fragment and its view exist, its category and sub category ids equal the
     * given strings, it holds rows, and the first-load spinner is hidden. Checking only the ids
     * could pass before the answer arrives.
     */
    private static void waitForList(HomeV4Activity home, String categoryId, String subCategoryId) {
        waitUntil("products of " + categoryId + "/" + subCategoryId, () -> {
            ProductListFragment f = list(home);
            return f != null && f.getView() != null && categoryId.equals(field(f, "categoryId"))
                    && subCategoryId.equals(field(f, "subCategoryId")) && !rows(home).isEmpty()
                    && f.getView().findViewById(R.id.initialProgress).getVisibility() == View.GONE;
        });
    }

    /**
     * Scrolls to the last row to set off load-more, then waits until rows were added and the
     * footer spinner is gone. The extra second lets any duplicate request land, so a second append
     * would show up in the caller's check.
     */
    private static void scrollToEndAndSettle(HomeV4Activity home) {
        RecyclerView products = list(home).getView().findViewById(R.id.rvProducts);
        int before = rows(home).size();
        products.scrollToPosition(before - 1);
        waitUntil("the next window", () -> rows(home).size() > before
                && list(home).getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        long end = System.currentTimeMillis() + 1000;
        waitUntil("any further answer", () -> System.currentTimeMillis() > end);
    }

    /**
     * Only rows on screen have a holder, so the list is scrolled first and then waited on. A
     * position of -1, for an id that is not in ids(), is never bound and times out after 15 s.
     */
    private static View item(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        waitUntil("row " + position, () -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** viewId 0: the row itself. */
    private static void tapItem(RecyclerView recyclerView, int position, int viewId) {
        // The row is bound before the tap, and the tapped child is looked up inside that row.
        View row = item(recyclerView, position);
        click(viewId == 0 ? row : row.findViewById(viewId));
    }

    private static View row(HomeV4Activity home, String id) {
        // The position comes from ids(), so banners count as rows just as they do in the adapter.
        return item(list(home).getView().findViewById(R.id.rvProducts), ids(home).indexOf(id));
    }

    private static void tapRow(HomeV4Activity home, String id, int viewId) {
        tapItem(list(home).getView().findViewById(R.id.rvProducts), ids(home).indexOf(id), viewId);
    }

    private static String rowText(HomeV4Activity home, String id, int viewId) {
        return ((TextView) row(home, id).findViewById(viewId)).getText().toString();
    }

    private static String confirmText(HomeV4Activity home) {
        return ((TextView) home.findViewById(R.id.btnConfirmOrder)).getText().toString();
    }

    /**
     * The search screen is built from the intent Home started. After the text is typed, it waits
     * until hints exist and the last one is bound, so hintTexts sees the full list.
     */
    private static SearchActivity openSearch(HomeV4Activity home, String text) {
        click(home.findViewById(R.id.ivSearch));
        SearchActivity search = follow(home, SearchActivity.class);
        ((EditText) search.findViewById(R.id.edtSearch)).setText(text);
        RecyclerView hints = search.findViewById(R.id.rvSearchList);
        waitUntil("hints for " + text, () -> hints.getAdapter().getItemCount() > 0
                && hints.findViewHolderForAdapterPosition(hints.getAdapter().getItemCount() - 1) != null);
        return search;
    }

    /** Hint rows as shown: names, headers as "# header". */
    private static List<String> hintTexts(SearchActivity search) {
        // Every position is scrolled into view in turn, because an unbound row has no view to
        // read.
        RecyclerView hints = search.findViewById(R.id.rvSearchList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < hints.getAdapter().getItemCount(); i++) {
            View row = item(hints, i);
            // A row counts as a header when its header part is visible. Otherwise its child text
            // is read.
            boolean header = row.findViewById(R.id.rlHeader).getVisibility() == View.VISIBLE;
            texts.add(header ? "# " + ((TextView) row.findViewById(R.id.tvHeader)).getText()
                    : ((TextView) row.findViewById(R.id.tvChild)).getText().toString());
        }
        return texts;
    }

    /** Picks a hint and hands SearchActivity's result back to Home. */
    private static void pick(HomeV4Activity home, SearchActivity search, String name) {
        // The fragment is noted before the pick, so the wait can tell when Home has replaced it
        // with the picked list.
        ProductListFragment before = list(home);
        // Tapping the hint's child part picks it, and SearchActivity must then be finishing with a
        // result.
        tapItem(search.findViewById(R.id.rvSearchList), hintTexts(search).indexOf(name), R.id.llChild);
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil("Home to show the pick", () -> list(home) != before);
    }
}

/*
 * Tests for AddAddressV4Activity that drive its widgets as a user would: setting text, picking
 * drop-down entries through the item listener, and moving focus off the pin field. Because lists
 * and lookups load asynchronously, each step that depends on them waits with waitUntil. setMumbai
 * must run before openForm, since the form starts from the stored location. Each test signs in its
 * own number, so the address lists it reads through server.addresses hold only its own saves.
 */
package com.jalnera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.activity.v4.AddAddressV4Activity;
import com.jalnera.android.model.AddressDiaryModel;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.stubs.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The address form: AddAddressV4Activity against the stand-in's master data and address book. */
public class AddressFormTest extends AppTestBase {

    /** The delivery location stored as EnterPinCodeDialog does for pin 400001 (Mumbai). */
    static void setMumbai() {
        Context c = context();
        PreferenceUtils.setPinCode(c, "400001");
        PreferenceUtils.setJurisdictionId(c, "1");
        PreferenceUtils.setCountryId(c, "1");
        PreferenceUtils.setStateId(c, "1");
        PreferenceUtils.setStateName(c, "Maharashtra");
        PreferenceUtils.setCityId(c, "1");
        PreferenceUtils.setCityName(c, "Mumbai");
    }

    static String text(Activity a, int id) {
        // Works for EditText and AutoCompleteTextView alike, since both are TextViews.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static String error(Activity a, int til) {
        // String.valueOf turns a missing error into "null", so an assertion against a message
        // fails instead of throwing.
        return String.valueOf(((TextInputLayout) a.findViewById(til)).getError());
    }

    /** The names the drop-down of an autocomplete field offers. */
    static List<String> names(AutoCompleteTextView field) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        // A null adapter yields an empty list. convertResultToString gives the text the field
        // would show for each item.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            names.add(((Filterable) adapter).getFilter().convertResultToString(adapter.getItem(i)).toString());
        return names;
    }

    /** Picks a drop-down entry as a tap does: its text into the field, then the item listener. */
    static void pick(Activity a, int id, String name) {
        AutoCompleteTextView field = a.findViewById(id);
        int i = names(field).indexOf(name);
        // The failure message lists what was offered, which shows a wrong or not-yet-loaded list.
        if (i < 0) fail(name + " not offered, only " + names(field));
        // false skips filtering, so setting the text does not refilter the adapter and move
        // positions.
        field.setText(name, false);
        // Position i is passed as both position and id, with a null parent and view. The form's
        // listener must work from the position alone.
        field.getOnItemClickListener().onItemClick(null, null, i, i);
    }

    /** Types a pin and leaves the field, which starts the state/city lookup. */
    static void enterPin(Activity a, String pin) {
        EditText field = a.findViewById(R.id.edtPinCode);
        field.requestFocus();
        field.setText(pin);
        a.findViewById(R.id.edtName).requestFocus();
    }

    static AddAddressV4Activity openForm(Intent intent) {
        AddAddressV4Activity form = Robolectric.buildActivity(AddAddressV4Activity.class, intent).setup().get();
        // Tags and areas arrive asynchronously, and every test needs them before picking.
        waitUntil("tags and areas", () -> !names(form.findViewById(R.id.edtTag)).isEmpty()
                && !names(form.findViewById(R.id.edtArea)).isEmpty());
        return form;
    }

    /** Fills a valid address in Fort, Mumbai (the stored pin). */
    static void fillValid(Activity form) {
        type(form, R.id.edtName, "Ravi Kumar");
        type(form, R.id.edtMobile, "9123456780");
        pick(form, R.id.edtTag, "Home");
        pick(form, R.id.edtArea, "Fort");
        // Buildings load only after an area is picked, so the building pick must wait for them.
        waitUntil("buildings of Fort", () -> !names(form.findViewById(R.id.edtBuilding)).isEmpty());
        pick(form, R.id.edtBuilding, "Sea View Apartments");
        type(form, R.id.edtBuildingNo, "12");
        type(form, R.id.edtLandmark, "Near the bank");
    }

    @Test
    public void addsAnAddressFromPinAreaAndBuilding() {
        BackendStandIn.Customer customer = signIn("9100000801");
        setMumbai();
        AddAddressV4Activity form = openForm(new Intent(context(), AddAddressV4Activity.class));
        // The lists are compared in order, so a change in the backend's ordering fails here.
        assertEquals(List.of("Home", "Office", "Other"), names(form.findViewById(R.id.edtTag)));
        assertEquals(List.of("Fort", "Colaba"), names(form.findViewById(R.id.edtArea)));
        assertEquals("Mumbai", text(form, R.id.edtCity));

        type(form, R.id.edtName, "Ravi Kumar");
        type(form, R.id.edtMobile, "9123456780");
        type(form, R.id.edtEmail, "ravi@example.com");
        pick(form, R.id.edtTag, "Office");
        // Changing the pin away from the stored 400001 must replace the city and the areas.
        enterPin(form, "411001");
        waitUntil("Pune and its areas", () -> text(form, R.id.edtCity).equals("Pune")
                && names(form.findViewById(R.id.edtArea)).equals(List.of("Shivajinagar")));
        assertEquals("Maharashtra", text(form, R.id.edtState));
        pick(form, R.id.edtArea, "Shivajinagar");
        waitUntil("buildings of Shivajinagar", () -> !names(form.findViewById(R.id.edtBuilding)).isEmpty());
        assertEquals(List.of("Deccan Towers"), names(form.findViewById(R.id.edtBuilding)));
        pick(form, R.id.edtBuilding, "Deccan Towers");
        type(form, R.id.edtBuildingNo, "B-12");
        type(form, R.id.edtLandmark, "Near the post office");
        type(form, R.id.edtOtherDetails, "Second floor");
        click(form.findViewById(R.id.btnSave));

        waitUntil("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<BackendStandIn.Address> saved = server.addresses(customer.id);
        assertEquals(1, saved.size());
        BackendStandIn.Address a = saved.get(0);
        // Sixteen fields are compared as one joined string, so a single failure shows every saved
        // value in order.
        assertEquals("Ravi Kumar|9123456780|ravi@example.com|2|Office|411001|1|1|2|4|Shivajinagar|5|Deccan Towers|B-12|Near the post office|Second floor",
                String.join("|", a.name, a.mobile, a.email, a.tagId, a.tagName, a.pinCode, a.countryId, a.stateId, a.cityId,
                        a.areaId, a.area, a.buildingId, a.building, a.buildingNo, a.landmark, a.others));
    }

    @Test
    public void refusesEachMissingFieldAndABadEmail() {
        BackendStandIn.Customer customer = signIn("9100000803");
        setMumbai();
        AddAddressV4Activity form = openForm(new Intent(context(), AddAddressV4Activity.class));
        fillValid(form);
        // Each row gives the field, its TextInputLayout, the bad value and the expected message.
        // The " " rows expect a space alone to be refused.
        Object[][] cases = {
                {R.id.edtName, R.id.tilName, "", R.string.msg_name},
                {R.id.edtMobile, R.id.tilMobile, "", R.string.msg_mobile_no},
                {R.id.edtMobile, R.id.tilMobile, "912345678", R.string.msg_invalid_no},
                {R.id.edtEmail, R.id.tilEmail, "ravi@example", R.string.enter_valid_email},
                {R.id.edtTag, R.id.tilTag, " ", R.string.msg_select_tag},
                {R.id.edtPinCode, R.id.tilPinCode, "", R.string.msg_enter_pin_code},
                {R.id.edtArea, R.id.tilArea, "", R.string.enter_area},
                {R.id.edtBuilding, R.id.tilBuilding, "", R.string.enter_building_apartment},
                {R.id.edtBuildingNo, R.id.tilBuildingNo, " ", R.string.enter_building_block_no},
                {R.id.edtLandmark, R.id.tilLandmark, "", R.string.enter_landmark},
        };
        for (Object[] c : cases) {
            int field = (int) c[0];
            // The good value is restored after each case, so exactly one field is invalid on each
            // save.
            String good = text(form, field);
            type(form, field, (String) c[2]);
            click(form.findViewById(R.id.btnSave));
            assertEquals(form.getString((int) c[3]), error(form, (int) c[1]));
            type(form, field, good);
        }
        // Idling two seconds lets any delayed save request reach the server before its emptiness
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(server.addresses(customer.id).isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingToAnotherPinClearsTheAreaAndBuildingOfTheOldOne() throws Exception {
        BackendStandIn.Customer customer = signIn("9100000805");
        setMumbai();
        RetrofitInterface api = ((MyApplication) context()).getRetroFitInterface();
        // The address is created and read back through the API, so the edit form gets the same
        // model the address list would pass it.
        api.addAddressV4(customer.id, "Ravi Kumar", "1", "1", "1", "1", "400001", "9123456780", "", "1", "", "1", "", "12", "", "").execute();
        AddressDiaryModel.Address saved = api.getDeliveryAddressDiaryV4(customer.id).execute().body().getAddress().get(0);
        AddAddressV4Activity form = openForm(new Intent(context(), AddAddressV4Activity.class)
                .putExtra("IsFromEdit", true).putExtra("address", saved));
        assertEquals("Fort|Sea View Apartments", text(form, R.id.edtArea) + "|" + text(form, R.id.edtBuilding));

        enterPin(form, "411001");
        waitUntil("Pune's areas", () -> names(form.findViewById(R.id.edtArea)).equals(List.of("Shivajinagar")));
        // Both fields must be empty, not just replaced, after the pin moves to another city.
        assertEquals("|", text(form, R.id.edtArea) + "|" + text(form, R.id.edtBuilding));
        click(form.findViewById(R.id.btnSave));
        // The emptied area stops the save, so an address cannot keep an area from the old pin.
        assertEquals(form.getString(R.string.enter_area), error(form, R.id.tilArea));
    }

    @Test
    public void refusesAnUnknownPin() {
        BackendStandIn.Customer customer = signIn("9100000804");
        setMumbai();
        AddAddressV4Activity form = openForm(new Intent(context(), AddAddressV4Activity.class));
        fillValid(form);
        String refused = form.getString(R.string.enter_valid_pin_code);

        // Typed and saved without leaving the field: the pin check before saving refuses it.
        EditText pin = form.findViewById(R.id.edtPinCode);
        // Focus stays on the pin field, so the lookup does not run and only the check at save time
        // sees the pin.
        pin.requestFocus();
        pin.setText("999999");
        click(form.findViewById(R.id.btnSave));
        waitUntil("the pin check to refuse the pin", () -> refused.equals(error(form, R.id.tilPinCode)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(server.addresses(customer.id).isEmpty());
        assertFalse(form.isFinishing());

        // Leaving the field: the state/city lookup refuses the pin and clears it.
        enterPin(form, "123456");
        waitUntil("the lookup to refuse the pin", () -> refused.equals(error(form, R.id.tilPinCode)));
        // The refused pin is cleared, and the city stays Mumbai from the stored location.
        assertEquals("", text(form, R.id.edtPinCode));
        assertEquals("Mumbai", text(form, R.id.edtCity));
    }
}

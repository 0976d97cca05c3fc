/*
 * Exercises the cart and ordering flow through TestBackend: editing quantities and totals in the
 * cart, creating an unpaid order with an address and a coupon, booking a prescription drug with a
 * photo, and splitting a mixed order into a paid part and a booked part. Helpers build detail
 * screens from intents, open the cart from Mine, find rows, and read the cart total from the
 * bottom bar. pick drives a picker launched for a result and passes its result back by hand,
 * because Robolectric does not return results between activities by itself. Totals in these tests
 * include a delivery fee that shows up as an 8.00 gap between drug price and order total.
 */
package com.cysaria.health.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.drug160.ui.activity.CreateMedicationOrderActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugCouponListActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugOrderListActivity;
import com.cysaria.health.drug.drug160.ui.activity.MixDrugOrderActivity;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shopping cart, an order with a coupon, and a prescription drug booking, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAndOrderTest {
    private static final String VITAMIN_C = "Vitamin C tablets";
    private static final String IBUPROFEN = "Ibuprofen sustained-release capsules";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Opens a drug's detail from the store and taps the given button (add to cart, book, ...). */
    private static Activity detail(String drugId, String name) throws Exception {
        // Returns once the drug's name is shown, so the button the caller clicks belongs to a
        // loaded page.
        return TestBackend.waitForText(Robolectric.buildActivity(DrugDetailActivity.class, new Intent()
                .putExtra("DrugID", drugId).putExtra("action", 2)).setup().get(), name);
    }

    /** Mine tab → the cart; returns the cart screen once it shows the drug. */
    private static Activity openCart(Activity main, String shown) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_drug_shopping_cart).performClick();
        // follow picks up the cart that Mine started, and the wait on a drug name means its rows
        // are bound.
        return TestBackend.waitForText(TestBackend.follow(main, 5), shown);
    }

    private static View row(Activity screen, String name) {
        // Idling the main looper first runs any pending adapter updates, so the rows reflect the
        // latest click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Only attached children are searched, so a row scrolled out of view is reported as
        // missing and the AssertionError names the drug.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView drugName = list.getChildAt(i).findViewById(R.id.tv_drug_name);
            if (drugName != null && name.equals(drugName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The view with that id that is not in a list's rows. */
    private static View outsideLists(View view, int id) {
        // A match is returned before descending, so a RecyclerView with the wanted id is still
        // found itself.
        if (view.getId() == id) {
            return view;
        }
        // The recursion does not enter RecyclerViews. This way the same id used inside list rows
        // cannot be matched before the one on the page, and null is returned if nothing else has
        // the id.
        for (int i = 0; view instanceof android.view.ViewGroup && !(view instanceof RecyclerView)
                && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = outsideLists(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String amount(Activity cart) {
        // The amount is read from the bar that holds btn_buy, so a view with the same id elsewhere
        // on the screen is never read.
        return ((TextView) ((View) cart.findViewById(R.id.btn_buy).getParent()).findViewById(R.id.tv_drug_amount)).getText().toString();
    }

    private static void selectAll(Activity cart) throws Exception {
        ((View) cart.findViewById(R.id.btn_buy).getParent()).findViewById(R.id.layout_checkBox).performClick();
        // The wait ends once the total leaves ¥0.00, so at least one row must have a price above
        // zero or this times out.
        TestBackend.runUntil(() -> !amount(cart).equals("¥0.00"), 5);
    }

    private static void tapInDialog(String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs here label their action on either btn_confirm or btn_first. Both are tried in
        // that order and the label must match exactly.
        for (int id : new int[]{R.id.btn_confirm, R.id.btn_first}) {
            TextView button = dialog.findViewById(id);
            if (button != null && text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    /** Taps a view that starts a picker, picks on it with pick, and hands its result back. */
    private static void pick(Activity from, int opener, String shown, String choice) throws Exception {
        from.findViewById(opener).performClick();
        // peek leaves the request on Robolectric's queue, and the intent is kept so the picker's
        // result can be matched to it later.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = TestBackend.waitForText(TestBackend.follow(from, 5), shown);
        TestBackend.clickText(picker, choice);
        // The picker must finish on the choice, which is what sets its result code and intent.
        assertTrue(picker.isFinishing());
        // receiveResult feeds the picker's result into the opener's onActivityResult, as returning
        // from it would.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void cartChangesQuantitiesRemovesAndTotalsTheCheckedDrugs() throws Exception {
        Activity main = TestBackend.logIn();
        // Both drugs are put in the cart through their detail screens, so the cart starts from
        // MedicationCache.
        detail("90005", VITAMIN_C).findViewById(R.id.btn_add_to_shopping_cart).performClick();
        detail("90006", IBUPROFEN).findViewById(R.id.btn_add_to_shopping_cart).performClick();
        Activity cart = openCart(main, IBUPROFEN);
        assertTrue(TestBackend.visibleTexts(cart).contains(VITAMIN_C));

        cart.findViewById(R.id.btn_buy).performClick();
        // Buying with nothing ticked gives a toast and opens nothing.
        assertEquals("未选择药品", ShadowToast.getTextOfLatestToast());

        selectAll(cart);
        // All ticked: 12.50 for Vitamin C plus 28.00 for Ibuprofen is ¥40.50. One more Vitamin C
        // makes it 53.00.
        assertEquals("¥40.50", amount(cart));
        row(cart, VITAMIN_C).findViewById(R.id.btn_add).performClick();
        assertEquals("¥53.00", amount(cart));
        // Two removes from a quantity of 2 leave 1, not 0, so the quantity has a floor of one and
        // the total returns to 40.50.
        row(cart, VITAMIN_C).findViewById(R.id.btn_remove).performClick();
        row(cart, VITAMIN_C).findViewById(R.id.btn_remove).performClick();
        assertEquals("1", ((TextView) row(cart, VITAMIN_C).findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("¥40.50", amount(cart));

        row(cart, IBUPROFEN).findViewById(R.id.btn_delete).performClick();
        // The confirm button is tapped by its own label, so the test does not depend on its
        // wording.
        tapInDialog(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).getText().toString());
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(cart).contains(IBUPROFEN), 5);
        // With Ibuprofen deleted only Vitamin C's 12.50 is left.
        assertEquals("¥12.50", amount(cart));

        cart.onBackPressed();
        // The pause is driven by hand. By then the cart must have been written back with only the
        // remaining drug.
        new android.app.Instrumentation().callActivityOnPause(cart);
        assertEquals(1, MedicationCache.loadSavedMedications(cart).size());
        assertEquals(VITAMIN_C, MedicationCache.loadSavedMedications(cart).get(0).getDrugName());
    }

    @Test
    public void orderWithAnAddressAndACouponIsCreatedUnpaid() throws Exception {
        Activity main = TestBackend.logIn();
        detail("90005", VITAMIN_C).findViewById(R.id.btn_add_to_shopping_cart).performClick();
        Activity cart = openCart(main, VITAMIN_C);
        selectAll(cart);
        cart.findViewById(R.id.btn_buy).performClick();
        // ¥20.50 is the cart's 12.50 plus the 8.00 delivery fee. The longer follow timeout allows
        // for the order screen's own requests.
        Activity order = TestBackend.waitForText(TestBackend.follow(cart, 10), "¥20.50元");
        assertTrue(TestBackend.visibleTexts(order).contains("Express"));

        order.findViewById(R.id.btn_create_order).performClick();
        // Creating the order is refused until an address is picked.
        assertEquals(order.getString(R.string.please_select_delivery_address), ShadowToast.getTextOfLatestToast());

        pick(order, R.id.layout_delivery_address, "Zhang San", "Zhang San");
        assertTrue(TestBackend.visibleTexts(order).contains("13900000001"));

        // 12.50 is too small for the 30 yuan voucher (from 200) and the 10% discount (from 50)
        pick(order, R.id.layout_coupon, "¥5", "¥5");
        // The ¥5 coupon takes 20.50 down to ¥15.50, and the saving is shown with two decimals.
        assertTrue(TestBackend.visibleTexts(order).contains("优惠了 ¥5.00 元"));
        assertTrue(TestBackend.visibleTexts(order).contains("¥15.50元"));

        order.findViewById(R.id.btn_create_order).performClick();
        Activity detail = TestBackend.waitForText(TestBackend.follow(order, 10), "¥ 15.5");
        assertTrue(TestBackend.visibleTexts(detail).contains("Vitamin C tablets x1"));

        // it waits for its payment (WeChat's, not here)
        Activity orders = Robolectric.buildActivity(DrugOrderListActivity.class).setup().get();
        orders.findViewById(R.id.tv_order_waiting_pay).performClick();
        TestBackend.waitForText(orders, "Zhang San");

        // the coupon is used up
        Activity coupons = Robolectric.buildActivity(DrugCouponListActivity.class).setup().get();
        // The wait is for the coupon list to fill past a single text. Only after that does the
        // missing ¥5 coupon prove it was used, rather than not yet loaded.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(coupons).size() > 1, 10);
        assertFalse(TestBackend.visibleTexts(coupons).contains("¥5"));
    }

    @Test
    public void aLargeOrderCanUseEveryCoupon() throws Exception {
        TestBackend.logIn();
        // action 1 opens the coupon list for an order whose order_info JSON carries a totalFee.
        // This value is big enough that the ¥30 voucher and the 9.0折 coupon are both listed.
        Activity coupons = Robolectric.buildActivity(DrugCouponListActivity.class, new Intent()
                .putExtra("action", 1).putExtra("order_info", "{\"orderInfo\":{\"totalFee\":22400}}")).setup().get();
        TestBackend.waitForText(coupons, "¥30");
        assertTrue(TestBackend.visibleTexts(coupons).contains("9.0折"));

        // ¥75.60 of drugs with the 9.0折 coupon: the screen shows what the order then costs
        Activity discounted = TestBackend.waitForText(Robolectric.buildActivity(CreateMedicationOrderActivity.class, new Intent()
                .putParcelableArrayListExtra("Medication", twoIbuprofenAndTwoAspirin())).setup().get(), "¥83.60元");
        pick(discounted, R.id.layout_delivery_address, "Zhang San", "Zhang San");
        pick(discounted, R.id.layout_coupon, "9.0折", "9.0折");
        // 9.0折 pays 90%: 75.60 × 0.9 = 68.04, plus 8.00 delivery gives ¥76.04. The fee itself is
        // not discounted.
        TestBackend.waitForText(discounted, "¥76.04元");
        discounted.findViewById(R.id.btn_create_order).performClick();
        // The created order carries the discounted total.
        TestBackend.waitForText(TestBackend.follow(discounted, 10), "¥ 76.04");
    }

    @Test
    public void bookingPrescriptionDrugsNeedsAnAddressAndAPhoto() throws Exception {
        TestBackend.logIn();
        // Amlodipine (90001) is the prescription drug, so its detail offers booking.
        Activity detail = detail("90001", "Amlodipine besylate tablets");
        detail.findViewById(R.id.btn_book).performClick();
        Activity book = TestBackend.waitForText(TestBackend.follow(detail, 5), "¥26.50元");

        // The order of checks is fixed: the address is asked for first, and then the prescription
        // picture.
        book.findViewById(R.id.btn_book_prescription_drug).performClick();
        assertEquals(book.getString(R.string.please_select_delivery_address), ShadowToast.getTextOfLatestToast());
        pick(book, R.id.layout_delivery_address, "Lin Wei", "Lin Wei");
        book.findViewById(R.id.btn_book_prescription_drug).performClick();
        assertEquals(book.getString(R.string.please_upload_prescription_picture), ShadowToast.getTextOfLatestToast());

        // outsideLists finds the page's own picture slot rather than an img_pic inside a list row.
        outsideLists(book.getWindow().getDecorView(), R.id.img_pic).performClick();
        // The dialog's local-file choice starts a gallery request for a result.
        tapInDialog("本地");
        Intent gallery = shadowOf(book).getNextStartedActivityForResult().intent;
        // A small temporary file is written, and its path is returned under PHOTOS as the
        // gallery's result.
        File photo = File.createTempFile("prescription", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(book).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));

        book.findViewById(R.id.btn_book_prescription_drug).performClick();
        // A successful booking finishes the screen and sets a result that carries a non-empty
        // prescription_order_sn.
        TestBackend.runUntil(book::isFinishing, 15);
        assertEquals(book.getString(R.string.book_prescription_drug_success), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(book).getResultIntent().getStringExtra("prescription_order_sn").isEmpty());

        // the booking is an unpaid order of its drugs
        Activity orders = Robolectric.buildActivity(DrugOrderListActivity.class).setup().get();
        // The booking then shows as an unpaid order of its drugs under the picked consignee.
        orders.findViewById(R.id.tv_order_waiting_pay).performClick();
        TestBackend.waitForText(orders, "Lin Wei");
        assertTrue(TestBackend.visibleTexts(orders).contains("Amlodipine besylate tablets"));
        assertTrue(TestBackend.visibleTexts(orders).toString(), TestBackend.visibleTexts(orders).contains("¥26.5"));
    }

    /** ¥75.60 of over-the-counter drugs: two Ibuprofen at ¥28.00 and two Aspirin at ¥9.80. */
    private static ArrayList<Medication> twoIbuprofenAndTwoAspirin() {
        // Each price and quantity is set on the Medication, so the totals do not depend on the
        // backend's prices.
        Medication ibuprofen = medication("90006", IBUPROFEN, 0);
        ibuprofen.setDrugPrice(28.0);
        ibuprofen.setQuantity(2);
        Medication aspirin = medication("90021", "Aspirin enteric-coated tablets", 0);
        aspirin.setDrugPrice(9.8);
        aspirin.setQuantity(2);
        return new ArrayList<>(List.of(ibuprofen, aspirin));
    }

    private static Medication medication(String id, String name, int prescription) {
        Drug drug = new Drug();
        drug.setGoods_id(id);
        drug.setGoods_name(name);
        // The third argument goes to setIs_prsecription: 0 is used for the over-the-counter drugs
        // here and 1 for the prescribed one.
        drug.setIs_prsecription(prescription);
        return new Medication(drug);
    }

    @Test
    public void aMixedOrdersCouponSavingIsWorkedOutOnWholeCents() throws Exception {
        TestBackend.logIn();
        ArrayList<Medication> drugs = twoIbuprofenAndTwoAspirin();
        // Metformin is added as a prescribed drug. The saving is still expected on the 75.60 of
        // over-the-counter drugs alone.
        drugs.add(medication("90003", "Metformin hydrochloride tablets", 1));
        Activity mix = Robolectric.buildActivity(MixDrugOrderActivity.class, new Intent()
                .putParcelableArrayListExtra("medications", drugs)).setup().get();
        TestBackend.waitForText(mix, "Express");
        // ¥75.60 of drugs with the 9.0折 coupon saves a tenth of it
        pick(mix, R.id.layout_coupon, "9.0折", "9.0折");
        // A tenth of 7560 cents is exactly 756, so the screen must show 7.56 with no rounding
        // drift.
        TestBackend.waitForText(mix, "优惠了 ¥7.56 元");
    }

    @Test
    public void mixedOrderSubmitsTheOverTheCounterDrugsAndBooksThePrescribedOnes() throws Exception {
        TestBackend.logIn();
        ArrayList<Medication> guide = new ArrayList<>(java.util.Arrays.asList(medication("90006", IBUPROFEN, 0),
                medication("90003", "Metformin hydrochloride tablets", 1)));
        Activity mix = Robolectric.buildActivity(MixDrugOrderActivity.class, new Intent()
                .putParcelableArrayListExtra("medications", guide)).setup().get();
        TestBackend.waitForText(mix, "Metformin hydrochloride tablets");
        // the shipping comes in its own request; without it the buttons ask for it instead
        TestBackend.waitForText(mix, "Express");
        assertTrue(TestBackend.visibleTexts(mix).contains(IBUPROFEN));

        mix.findViewById(R.id.tv_go_pay_otc_drug_order).performClick();
        assertEquals(mix.getString(R.string.please_select_delivery_address), ShadowToast.getTextOfLatestToast());
        pick(mix, R.id.layout_delivery_address, "Lin Wei", "Lin Wei");
        mix.findViewById(R.id.tv_go_pay_otc_drug_order).performClick();
        // The paid part holds only Ibuprofen x1. Its ¥ 36.0 total is 28.00 plus the 8.00 delivery
        // fee.
        Activity order = TestBackend.waitForText(TestBackend.follow(mix, 10), IBUPROFEN + " x1");
        assertTrue(TestBackend.visibleTexts(order).contains("¥ 36.0"));

        mix.findViewById(R.id.tv_go_book_prescribed_drug_order).performClick();
        Activity book = TestBackend.follow(mix, 5);
        // The booking screen receives only the prescribed drug, so medication_array has one entry.
        assertEquals(1, book.getIntent().getParcelableArrayListExtra("medication_array").size());
    }
}

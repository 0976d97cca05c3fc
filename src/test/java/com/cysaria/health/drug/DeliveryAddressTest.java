/*
 * Manages delivery addresses through Mine, then Settings, against the test backend. openAddresses
 * logs in and waits for the seeded list. edit captures the request that started the editor. save
 * taps the editor's save, waits for it to finish and delivers its result back to the list with
 * receiveResult. The single test adds an address, working through each validation message in turn.
 * It then changes and deletes a seeded address, and reopens the list to show the deletion
 * persisted.
 */
package com.cysaria.health.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Managing delivery addresses from Settings, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Mine → Settings → delivery addresses. */
    private static Activity openAddresses() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_settings).performClick();
        Activity settings = TestBackend.follow(main, 5);
        settings.findViewById(R.id.layout_delivery_address).performClick();
        // waitForText returns the list screen once a seeded name appears, so callers start with
        // the list loaded.
        return TestBackend.waitForText(TestBackend.follow(settings, 5), "Lin Wei");
    }

    /** Starts the edit screen from the list with the given tap, and hands its result back when it is done. */
    private static Activity edit(Activity list, Runnable tap) throws Exception {
        tap.run();
        // The request is peeked, not taken, before follow moves to the editor. It is stored on the
        // editor's own intent so that save can pair the editor's result with it.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity editor = TestBackend.follow(list, 5);
        editor.getIntent().putExtra("asked", asked);
        return editor;
    }

    private static void save(Activity list, Activity editor) throws Exception {
        editor.findViewById(R.id.layout_right).performClick();
        // Waits up to 15 for the save round trip to finish the editor; if it did not, the
        // assertion reports the latest toast, which holds the validation or server message.
        TestBackend.runUntil(editor::isFinishing, 15);
        assertTrue(ShadowToast.getTextOfLatestToast(), editor.isFinishing());
        // Delivers the editor's result code and data to the list as though the list had started it
        // for a result, which is what makes the list reload.
        shadowOf(list).receiveResult((Intent) editor.getIntent().getParcelableExtra("asked"),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void type(Activity editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
    }

    private static View row(Activity list, String name) {
        // Runs pending main-thread work so the list's rows are laid out before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError("no address of " + name);
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Activity list = openAddresses();
        assertTrue(TestBackend.visibleTexts(list).contains("Zhang San"));

        Activity editor = edit(list, () -> list.findViewById(R.id.layout_right).performClick());
        // The checks run in a fixed order: name, empty phone, phone format and then area. Each
        // save attempt reports only the first unmet rule.
        editor.findViewById(R.id.layout_right).performClick();
        assertEquals(editor.getString(R.string.name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_name, "Wang Wu");
        editor.findViewById(R.id.layout_right).performClick();
        assertEquals(editor.getString(R.string.phone_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_phone, "1390000003");
        editor.findViewById(R.id.layout_right).performClick();
        // Ten digits are rejected as a bad format, and the eleven-digit number typed next passes.
        assertEquals(editor.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_phone, "13900000003");
        type(editor, R.id.et_delivery_address_detail, "3 Willow Lane");
        editor.findViewById(R.id.layout_right).performClick();
        assertEquals(editor.getString(R.string.area_address_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.tv_area).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker has three levels and replaces its list after each tap, so the looper is idled
        // before the next choice is searched.
        for (String area : new String[]{"北京市", "北京市", "东城区"}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(area, TestBackend.clickText(picker.getContentView().findViewById(R.id.recyclerView), area));
        }
        picker.getContentView().findViewById(R.id.btn_confirm).performClick();
        // The area field joins the three chosen levels with no separator.
        assertEquals("北京市北京市东城区", ((TextView) editor.findViewById(R.id.tv_area)).getText().toString());
        save(list, editor);
        assertEquals(editor.getString(R.string.add_delivery_address_success), ShadowToast.getTextOfLatestToast());
        // A list row shows the area followed directly by the detail address.
        TestBackend.waitForText(list, "北京市北京市东城区3 Willow Lane");

        // Tapping an existing row opens the editor filled with that address.
        Activity change = edit(list, () -> row(list, "Zhang San").performClick());
        assertEquals("22 Garden Street", ((TextView) change.findViewById(R.id.et_delivery_address_detail)).getText().toString());
        type(change, R.id.et_delivery_address_detail, "24 Garden Street");
        save(list, change);
        assertEquals(change.getString(R.string.update_delivery_address_success), ShadowToast.getTextOfLatestToast());
        // The row's text changes only after the update is saved and the list reloads; the
        // assertion message prints all visible texts.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).toString().contains("24 Garden Street"), 15);
        assertTrue(TestBackend.visibleTexts(list).toString(), TestBackend.visibleTexts(list).toString().contains("24 Garden Street"));

        // Each row has its own delete button, which removes the address without going through the
        // editor.
        row(list, "Zhang San").findViewById(R.id.btn_delete).performClick();
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(list).contains("Zhang San"), 15);
        assertFalse(TestBackend.visibleTexts(list).contains("Zhang San"));
        // the stand-in no longer has it either
        Activity again = openAddresses();
        TestBackend.waitForText(again, "Wang Wu");
        assertFalse(TestBackend.visibleTexts(again).contains("Zhang San"));
    }
}

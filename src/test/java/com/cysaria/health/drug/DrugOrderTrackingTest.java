/*
 * Drives the doctor app's drug order list through TestBackend, starting from the Mine tab. It
 * checks the full list, filters it with the waiting-pay and paid tabs, then opens one order's
 * detail to check its transport steps and drug lines. Before each test, setUp starts TestBackend
 * and grants permissions, so every screen here talks to that backend.
 */
package com.cysaria.health.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Tracking drug orders from Mine, by status, with an order's detail and transport, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrugOrderTrackingTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void ordersByPayStatusAndAnOrdersDetailWithItsTransport() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_order_list).performClick();
        // follow returns the screen Main started. Waiting for one consignee's name makes sure the
        // list has loaded before its texts are read.
        Activity orders = TestBackend.waitForText(TestBackend.follow(main, 5), "Li Si");
        List<String> texts = TestBackend.visibleTexts(orders);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Zhang San",
                orders.getString(R.string.order_status_waiting_pay), orders.getString(R.string.order_status_delivered))));

        // The waiting-pay filter is checked in two steps. The paid order's consignee has to drop
        // out, and then the unpaid order must still be shown.
        orders.findViewById(R.id.tv_order_waiting_pay).performClick();
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(orders).contains("Zhang San"), 15);
        TestBackend.waitForText(orders, "Li Si");

        // The paid tab is the reverse case: the paid order comes back and the unpaid one is gone.
        orders.findViewById(R.id.tv_order_paid).performClick();
        TestBackend.waitForText(orders, "Zhang San");
        assertFalse(TestBackend.visibleTexts(orders).contains("Li Si"));

        // clickText opens the paid order's detail.
        TestBackend.clickText(orders, "Zhang San");
        // the order and its transport load apart
        Activity detail = TestBackend.waitForText(TestBackend.waitForText(TestBackend.follow(orders, 5), "Express"), "¥ 53.0");
        texts = TestBackend.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2024050100001", "Zhang San  13900000001",
                "¥ 53.0", "订单已提交", "订单已支付")));
        // further down, as the user scrolls: the last step and the drugs
        RecyclerView steps = detail.findViewById(R.id.recyclerView);
        // The count comes from the adapter rather than from visibleTexts, so rows not yet scrolled
        // into view are counted too.
        assertEquals(3, steps.getAdapter().getItemCount());
        // The drug list's adapter holds display strings, the name followed by " x" and the
        // quantity, so the first item is compared as text.
        assertEquals("Amlodipine besylate tablets x2", ((ListView) detail.findViewById(R.id.lv_drugs)).getAdapter().getItem(0));
    }
}

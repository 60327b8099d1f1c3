package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.renvenix.golo3.car.connector.activity.PayPackageActivity;
import com.renvenix.golo3.car.connector.fragment.WiFiFlowRechargeFragment;
import com.renvenix.golo3.o2o.activity.DataTraOrdDetailActivity;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.o2o.activity.OrderPayActivity;
import com.renvenix.golo3.o2o.activity.OrderSumbitActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.FlowModule;
import server.GoloServer;

/**
 * Buy data for the connector's SIM: the recharge page shows the data that the SIM has
 * left; "buy data" lists the packages on offer; the package chosen becomes the charge order of
 * that package for the connector, whose pay screen shows the connector's serial, the validity and
 * the original price; paid, its detail shows them from the server, and "my orders" lists it as a
 * data order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPackageTest {

    private static final String SERIAL = "969990002901";
    private GoloServer server;

    /** Hosts the recharge page as the WiFi settings' pager does. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            WiFiFlowRechargeFragment page = new WiFiFlowRechargeFragment();
            page.init(SERIAL);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commit();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void aChosenPackageBecomesAnOrderToPay() throws Exception {
        registerAndLogIn(server, "5552901", "secret");
        FlowModule flows = server.module(FlowModule.class);
        flows.addSim(SERIAL, "20260101000000", "20270101000000", 300L * 1024 * 1024, 100L * 1024 * 1024, "1");
        flows.addPackage(3001, "3GB", 3072, 6, 30, 40, "USD");
        flows.addPackage(3002, "6GB", 6144, 12, 50, 70, "USD");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final TextView left = (TextView) host.findViewById(R.id.countrywide_residual_flow);
        waitUntil(() -> "300M".equals(left.getText().toString()));
        assertEquals("25", ((TextView) host.findViewById(R.id.txtFlowUsedPercentage)).getText().toString());

        host.findViewById(R.id.btnRechargePromptly).performClick();
        PayPackageActivity packages = Robolectric.buildActivity(PayPackageActivity.class, nextStarted(host)).setup().get();
        final ListView list = (ListView) packages.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("6GB", ((TextView) row.findViewById(R.id.tv_package_name)).getText().toString());
        row.findViewById(R.id.rb).performClick();
        packages.findViewById(R.id.btn_submit).performClick();
        Intent submit = nextStarted(packages);
        assertEquals(OrderSumbitActivity.class.getName(), submit.getComponent().getClassName());
        OrderSumbitActivity order = Robolectric.buildActivity(OrderSumbitActivity.class, submit).setup().get();
        order.findViewById(R.id.shopping_cart_submit_order).performClick();
        Intent pay = nextStarted(order);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // the charge order of that package for this connector, shown as the package page handed it on
        final OrderPayActivity payScreen = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
        assertEquals(SERIAL, text(payScreen, R.id.chongzhi_ser_tvw));
        assertEquals("12" + payScreen.getString(R.string.pay_package_validity_unit), text(payScreen, R.id.order_valid_date_tvw));
        assertEquals("70.00", text(payScreen, R.id.order_old_price_tvw));
        assertEquals("$50.00", text(payScreen, R.id.need_pay_price));
        assertEquals(SERIAL, server.module(FlowModule.class).chargeOrderSerial(text(payScreen, R.id.o2o_order_id_label)));

        // PayPal pays (the test answers for it); the data order's detail, from the server,
        // shows the connector, the validity and the original price ...
        ((ViewGroup) payScreen.findViewById(R.id.o2o_pay_selection_channel)).getChildAt(0).performClick();
        final ShadowActivity.IntentForResult[] paypal = new ShadowActivity.IntentForResult[1];
        // the PayPal screen starts once the server has answered; the screens started before are passed over
        waitUntil(() -> (paypal[0] = shadowOf(payScreen).getNextStartedActivityForResult()) != null
                && PaymentActivity.class.getName().equals(paypal[0].intent.getComponent().getClassName()));
        shadowOf(payScreen).receiveResult(paypal[0].intent, Activity.RESULT_OK, new Intent());
        final Activity detail = Robolectric.buildActivity(DataTraOrdDetailActivity.class, nextStarted(payScreen)).setup().get();
        waitUntil(() -> SERIAL.equals(text(detail, R.id.chongzhi_ser_tvw)));
        assertEquals("12", text(detail, R.id.order_valid_date_tvw));
        assertEquals("$70.00", text(detail, R.id.order_old_price_tvw));
        // ... and "my orders" lists it as a data order: the connector's serial, no end date
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ViewPager pager = (ViewPager) orders.findViewById(1);
        final View[] all = new View[1];
        waitUntil(() -> (all[0] = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()) != null
                && ((ListView) all[0].findViewById(R.id.shops_listview)).getAdapter().getCount() > 2);
        ListView rows = (ListView) all[0].findViewById(R.id.shops_listview);
        View listed = rows.getAdapter().getView(1, null, rows);
        assertEquals(orders.getString(R.string.serial_no) + ":" + SERIAL, ((TextView) listed.findViewById(R.id.order_buss_name)).getText().toString());
        assertEquals(View.GONE, listed.findViewById(R.id.order_valid_data).getVisibility());
        rows.performItemClick(listed, 1, 1);
        assertEquals(DataTraOrdDetailActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

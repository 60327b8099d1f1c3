package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorManagerActivity;
import com.renvenix.golo3.car.connector.activity.TimeZoneSelectActivity;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * The connector's time zone: on the manager of a golo3 the time-zone row opens the list
 * of zones that the server holds; the zone picked is kept for the car on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneSelectTest {

    private GoloServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void thePickedZoneIsKeptForTheCar() throws Exception {
        String userId = userId(registerAndLogIn(server, "5557270", "secret"));
        Map<String, String> car = new HashMap<String, String>();
        car.put("serial_no", "969990002701");
        car.put("mine_car_plate_num", "TZ-270");
        server.module(CarModule.class).addCar(userId, car);
        final VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        logic.queryCarArchive();
        waitUntil(() -> logic.getCurrentCarCord() != null);

        ConnectorManagerActivity manager = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        manager.findViewById(R.id.time_zone_select).performClick();
        Intent open = nextStarted(manager);
        final TimeZoneSelectActivity select = Robolectric.buildActivity(TimeZoneSelectActivity.class, open).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.friends_kj_listview);
        final int headers = list.getHeaderViewsCount();
        waitUntil(() -> list.getAdapter().getCount() > headers + 1);
        TimeZoneInfo zone = (TimeZoneInfo) list.getAdapter().getItem(headers + 1);
        android.view.View row = list.getAdapter().getView(headers + 1, null, list);
        assertEquals(zone.getArea(), ((TextView) row.findViewById(R.id.tx_time_zone_name)).getText().toString());

        shadowOf(list).performItemClick(headers + 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(manager).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitUntil(() -> zone.getId().equals(server.module(CarModule.class).cars(userId).get(0).get("time_id")));
    }
}

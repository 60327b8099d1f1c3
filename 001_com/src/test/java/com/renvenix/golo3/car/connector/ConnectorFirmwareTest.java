package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.car.connector.activity.ConnectorManagerActivity;
import com.renvenix.golo3.car.vehicle.activity.InspectionProcessActicity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.helper.service.DiagnoseCallBackService;
import com.renvenix.golo3.helper.service.IDiagnoseService;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.receiver.UpgradeDownloadBINReceiver;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.ConnectorModule;
import server.GoloServer;

/**
 * Connector firmware version: the diagnosis app reports the version the connector runs
 * during a check-up (through DiagnoseCallBackService's DPU version broadcast); the connector manager,
 * opened from the car settings, then shows it beside the newest firmware that the server holds for
 * that kind of connector and offers the upgrade. The
 * upgrade downloads that firmware from the server that the app's connector_service_path names and
 * hands it to the diagnosis app's flash; once the flash reports completion, the manager shows the
 * new version. Unbinding takes the connector from the car on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectorFirmwareTest {

    private static final String SERIAL = "967490007803";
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
    public void managerShowsTheNewestFirmwareBesideTheReportedOne() throws Exception {
        carWithConnector("5557803", SERIAL);
        server.module(ConnectorModule.class).publishFirmware("96749", "16.32", "first");
        server.module(ConnectorModule.class).publishFirmware("96749", "16.40", "faster link");

        // A check-up: the diagnosis app reports the connector's version to the phone app.
        ActivityController<InspectionProcessActicity> checkUp = Robolectric.buildActivity(InspectionProcessActicity.class).setup();
        DiagnoseCallBackService service = Robolectric.buildService(DiagnoseCallBackService.class).create().get();
        IDiagnoseService.Stub.asInterface(service.onBind(new Intent())).onCallbackDPUVersion(SERIAL, "16.33");
        waitUntil(() -> ConnectorTool.getDpuVersionInfo(SERIAL).equals("16.33,16.33"));
        checkUp.pause().stop().destroy();

        Activity settings = Robolectric.buildActivity(VehicleSettingActivity.class).setup().get();
        settings.findViewById(R.id.vehicle_setting_connector).performClick();
        ConnectorManagerActivity screen = Robolectric.buildActivity(ConnectorManagerActivity.class, nextStarted(settings)).setup().get();
        final NameValuePairView newest = (NameValuePairView) screen.findViewById(R.id.nvpvConnectorNewVersion);
        waitUntil(() -> newest.getVisibility() == View.VISIBLE);
        assertEquals("V16.40", newest.getPairValue());
        assertEquals("V16.33", ((NameValuePairView) screen.findViewById(R.id.nvpvConnectorCurrVersion)).getPairValue());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnConnectorUpdatePromptly).getVisibility());
    }

    private VehicleLogic carWithConnector(String phone, String serial) throws Exception {
        String userId = userId(registerAndLogIn(server, phone, "secret"));
        Map<String, String> car = new HashMap<String, String>();
        car.put("serial_no", serial);
        car.put("mine_car_plate_num", "FW-" + phone);
        server.module(CarModule.class).addCar(userId, car);
        final VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        logic.queryCarArchive();
        waitUntil(() -> logic.getCurrentCarCord() != null);
        return logic;
    }

    @Test
    public void upgradeFlashesTheDownloadedFirmwareAndShowsTheNewVersion() throws Exception {
        String serial = "971290007804";
        carWithConnector("5557804", serial);
        ApplicationConfig.CONNECTOR_SERVICE_PATH = server.baseUrl();
        byte[] bin = "DOWNLOAD.bin of 16.41: link timing".getBytes("UTF-8");
        server.module(ConnectorModule.class).publishFirmware("97129", "16.32", "first");
        server.module(ConnectorModule.class).publishFirmware("97129", "16.41", "link timing", bin);
        ConnectorTool.uploadDownloadBINVersion(new ConnectorManagerInterface(ApplicationConfig.context), serial, "16.32");
        waitUntil(() -> ConnectorTool.getDpuVersionInfo(serial).endsWith(",16.32"));
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo diagnosisApp = new PackageInfo();
        diagnosisApp.packageName = "com.renvenix.minidiag";
        shadowOf(app.getPackageManager()).installPackage(diagnosisApp);
        // The main screen hands a golo 1s's serial number to the service side's link at its start.
        app.sendBroadcast(new Intent("currentCarCordSN").putExtra("CarCordSN", serial));
        ConnectorManagerActivity screen = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        final View update = screen.findViewById(R.id.btnConnectorUpdatePromptly);
        waitUntil(() -> update.getVisibility() == View.VISIBLE);
        // Not paired with this connector yet: the upgrade opens the device list first.
        BluetoothUtils.curAddress = "";
        update.performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        BluetoothUtils.curAddress = "00:11:22:33:78:04";
        BluetoothUtils.curAddressName = "golo " + serial;
        update.performClick();
        final Intent[] flash = new Intent[1];
        waitUntil(() -> (flash[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("com.mibevik.expedition.util.DiagnoseService", flash[0].getComponent().getClassName());
        assertEquals(1, flash[0].getIntExtra("DownloadBinUpgrade", 0));
        assertArrayEquals(bin, Files.readAllBytes(new File(flash[0].getStringExtra("downloadbin_path")).toPath()));

        // The diagnosis app reports the flash done: the version is kept on the server. (A device
        // hands a receiver that an activity registered the activity itself; Robolectric its base.)
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof UpgradeDownloadBINReceiver) {
                w.getBroadcastReceiver().onReceive(screen, new Intent("com.golo3.action.DownloadBin_Upgrade_Complete"));
            }
        }
        waitUntil(() -> ConnectorTool.getDpuVersionInfo(serial).endsWith(",16.41"));
        ConnectorManagerActivity again = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        final NameValuePairView current = (NameValuePairView) again.findViewById(R.id.nvpvConnectorCurrVersion);
        waitUntil(() -> "V16.41".equals(current.getPairValue()));
        waitUntil(() -> again.findViewById(R.id.txtIsNewestVersionHint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void upgradeWithoutAFirmwareFileEndsWithAFailure() throws Exception {
        String serial = "971290007806";
        carWithConnector("5557806", serial);
        String servicePath = ApplicationConfig.CONNECTOR_SERVICE_PATH;
        ApplicationConfig.CONNECTOR_SERVICE_PATH = server.baseUrl();
        // the newest version is published without its file: the download answers code 1
        server.module(ConnectorModule.class).publishFirmware("97129", "16.32", "first");
        server.module(ConnectorModule.class).publishFirmware("97129", "16.42", "no file yet");
        PackageInfo diagnosisApp = new PackageInfo();
        diagnosisApp.packageName = "com.renvenix.minidiag";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(diagnosisApp);
        ConnectorManagerActivity screen = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        final View update = screen.findViewById(R.id.btnConnectorUpdatePromptly);
        waitUntil(() -> update.getVisibility() == View.VISIBLE);
        BluetoothUtils.curAddress = "00:11:22:33:78:06";
        BluetoothUtils.curAddressName = "golo " + serial;
        try {
            update.performClick();
            waitUntil(() -> screen.getString(R.string.load_data_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            BluetoothUtils.curAddress = BluetoothUtils.curAddressName = "";
            ApplicationConfig.CONNECTOR_SERVICE_PATH = servicePath;
        }
    }

    @Test
    public void unbindingTakesTheConnectorFromTheCar() throws Exception {
        String serial = "969990007805";
        final VehicleLogic logic = carWithConnector("5557805", serial);
        ConnectorManagerActivity screen = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        screen.findViewById(R.id.btnUnregisterConnector).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.unregister_golobox_remind),
                ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(com.renvenix.golo3.map.R.id.cancle).performClick();
        waitUntil(() -> logic.getCurrentCarCord() != null && logic.getCurrentCarCord().getSerial_no() == null);
        assertEquals(1, logic.getcarCordList().size());
    }
}

package com.renvenix.golo3.helper.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone app binds the clear-diagnosis service by its action; results
 * cross from this app to the phone app through IDiagnoseService's parcels intact.
 */
@RunWith(RobolectricTestRunner.class)
public class AidlTest {
	private List<FaultSysBean> faults;
	private List<DataStreamModel> streams;
	private int failure;

	private final IDiagnoseService.Stub phoneApp = new IDiagnoseService.Stub() {
		public int onFaultResult(List<FaultModel> val) { return 0; }
		public int onDataStreamResult(List<DataStreamModel> ds) { return 0; }
		public void onDiagProgress(int p) {}
		public void onBTConnectFail() {}
		public void onDiagnoseFail(int error) { failure = error; }
		public void onDiagGoinSystemError() {}
		public void onUpgradeError(int e) {}
		public void onUpgradeComplete() {}
		public void onUpgradeProgress(int p) {}
		public void onCallbackDPUVersion(String s, String v) {}
		public int onExaminationComplete(List<FaultModel> v, List<DataStreamModel> ds) { return 0; }
		public int onDiagnoseResult(List<FaultSysBean> f, List<DataStreamModel> ds) { faults = f; streams = ds; return 7; }
		public void onDiagnoseComplete(String r) {}
	};

	/** The phone app's binder as another process sees it: no local interface, calls go through parcels. */
	private final Binder remote = new Binder() {
		@Override
		public IInterface queryLocalInterface(String descriptor) {
			return null;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return phoneApp.onTransact(code, data, reply, flags);
		}
	};

	@Test
	public void diagnoseResultArrivesWhole() throws Exception {
		IDiagnoseService proxy = IDiagnoseService.Stub.asInterface(remote);
		ArrayList<FaultSysBean> sent = new ArrayList<FaultSysBean>();
		sent.add(new FaultSysBean("OBD", Arrays.asList(new FaultBean("00000300", "P0300", "Misfire", "Current", "0"))));
		ArrayList<DataStreamModel> ds = new ArrayList<DataStreamModel>();
		ds.add(new DataStreamModel("P0001", "Switch", "Open"));

		assertEquals(7, proxy.onDiagnoseResult(sent, ds));
		assertEquals("OBD", faults.get(0).getSys());
		assertEquals("P0300", faults.get(0).getFault_list().get(0).getCode());
		assertEquals("Open", streams.get(0).getValue());
		proxy.onDiagnoseFail(1012);
		assertEquals(1012, failure);
	}

	@Test
	public void phoneAppClearsTheDiagnosisData() throws Exception {
		Intent bind = new Intent("com.renvenix.minidiag.service.golo_to_minidiag_service").setPackage("com.renvenix.minidiag");
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0);
		assertEquals(GoloCallbackService.class.getName(), found.serviceInfo.name);

		GoloCallbackService service = Robolectric.buildService(GoloCallbackService.class, bind).create().get();
		IGoloToMiniDiagService remote = IGoloToMiniDiagService.Stub.asInterface(service.onBind(bind));
		assertEquals(1, remote.onClearDiagnose());
	}
}

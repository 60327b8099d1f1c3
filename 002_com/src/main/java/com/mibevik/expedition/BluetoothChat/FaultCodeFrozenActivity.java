package com.mibevik.expedition.BluetoothChat;

/** The frozen frame trouble codes of the diagnosis engine ("SPT_TROUBLE_CODE_FROZEN"). */
public class FaultCodeFrozenActivity extends FaultCodeActivity {
	@Override
	protected String key() {
		return "SPT_TROUBLE_CODE_FROZEN";
	}
}

/*
 * Switches GPIO pins through Tools.setGpio: the paired methods always write both pin 83 and pin
 * 84, so each call leaves both in a known state. Pin 76 is set high or low directly, and pin 77 is
 * pulsed.
 */
package com.renvenix.golo.led_power;

import com.renvenix.golo.tools.Tools;

public class LedAndPower5 {
	
	public void setRedOn() {
		Tools.setGpio(84, true); //red
		Tools.setGpio(83, false); //blue
	}
	public void setRedOff() {
		Tools.setGpio(83, false); //blue
		Tools.setGpio(84, false); //red
	}
	public void setBlueOn() {
		Tools.setGpio(83, true); //blue
		Tools.setGpio(84, false); //red
	}
	public void setBlueOff() {
		Tools.setGpio(84, false); //red
		Tools.setGpio(83, false); //blue
		
	}
	public void setCombOn() {
		Tools.setGpio(83, true); //blue
		Tools.setGpio(84, true); //red
	}
	public void setCombOff() {
		Tools.setGpio(83, false); //blue
		Tools.setGpio(84, false); //red
	}
	
	public void closeDPU() {
		Tools.setGpio(76, true); //dpu
	}
	public void openDPU() {
		Tools.setGpio(76, false); //dpu
	}
	
	/**
	 * Pulses pin 77: it goes high, waits 1500 via Tools.sleep_delay, then goes low again.
	 */
	public void wakeupDPU() {
		Tools.setGpio(77, true); //dpu
		Tools.sleep_delay(1500);
		Tools.setGpio(77, false); //dpu
	}

}

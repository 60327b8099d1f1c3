/*
 * Holds the decoded diagnostic result for one system: its ID, type and state, a fault count kept
 * as raw bytes, and several per-fault lists. Each add method appends to whichever list is current,
 * and each set method replaces that list outright. Getters return the live lists, so a caller that
 * changes a returned list also changes this object. Nothing here keeps the per-fault lists the
 * same length; callers must add one entry to each list per fault if they expect the indexes to
 * line up.
 */
package com.mibevik.expedition.model;

import java.util.ArrayList;

/*
 * @ClassName: DiagInfoModel
 * @Description: 诊断信息对象
 */
public class DiagInfoModel {
	private byte[] sysID;
	private byte sysType;
	private byte[] faultNumber;

	private byte sysState;
	/**
	 * Each list starts empty, so the add methods work without any prior set call.
	 */
	private ArrayList<byte[]> faultIDs = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultStates = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultLengths = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultStrs = new ArrayList<byte[]>();
	private ArrayList<Byte> faultCurrentState=new ArrayList<Byte>();

	public byte[] getSysID() {
		return sysID;
	}


	public void setSysID(byte[] sysID) {
		this.sysID = sysID;
	}


	public byte getSysType() {
		return sysType;
	}


	public void setSysType(byte sysType) {
		this.sysType = sysType;
	}


	public byte[] getFaultNumber() {
		return faultNumber;
	}


	public void setFaultNumber(byte[] faultNumber) {
		this.faultNumber = faultNumber;
	}


	public ArrayList<byte[]> getFaultIDs() {
		return faultIDs;
	}


	public void addFaultID(byte[] faultID) {
		this.faultIDs.add(faultID);
	}
    
	/**
	 * After this call, addFaultID appends to the list passed in here; passing null makes later
	 * adds throw NullPointerException.
	 */
	public void setFaultIDs(ArrayList<byte[]> faultIDs) {
		this.faultIDs = faultIDs;
	}


	public ArrayList<byte[]> getFaultStates() {
		return faultStates;
	}


	public void addfaultState(byte[] faultState) {
		this.faultStates.add(faultState);
	}


	public void setFaultStates(ArrayList<byte[]> faultStates) {
		this.faultStates = faultStates;
	}


	public ArrayList<byte[]> getFaultLengths() {
		return faultLengths;
	}


	public void addFaultLength(byte[] faultLength) {
		this.faultLengths.add(faultLength);
	}
	

	public void setFaultLengths(ArrayList<byte[]> faultLengths) {
		this.faultLengths = faultLengths;
	}


	public ArrayList<byte[]> getFaultStrs() {
		return faultStrs;
	}


	public void addFaultStr(byte[] faultStr) {
		this.faultStrs.add(faultStr);
	}


	public void setFaultStrs(ArrayList<byte[]> faultStrs) {
		this.faultStrs = faultStrs;
	}


	public byte getSysState() {
		return sysState;
	}


	public void setSysState(byte sysState) {
		this.sysState = sysState;
	}


	/**
	 * Appends a single byte to the current-state list, autoboxed to Byte, unlike the other add
	 * methods, which take byte arrays.
	 */
	public void addFaultCurrentState(byte faultStr) {
		this.faultCurrentState.add(faultStr);
	}


	/**
	 * Replaces the list reference, so the same null and aliasing rules as the other setters apply.
	 */
	public void setFaultCurrentState(ArrayList<Byte> faultCurrentState) {
		this.faultCurrentState = faultCurrentState;
	}
	public ArrayList<Byte> getFaultCurrentState() {
		return faultCurrentState;
	}
}

/*
 * Serializable holder for one Bluetooth device's name, address, connection state code and bond
 * state code. Equality and hashing look only at the address. Two entries for the same address
 * compare equal even if their names or states differ.
 */
package com.renvenix.golo.bluetooth.activity;

import java.io.Serializable;

/**
 * 蓝牙设备基本信息
 * 
 */
public class DeviceEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	// 蓝牙名称
	private String name;
	// 蓝牙地址
	private String addreass;
	// 蓝牙连接状态  0失败 1未连接 2正在连接 3连接完成
	private int connectState;
	// 蓝牙配对状态
	private int bondState;
	

	public DeviceEntity(String name, String addreass, int connectState,
			int bondState) {
		super();
		this.name = name;
		this.addreass = addreass;
		this.connectState = connectState;
		this.bondState = bondState;
	}
	
	

	public DeviceEntity() {
		super();
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddreass() {
		return addreass;
	}

	public void setAddreass(String addreass) {
		this.addreass = addreass;
	}

	public int getConnectState() {
		return connectState;
	}

	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}

	public int getBondState() {
		return bondState;
	}

	public void setBondState(int bondState) {
		this.bondState = bondState;
	}

	@Override
	public String toString() {
		return "DeviceEntity [name=" + name + ", addreass=" + addreass
				+ ", connectState=" + connectState + ", bondState=" + bondState
				+ "]";
	}

	/**
	 * Two entities are equal when their addresses match, or when both addresses are null. Name and
	 * both state fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

        DeviceEntity that = (DeviceEntity) o;

	    if (addreass != null ? !addreass.equals(that.addreass) : that.addreass != null) return false;

	    return true;
	}

	@Override
	public int hashCode() {
	    // Kept consistent with equals by hashing only the address; a null address hashes to 0.
	    return addreass != null ? addreass.hashCode() : 0;
	}
}

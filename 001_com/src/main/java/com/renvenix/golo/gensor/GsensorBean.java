package com.renvenix.golo.gensor;

/**
 * 三轴加速度值
 */
public class GsensorBean {
	public double x;
	public double y;
	public double z;

	public GsensorBean() {
	}

	public GsensorBean(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}

package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 车辆购置咨询消费红包或者回答问题收入红包: post_id is the consultation.
 */
public class RedVehicleConsultingEntity extends RedJointActivationEntity {

	private static final long serialVersionUID = 1L;
}

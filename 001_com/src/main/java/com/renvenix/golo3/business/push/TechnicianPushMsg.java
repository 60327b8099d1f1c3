/*
 * Declares a BasePushMsg with String keys and String values, adding no members of its own.
 */
package com.renvenix.golo3.business.push;

public class TechnicianPushMsg extends BasePushMsg<String, String>{
}

/*
 * Callback that receives each decoded message routed to it by command code.
 */
package com.renvenix.golo3.socket.message;

public interface IMsgListener {

	void msgProcess(Msg msg);

}

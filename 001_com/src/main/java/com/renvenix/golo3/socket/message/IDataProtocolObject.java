/*
 * Lets a protocol object write itself to, and read itself from, a data stream.
 */
package com.renvenix.golo3.socket.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IDataProtocolObject {

	 void encode(DataOutputStream protocolEncoderOutput)
			throws IOException;
	 void decode(DataInputStream protocolDecoderOutput)
			throws IOException;
}

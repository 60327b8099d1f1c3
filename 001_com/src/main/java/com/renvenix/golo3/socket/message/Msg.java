/*
 * Holds one frame: a nine-byte head, a body and a one-byte block check. decode reads the head
 * first because the head's length field sets how many body bytes to read. encode writes the three
 * parts back in the same order.
 */
package com.renvenix.golo3.socket.message;

import com.renvenix.golo3.tools.CodeUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Msg implements IDataProtocolObject{
	
	MsgHead head = null;
	
	byte[] body = null;
	
	/**
	 * Four bytes are allocated, but encode and decode use only index 0.
	 */
	byte[] bbc = new byte[4];
	
	int msgType = 0;

	public MsgHead getHead() {
		return head;
	}

	public void setHead(MsgHead head) {
		this.head = head;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBlockCheck() {
		return bbc;
	}

	public void setBlockCheck(byte[] bbc) {
		this.bbc = bbc;
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		if(head != null){
			head.encode(dataOutputStream);
			if(body != null){
				dataOutputStream.write(body);
			}
			if(bbc != null){
				dataOutputStream.write(new byte[]{bbc[0]});
			}
		}
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		head = new MsgHead();
		head.decode(dataInputStream);//包头
		//包体 根据包头的包长度解析
		byte[] bPackLen = head.getPackLength();
		// For example, a decoded length of 10 yields a 7-byte body.
		int bodySize = CodeUtils.getPackageLength(bPackLen) - 3;
		if(bodySize < 0){//固定3个字节不是body,长度为负数容错起来
			bodySize = 0;
		}
		
		body = new byte[bodySize];
		dataInputStream.readFully(body,0,bodySize);
		//读校验和
		dataInputStream.readFully(bbc,0,1);

	}

	

}

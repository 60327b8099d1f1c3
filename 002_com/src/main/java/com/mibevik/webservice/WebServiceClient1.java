/*
 * Builds a SOAP password-change request in two halves: a header with the caller's cc and an
 * MD5-derived sign value, and a body with the escaped cc, old and new password. The header opens
 * the envelope and the body closes it, so the two strings must be joined header first. A main
 * method also runs a login followed by a diagnostic-software query.
 */
package com.mibevik.webservice;

import com.car.result.LoginResult;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

/**
 *  调用web service类
 *
 */
public class WebServiceClient1
{
	private  String strSign=null;
	public  String soapHeader(String strCc,String taken){
		StringBuffer strXML=new StringBuffer();
		// The sign is recomputed on every call and stored in the field, replacing any earlier
		// value.
		strSign=MD5.getMD5Str("SIGN_SECRET_PLACEHOLDER");
		strXML.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:x431=\"http://www.x431.com\"> <soapenv:Header> <auth:authenticate "
				+"xmlns:auth=\"http://www.x431.com\"> ");
		strXML.append("<cc>"+strCc+"</cc>");
		 strXML.append("<sign>"+strSign+"</sign>");
		 strXML.append("</auth:authenticate></soapenv:Header>");
		return strXML.toString();
	}
	public  String soapBody(String cc,String oldPwd,String newPwd){
		StringBuffer strXML=new StringBuffer();
		strXML.append("<soapenv:Body><ns2:modifyPassWord xmlns:ns2=\"http://www.x431.com\">");
		strXML.append("<cc>"+escapeXml(cc)+"</cc>");
		strXML.append("<oldPwd>"+escapeXml(oldPwd)+"</oldPwd>");
		strXML.append("<newPwd>"+escapeXml(newPwd)+"</newPwd>");
		strXML.append("</ns2:modifyPassWord></soapenv:Body></soapenv:Envelope>");
		return strXML.toString();
	}

	/**
	 * Replacing & first keeps the later entities from being escaped twice, so "a<b&c" becomes
	 * "a&lt;b&amp;c". A null argument turns into the text "null" through String.valueOf.
	 */
	private static String escapeXml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) {
		
		WebServiceClient client = new WebServiceClient();
		
		try {
			// A null login result makes getCc throw the NullPointerException caught below.
			LoginResult lg=client.userLogin(MainActivity.contexts,"asdfg","1.0", "123456");
			String cc=lg.getCc();
			String token = lg.getToken();
			 X431PadDiagSoftService service=new X431PadDiagSoftService();
			 service.setCc(cc);
			 service.setToken(token);
			 service.queryLatestDiagSofts(cc, token, "965790000003", 1002, 1001);
			System.out.println("cc :"+cc);
			System.out.println("token :"+token);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

 

}

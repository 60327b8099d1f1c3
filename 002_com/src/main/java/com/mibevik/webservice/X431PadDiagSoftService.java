package com.mibevik.webservice;

import com.mibevik.entity.Constant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The web service's diagnosis-software list: the newest softwares of a connector in a language. The
 * result code is kept (getCode, explained by X431PadDiagSoftServiceCodes) and the list becomes the
 * shop's list (Constant.mServerNewVerSoftList).
 */
public class X431PadDiagSoftService {
	private String cc;
	private String token;
	private int code;

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getCode() {
		return code;
	}

	public List<X431PadSoftDTO> queryLatestDiagSofts(String cc, String token, String serialNo, int lanId, int defaultLanId)
			throws SocketTimeoutException {
		String answer = WebServiceClient.call(MainActivity.contexts, "x431PadDiagSoftService",
				new WebServiceClient1().soapHeader(cc, token) + "<soapenv:Body><ns2:queryLatestDiagSofts xmlns:ns2=\"http://www.x431.com\">"
						+ "<token>" + token + "</token><serialNo>" + serialNo + "</serialNo><lanId>" + lanId + "</lanId><defaultLanId>"
						+ defaultLanId + "</defaultLanId></ns2:queryLatestDiagSofts></soapenv:Body></soapenv:Envelope>");
		code = WebServiceClient.code(answer);
		List<X431PadSoftDTO> list = new ArrayList<X431PadSoftDTO>();
		for (String item : answer.split("<x431PadSoftDTO>")) {
			if (item.contains("</x431PadSoftDTO>")) {
				list.add(new X431PadSoftDTO(WebServiceClient.tag(item, "softName"), WebServiceClient.tag(item, "versionNo")));
			}
		}
		if (code == 0) {
			Constant.mServerNewVerSoftList = list;
		}
		return list;
	}
}

/*
 * Uploads an image or voice file to a server address resolved through searchAction, and batches
 * several such uploads into one JSON result. upload resolves the POST_FILE address, builds a
 * multipart POST with a type field and a file field, parses the reply with JSONMsg and reports
 * through HttpResponseEntityCallBack, passing the numeric type back as cmdCode. getExtendsParams
 * starts one upload per voice file and image path. All of them share one callback that counts
 * replies in the sum and uploadfinNum fields. Once every expected reply has arrived, it hands
 * UpLoadFileCallBack either an object with img and voice arrays or null.
 */
package com.renvenix.golo3.interfaces.im.friends.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadInterfaces extends BaseInterface{
	public FileUploadInterfaces(Context context) {
		super(context);
	}
	/**
	 *
	 * 调用发送的参数说明：
	 * @param type  1 文件是图片  2 文件是语音
	 * @param filepath  当type为1时，图片路径
	 * @param voiceFile 当type为2时，语音文件
	 */
	public void upload(final String type,final String filepath,final File voiceFile,final HttpResponseEntityCallBack<Map<String, String>> callBack){
		// The file is sent only after searchAction resolves the POST_FILE address; if resolution
		// fails, searchActionFaile reports state 3 with code -1 and no upload starts.
		searchAction(InterfaceConfig.POST_FILE, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> map = new HashMap<>();
				map.put("type", type);
				// type goes both into the URL built by HttpParamsUtils and, next, into the
				// multipart body.
				url = HttpParamsUtils.getRequestUrl(1, url, map);
				RequestParams	rp  = new RequestParams();
				rp.addBodyParameter("type", type);
				// A non-null filepath wins over voiceFile, so passing both sends only the path's
				// file; the existence check below applies only to the path, not to voiceFile.
				if(filepath!=null){
					// 文件对象
					File file = new File(filepath);
					if (!file.exists()) {
						// A missing file ends here with state 3, cmdCode 0 and code -1, the same
						// report as an address failure.
						callBack.onResponse(3, 0, -1, null, null);
						return;
					}
					// Only type "1" is sent with the image/jpeg content type; other types leave
					// the content type to the library.
					if(type.equals("1")){
						rp.addBodyParameter("file", file,"image/jpeg");
					}else{
						rp.addBodyParameter("file", file);
					}
				}else{
					// 文件对象
					rp.addBodyParameter("file", voiceFile);
				}
				http.send(context, HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						JSONMsg jsonMsg = new JSONMsg();
						Map<String, String> imageMaps = new HashMap<String, String>();
						try {
							jsonMsg.decode(new JSONObject(json.result));
							// Server code 0 means success: url must be present, or the
							// JSONException leads to state 5, while thumb is added only when
							// present and non-empty; state 4 marks a usable result and 6 a reply
							// with a non-zero code.
							if(jsonMsg.getCode()==0){
								JSONObject jsonObject = jsonMsg.getJsonObject();
								imageMaps.put("url", jsonObject.getString("url"));
								if(jsonObject.has("thumb") && !StringUtils.isEmpty(jsonObject.getString("thumb"))){
									imageMaps.put("thumb", jsonObject.getString("thumb"));
								}
								jsonMsg.setStateCode(4);
							}else{
								jsonMsg.setStateCode(6);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							jsonMsg.setStateCode(5);
						}finally{
							// Running in finally makes the callback fire for every reply, parsed
							// or not; cmdCode is type parsed as an int, 1 or 2 for the documented
							// types, which getExtendsParams uses to tell images from voice.
							callBack.onResponse(jsonMsg.getStateCode(), Integer.parseInt(type), jsonMsg.getCode(), jsonMsg.getMsg(), imageMaps);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures report state 3 with code 0, unlike the -1 used when
						// the request never starts.
						callBack.onResponse(3, 0, 0, null, null);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});

	}
	/**
	 * Number of uploads expected in the current batch, and number of replies received; both are
	 * reset at the start of each getExtendsParams call and read by its shared callback.
	 */
	private int sum;
	private int uploadfinNum;
	public void getExtendsParams(final List<String> images,final File voiceFile,final String voiceLong,final UpLoadFileCallBack callBack){
		sum=0 ;
		uploadfinNum=0;
		// Collected results: each image adds a [thumb, url] pair, each voice adds an object with
		// url and, when given, time.
		final JSONArray tmpImagesPathArray = new JSONArray();
		final JSONArray tmpVoicePathObject = new JSONArray();
		final JSONObject	json	= new JSONObject();
		final HttpResponseEntityCallBack<Map<String, String>> httpCallBack = new HttpResponseEntityCallBack<Map<String,String>>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, Map<String, String> result) {
				// Every reply counts, failed or not, so the batch completes even when some uploads
				// fail.
				uploadfinNum++;
				JSONArray tmpImagesPathArray1 = new JSONArray();
				// Only state 4 adds data; states 3, 5 and 6 just count toward completion.
				switch (stateCode) {
					case 4:
						if(cmdCode==1){
							tmpImagesPathArray1.put(result.get("thumb"));
							tmpImagesPathArray1.put(result.get("url"));
							tmpImagesPathArray.put(tmpImagesPathArray1);
						}else if(cmdCode==2){
							try {
								JSONObject jObj = new JSONObject();
								if(!TextUtils.isEmpty(result.get("url"))){
									jObj.put("url", result.get("url"));
								}
								// voiceLong is the caller's duration string, attached to every
								// voice entry of the batch.
								if(!TextUtils.isEmpty(voiceLong)){
									jObj.put("time", voiceLong);
								}
								tmpVoicePathObject.put(jObj);//加入多条语音
							}catch (JSONException e) {
								e.printStackTrace();
							}

						}
						break;
				}
				// Fires when the count reaches sum. Example: one voice file and two images give
				// sum 3, so the third reply triggers the result.
				if(uploadfinNum>=sum){//图片与语音上传完成
					try {
						if (tmpImagesPathArray.length() > 0) {
							json.put("img", tmpImagesPathArray);
						}
						if (tmpVoicePathObject.length() > 0) {
							json.put("voice", tmpVoicePathObject);
						}
						// All-or-nothing: the object is returned only if every upload succeeded.
						// With sum 3, if one image fails the arrays hold 1 + 1 = 2 entries and the
						// callback gets null.
						if(tmpImagesPathArray.length()+tmpVoicePathObject.length()==sum){
							callBack.onResult(json);
						}else{
							callBack.onResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onResult(null);
					}
				}
			}
		};
		// The voice file, if any, is started first as type 2 with no path.
		if(voiceFile!=null){
			sum++;
			upload("2", null, voiceFile, httpCallBack);
		}
		if(images!=null&&images.size()>0){
			sum+=images.size();
			for (int i = 0; i < images.size(); i++) {
				try {
					// A 20 ms pause on the calling thread precedes each image upload, so a batch
					// of n images blocks the caller for about 20·n ms.
					Thread.sleep(20);
					upload("1", images.get(i), null, httpCallBack);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// With nothing to upload no reply would ever arrive, so null is reported at once.
		if(voiceFile==null&&(images==null||images.size()<=0)){
			callBack.onResult(null);
		}
	}



	/**
	 * Receives the batch result: the assembled object, or null when nothing was uploaded, any
	 * upload failed or assembly threw.
	 */
	public interface UpLoadFileCallBack{
		void onResult(JSONObject json);
	}
}

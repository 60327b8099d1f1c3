/*
 * Wraps the group-related HTTP endpoints: fetching a group's details, members and shared cars,
 * applying to join or withdrawing an application, kicking a member, posting a bulletin or a
 * message-board topic, and listing car groups. Every public request method first calls the
 * inherited searchAction with an InterfaceConfig key, and only inside searchActionSuccess does it
 * build its parameters. It then passes the supplied url through HttpParamsUtils.getRequestUrl and
 * sends a POST with the inherited http client. Responses are usually decoded through JSONMsg and
 * reported back through onResponse, which carries a state number, the server code and message, and
 * a parsed entity where one applies. The private getGroupInfo4JsonObject maps a group object into
 * GroupInfo field by field, and both the network path and getExpertenceGroupInfo rely on it.
 */
package com.renvenix.golo3.interfaces.im.group.interfaces;

import android.content.Context;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.group.model.GroupInfo;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息接口
 */
public class GroupInformationInterface extends BaseInterface {

	/**
	 * Hands the context to BaseInterface; the context and http fields used by every request below
	 * are not declared in this class and so come from there.
	 */
	public GroupInformationInterface(Context context) {
		super(context);
	}

	/**
	 * 解析群详情json数据
	 * 
	 * @param jsonObject
	 */
	private GroupInfo getGroupInfo4JsonObject(JSONObject jsonObject) {
		// Builds the result field by field: a key is copied only when it is present and its string
		// form is non-empty, so absent or blank keys leave the GroupInfo defaults untouched. All
		// parsing sits in one try, so a single failure discards everything parsed so far, and the
		// method returns null instead of a partial object. Such failures include a key present
		// with the wrong type or a nested entry missing a required field. Callers must therefore
		// handle a null result.
		GroupInfo groupInfo = new GroupInfo();
		try {
			// 群id
			if (jsonObject.has("group_id")) {
				if (!StringUtils.isEmpty(jsonObject.getString("group_id"))) {
					groupInfo.setGroup_id(jsonObject.getString("group_id"));
				}
			}

			// 昵称
			if (jsonObject.has("nick_name")) {
				if (!StringUtils.isEmpty(jsonObject.getString("nick_name"))) {
					// Line breaks are stripped from the nickname before it is stored, so a
					// nickname of ab, a newline, then cd is stored as abcd.
					groupInfo.setNick_name(jsonObject.getString("nick_name").contains("\n") ? jsonObject.getString("nick_name").replace("\n", "") : jsonObject.getString("nick_name"));
				}
			}

			// 群名
			if (jsonObject.has("group_name")) {
				if (!StringUtils.isEmpty(jsonObject.getString("group_name"))) {
					groupInfo.setGroup_name(jsonObject.getString("group_name"));
				}
			}

			// 性别
			if (jsonObject.has("sex")) {
				if (!StringUtils.isEmpty(jsonObject.getString("sex"))) {
					groupInfo.setSex(jsonObject.getString("sex"));
				}
			}

			// 签名
			if (jsonObject.has("signature")) {
				if (!StringUtils.isEmpty(jsonObject.getString("signature"))) {
					groupInfo.setSignatrue(jsonObject.getString("signature"));
				}
			}
			// 群描述
			if (jsonObject.has("des")) {
				if (!StringUtils.isEmpty(jsonObject.getString("des"))) {
					groupInfo.setGroup_des(jsonObject.getString("des"));
				}
			}
			// 成员数
			if (jsonObject.has("count_member")) {
				if (!StringUtils.isEmpty(jsonObject.getString("count_member"))) {
					groupInfo.setMember_number(jsonObject.getString("count_member"));
				}
			}

			// 用户id
			if (jsonObject.has("user_id")) {
				if (!StringUtils.isEmpty(jsonObject.getString("user_id"))) {
					groupInfo.setUser_id(jsonObject.getString("user_id"));
				}
			}

			// 用户头像
			if (jsonObject.has("user_face")) {
				if (!StringUtils.isEmpty(jsonObject.getString("user_face"))) {
					groupInfo.setUser_face(jsonObject.getString("user_face"));
				}
			}

			// 用户roles
			if (jsonObject.has("roles")) {
				if (!StringUtils.isEmpty(jsonObject.getString("roles"))) {
					groupInfo.setRoles(jsonObject.getString("roles"));
				}
			}

			// 头像缩略图
			if (jsonObject.has("avatar_thumb")) {
				if (!StringUtils.isEmpty(jsonObject.getString("avatar_thumb"))) {
					groupInfo.setAvatar_thumb(jsonObject.getString("avatar_thumb"));
				}
			}

			// 群二维码
			if (jsonObject.has("qrcode_content")) {
				if (!StringUtils.isEmpty(jsonObject.getString("qrcode_content"))) {
					groupInfo.setQr_code(jsonObject.getString("qrcode_content"));
				}
			}

			// 驾驶模式中的群头像
			if (jsonObject.has("avatar_drive")) {
				if (!StringUtils.isEmpty(jsonObject.getString("avatar_drive"))) {
					groupInfo.setAvatar_drive(jsonObject.getString("avatar_drive"));
				}
			}

			// 信息更新时间
			if (jsonObject.has("updated")) {
				// Both updated and created are written through setCreate_time; because created is
				// read afterwards, its value wins whenever both keys carry one, and updated
				// survives only when created is absent or empty.
				if (!StringUtils.isEmpty(jsonObject.getString("updated"))) {
					groupInfo.setCreate_time(jsonObject.getString("updated"));
				}
			}

			// 创建时间
			if (jsonObject.has("created")) {
				if (!StringUtils.isEmpty(jsonObject.getString("created"))) {
					groupInfo.setCreate_time(jsonObject.getString("created"));
				}
			}

			// 等级
			if (jsonObject.has("level")) {
				if (!StringUtils.isEmpty(jsonObject.getString("level"))) {
					groupInfo.setGroup_level(jsonObject.getString("level"));
				}
			}

			// 群类型
			if (jsonObject.has("type")) {
				if (!StringUtils.isEmpty(jsonObject.getString("type"))) {
					groupInfo.setType(jsonObject.getString("type"));
				}
			}

			// 车群分类
			if (jsonObject.has("classify")) {
				if (!StringUtils.isEmpty(jsonObject.getString("classify"))) {
					groupInfo.setGroup_classify(jsonObject.getString("classify"));
				}
			}

			// 车辆数
			if (jsonObject.has("count_car_share")) {
				if (!StringUtils.isEmpty(jsonObject.getString("count_car_share"))) {
					groupInfo.setCar_number(jsonObject.getString("count_car_share"));
				}
			}

			// 群所在地
			if (jsonObject.has("address")) {
				if (!StringUtils.isEmpty(jsonObject.getString("address"))) {
					groupInfo.setGroup_place(jsonObject.getString("address"));
				}
			}

			// 是否在群
			if (jsonObject.has("in_group")) {
				if (!StringUtils.isEmpty(jsonObject.getString("in_group"))) {
					groupInfo.setIs_member(jsonObject.getString("in_group"));
				}
			}

			// 是否申请加群
			if (jsonObject.has("is_apply")) {
				if (!StringUtils.isEmpty(jsonObject.getString("is_apply"))) {
					groupInfo.setIs_apply(jsonObject.getString("is_apply"));
				}
			}

			// 群标签
			if (jsonObject.has("lable")) {
				// The lable array is joined with commas: every element is followed by a comma and
				// the last character is cut off afterwards, so ["a","b"] becomes "a,b". An empty
				// array leaves the buffer empty, the length check fails and the tag stays unset. A
				// lable value that is not an array makes getJSONArray throw, which fails the whole
				// parse.
				if (jsonObject.getJSONArray("lable") != null) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < jsonObject.getJSONArray("lable").length(); i++) {
						sb.append(jsonObject.getJSONArray("lable").getString(i));
						sb.append(",");
					}
					if (sb.toString().length() > 0) {
						groupInfo.setGroup_tag(sb.toString().substring(0, sb.toString().length() - 1));
					}
				}
			}

			// 群介绍图片
			ArrayList<UserFace> des_image = new ArrayList<UserFace>();
			// Each des_image entry is an object with a url_prefix and an img_name array, and one
			// UserFace is made per name. The full image URL is prefix plus name, and the thumbnail
			// is the same text plus ".thumb": prefix p/ with names [a, b] gives faces p/a and p/b
			// with thumbnails p/a.thumb and p/b.thumb. An entry lacking either field throws and
			// voids the whole parse. When the key is present, the list is stored even if it ends
			// up empty.
			if (jsonObject.has("des_image")) {
				if (jsonObject.getJSONArray("des_image") != null) {
					JSONArray jsonArray = jsonObject.getJSONArray("des_image");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject photo = (JSONObject) jsonArray.get(i);
						String url_prefix = photo.getString("url_prefix");
						JSONArray img_name = photo.getJSONArray("img_name");
						for (int j = 0; j < img_name.length(); j++) {
							UserFace userFace = new UserFace();
							userFace.setThumb_url(url_prefix + img_name.getString(j) + ".thumb");
							userFace.setFace_url(url_prefix + img_name.getString(j));
							des_image.add(userFace);
						}
					}
					groupInfo.setDes_image(des_image);
				}
			}

			// 群成员头像
			ArrayList<UserInfo> member_image = new ArrayList<UserInfo>();
			if (jsonObject.has("member_image")) {
				if (jsonObject.getJSONArray("member_image") != null) {
					JSONArray jsonArray = jsonObject.getJSONArray("member_image");
					// Each member_image entry becomes a UserInfo holding only user_id, face_ver
					// and reg_zone; all three are read with getString, so an entry missing any of
					// them fails the whole parse.
					for (int i = 0; i < jsonArray.length(); i++) {
						UserInfo userInfo = new UserInfo();
						JSONObject photo = (JSONObject) jsonArray.get(i);
						userInfo.setUser_id(photo.getString("user_id"));
						userInfo.setFace_ver(photo.getString("face_ver"));
						userInfo.setReg_zone(photo.getString("reg_zone"));
						member_image.add(userInfo);
					}
					groupInfo.setMember_image(member_image);
				}
			}

			// 车头像
			ArrayList<UserFace> car_share = new ArrayList<UserFace>();
			// car_logo is first checked through its string form and then read as an array of URLs;
			// each URL becomes both the thumbnail and the full face of a UserFace. The resulting
			// list is stored through setCar_share, whereas the JSON key car_share is stored
			// further down through setRequiredShareContents.
			if (jsonObject.has("car_logo")) {
				if (!StringUtils.isEmpty(jsonObject.getString("car_logo"))) {
					if (jsonObject.getJSONArray("car_logo") != null) {
						JSONArray jsonArray = jsonObject.getJSONArray("car_logo");
						for (int i = 0; i < jsonArray.length(); i++) {
							UserFace userFace = new UserFace();
							userFace.setThumb_url(jsonArray.getString(i));
							userFace.setFace_url(jsonArray.getString(i));
							car_share.add(userFace);
						}
						groupInfo.setCar_share(car_share);
					}
				}
			}

			// 消息板
			if (jsonObject.has("message_board")) {
				// A non-empty message_board must be an object, otherwise getJSONObject throws and
				// the parse fails. Its users list is stored only when it has at least one entry,
				// and each entry is reduced to a map with the keys user_id, nick_name and
				// face_thumb, all three required. count is stored whether or not users were
				// present.
				if (!StringUtils.isEmpty(jsonObject.getString("message_board"))) {
					JSONObject messageboardObj = jsonObject.getJSONObject("message_board");
					// 留言用户集合
					if (messageboardObj.has("users")) {
						if (messageboardObj.getJSONArray("users") != null) {
							JSONArray messageArray = messageboardObj.getJSONArray("users");
							if (messageArray != null && messageArray.length() > 0) {
								List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
								for (int i = 0; i < messageArray.length(); i++) {
									Map<String, String> message = new HashMap<String, String>();
									JSONObject messageObj = messageArray.getJSONObject(i);
									message.put("user_id", messageObj.getString("user_id"));
									message.put("nick_name", messageObj.getString("nick_name"));
									message.put("face_thumb", messageObj.getString("face_thumb"));
									messages.add(message);
								}
								groupInfo.setMessages(messages);
							}
						}
					}
					// 消息总数
					if (messageboardObj.has("count")) {
						if (!StringUtils.isEmpty(messageboardObj.getString("count"))) {
							groupInfo.setMessage_num(messageboardObj.getString("count"));
						}
					}
				}
			}

			// 活动
			if (jsonObject.has("activity")) {
				if (!StringUtils.isEmpty(jsonObject.getString("activity"))) {
					// The activity block is entered only when the serialized text of the value
					// contains the substring content, which is a text match and not a key check.
					// An activity object carrying only a count is therefore skipped entirely,
					// count included. Once inside, content must be an array or getJSONArray
					// throws.
					if (jsonObject.getString("activity").contains("content")) {
						JSONObject activityObject = jsonObject.getJSONObject("activity");

						// 活动信息列表
						ArrayList<HashMap<String, String>> activities = new ArrayList<HashMap<String, String>>();
						JSONArray jsonArray = activityObject.getJSONArray("content");
						if (jsonArray != null) {
							// Each content entry becomes a map in which the server keys id, name
							// and img are renamed to activity_id, activity_name and activity_img.
							// Missing or empty ones are left out, but the map is still appended,
							// so an entry with no usable fields adds an empty map to the list.
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, String> activity = new HashMap<String, String>();
								JSONObject object = jsonArray.getJSONObject(i);
								if (object != null) {
									// 活动id
									if (object.has("id")) {
										if (!StringUtils.isEmpty(object.getString("id"))) {
											activity.put("activity_id", object.getString("id"));
										}
									}
									// 活动名称
									if (object.has("name")) {
										if (!StringUtils.isEmpty(object.getString("name"))) {
											activity.put("activity_name", object.getString("name"));
										}
									}
									// 活动img
									if (object.has("img")) {
										if (!StringUtils.isEmpty(object.getString("img"))) {
											activity.put("activity_img", object.getString("img"));
										}
									}
									activities.add(activity);
								}
							}
							groupInfo.setActivities(activities);
						}

						// 活动总数
						if (activityObject.has("count")) {
							if (!StringUtils.isEmpty(activityObject.getString("count"))) {
								groupInfo.setActivity_num(activityObject.getString("count"));
							}
						}
					}
				}
			}

			// 本群的荣誉
			if (jsonObject.has("honor")) {
				if (!StringUtils.isEmpty(jsonObject.getString("honor"))) {
					groupInfo.setHonor(jsonObject.getString("honor"));
				}
			}

			// 车群标签--里程、时速、时间等标签
			if (jsonObject.has("drive_lable")) {
				// A non-empty drive_lable must be an object; each of its four tags is copied only
				// when present and non-empty, so a response carrying only some tags leaves the
				// others unset.
				if (!StringUtils.isEmpty(jsonObject.getString("drive_lable"))) {
					JSONObject driveObj = jsonObject.getJSONObject("drive_lable");

					// 里程标签
					if (driveObj.has("tag_mileage")) {
						if (!StringUtils.isEmpty(driveObj.getString("tag_mileage"))) {
							groupInfo.setTag_mileage(driveObj.getString("tag_mileage"));
						}
					}
					// 时速标签
					if (driveObj.has("tag_speed")) {
						if (!StringUtils.isEmpty(driveObj.getString("tag_speed"))) {
							groupInfo.setTag_speed(driveObj.getString("tag_speed"));
						}
					}
					// 时间标签
					if (driveObj.has("time_tag")) {
						if (!StringUtils.isEmpty(driveObj.getString("time_tag"))) {
							groupInfo.setTime_tag(driveObj.getString("time_tag"));
						}
					}
					// 时间区间标签
					if (driveObj.has("time_range_tag")) {
						if (!StringUtils.isEmpty(driveObj.getString("time_range_tag"))) {
							groupInfo.setTime_range_tag(driveObj.getString("time_range_tag"));
						}
					}
				}
			}

			// 车群-人车共享
			if (jsonObject.has("car_share")) {
				// Unlike the other arrays, car_share is read with optJSONArray, which yields null
				// for a value that is not an array, so a wrong type here is skipped instead of
				// failing the parse. Elements are kept as strings in their original order,
				// duplicates included.
				if (!StringUtils.isEmpty(jsonObject.getString("car_share"))) {
					JSONArray sharingArray = jsonObject.optJSONArray("car_share");
					if (sharingArray != null) {
						List<String> requiredShareContents = new ArrayList<String>();
						for (int i = 0; i < sharingArray.length(); i++) {
							requiredShareContents.add(sharingArray.getString(i));
						}
						groupInfo.setRequiredShareContents(requiredShareContents);
					}
				}
			}

			// 车群-车系
			if (jsonObject.has("car_series")) {
				// car_series is read with getJSONArray, so a non-empty value that is not an array
				// fails the whole parse; the names are copied in order, and repeated names stay
				// repeated.
				if (!StringUtils.isEmpty(jsonObject.getString("car_series"))) {
					JSONArray carBrandNameArray = jsonObject.getJSONArray("car_series");
					List<String> carBrandNames = new ArrayList<String>();
					for (int i = 0; i < carBrandNameArray.length(); i++) {
						carBrandNames.add(carBrandNameArray.getString(i));
					}
					groupInfo.setCarBrandNames(carBrandNames);
				}
			}

		} catch (Exception e) {
			// Exception is caught, not only JSONException, so a failed (JSONObject) cast on an
			// array entry also ends in the null result.
			groupInfo = null;
			e.printStackTrace();
		}
		return groupInfo;
	}

	/**
	 * Produces a GroupInfo without any network call by parsing the embedded JSON literal with the
	 * same mapper used for server responses, so the result has the shape getGroupInfo would
	 * deliver for such a reply. The GroupInfo created first is replaced on both paths. On success
	 * it becomes the mapper's result, which can itself be null; if the literal does not parse, it
	 * becomes null.
	 */
	public GroupInfo getExpertenceGroupInfo(){
		GroupInfo info = new GroupInfo();
		String s = "{\"group_id\":\"110342\",\"group_name\":\"示例车群\",\"count_car_share\":\"25\",\"count_member\":\"102\",\"user_id\":\"900771\",\"nick_name\":\"示例用户一\",\"sex\":\"1\",\"roles\":\"32\",\"user_face\":\"http:\\/\\/file.api.demo.example\\/face\\/17\\/70\\/09\\/900771.thumb?2\",\"avatar_thumb\":\"http:\\/\\/file.api.demo.example\\/group\\/24\\/30\\/11\\/110342.thumb?170\",\"avatar_drive\":\"http:\\/\\/file.api.demo.example\\/group\\/24\\/30\\/11\\/110342210?170\",\"signature\":\"去体验\",\"des\":\"示例吃喝玩乐纵队\",\"updated\":\"1435577783\",\"is_close_notice\":\"\",\"created\":\"1420011848\",\"member_image\":[{\"user_id\":\"900771\",\"reg_zone\":\"1\",\"face_ver\":\"2\"},{\"user_id\":\"1067271\",\"reg_zone\":\"1\",\"face_ver\":\"1400057941\"},{\"user_id\":\"1000831\",\"reg_zone\":\"1\",\"face_ver\":\"3\"},{\"user_id\":\"1447301\",\"reg_zone\":\"1\",\"face_ver\":\"116\"},{\"user_id\":\"1028761\",\"reg_zone\":\"1\",\"face_ver\":\"54\"}],\"des_image\":[],\"car_logo\":[\"http:\\/\\/file.api.demo.example\\/auto_logos\\/20.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/45.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/89.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/42.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/20.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/1.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/6.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/44.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/42.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/8.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/134.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/46.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/1.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/8.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/42.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/18.png\",\"http:\\/\\/file.api.demo.example\\/auto_logos\\/48.png\"],\"car_share\":[],\"car_series\":[\"宝马\",\"现代\",\"奇瑞\",\"奔驰\",\"宝马\",\"奥迪\",\"本田\",\"丰田\",\"福特\",\"奔驰\",\"丰田\",\"丰田\",\"丰田\",\"别克\",\"宝骏\",\"标致\",\"奥迪\",\"丰田\",\"丰田\",\"别克\",\"奔驰\",\"丰田\",\"吉普\"],\"standard\":\"250\",\"province\":\"广东省\",\"city\":\"深圳市\",\"address\":\"广东省深圳市示例路1号\",\"type\":\"2\",\"honor\":\"522\",\"in_group\":\"0\",\"lable\":[\"自驾游\",\"美食天下\",\"电影欣赏\"],\"classify\":\"\",\"level\":\"50车群(250人）\",\"drive_lable\":{\"tag_mileage\":\"短跑选手(<30km)\",\"tag_speed\":\"顺风车(≥20km\\/h,≤60km\\/h)\",\"time_tag\":\"居家客(<1h)\"},\"message_board\":{\"users\":[{\"user_id\":\"900899\",\"nick_name\":\"示例用户二\",\"roles\":\"32\",\"sex\":\"1\",\"signature\":\"无一叶 无扁舟 无一河 无洪流\",\"face_url\":\"http:\\/\\/file.api.demo.example\\/face\\/99\\/80\\/09\\/900899?9\",\"face_thumb\":\"http:\\/\\/file.api.demo.example\\/face\\/99\\/80\\/09\\/900899.thumb?9\",\"car_logo\":\"http:\\/\\/file.api.demo.example\\/auto_logos\\/15.png\",\"car_series_name\":\"日产\"},{\"user_id\":\"1564315\",\"nick_name\":\"示例汽车服务店\",\"roles\":\"2\",\"sex\":\"2\",\"signature\":\"没有做不到只有想不到\",\"face_url\":\"http:\\/\\/file.api.demo.example\\/face\\/51\\/34\\/65\\/1564315?27\",\"face_thumb\":\"http:\\/\\/file.api.demo.example\\/face\\/51\\/34\\/65\\/1564315.thumb?27\"},{\"user_id\":\"1426755\",\"nick_name\":\"示例用户三\",\"roles\":\"32\",\"sex\":\"1\",\"signature\":\"Fight\",\"face_url\":\"http:\\/\\/file.api.demo.example\\/face\\/55\\/76\\/24\\/1426755?1\",\"face_thumb\":\"http:\\/\\/file.api.demo.example\\/face\\/55\\/76\\/24\\/1426755.thumb?1\",\"car_logo\":\"http:\\/\\/file.api.demo.example\\/auto_logos\\/1.png\",\"car_series_name\":\"奥迪\"},{\"user_id\":\"1270972\",\"nick_name\":\"示例用户四\",\"roles\":\"33\",\"sex\":\"0\",\"signature\":\"はに\",\"face_url\":\"http:\\/\\/file.api.demo.example\\/face\\/27\\/90\\/72\\/1270972?80\",\"face_thumb\":\"http:\\/\\/file.api.demo.example\\/face\\/27\\/90\\/72\\/1270972.thumb?80\",\"car_logo\":\"http:\\/\\/file.api.demo.example\\/auto_logos\\/20.png\",\"car_series_name\":\"宝马\"},{\"user_id\":\"1080212\",\"nick_name\":\"示例用户五\",\"roles\":\"0\",\"sex\":\"0\",\"signature\":\"为了golo不择手段，为了golo不吃不饭，为了golo不休不眠，为了golo不说不谈，为了golo\",\"face_url\":\"http:\\/\\/file.api.demo.example\\/face\\/21\\/20\\/80\\/1080212?1\",\"face_thumb\":\"http:\\/\\/file.api.demo.example\\/face\\/21\\/20\\/80\\/1080212.thumb?1\",\"car_logo\":\"http:\\/\\/file.api.demo.example\\/auto_logos\\/1.png\",\"car_series_name\":\"奥迪\"}],\"count\":\"68\"},\"manage\":\"\",\"activity\":{\"content\":[{\"id\":\"798423\",\"name\":\"周末游泳\",\"img\":\"http:\\/\\/share.api.demo.example\\/images\\/events\\/default.png\"},{\"id\":\"534276\",\"name\":\"海边游泳\",\"img\":\"http:\\/\\/file.api.demo.example\\/share\\/pic\\/23\\/4b\\/0e\\/2c\\/234b0e2cb9f382628b17051132336018_209878_1\"},{\"id\":\"267560\",\"name\":\"清明假期爬山活动\",\"img\":\"http:\\/\\/file.api.demo.example\\/share\\/pic\\/4a\\/04\\/ad\\/3e\\/4a04ad3ecadc008ce43392e9435bd6ac_101671_1\"}],\"count\":\"4\"}}";
		
		try {
			JSONObject od = new JSONObject(s);
			info = getGroupInfo4JsonObject(od);
		} catch (JSONException e) {
			info = null;
			e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * 获取群组信息
	 * 
	 * @param groupId
	 * @param isActivity
	 * @param callBack
	 */
	public void getGroupInfo(final String groupId, final String isActivity, final HttpResponseEntityCallBack<GroupInfo> callBack) {
		// Requests a group's details; group_id and is_activity go both into the URL helper and
		// into the POST body. On success the callback gets state 4 with the mapped GroupInfo when
		// decodeMsg.getJsonObject() is non-null, and state 3 with an empty GroupInfo when it is
		// null. Text that is not JSON gives state 5 with an empty GroupInfo, a transport failure
		// gives state 3 with null, and a searchAction failure gives state 8.
		searchAction(InterfaceConfig.GROUP_DETAIL, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("group_id", groupId);
				params.put("is_activity", isActivity);
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				// This send passes no context argument, unlike the other requests in this class.
				http.send(HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params),new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg decodeMsg = new JSONMsg();
								int state = 3;
								// info starts as an empty GroupInfo, not null, so only a
								// successful mapping replaces it; a mapping failure inside
								// getGroupInfo4JsonObject still reaches the callback with state 4
								// and a null entity.
								GroupInfo info = new GroupInfo();
								try {
									JSONObject jb = new JSONObject(responseInfo.result);
									decodeMsg.decode(jb);
									JSONObject response = decodeMsg.getJsonObject();
									if (response != null) {
										info = getGroupInfo4JsonObject(response);
										state = 4;
									}
								} catch (JSONException e) {
									// json解析异常
									state = 5;
									e.printStackTrace();
								} finally {
									// Calling back in finally makes the report happen whichever of
									// the three states applies; getCode and getMsg are read even
									// when the body failed to parse and decode never ran.
									callBack.onResponse(state, 0, decodeMsg.getCode(), decodeMsg.getMsg(), info);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1, null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1,null,null);
			}
		});
	}

	/**
	 * 申请加入群组
	 * 
	 * @param Group_id
	 * @param callBack
	 */
	public void applyJoinGroup(final String Group_id,final String content, final String car_share, final HttpResponseCallBack callBack) {

		// Sends a join request with group_id and content; car_share is added only when non-empty,
		// so a null or empty value leaves the key out of both the URL and the body instead of
		// sending it blank.
		searchAction(InterfaceConfig.GROUP_APPLY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("group_id", Group_id);
				params.put("content", content);
				if (!StringUtils.isEmpty(car_share)) {//当前已共享车辆列表
					params.put("car_share", car_share);
				}
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params),new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int state = 3;
						JSONMsg decodeMsg = new JSONMsg();
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							decodeMsg.decode(jb);
							// State 4 only means the body parsed as JSON and decode ran; whether
							// the server accepted the application has to be read from the code
							// passed with it.
							state = 4;
						} catch (JSONException e) {
							// json解析异常
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, decodeMsg.getCode(),decodeMsg.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1,null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1,null);
			}
		});
	}

	/**
	 * 删除加群申请
	 * 
	 * @param groupId
	 * @param callBack
	 */

	public void cancleApplyGroup(final String groupId,
			final HttpResponseCallBack callBack) {

		// Withdraws a pending join application; only group_id is sent, and the reply is handled as
		// in applyJoinGroup, with no entity returned.
		searchAction(InterfaceConfig.GROUP_DEL_APPLY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("group_id", groupId);

				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								int state = 3;
								JSONMsg decodeMsg = new JSONMsg();
								try {
									JSONObject jb = new JSONObject(
											responseInfo.result);
									decodeMsg.decode(jb);
									state = 4;
								} catch (JSONException e) {
									// json解析异常
									state = 5;
									e.printStackTrace();
								} finally {
									// One report per transport success: state 4 after decode, 5 if
									// the body was not JSON, with the server code and message
									// alongside.
									callBack.onResponse(state, 0,
											decodeMsg.getCode(),
											decodeMsg.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0,  -1,null);
							}

						});

			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1, null);
			}

		});

	}

	/**
	 * 踢出群成员
	 * 
	 * @param Group_id
	 * @param target_id
	 *            踢出去人的user id
	 */

	public void deleteFromGroup(final String Group_id, final String target_id,
			final HttpResponseCallBack callBack) {

		// Removes the user given by target_id from the group given by Group_id; both ids travel in
		// the URL and the body. The outcome is reported like the other entity-less calls: 4 or 5
		// from onSuccess, 3 on transport failure, 8 when searchAction fails.
		searchAction(InterfaceConfig.GROUP_KICKED, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("target_id", target_id);
				params.put("group_id", Group_id);

				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								int state = 3;
								JSONMsg decodeMsg = new JSONMsg();
								try {
									JSONObject jb = new JSONObject(
											responseInfo.result);
									decodeMsg.decode(jb);
									state = 4;
								} catch (JSONException e) {
									// json解析异常
									state = 5;
									e.printStackTrace();
								} finally {
									callBack.onResponse(state, 0,
											decodeMsg.getCode(),
											decodeMsg.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0,  -1,null);
							}

						});

			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1, null);
			}

		});

	}

	/**
	 * 获取群成员的接口
	 * 
	 * @param Group_id
	 * @param callBack
	 */

	public void getGroupMember(final String Group_id, final HttpResponseEntityCallBack<ArrayList<FriendInfo>> callBack) {

		// Fetches a group's member list, turning each array element into a FriendInfo that copies
		// only present, non-empty fields. On the onSuccess path the list handed to the callback is
		// not null, since it starts empty; onFailure and searchActionFaile pass null instead.
		searchAction(InterfaceConfig.GROUP_MEMBER_DETAIL, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("group_id", Group_id);
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params),new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg decodeMsg = new JSONMsg();
								int state = 3;
								ArrayList<FriendInfo> al_fiendInfo = new ArrayList<FriendInfo>();
								try {
									JSONObject jb = new JSONObject(responseInfo.result);
									decodeMsg.decode(jb);
									JSONArray jrr = decodeMsg.getJsonArray();
									// State 4 is set only after the whole array has been read;
									// when decodeMsg carries no array, the callback still fires,
									// with state 3 and an empty list.
									if (jrr != null) {
										for (int i = 0; i < jrr.length(); i++) {
											// getJSONObject throws if an element is not an object;
											// the catch then reports state 5, but the list keeps
											// every member appended before the failing element, so
											// callers can receive a partial list.
											JSONObject jasr = jrr.getJSONObject(i);
											FriendInfo friendInfo = new FriendInfo();
											// 用户id
											if (jasr.has("user_id")) {
												if (!StringUtils.isEmpty(jasr.getString("user_id"))) {
													friendInfo.setUser_id(jasr.getString("user_id"));
												}
											}
											// 用户昵称
											if (jasr.has("nick_name")) {
												if (!StringUtils.isEmpty(jasr.getString("nick_name"))) {
													friendInfo.setNick_name(jasr.getString("nick_name").contains("\n") ? jasr.getString("nick_name").replace("\n", "") : jasr.getString("nick_name"));
												}
											}
											// 用户签名
											if (jasr.has("signature")) {
												if (!StringUtils.isEmpty(jasr.getString("signature"))) {
													friendInfo.setSignature(jasr.getString("signature"));
												}
											}
											// 用户角色
											if (jasr.has("roles")) {
												if (!StringUtils.isEmpty(jasr.getString("roles"))) {
													friendInfo.setRole(jasr.getString("roles"));
												}
											}

											// 性别
											if (jasr.has("sex")) {
												if (!StringUtils.isEmpty(jasr.getString("sex"))) {
													friendInfo.setSex(jasr.getString("sex"));
												}
											}

											if (jasr.has("car_logo")) {
												if (!StringUtils.isEmpty(jasr.getString("car_logo"))) {
													friendInfo.setCarLogo(jasr.getString("car_logo"));
												}
											}
											
											if (jasr.has("car_name")) {
												if (!StringUtils.isEmpty(jasr.getString("car_name"))) {
													friendInfo.setDrive_car_name(jasr.getString("car_name"));
												}
											}

											if (jasr.has("manage")) {
												if (!StringUtils.isEmpty(jasr.getString("manage"))) {
													friendInfo.setManage(jasr.getString("manage"));
												}
											}
											// 城市
											if (jasr.has("address")) {
												if (!StringUtils.isEmpty(jasr.getString("address"))) {
													// The member's address field is stored as the city.
													friendInfo.setCity(jasr.getString("address"));
												}
											}
											
											/*
											 * 群成员个人总里程数
											 */
											if (jasr.has("total")) {
												if (!StringUtils.isEmpty(jasr.getString("total"))) {
													friendInfo.setTotal(jasr.getString("total"));
												}
											}

											// Only a thumbnail URL is read for members, so the
											// UserFace gets just its thumb_url and its full face
											// URL stays unset.
											if (jasr.has("face_thumb")) {
												if (!StringUtils.isEmpty(jasr.getString("face_thumb"))) {
													UserFace userFace = new UserFace();
													userFace.setThumb_url(jasr.getString("face_thumb"));
													friendInfo.setUserFace(userFace);
												}
											}

											al_fiendInfo.add(friendInfo);
										}
										state = 4;
									}
								} catch (JSONException e) {
									// json解析异常
									state = 5;
									e.printStackTrace();
								} finally {
									callBack.onResponse(state, 0, decodeMsg.getCode(), decodeMsg.getMsg(), al_fiendInfo);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0,  -1,null,null);
							}

						});

			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1,null,null);
			}

		});

	}

	/**
	 * 获取群车的接口
	 * 
	 * @param Group_id
	 * @param callBack
	 */

	public void getGroupCar(final String Group_id, final HttpResponseEntityCallBack<ArrayList<FriendInfo>> callBack) {

		// Fetches the group's shared cars as FriendInfo entries, with the same state rules and
		// partial-list behaviour as getGroupMember. The car fields differ: the logo comes from
		// car_url instead of car_logo. car_id, is_public_cs and the updated value, stored as the
		// applied time, are also copied.
		searchAction(InterfaceConfig.GROUP_CAR_SHARE, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("group_id", Group_id);
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg decodeMsg = new JSONMsg();
						int state = 3;
						ArrayList<FriendInfo> al_fiendInfo = new ArrayList<FriendInfo>();
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							decodeMsg.decode(jb);
							JSONArray jrr = decodeMsg.getJsonArray();
							if (jrr != null) {
								for (int i = 0; i < jrr.length(); i++) {
									JSONObject jasr = jrr.getJSONObject(i);
									FriendInfo friendInfo = new FriendInfo();
									// 用户id
									if (jasr.has("user_id")) {
										if (!StringUtils.isEmpty(jasr.getString("user_id"))) {
											friendInfo.setUser_id(jasr.getString("user_id"));
										}
									}
									// 用户昵称
									if (jasr.has("nick_name")) {
										if (!StringUtils.isEmpty(jasr.getString("nick_name"))) {
											friendInfo.setNick_name(jasr.getString("nick_name").contains("\n") ? jasr.getString("nick_name").replace("\n", "") : jasr.getString("nick_name"));
										}
									}
									// 用户签名
									if (jasr.has("signature")) {
										if (!StringUtils.isEmpty(jasr.getString("signature"))) {
											friendInfo.setSignature(jasr.getString("signature"));
										}
									}
									// 用户角色
									if (jasr.has("roles")) {
										if (!StringUtils.isEmpty(jasr.getString("roles"))) {
											friendInfo.setRole(jasr.getString("roles"));
										}
									}

									// 性别
									if (jasr.has("sex")) {
										if (!StringUtils.isEmpty(jasr.getString("sex"))) {
											friendInfo.setSex(jasr.getString("sex"));
										}
									}

									if (jasr.has("car_url")) {
										if (!StringUtils.isEmpty(jasr.getString("car_url"))) {
											friendInfo.setCarLogo(jasr.getString("car_url"));
										}
									}
									
									if (jasr.has("car_name")) {
										if (!StringUtils.isEmpty(jasr.getString("car_name"))) {
											friendInfo.setDrive_car_name(jasr.getString("car_name"));
										}
									}
									
									if (jasr.has("car_id")) {
										if (!StringUtils.isEmpty(jasr.getString("car_id"))) {
											friendInfo.setCar_id(jasr.getString("car_id"));
										}
									}
									
									if (jasr.has("updated")) {
										if (!StringUtils.isEmpty(jasr.getString("updated"))) {
											friendInfo.setAppliedTime(jasr.getString("updated"));
										}
									}

									// is_public_cs is copied only when non-empty and is kept as
									// the raw string.
									if(jasr.has("is_public_cs")) {
										if(!StringUtils.isEmpty(jasr.getString("is_public_cs")))
											friendInfo.setIs_public_cs(jasr.getString("is_public_cs"));
									}

									al_fiendInfo.add(friendInfo);
								}
								state = 4;
							}
						} catch (JSONException e) {
							// json解析异常
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, decodeMsg.getCode(), decodeMsg.getMsg(), al_fiendInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0,  -1,null,null);
					}

				});

			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8,0, -1,null,null);
			}

		});

	}

	/**
	 * 新增群公告
	 *
	 * @param Group_id
	 * @param content
	 * @param images
	 * @param voice
	 * @param callBack
	 */
	public void putGroupBulletin(final String Group_id,final String content,final List<String> images, final String voice, final HttpResponseCallBack callBack) {
		// Posts a bulletin as a multipart body built directly with RequestParams instead of
		// through getRequestParams, with each image path and the optional voice path added as File
		// parts. The separate map holds only content and group_id and feeds only the URL helper,
		// so file parts never reach getRequestUrl.
		searchAction(InterfaceConfig.GROUP_PUT_BULLETIN, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				RequestParams params = new RequestParams();
				Map<String, String> map = new HashMap<String, String>();

				if (images != null) {
					// Image parts are numbered from 1, so two paths are sent as image1 and image2;
					// a null or empty list sends no image parts.
					for (int i = 0; i < images.size(); i++) {
						params.addBodyParameter("image" + (i + 1), new File(images.get(i)));
					}
				}

				// The voice part is added only for a non-empty path; creating the File does not
				// check that the path exists.
				if (!StringUtils.isEmpty(voice)) {
					params.addBodyParameter("voice", new File(voice));
				}

				params.addBodyParameter("content", content);
				map.put("content", content);

				params.addBodyParameter("group_id", Group_id);
				map.put("group_id", Group_id);

				url = HttpParamsUtils.getRequestUrl(1, url, map);
				http.send(context, HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int state = 3;
						JSONMsg decodeMsg = new JSONMsg();
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							decodeMsg.decode(jb);
							state = 4;
						} catch (JSONException e) {
							// json解析异常
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, decodeMsg.getCode(), decodeMsg.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1,null);
			}

		});
	}
	
	/**
	 * 查询车群列表
	 * @param type
	 * @param target_id
	 * @param callBack
	 */
	public void getCarGroupList(final String type,final String target_id,final HttpResponseEntityCallBack<List<GroupEntity>> callBack){
		// Lists car groups, filtered by type and target_id only when each is non-null, so an empty
		// string is still sent while null omits the key. This method reads code, msg and data
		// straight from the response instead of going through JSONMsg. Its failures are reported
		// with state 3 and code -20, not the -1 and 8 used elsewhere.
		searchAction(InterfaceConfig.GROUP_LIST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				if(type!=null){
					params.put("type", type);
				}
				if(target_id!=null){
					params.put("target_id", target_id);
				}
				// The parameters are written twice, into the map for the URL helper and into
				// RequestParams for the body, under the same null checks; changing one side
				// without the other makes the URL and the body disagree.
				String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				RequestParams requestParams = new RequestParams();
				if(type!=null){
					requestParams.addBodyParameter("type", type);
				}
				if(target_id!=null){
					requestParams.addBodyParameter("target_id", target_id);
				}
				http.send(context,HttpRequest.HttpMethod.POST, requestUrl, requestParams,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							// code and msg are required top-level fields; if either is missing,
							// getInt or getString throws and the catch reports state 3 with -20. A
							// non-zero code reaches the callback as state 4 with the server's code
							// and message and a null list.
							int code = result.getInt("code");
							String msg = result.getString("msg");
							if(code == 0){//操作成功
								// data must exist as a key; when its string form is empty, the
								// callback gets state 4 with a null list instead of an empty one,
								// so callers have to treat null as no groups.
								if(!StringUtils.isEmpty(result.getString("data"))){
									JSONArray data = result.getJSONArray("data");
									List<GroupEntity> list = new ArrayList<GroupEntity>();
									for(int i=0;i<data.length();i++){
										JSONObject group = data.getJSONObject(i);
										// The id comes through getJsonString, so a missing or
										// blank id reaches the GroupEntity constructor as null;
										// the second argument is the fixed value 2 for every
										// entry.
										GroupEntity entity = new GroupEntity(getJsonString(group, "id"), 2);
										entity.setGroup_name(getJsonString(group, "name"));
										// lable and standard are read with getJSONArray and
										// getInt, so every group must carry them: one group
										// without either aborts the whole list into the state 3,
										// -20 report.
										JSONArray label = group.getJSONArray("lable");
										if(label!=null&&label.length()>0){
											StringBuilder sb = new StringBuilder();
											// Here the comma goes between elements instead of
											// being trimmed afterwards: [a, b, c] appends a and a
											// comma, b and a comma, then c, giving a,b,c.
											for(int j=0;j<label.length();j++){
												if(j != label.length()-1){
													sb.append(label.get(j)).append(",");
												}else{
													sb.append(label.get(j));
												}
											}
											entity.setLabel(sb.toString());
										}
										entity.setMax(group.getInt("standard"));
										entity.setDes(getJsonString(group, "des"));
										entity.setGroup_url(getJsonString(group, "avatar_thumb"));
										entity.setAddress(getJsonString(group, "address"));
										// lon, lat and dis stay strings and are null when absent,
										// empty or the text null, because getJsonString filters
										// those cases.
										entity.setLon(getJsonString(group, "lon"));
										entity.setLat(getJsonString(group, "lat"));
										entity.setDistance(getJsonString(group, "dis"));
										entity.setLevel(getJsonString(group, "level"));
										entity.setClassify(getJsonString(group, "classify"));
										// count_member and count_car_share are each parsed only
										// when non-empty.
										if(!StringUtils.isEmpty(getJsonString(group, "count_member"))) {
											entity.setNumber(Integer.parseInt(getJsonString(group, "count_member")));
										}
										if(!StringUtils.isEmpty(getJsonString(group, "count_car_share"))) {
											entity.setCount_car_share(Integer.parseInt(getJsonString(group, "count_car_share")));
										}
										list.add(entity);
									}
									// The list is delivered from inside the try, so a
									// JSONException thrown after earlier groups were built
									// discards them all and only the state 3 report is made,
									// unlike the partial lists of getGroupMember.
									callBack.onResponse(4, 0, code, msg, list);
								}else{
									callBack.onResponse(4, 0, code, msg, null);
								}
							}else{//操作失败
								callBack.onResponse(4, 0, code, msg, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.onResponse(3, 0, -20, null, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -20, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// A searchAction failure is reported with the same state and code as a transport
				// failure, so the callback arguments do not tell the two apart.
				callBack.onResponse(3, 0, -20, null, null);
			}
		});
	}
	
	/**
	 * 从json对象中提取值
	 * @param group
	 * @param key
	 * @return
	 */
	private static String getJsonString(JSONObject group,String key){
		// Returns the value's string form, or null when the key is absent, when the value is an
		// empty string or when its string form is the text null, so callers test one null instead
		// of three cases. A JSONException is printed and also yields null.
		try {
			if(group.has(key)){
				String result = group.getString(key);
				if(!"null".equals(result)&&!"".equals(result)){
					return result;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 发布车群消息话题
	 * @param params 参数
	 * @param callBack 返回结果
	 */
	public void publishCarGroupMessage(final HashMap<String,String> params,final HttpResponseEntityCallBack<JSONObject> callBack){
		// Posts a message-board topic using a parameter map the caller fills entirely; the same
		// map feeds the URL helper and the body, so its keys must already be the ones the server
		// reads. The decoded data object, which may be null, is handed back as the entity.
		searchAction(InterfaceConfig.GROUP_MESSAGE_BOARD_CREATE, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context,HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg decodeMsg = new JSONMsg();
						// state starts at 5 and becomes 4 only when parsing and decode both
						// complete; the callback comes after the try instead of in a finally, and
						// because the JSONException is caught and swallowed, the failure path
						// reaches it too.
						int state = 5;
						JSONObject result = null;
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							decodeMsg.decode(jb);
							result = decodeMsg.getJsonObject();
							state = 4;
						} catch (JSONException e) {
							// json解析异常
							e.printStackTrace();
						}
						callBack.onResponse(state, 0, decodeMsg.getCode(), decodeMsg.getMsg(), result);
					}
					

					@Override
					public void onFailure(HttpException error, String msg) {
						// The transport error text is embedded in the message, so a msg of timeout
						// arrives as publish car group message fail.{timeout}.
						callBack.onResponse(3, 0, -1,"publish car group message fail.{"+msg+"}" , null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// A searchAction failure here carries a fixed message, where the other requests
				// pass null.
				callBack.onResponse(8, 0, -1,"search url fail." , null);
			}
		});
	}
}

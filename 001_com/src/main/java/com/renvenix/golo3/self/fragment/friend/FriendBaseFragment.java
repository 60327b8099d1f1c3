/*
 * Shows a contact's profile page inside a view pager. It first fills the views from the local
 * contact cache, then loads the profile from the server when the page becomes visible, replaces
 * the cached values and writes a roster row back. Lifecycle order matters: onAttach creates the
 * photo list and interface object and reads the target id from the arguments, then onCreateView
 * binds the views, creates the image loader, reads the cache and registers with the friends event
 * manager, and onDestroy unregisters. Clicks act only after the server profile has loaded, and
 * friend-request results arrive asynchronously through onMessageReceive. A popup edits the memo
 * name, which is sent to the server and, on success, copied into the roster and message history.
 */
package com.renvenix.golo3.self.fragment.friend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ContactDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.friends.FriendsAddDialog;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.ShowImageDetailActivity;
import com.renvenix.golo3.self.activities.PhotoAlbumActivity;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.SubmitDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.model.ChatRoom;
import message.model.MessageObj;

/**
 * The fragment is its own click listener for every clickable view and popup button, and the event
 * listener registered in onCreateView.
 */
@SuppressWarnings(value = { "unchecked", "rawtypes" })
public class FriendBaseFragment extends ViewPagerFragment implements View.OnClickListener, PropertyListener {

	// 监听的好友事件：显示加好友对话框、加好友成功、加好友失败、发送请求成功、发送请求失败
	private static final int[] MESSAGE_CODES = new int[] { 4384, 4377, 4385, 4406, 4407 };
	protected TextView txtNickName;              // 昵称
	protected TextView txtUserName;              // 用户名
	protected TextView txtMemoName;              // 备注
	protected TextView txtChange;                // 修改
	protected TextView txtEdit;                  // 编辑
	protected TextView txtSex;                   // 性别
	protected TextView txtAge;                   // 年龄
	protected TextView txtArea;                  // 地区
	protected TextView txtInterest;              // 兴趣
	protected TextView txtProfession;            // 职业
	protected TextView txtDriverYear;            // 驾龄
	protected TextView txtSign;                  // 个性签名
	protected TextView txtContact;               // 联系方式
	protected TextView txtlineProfession;        // 行业
	protected TextView txtlineArea;              // 区域
	protected TextView txtlineInterest;          // 兴趣
	protected TextView txtlineCar;               // 爱车
	protected TextView txtlineDriverYear;        // 车龄(驾龄)
	protected TextView txtlineStyle;             // 风格
	protected TextView txtlinePersonalStyle;     // 相册风格
	private TextView mCarBrandNames;             // 爱车
	protected RelativeLayout rlsPersonalStyle;   // 风格(照片)
	protected RelativeLayout rlProfession;       // 行业
	protected RelativeLayout rlDriverYear;       // 车龄(驾龄)
	protected RelativeLayout rlArea;             // 区域
	protected RelativeLayout rlSign;             // 个性签名
	protected RelativeLayout rlContact;          // 联系方式
	protected RelativeLayout rlInterest;         // 兴趣
	protected RelativeLayout rlCar;              // 爱车
	protected RelativeLayout rlTag;              // 标签
	private RelativeLayout rlAddFriends;
	protected ImageView imgViewGoloCheck;        // GOLO认证
	protected ImageView imgViewPhoto;            // 头像
	protected ImageView imgViewPhotoGroup;
	protected ImageView imgViewCar;              // 车标
	protected TextView txtCar;                   // 车标名称
	protected ImageView imgViewTag;              // 标签
	protected Button btnSure;
	protected Button btnCancel;
	protected Button btnMale;
	protected Button btnFemale;
	protected Button btnAddToFriend;             // 加为好友
	protected EditText etxtContent;
	private RelativeLayout rlStyle;              // 标题 此页个人相册
	protected Button btnDelFriend;               // 删除好友
	private ArrayList<ImageView> photoList;      // 此页个人相册的四张照片
	private RelativeLayout popupView;
	private PopupWindow popupWindow;
	private ProgressDialog progressDialog;
	private FinalBitmap utils;                   // FinalBitmap类,显示图片
	private FriendInformationInterface fi;
	// Profile returned by the server; it stays null until loadingData succeeds, and that null both
	// blocks onClick and makes setUserVisibleHint retry the load.
	private FriendInfo friend;
	// Id of the viewed user, taken in onAttach from the ChatRoom argument or the target_id
	// argument; used for the cache lookup, the server load and the memo update.
	private String userid;
	// Memo text being submitted; kept in a field so the asynchronous response in setMemoName
	// applies the same value that was sent.
	private String rename;
	private LayoutInflater myinflater;
	// Shows the square default head while loading and on failure; defaultConfig does the same for
	// album thumbnails with the generic default image.
	private BitmapDisplayConfig headConfig;
	private BitmapDisplayConfig defaultConfig;
	// Set only when the arguments carry a ChatRoom parcelable.
	private ChatRoom chatRoom;
	// Call bar, shown only in the seller app for a customer contact that has a mobile number.
	private LinearLayout layou_call;
	private Button btnCallNumber;
	//判断该好友是否是本岗位别人的客户，这样的好友需要增加电话拨打功能，没有关系的好友不需要拨打电话
	private String isClient = null;

	// Relies on onAttach having run first, since init adds to photoList and readLocalData looks up
	// userid.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myinflater = inflater;
		View view = inflater.inflate(R.layout.friendinformation_base, container, false);
		// init must run before readLocalData because it binds the views and creates the image
		// loader that the cache path writes into.
		init(view);                 // 初始化函数
		// 读取本地缓存
		readLocalData();
		// 获取单例FriendsEventManager并把监听器和事件添加至监听链表中
		Singlton.getInstance(FriendsEventManager.class).addListener(this, MESSAGE_CODES);
		// 如果APPID等于销售类，则隐藏添加至好友按钮
		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			// This seller check runs after readLocalData, so in the seller app it hides the add
			// button even where the cache path had shown it.
			btnAddToFriend.setVisibility(View.GONE);
		}
		
		return view;
	}

	// A ChatRoom parcelable in the arguments takes priority and supplies the id; otherwise
	// target_id is used, and if neither is present userid keeps its previous value. The first
	// lookup dereferences the bundle, so arguments must be set before attach.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The null checks keep one list and one interface object across repeated attaches.
		if (photoList == null) {
			photoList = new ArrayList<ImageView>();
		}
		if (fi == null) {
			fi = new FriendInformationInterface(getActivity());
		}
		Bundle bundle = getArguments();
		if (bundle.getParcelable("ChatRoom") != null) {
			chatRoom = bundle.getParcelable("ChatRoom");
			userid = chatRoom.getId();
		} else {
			if (bundle.getString("target_id") != null) {
				userid = bundle.getString("target_id");
			}
		}
		
		// 获取当前会话是否是客户的信息，作为A账号下的联系人，有没有是B账号的客户
		if (bundle != null && bundle.containsKey("isClient")) {
			// This value is later compared with the literal "isClient" to decide whether the
			// seller app shows the call bar.
			isClient = bundle.getString("isClient");
		}
		
	}

	// 读取本地缓存
	private void readLocalData() {
		// Nothing is read when no user is logged in, so the layout defaults stay.
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			ContactDao contactDao = DaoMaster.getInstance().getSession().getContactDao();
			// A cached contact row means the user is already a contact, so the add button is
			// hidden below; with no row the button is shown, except in the technician app.
			ContactEntity friend = contactDao.queryContact(userid);
			if (friend != null) {
				// The memo label's tag holds the contact id.
				txtMemoName.setTag(friend.getContactId());
				if (!StringUtils.isEmpty(friend.getNick_name())) {
					txtNickName.setText(friend.getNick_name());
				}
				if (!StringUtils.isEmpty(friend.getUser_name())) {
					txtUserName.setText(friend.getUser_name());
				}
				if (!StringUtils.isEmpty(friend.getRename())) {
					txtMemoName.setText(friend.getRename());
				}
				// Any sex value other than "1", null included, displays as female.
				if ("1".equals(friend.getSex())) {
					txtSex.setText(getResources().getString(R.string.personal_infomation_sex_male));
				} else {
					txtSex.setText(getResources().getString(R.string.personal_infomation_sex_female));
				}
				if (!StringUtils.isEmpty(friend.getRoles())) {
					// & 0x20 操作执行之后不为0的话,才显示认证标签
					if ((Integer.parseInt(friend.getRoles()) & 0x20) != 0) {
						imgViewGoloCheck.setVisibility(View.VISIBLE);
					}
				}
				// With province and city, a Chinese UI shows "province, city" and other languages
				// "city, province"; otherwise, with country and province, "country, province" or
				// the reverse; otherwise only the country.
				StringBuffer area_sb = new StringBuffer();
				if (!StringUtils.isEmpty(friend.getProvince()) && !StringUtils.isEmpty(friend.getCity())) {
					if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
						area_sb.append(friend.getProvince()).append(", ").append(friend.getCity());
					} else {
						area_sb.append(friend.getCity()).append(", ").append(friend.getProvince());
					}
				} else if (!StringUtils.isEmpty(friend.getCountry()) && !StringUtils.isEmpty(friend.getProvince())) {
					if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
						area_sb.append(friend.getCountry()).append(", ").append(friend.getProvince());
					} else {
						area_sb.append(friend.getProvince()).append(", ").append(friend.getCountry());
					}
				} else {
					// StringBuffer appends a null country as the text "null", which the replaceAll
					// below removes, leaving an empty area.
					area_sb.append(friend.getCountry());
				}
				// replaceAll removes every occurrence of the text "null" from the joined string
				// before display.
				txtArea.setText(area_sb.toString().replaceAll("null", ""));
				if (!StringUtils.isEmpty(friend.getSignature())) {
					txtSign.setText(friend.getSignature());
				}
				// 加载头像图片
				if (!StringUtils.isEmpty(friend.getContactId())) {
					// The thumbnail URL is built from contact id, face version and registration
					// zone; headConfig supplies the placeholder drawables.
					String path = UserFaceUtils.getFaceThumbnailUrl(friend.getContactId(), friend.getFace_ver(),
							friend.getReg_zone());
					utils.display(imgViewPhoto, path, headConfig);
				}
				if (!StringUtils.isEmpty(friend.getMobile())) {
					txtContact.setText(friend.getMobile());
				}
				btnAddToFriend.setVisibility(View.GONE);
			} else {
				if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
					btnAddToFriend.setVisibility(View.GONE);
				} else {
					btnAddToFriend.setVisibility(View.VISIBLE);
				}
			}
			
			// DMS端的处理
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				// 自己账号的客户，就显示拨打电话的操作栏；如果不是自己的客户，就不显示拨打电话的按钮
				if ("isClient".equals(isClient)) {
					// In the seller app, a customer contact with a cached mobile gets the call
					// bar, labelled with the dial prefix followed by the number; every other case
					// hides it.
					if (friend != null && !StringUtils.isEmpty(friend.getMobile())) {
						layou_call.setVisibility(View.VISIBLE);
						btnCallNumber.setText(getActivity().getResources().getString(R.string.business_dial_phone)
								+ friend.getMobile());
					} else {
						layou_call.setVisibility(View.GONE);
					}
				} else {
					layou_call.setVisibility(View.GONE);
				}
			}
		}
	}

	// Releases the image loader's memory cache, stops its pending tasks and drops it. It then
	// destroys the interface object and unregisters with the same code array that was passed to
	// addListener.
	@Override
	public void onDestroy() {
		super.onDestroy();
		utils.clearMemoryCache();
		if (utils != null) {
			utils.exitTasksEarly(true);
			utils = null;
		}
		if (fi != null) {
			fi.destroy();
		}
		// 同样获取FriendsEventManager，删除事件机制中对应的数据
		Singlton.getInstance(FriendsEventManager.class).removeListener(this, MESSAGE_CODES);
	}

	// Pause and resume are forwarded to the image loader so its work follows the fragment
	// lifecycle.
	@Override
	public void onPause() {
		super.onPause();
		if (utils != null) {
			utils.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (utils != null) {
			utils.onResume();
		}
	}

	// The server load is lazy: it starts only when the pager makes this page visible while
	// attached. friend stays null after a failed or offline load, so each later visibility
	// retries; after a success the load is not repeated.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getActivity() != null && isVisibleToUser) {
			if (friend == null) {
				// loadingData dismisses this dialog on both the offline path and the response
				// path.
				GoloProgressDialog.showProgressDialog(getActivity(), getActivity().getResources()
						.getString(com.renvenix.golo3.map.R.string.string_loading));
				loadingData(userid);
			}
		}
	}

	// Binds the profile layout's views and wires this fragment as their click listener; photoList
	// must already exist from onAttach.
	private void init(View view) {
		// 初始化组件
		txtlineProfession = (TextView) view.findViewById(R.id.txtlineProfession);
		txtlineArea = (TextView) view.findViewById(R.id.txtlineArea);
		txtlineInterest = (TextView) view.findViewById(R.id.txtlineInterest);
		txtlineCar = (TextView) view.findViewById(R.id.txtlineCar);
		txtlineDriverYear = (TextView) view.findViewById(R.id.txtlineDriverYear);
		txtlineStyle = (TextView) view.findViewById(R.id.txtlineStyle);
		txtlinePersonalStyle = (TextView) view.findViewById(R.id.txtlinePersonalStyle);
		rlSign = (RelativeLayout) view.findViewById(R.id.rlSign);
		rlContact = (RelativeLayout) view.findViewById(R.id.rlContact);
		rlInterest = (RelativeLayout) view.findViewById(R.id.rlInterest);
		rlDriverYear = (RelativeLayout) view.findViewById(R.id.rlDriverYear);
		rlArea = (RelativeLayout) view.findViewById(R.id.rlArea);
		rlCar = (RelativeLayout) view.findViewById(R.id.rlCar);
		rlProfession = (RelativeLayout) view.findViewById(R.id.rlProfession);
		rlsPersonalStyle = (RelativeLayout) view.findViewById(R.id.rlsPersonalStyle);
		rlStyle = (RelativeLayout) view.findViewById(R.id.rlStyle);
		txtNickName = (TextView) view.findViewById(R.id.txtNickName);
		txtUserName = (TextView) view.findViewById(R.id.txtUserName);
		txtSign = (TextView) view.findViewById(R.id.txtSign);
		txtContact = (TextView) view.findViewById(R.id.txtContact);
		txtDriverYear = (TextView) view.findViewById(R.id.txtDriverYear);
		txtSex = (TextView) view.findViewById(R.id.txtSex);
		txtArea = (TextView) view.findViewById(R.id.txtArea);
		txtAge = (TextView) view.findViewById(R.id.txtAge);
		txtInterest = (TextView) view.findViewById(R.id.txtInterest);
		txtProfession = (TextView) view.findViewById(R.id.txtProfession);
		txtMemoName = (TextView) view.findViewById(R.id.txtMemoName);
		txtEdit = (TextView) view.findViewById(R.id.txtEdit);

		layou_call = (LinearLayout) view.findViewById(R.id.layou_call);
		btnCallNumber = (Button) view.findViewById(R.id.btnCallNumber);
		btnCallNumber.setOnClickListener(this);
		
		// 给组件添加监听
		txtNickName.setOnClickListener(this);
		txtUserName.setOnClickListener(this);
		txtSex.setOnClickListener(this);
		txtAge.setOnClickListener(this);
		txtMemoName.setOnClickListener(this);
		txtEdit.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlSign.setOnClickListener(this);
		rlContact.setOnClickListener(this);
		rlDriverYear.setOnClickListener(this);
		rlInterest.setOnClickListener(this);
		rlCar.setOnClickListener(this);
		rlProfession.setOnClickListener(this);
		rlStyle.setOnClickListener(this);
		// 缓存四个位置
		photoList.add(0, (ImageView) view.findViewById(R.id.imgViewPhotoOne));
		photoList.add(1, (ImageView) view.findViewById(R.id.imgViewPhotoTwo));
		photoList.add(2, (ImageView) view.findViewById(R.id.imgViewPhotoThree));
		photoList.add(3, (ImageView) view.findViewById(R.id.imgViewPhotoFour));
		// 添加爱车车标名称
		mCarBrandNames = (TextView) view.findViewById(R.id.car_brand_names);
		imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);  // 加载头像
		imgViewGoloCheck = (ImageView) view.findViewById(R.id.imgViewGoloCheck);
		btnAddToFriend = (Button) view.findViewById(R.id.btnAddToFriend);
		// 给加为好友按钮设置监听
		btnAddToFriend.setOnClickListener(this);
		
		// The loader and both configs are created once and reused; readLocalData and initData both
		// display through utils.
		if (utils == null) {
			utils = new FinalBitmap(getActivity());
		}
		
		// 如果为空,创建BitmapDisplayConfig实体,设置加载中和加载失败时显示的图片
		if (headConfig == null) {
			headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(getResources()
					.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
			headConfig.setLoadingDrawable(getResources()
					.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		}
		if (defaultConfig == null) {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadfailDrawable(getResources().getDrawable(R.drawable.golo_other_default_image));
			defaultConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.golo_other_default_image));
		}
		imgViewPhoto.setOnClickListener(this);          // 显示图片监听
		imgViewPhotoGroup = (ImageView) view.findViewById(R.id.imgViewPhotoGroup);
	}

	// 从服务器上加载数据
	private void loadingData(String target_id) {
		// Offline, it only dismisses the dialog and shows a toast, leaving friend null so the next
		// visibility tries again. Otherwise the callback takes stateCode 4 as success, stores the
		// result and fills the views; any other code shows a load-failed toast.
		if (!Utils.isNetworkAccessiable(getActivity())) {
			GoloProgressDialog.dismissProgressDialog(getActivity());
			Toast.makeText(getActivity(), getResources().getString(R.string.personal_infomation_check_net),
					Toast.LENGTH_LONG).show();
		} else {
			fi.getFriendInfo(target_id, new HttpResponseEntityCallBack<FriendInfo>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo result) {
					GoloProgressDialog.dismissProgressDialog(getActivity());
					if (stateCode == 4) {
						friend = result;
						initData(friend);
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.personal_infomation_load_failed), Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}

	private void initData(FriendInfo data) {
		// Fills the views from the server profile and reveals each optional row only when its
		// value is present. Rows without a value keep the layout's visibility, except the car row,
		// which is hidden explicitly. Ends by upserting a roster row for this user. Does nothing
		// unless attached and data is non-null.
		if (getActivity() != null && data != null) {
			txtMemoName.setTag(data.getUser_id());
			if (!StringUtils.isEmpty(data.getNick_name())) {
				txtNickName.setText(data.getNick_name());
				// The title becomes the nick name, but the memo check below runs later, so a
				// non-empty memo overrides it: nick "N" with memo "M" leaves the title "M".
				BaseActivity activity = ((BaseActivity) getActivity());
				activity.setTitle(data.getNick_name());
			}
			if (!StringUtils.isEmpty(data.getUser_name())) {
				txtUserName.setText(data.getUser_name());
			}
			if (!StringUtils.isEmpty(data.getMemoname())) {
				txtMemoName.setText(data.getMemoname());
				BaseActivity activity = ((BaseActivity) getActivity());
				activity.setTitle(data.getMemoname());
			}
			if ("1".equals(data.getSex())) {
				txtSex.setText(getResources().getString(R.string.personal_infomation_sex_male));
			} else {
				txtSex.setText(getResources().getString(R.string.personal_infomation_sex_female));
			}
			if (!StringUtils.isEmpty(data.getRole())) {
				// & 0x20 操作执行之后不为0的话,才显示认证标签
				if ((Integer.parseInt(data.getRole()) & 0x20) != 0) {
					imgViewGoloCheck.setVisibility(View.VISIBLE);
				}
			}
			StringBuffer area_sb = new StringBuffer();
			// Same area rules as readLocalData plus a country-only case; only a matched case
			// reveals the area row.
			if (!StringUtils.isEmpty(data.getProvince()) && !StringUtils.isEmpty(data.getCity())) {
				if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
					area_sb.append(data.getProvince()).append(", ").append(data.getCity());
				} else {
					area_sb.append(data.getCity()).append(", ").append(data.getProvince());
				}
				rlArea.setVisibility(View.VISIBLE);
				txtlineArea.setVisibility(View.VISIBLE);
			} else if (!StringUtils.isEmpty(data.getCountry()) && !StringUtils.isEmpty(data.getProvince())) {
				if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
					area_sb.append(data.getCountry()).append(", ").append(data.getProvince());
				} else {
					area_sb.append(data.getProvince()).append(", ").append(data.getCountry());
				}
				rlArea.setVisibility(View.VISIBLE);
				txtlineArea.setVisibility(View.VISIBLE);
			} else if (!StringUtils.isEmpty(data.getCountry())) {
				area_sb.append(data.getCountry());
				rlArea.setVisibility(View.VISIBLE);
				txtlineArea.setVisibility(View.VISIBLE);
			}
			txtArea.setText(area_sb.toString().replaceAll("null", ""));
			if (!StringUtils.isEmpty(data.getSignature())) {
				txtSign.setText(data.getSignature());
				rlSign.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(data.getUser_id())) {
				String path = UserFaceUtils.getFaceThumbnailUrl(data.getUser_id(), data.getFace_ver(), data.getReg_zone());
				utils.display(imgViewPhoto, path);
			}
			if (!StringUtils.isEmpty(data.getMobile())) {
				txtContact.setText(data.getMobile());
			}
			if (!StringUtils.isEmpty(data.getIs_bind_mobile())) {
				// The contact label's tag holds the is_bind_mobile value.
				txtContact.setTag(data.getIs_bind_mobile());
			}
			if (!StringUtils.isEmpty(data.getAge())) {
				txtAge.setText(data.getAge());
			}
			if (!StringUtils.isEmpty(data.getDriving_age())) {
				// Values above 2 use the plural years string and 0 to 2 the singular one: "5"
				// gives "5 " plus years, "2" gives "2 " plus year. Non-numeric text makes parseInt
				// throw.
				if (Integer.parseInt(data.getDriving_age()) > 2) {
					txtDriverYear.setText(data.getDriving_age() + " "
							+ getResources().getString(R.string.personal_infomation_years));
				} else {
					txtDriverYear.setText(data.getDriving_age() + " "
							+ getResources().getString(R.string.personal_infomation_year));
				}
				txtlineDriverYear.setVisibility(View.VISIBLE);
				rlDriverYear.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(data.getHobby())) {
				txtInterest.setText(data.getHobby());
				rlInterest.setVisibility(View.VISIBLE);
				txtlineInterest.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(data.getProfession())) {
				txtProfession.setText(data.getProfession());
				rlProfession.setVisibility(View.VISIBLE);
				txtlineProfession.setVisibility(View.VISIBLE);
			}
			
			// The car row depends on a non-empty logo list, while the name text comes separately
			// from car_series_name.
			if (data.getCarsLogoUrl() != null && data.getCarsLogoUrl().size() > 0) {
				rlCar.setVisibility(View.VISIBLE);
				txtlineCar.setVisibility(View.VISIBLE);

				// 显示爱车名字
				List<String> carBrandNames = data.getCar_series_name();
				if (carBrandNames != null && carBrandNames.size() > 0) {
					// Names are joined with two spaces and the trailing pair is deleted: ["A","B"]
					// gives "A  B  " and then "A  B". The size check guarantees at least two
					// characters to delete.
					StringBuilder sb = new StringBuilder();
					for (String carBrandName : carBrandNames) {
						sb.append(carBrandName).append("  ");
					}
					sb.delete(sb.length() - 2, sb.length());
					mCarBrandNames.setText(sb.toString());
				}
			} else {
				rlCar.setVisibility(View.GONE);
				txtlineCar.setVisibility(View.GONE);
			}
			// 对个人相册的数据管理
			if (data.getPhoto_album() != null) {
				// The loop covers at most the first three album entries: size 5 gives i = 0..2,
				// size 2 gives 0..1. An entry is shown only when its thumb URL is non-null and not
				// the text "null".
				for (int i = 0; i < (data.getPhoto_album().size() > 3 ? 3 : data.getPhoto_album().size()); i++) {
					if (data.getPhoto_album().get(i).getThumb_url() != null
							&& !data.getPhoto_album().get(i).getThumb_url().toString().equals("null")) {
						photoList.get(i).setVisibility(View.VISIBLE);
						utils.display(photoList.get(i), data.getPhoto_album().get(i).getThumb_url(),
								defaultConfig);
					}
				}
				// The album header rows appear for any non-empty album, even if every thumbnail
				// was skipped.
				if (data.getPhoto_album().size() > 0) {
					rlsPersonalStyle.setVisibility(View.VISIBLE);
					rlStyle.setVisibility(View.VISIBLE);
					txtlineStyle.setVisibility(View.VISIBLE);
					txtlinePersonalStyle.setVisibility(View.VISIBLE);
				}
			}
			// 根据好友ID取出所对应的实体对象
			RosterEntity re = DaoMaster.getInstance().getSession().getRosterDao()
					.queryRoster(data.getUser_id(), RosterDao.Type.single);
			// 如果该实体为空则用前面资料新建出一个RosterEntity对象,并把资料内容存入该对象中
			if (re == null) {
				// A new row is keyed by user id and the single type and is stored with the
				// stranger roster role.
				RosterEntity re1 = new RosterEntity(data.getUser_id(), RosterDao.Type.single.name());
				re1.setUser_id(data.getUser_id());
				re1.setNick_name(data.getNick_name());
				re1.setFace_url(UserFaceUtils.getFaceThumbnailUrl(data.getUser_id(), data.getFace_ver(), data.getReg_zone()));
				re1.setRoster_roles(MessageContent.ROSTER_STRANGER);
				re1.setRoles(data.getRole());
				//把实体类添加到数据库中缓存数据
				DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re1);
			} else {
				// 如果该实体不为空,则把相对应的资料存入实体中
				re.setNick_name(data.getNick_name());
				// An existing row keeps its other fields, but its nick, face URL and roles are
				// refreshed and its roster role is set to stranger on every profile load.
				re.setFace_url(UserFaceUtils.getFaceThumbnailUrl(data.getUser_id(), data.getFace_ver(), data.getReg_zone()));
				re.setRoster_roles(MessageContent.ROSTER_STRANGER);
				re.setRoles(data.getRole());
				//把实体类添加到数据库中缓存数据
				DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re);
			}

			// DMS端的处理
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				// 自己账号的客户，就显示拨打电话的操作栏；如果不是自己的客户，就不显示拨打电话的按钮
				if ("isClient".equals(isClient)) {
					// Same call-bar rule as readLocalData, using the server's mobile number.
					if (data != null && !StringUtils.isEmpty(data.getMobile())) {
						layou_call.setVisibility(View.VISIBLE);
						btnCallNumber.setText(getActivity().getResources().getString(R.string.business_dial_phone)
								+ data.getMobile());
					} else {
						layou_call.setVisibility(View.GONE);
					}
				} else {
					layou_call.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored until a server load sets friend; this includes the popup buttons
		// and the call button.
		if (friend != null) { // 如果好友资料为空则不执行任何操作
			switch (v.getId()) {
			case R.id.btnAddToFriend:
				// 添加到好友按钮
				if (Utils.isNetworkAccessiable(getActivity())) {
					// This dialog is dismissed by onMessageReceive when the add result or the
					// verification dialog's confirm or cancel arrives.
					GoloProgressDialog.showProgressDialog(getActivity(),
							getString(com.renvenix.golo3.map.R.string.string_loading));
					Singlton.getInstance(FriendsRequest.class).addFriend(getActivity(), friend.getUser_id(),
							friend.getNick_name());
				} else {
					Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
				}
				break;
			// 当点击头像显示图片时的处理
			case R.id.imgViewPhoto:
				// The viewer gets a one-item list with the full and thumbnail face URLs, opening
				// at position 0.
				ArrayList<MessageObj> mesList = new ArrayList<MessageObj>();
				MessageObj mesObj = new MessageObj();
				mesObj.setUri(UserFaceUtils.getFaceUrl(friend.getUser_id(), friend.getFace_ver(), friend.getReg_zone()));
				mesObj.setThumb(UserFaceUtils.getFaceThumbnailUrl(friend.getUser_id(), friend.getFace_ver(), friend.getReg_zone()));
				mesList.add(mesObj);
				Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
				tmpIntent.putExtra("BUNDLE", mesList);
				tmpIntent.putExtra("IMAGEPOSITION", 0);
				tmpIntent.setClass(getActivity(), ShowImageDetailActivity.class);
				startActivity(tmpIntent);	
				break;
			// The memo label and the edit link open the same popup, anchored at the memo label.
			case R.id.txtMemoName:
				openPopupWindow(txtMemoName);
				break;
			case R.id.txtEdit:
				openPopupWindow(txtMemoName);
				break;
			case R.id.btnCallNumber:
				// 拨打电话
				if (friend != null) {
					Utils.actionCall(getActivity(), friend.getMobile());
				}
				break;
			case R.id.rlStyle:
				// 跳转到相册页面
				Intent PhotoAlbumIntent = new Intent(getActivity(), PhotoAlbumActivity.class);
				PhotoAlbumIntent.putExtra("userId", friend.getUser_id());
				startActivity(PhotoAlbumIntent);
				break;
			// Cancel and Sure exist only in the popup built by openPopupWindow, so popupWindow and
			// etxtContent are set when these cases run.
			case R.id.btnCancel:
				// 将窗口关闭
				popupWindow.dismiss();
				break;
			case R.id.btnSure:
				// 将用户编辑的内容作为“备注名字”
				setMemoName(etxtContent.getText().toString().trim());
				break;
			default:
				break;
			}
		}
	}

	private void setMemoName(String memoname) {
		rename = memoname;
		// Success requires stateCode 4 and code 0. It then updates the friend object, the label,
		// the activity title and the cached roster's rename, notifies the message history
		// listeners and closes the popup. On failure only a toast appears and the popup stays
		// open.
		fi.setFriendMemoName(userid, memoname, new HttpResponseCallBack() {
			
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				if (stateCode == 4 && code == 0) {
					Toast.makeText(getActivity(), getString(R.string.personal_infomation_update_success),
							Toast.LENGTH_SHORT).show();
					
					friend.setMemoname(rename);
					// 显示备注
					txtMemoName.setText(rename);
					
					if (!StringUtils.isEmpty(rename)) {
						BaseActivity activity = ((BaseActivity) getActivity());
						activity.setTitle(rename);
						
						// 更新本地
						RosterEntity re = MessageContent.getRoster(userid);
						re.setRename(rename);
						DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re);
						// 更新消息列表
						WorkTask.notifyMessageHistoryListener();
					} else {
						// An empty memo shows the "none set" placeholder and returns the title to
						// the nick name.
						txtMemoName.setText(getString(R.string.personal_infomation_none_set));
						BaseActivity activity = ((BaseActivity) getActivity());
						activity.setTitle(friend.getNick_name());
						
						// 更新本地
						RosterEntity re = MessageContent.getRoster(userid);
						re.setRename(rename);
						DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re);
						// 更新消息列表
						WorkTask.notifyMessageHistoryListener();
					}
					popupWindow.dismiss();
				} else {
					Toast.makeText(getActivity(), getString(R.string.personal_infomation_update_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// 设定弹跳窗口
	private void openPopupWindow(View view) {
		// Each call inflates a fresh edit layout and replaces the etxtContent, btnSure and
		// btnCancel fields; only the memo label builds this content.
		if (view.getId() == R.id.txtMemoName) {
			popupView = (RelativeLayout) myinflater.inflate(R.layout.personalinformation_text_edit, null);
			etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);
			btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);
			btnSure = (Button) popupView.findViewById(R.id.btnSure);
			btnSure.setOnClickListener(this);
			btnSure.setTag(Gravity.CENTER);
			// The field is prefilled as a single line with the memo label's current text.
			setEditText(getString(R.string.personal_infomation_input) + getString(R.string.personal_infomation_memo),
					1, txtMemoName.getText().toString());
		} 
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		// The window fills the screen, resizes for the soft keyboard and is focusable so the field
		// can take keyboard input.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.update();
	}

	// Strips the "none set" placeholder so the field starts empty when no memo exists, puts the
	// cursor at the end, then toggles the soft keyboard. Example: label "AB" gives text "AB" with
	// the cursor at 2; label equal to the placeholder gives "" with the cursor at 0.
	private void setEditText(String lintText, int lines, String content) {
		// 给编辑器赋值
		etxtContent.setHint(lintText);
		etxtContent.setLines(lines);
		etxtContent.setText(content.replace(getString(R.string.personal_infomation_none_set), ""));
		etxtContent.setFocusable(true);
		etxtContent.setSelection(content.replace(getString(R.string.personal_infomation_none_set), "").length());
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// Only the five registered codes arrive here. Add success hides the add button; add
		// success and add failure close the loading dialog. The verification code opens a dialog
		// whose confirm sends a request with the typed message, and that request's outcome returns
		// later as the send-success or send-fail code.
		switch (eventID) {
		case 4377:
			// 加好友成功
			GoloProgressDialog.dismissProgressDialog(getActivity());
			Toast.makeText(getActivity(), getString(R.string.friends_add_friends_success), Toast.LENGTH_LONG).show();
			btnAddToFriend.setVisibility(View.GONE);
			break;
		case 4385:
			// 加好友失败
			GoloProgressDialog.dismissProgressDialog(getActivity());
			Toast.makeText(getActivity(), getString(R.string.friends_add_friends_fail), Toast.LENGTH_LONG).show();
			break;
		case 4384:
			// 显示加好友验证对话框
			Singlton.getInstance(FriendsAddDialog.class).showDialog(getActivity(), new SubmitDialog.DialogListener() {
				@Override
				public void confirm() {
					Singlton.getInstance(FriendsAddDialog.class).dissMissDialog();
					GoloProgressDialog.dismissProgressDialog(getActivity());
					if (Utils.isNetworkAccessiable(getActivity())) {
						Singlton.getInstance(FriendsRequest.class).addFriendsRequest(getActivity(),
								friend.getUser_id(), friend.getNick_name(),
								Singlton.getInstance(FriendsAddDialog.class).getContent());
					} else {
						Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void cancel() {
					GoloProgressDialog.dismissProgressDialog(getActivity());
					Singlton.getInstance(FriendsAddDialog.class).dissMissDialog();
				}
			});
			break;
		case 4406:
			// 发送好友请求成功
			Toast.makeText(getActivity(), R.string.friends_send_add_success, Toast.LENGTH_SHORT).show();
			break;
		case 4407:
			// 发送好友请求失败
			Toast.makeText(getActivity(), R.string.send_fail, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

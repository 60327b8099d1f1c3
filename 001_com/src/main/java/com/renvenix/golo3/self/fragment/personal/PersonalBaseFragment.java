/*
 * Shows the signed-in user's base profile and lets each item be edited: names, sex, age, area,
 * signature, contact, driving years, profession, hobbies, cars, head image and album thumbnails.
 * initData fills the views from a UserInfo. It runs first with the cached copy in UserInfoManager,
 * then on each event 4 that manager sends, and that event also stores the user object that every
 * edit changes. Edits come in through pop-up text editors, a sex dialog, a date picker or other
 * activities, and setUserInfo uploads accepted input through PersonalInformationInterface. On
 * success setUser patches the local user and initData redraws; clicks do nothing until event 4 has
 * supplied that user.
 */
package com.renvenix.golo3.self.fragment.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.event.AlwaysMarqueeTextView;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.activities.ChangeCountryActivity;
import com.renvenix.golo3.self.activities.PersonalContactAty;
import com.renvenix.golo3.self.activities.PhotoAlbumActivity;
import com.renvenix.golo3.self.activities.ProfessionAty;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every editable row and pop-up button. It is also a
 * PropertyListener registered with UserInfoManager for event 4, from onCreateView until onDestroy.
 */
public class PersonalBaseFragment extends ViewPagerFragment implements
		View.OnClickListener, PropertyListener {
	protected TextView txtChange, txtUserName, txtSex, txtAge, txtArea,
			txtSign, txtNickName, txtDriverYear, txtContact, txtYear,
			txtInterest, txtProfession, txtTag;
	protected RelativeLayout rlStyle, rlArea, rlSign, rlContact, rlDriverYear,
			rlCar, rlTag, rlInterest, rlProfession;
	/**
	 * Kept from onCreateView so openPopupWindow can inflate the editor layouts later.
	 */
	private LayoutInflater myinflater;
	private RelativeLayout popupView;
	protected EditText etxtContent;
	protected Button btnMale, btnFemale, btnCancel, btnSure, btnPhotograph,
			btnLocalPhotos;
	protected ImageView imgViewPhoto, imgViewPhotoGroup, imgViewProfession,
			imgViewGoloCheck, imgViewTag;
	private AlwaysMarqueeTextView amTxtCars;
	/**
	 * Holds the album thumbnail views in screen order; initData fills at most the first three.
	 */
	private ArrayList<ImageView> photoList;
	private PopupWindow popupWindow;
	/**
	 * Only onMessageReceive sets this. While it is null, onClick ignores every click and
	 * setUserVisibleHint keeps requesting the user from the network.
	 */
	private UserInfo user;
	private BitmapDisplayConfig headConfig;
	private Activity activity;
	/**
	 * Value and field code of the latest update request; the response callbacks in setUserInfo
	 * read them at response time to patch the local user.
	 */
	private String updatevalue;
	private int updatefiled;
	/**
	 * The twelve suggestion buttons of the hobby editor, filled by getUserTagOrHobby.
	 */
	private ArrayList<Button> buttonList;
	/**
	 * Created once in init with the attached activity; every profile upload goes through it.
	 */
	private PersonalInformationInterface pi;
	protected TextView txtCar;
	private BitmapDisplayConfig defaultConfig;
	private FinalBitmap utils;
	/**
	 * Sex chooser, built on first use and reused afterwards.
	 */
	private  SuggestedDialog   dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getArguments();
		myinflater = inflater;
		View view = inflater.inflate(R.layout.personalinformation_base,
				container, false);
		init(view);
		// The cached user only fills the views here and the user field stays null, so edits become
		// possible once event 4 arrives.
		UserInfo userInfo = Singlton.getInstance(UserInfoManager.class)
				.getUserInfo();
		initData(userInfo);
		// Subscribes to event 4 only; onMessageReceive handles it and onDestroy removes the same
		// registration.
		Singlton.getInstance(UserInfoManager.class).addListener(this,
				new int[] { 4 });
		return view;
	}

	/**
	 * Finds the views, sets the click listeners and prepares the image loader.
	 */
	private void init(View view) {
		rlArea = (RelativeLayout) view.findViewById(R.id.rlArea);
		rlSign = (RelativeLayout) view.findViewById(R.id.rlSign);
		rlStyle = (RelativeLayout) view.findViewById(R.id.rlStyle);
		rlContact = (RelativeLayout) view.findViewById(R.id.rlContact);
		rlInterest = (RelativeLayout) view.findViewById(R.id.rlInterest);
		rlDriverYear = (RelativeLayout) view.findViewById(R.id.rlDriverYear);
		rlCar = (RelativeLayout) view.findViewById(R.id.rlCar);
		rlProfession = (RelativeLayout) view.findViewById(R.id.rlProfession);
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
		txtYear = (TextView) view.findViewById(com.renvenix.golo3.map.R.id.year);
		txtNickName.setOnClickListener(this);
		txtUserName.setOnClickListener(this);
		txtSex.setOnClickListener(this);
        txtAge.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlSign.setOnClickListener(this);
		rlStyle.setOnClickListener(this);
		rlContact.setOnClickListener(this);
		rlDriverYear.setOnClickListener(this);
		rlInterest.setOnClickListener(this);
		rlCar.setOnClickListener(this);
		rlProfession.setOnClickListener(this);
		// add(index, ...) inserts at the front, so after a view re-creation the newest four views
		// sit at indexes 0 to 3, ahead of the older entries.
		if (photoList == null) {
			photoList = new ArrayList<ImageView>();
		}
		amTxtCars = (AlwaysMarqueeTextView) view.findViewById(R.id.amTxtCars);
		// Both display configs are built once and survive view re-creation. Head images fall back
		// to the square default head while loading or on failure; album images fall back to the
		// generic default image.
		if (headConfig == null) {
			headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(getResources().getDrawable(
					com.renvenix.golo3.map.R.drawable.square_default_head));
			headConfig.setLoadingDrawable(getResources().getDrawable(
					com.renvenix.golo3.map.R.drawable.square_default_head));
		}
		if (defaultConfig == null) {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadfailDrawable(getResources().getDrawable(
					R.drawable.golo_other_default_image));
			defaultConfig.setLoadingDrawable(getResources().getDrawable(
					R.drawable.golo_other_default_image));
		}
		photoList
				.add(0, (ImageView) view.findViewById(R.id.imgViewPhotoOne));
		photoList
				.add(1, (ImageView) view.findViewById(R.id.imgViewPhotoTwo));
		photoList.add(2,
				(ImageView) view.findViewById(R.id.imgViewPhotoThree));
		photoList
				.add(3, (ImageView) view.findViewById(R.id.imgViewPhotoFour));
		imgViewGoloCheck = (ImageView) view.findViewById(R.id.imgViewGoloCheck);
		imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
		imgViewPhotoGroup = (ImageView) view
				.findViewById(R.id.imgViewPhotoGroup);
		imgViewProfession = (ImageView) view
				.findViewById(R.id.imgViewProfession);
		// Needs activity, which onAttach stores before onCreateView runs, so these helpers get the
		// attached context.
		if (utils == null) {
			utils = new FinalBitmap(activity);
		}
		if (pi == null) {
			pi = new PersonalInformationInterface(activity);
		}
		imgViewPhoto.setOnClickListener(this);
		imgViewProfession.setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches only when no user has arrived yet; the result comes back through UserInfoManager
		// as event 4, not as a return value here.
		if (activity != null && isVisibleToUser) {
			if (user == null) {
				loadingData();
			}
		}
	}

	/**
	 * Asks UserInfoManager to reload the user from the server; the answer reaches
	 * onMessageReceive.
	 */
	private void loadingData() {
		Singlton.getInstance(UserInfoManager.class).getUserFromNet(activity);
	}

	/**
	 * Redraws the profile views from userInfo and does nothing when it is null. Most fields are
	 * written only when present, so a missing value leaves the previous text in place instead of
	 * clearing it.
	 */
	private void initData(UserInfo userInfo) {
		if (userInfo != null) {
			if (userInfo.getNick_name() != null) {
				txtNickName.setText(userInfo.getNick_name());
			}
			if (userInfo.getUser_name() != null) {
				txtUserName.setText(userInfo.getUser_name());
			}
			if (userInfo.getSex() != null && activity != null) {
				// "1" shows male and any other non-null value shows female, matching the values
				// "1" and "0" that the sex dialog sends.
				if("1".equals(userInfo.getSex())){
					txtSex.setText(activity
							.getString(R.string.personal_infomation_sex_male));
				}else{
					txtSex.setText(activity.getString(R.string.personal_infomation_sex_female));
				}
			}
			StringBuffer area_sb = new StringBuffer();
			// Chinese UI puts the larger region first: province P and city C give "P, C" in
			// Chinese and "C, P" otherwise. Without a city, country and province are paired the
			// same way; failing that, only the country is used.
			if (!StringUtils.isEmpty(userInfo.getProvince()) && !StringUtils.isEmpty(userInfo.getCity())) {
				if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
					area_sb.append(userInfo.getProvince()).append(", ")
							.append(userInfo.getCity());
				}else{
					area_sb.append(userInfo.getCity()).append(", ")
							.append(userInfo.getProvince());
				}
			}else if(!StringUtils.isEmpty(userInfo.getCountry()) && !StringUtils.isEmpty(userInfo.getProvince())){
				if (Locale.CHINESE.getLanguage().equals(LanguageUtils.getLanguage())) {
					area_sb.append(userInfo.getCountry()).append(", ")
							.append(userInfo.getProvince());
				}else{
					area_sb.append(userInfo.getProvince()).append(", ")
							.append(userInfo.getCountry());
				}
			}else{
				// A null country is appended by StringBuffer as the text "null", which the next
				// step removes.
				area_sb.append(userInfo.getCountry());
			}
			
			// Strips every literal "null" produced by null parts, so an area with no data becomes
			// an empty string.
			txtArea.setText(area_sb.toString().replaceAll("null", ""));
			txtSign.setText(StringUtils.isEmpty(userInfo.getSignature()) ? ""
					: userInfo.getSignature());
			// The role string is parsed as an integer and bit 0x20 is tested: role "33" (0x21)
			// shows the check badge and "1" does not. Nothing here hides the badge again.
			if (userInfo.getRole() != null
					&& (Integer.parseInt(userInfo.getRole()) & 0x0020) != 0) {
				imgViewGoloCheck.setVisibility(View.VISIBLE);
			}
			if (userInfo.getUserFace() != null
					&& !StringUtils.isEmpty(userInfo.getUserFace()
							.getThumb_url())) {
				// utils is null after onDestroy, so late updates skip image loading.
				if (utils != null) {
					utils.display(imgViewPhoto, userInfo.getUserFace()
							.getThumb_url(), headConfig);
				}
			}
			if (userInfo.getMobile() != null) {
				txtContact.setText(userInfo.getMobile());
			}
			if (userInfo.getIs_bind_mobile() != null) {
				// The bind flag rides on the contact view's tag; nothing in this class reads it
				// back.
				txtContact.setTag(userInfo.getIs_bind_mobile());
			}
			if (userInfo.getAge() != null) {
				txtAge.setText(userInfo.getAge());
				txtAge.setTag(userInfo.getBirthdate());// 把birthdate保存在Tag中

			}
			if (userInfo.getDriving_age() != null) {
				// A driving age of 2 or more uses the plural unit and 1 or a negative value the
				// singular. 0 leaves both views as they were, and non-numeric text throws
				// NumberFormatException.
				if (Integer.parseInt(userInfo.getDriving_age()) >= 2) {
					txtDriverYear.setText(userInfo.getDriving_age());
					txtYear.setText(R.string.personal_infomation_years);
				} else if (Integer.parseInt(userInfo.getDriving_age()) != 0) {
					txtDriverYear.setText(userInfo.getDriving_age());
					txtYear.setText(R.string.personal_infomation_year);
				}
			}
			if (userInfo.getProfession() != null) {
				txtProfession.setText(userInfo.getProfession());
			}
			if (userInfo.getPhoto_album() != null) {
				int photoSize = 0;
				// Caps the loop at three, so with five album entries only photoList 0 to 2 are
				// filled and the fourth view is left as it was.
				if (userInfo.getPhoto_album().size() > 3) {
					photoSize = 3;
				} else {
					photoSize = userInfo.getPhoto_album().size();
				}
				for (int i = 0; i < photoSize; i++) {
					// Entries whose thumbnail is null or the literal text "null" are skipped but
					// still use up one of the three slots.
					if (userInfo.getPhoto_album().get(i).getThumb_url() != null
							&& !userInfo.getPhoto_album().get(i).getThumb_url()
									.toString().equals("null")) {
						if (utils != null) {
							photoList.get(i).setVisibility(View.VISIBLE);
							utils.display(photoList.get(i), userInfo
									.getPhoto_album().get(i).getThumb_url(),
									defaultConfig);
						}
					}
				}
			}
			if (userInfo.getHobby() != null) {
				// An empty hobby shows the none-set placeholder, which setEditText strips again
				// before editing.
				txtInterest
						.setText(userInfo.getHobby().equals("") ? activity
								.getString(R.string.personal_infomation_none_set)
								: userInfo.getHobby());
			}
			List<String> carSeriesNames = userInfo.getCar_series_name();
			if (null != carSeriesNames && !carSeriesNames.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				int size = carSeriesNames.size();
				// Joins at most twelve names, each preceded by a comma, then deletes the first
				// character: ["A", "B"] builds ",A,B" and ends as "A,B".
				for (int i = 0; i < ((size > 12) ? 12 : size); i++) {
					sb.append(",").append(carSeriesNames.get(i));
				}
				sb.delete(0, 1);
				amTxtCars.setText(sb.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every edit needs the user object that setUser mutates, so clicks are dropped until event
		// 4 has set it.
		if (user != null) {
			Intent intentContact;
			switch (v.getId()) {
			case R.id.imgViewPhoto:
				takePhoto();
				break;
			case  R.id.txtNickName :
				openPopupWindow(txtNickName);
		       break;
		    case R.id.txtUserName:
			    openPopupWindow(txtUserName);
			break;
		    case R.id.txtSex :
		    	openChoseSexWindow();	    	
			break;
		    case R.id.txtAge:
                // The picker reports the chosen date as text. A positive DateUtil.getMargin from
                // that date to today is rejected with a toast; otherwise the date is sent as field
                // 13 and setUser turns it into an age.
                TimePickerDialog tpd =   new TimePickerDialog(activity,new TimePickerDialog.OnConfrimListen() {
                        @Override
                        public void handlerTime(String time) {
                        	int magr = DateUtil.getMargin(time, DateUtil.getDate());
                    		if(magr > 0 ){
	                        	Toast.makeText(activity,R.string.personal_infomation_date_not_permision, Toast.LENGTH_SHORT).show();
                    		} else {
                    			setUserInfo("base", time, null, 13);                    		}
                         }
				});
                // Presets the wheel from the stored "year-month-day" birthdate with the month
                // passed minus one: "1990-05-17" becomes 1990, 4, 17.
                if(user.getBirthdate() != null){
                	String[] date = user.getBirthdate().split("-");
                	tpd.wheelMain.initDateTimePicker(Integer.parseInt(date[0]), (Integer.parseInt(date[1]) - 1), Integer.parseInt(date[2]));
                }
			  tpd.show();
			break;
		    case R.id.rlSign :
		    	openPopupWindow(rlSign);
			break;
			// The contact row opens its own activity, keyed by the current user id, instead of the
			// pop-up editor.
			case R.id.rlContact:
				intentContact = new Intent(activity, PersonalContactAty.class);
				intentContact.putExtra("userid", Singlton
						.getInstance(UserInfoManager.class).getUserId());
				startActivity(intentContact);
				break;
		    case R.id.rlProfession :
		    	Intent professionIntent = new Intent(activity,
						ProfessionAty.class);
				// Request codes 12, 13 and 14 come back through onActivityResult. This 13 is a
				// request code, separate from the field code 13 used for the birthdate.
				startActivityForResult(professionIntent, 13);
			break;
			case R.id.rlArea:
				Intent mIntent = new Intent(activity,
						ChangeCountryActivity.class);
				startActivityForResult(mIntent, 12);
				break;
			case R.id.rlInterest:
				// The hobby editor fetches suggestions from the server as it opens, so it is not
				// shown without a network.
				if(Utils.isNetworkAccessiable(getActivity())) {
					openPopupWindow(rlInterest);
				} else {
					Toast.makeText(getActivity(), R.string.no_network_info,Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rlDriverYear:
				openPopupWindow(rlDriverYear);
				break;
			case R.id.rlStyle:
				Intent PhotoAlbumIntent = new Intent(activity,
						PhotoAlbumActivity.class);
				PhotoAlbumIntent.putExtra("userId", Singlton.getInstance(UserInfoManager.class).getUserId());
				startActivityForResult(PhotoAlbumIntent, 14);
				break;
			// Clearing popupWindow makes the next openPopupWindow build a fresh window.
			case R.id.btnCancel:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				popupWindow = null;
				break;
			case R.id.btnSure:
				// btnSure's tag holds the field code that openPopupWindow chose for the open
				// editor, for example 2 for the nickname.
				setPersonalInformation(Integer.parseInt(btnSure.getTag()
						.toString()));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the dialog for choosing the sex.
	 */
	private void openChoseSexWindow() {
		// Built once. Its listener maps the cancel button, labelled male, to code 1000 and the
		// submit button, labelled female, to code 1001.
		if(dialog == null){
			dialog =  new SuggestedDialog(activity,0, new  SuggestedDialog.DialogListener() {			
						@Override
						public void onSumit(int id) {
                              setPersonalInformation(1001);						
						}			
						@Override
						public void onCancel() {
							setPersonalInformation(1000);
						}			
						@Override
						public void onClose() {
						}
					});
		}
		// Title and button labels are applied after show() on every call.
		dialog.show();
		dialog.setTitle(R.string.personal_infomation_select_sex);
        dialog.setCancelButton(R.string.group_common_male);
        dialog.setSubmitButton(R.string.group_common_female, 0);        
	}

	/**
	 * Validates the editor text for the given code and forwards it to setUserInfo as a base or ext
	 * field. Codes 1000 and 1001 come from the sex dialog and ignore the editor. Invalid input
	 * only shows a toast and leaves the pop-up open.
	 */
	private void setPersonalInformation(int type) {
		switch (type) {
		case 1:
			String value = etxtContent.getText().toString();
			// Saving the unchanged user name is refused with the name-taken message before any
			// request is made.
			if (value.equals(txtUserName.getText().toString().trim())) {
				Toast.makeText(
						activity,
						activity.getString(R.string.personal_infomation_username_exist),
						1000).show();
				break;
			}
			// Rejects names made of gl_ followed by digits that do not start with zero, in any
			// case mix of G and L, such as "GL_25" or "gl_1".
			Pattern p = Pattern.compile("^(G|g)(L|l)_[1-9]+[0-9]*$");
			Matcher m = p.matcher(value);
			if (m.matches()) {
				Toast.makeText(
						activity,
						activity.getString(R.string.personal_infomation_not_right)
								+ activity
										.getString(R.string.personal_infomation_not_begin),
						1000).show();
			} else {
				// Otherwise the name must start with a letter and continue with letters, digits or
				// underscores, 6 to 18 characters in total: "ab_123" passes, while "abc12" (five
				// characters) and "1abcde" fail.
				p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{4,16}[a-zA-Z0-9_]$");
				m = p.matcher(value);
				if (!m.matches()) {
					Toast.makeText(
							activity,
							activity.getString(R.string.personal_infomation_not_right)
									+ activity
											.getString(R.string.personal_infomation_not_value),
							1000).show();
					break;
				}
				setUserInfo("base", value, null, 1);
			}
			break;
		case 2:
			value = etxtContent.getText().toString();
			// Nicknames over 30 characters are refused; the editor's 18-character filter normally
			// keeps input below this.
			if (value.length() > 30) {
				Toast.makeText(
						activity,
						activity.getString(R.string.personal_infomation_not_right)
								+ activity
										.getString(R.string.personal_infomation_too_long),
						1000).show();
				break;
			}
			setUserInfo("base", value, null, 2);
			break;
		case 4:
			// Signature, field 4, is sent even when empty, so the user can clear it.
			value = etxtContent.getText().toString();
			setUserInfo("base", value, null, 4);
			break;
		case 8:
			value = etxtContent.getText().toString();
			StringUtils su = new StringUtils();
			// Only text that StringUtils.isMobileNumber accepts is uploaded.
			if (su.isMobileNumber(value)) {
				setUserInfo("base", value, null, 8);
			} else {
				Toast.makeText(activity, activity.getString(R.string.personal_infomation_input_illegal),
						Toast.LENGTH_SHORT).show();
			}
		    break;
		case 14:
			value = etxtContent.getText().toString();
			// Non-numeric input is refused first. Then more than three characters or a value over
			// 100 is refused, so "15" is saved and "120" shows the too-old message.
			try {
				Integer.parseInt(value);
			} catch (Exception e) {
				Toast.makeText(activity, activity.getString(R.string.personal_infomation_not_right), Toast.LENGTH_SHORT).show();
				break;
			}
			if ((value.length() > 3) || (Integer.parseInt(value) > 100)) {
				Toast.makeText(
						activity,
						activity.getString(R.string.personal_infomation_driverage_old),
						Toast.LENGTH_SHORT).show();
			} else {
				setUserInfo("ext", value, null, 14);
			}
			break;
		case 15:
			value = etxtContent.getText().toString();
			setUserInfo("ext", value, null, 15);
			break;
		case 16:
			value = etxtContent.getText().toString();
			setUserInfo("ext", value, null, 16);
			break;
		case 1000:
			// Male is stored as "1" and female as "0", both as base field 3.
			value = "1";
			setUserInfo("base", value, null, 3);
			break;
		case 1001:
			value = "0";
			setUserInfo("base", value, null, 3);
			break;
		}
	}

	/**
	 * Stores value and field for the callbacks, then sends base fields through setBaseUserInfo and
	 * the rest through setUserExt. Success needs stateCode 4 with a zero code; the local user is
	 * then patched, the views redrawn and the pop-up dismissed.
	 */
	private void setUserInfo(String base, String value, String vcode, int filed) {
		updatevalue = value;
		// Blank input such as "   " counts as empty and gets the reminder toast, except for field
		// 4; the untrimmed value is what gets sent.
		if (filed == 4 || !StringUtils.isEmpty(value.trim())) {
			updatefiled = filed;
			if (base.equals("base")) {
				pi.setBaseUserInfo(value, vcode, filed,
						new HttpResponseCallBack() {
							@Override
							public void onResponse(int stateCode, int cmdCode,
									int code, String desc) {
								if (stateCode == 4
										&& code == 0) {
									Toast.makeText(
											activity,
											R.string.personal_infomation_update_success,
											Toast.LENGTH_SHORT).show();
									setUser(updatevalue, updatefiled);
									initData(user);
									if (updatefiled == 4) {
										txtSign.setText(updatevalue);
									}
									if (popupWindow != null
											&& popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
								} else {
									// code 4: the user name is already taken
									if (code == 4) {
										Toast.makeText(
												activity,
												activity.getString(R.string.personal_infomation_username_exist),
												Toast.LENGTH_SHORT).show();
									} else {
										// Other failures append the server's description after a
										// comma when there is one.
										Toast.makeText(
												activity,
												activity.getString(R.string.personal_infomation_update_failed)
														+ (StringUtils
																.isEmpty(desc) ? ""
																: "," + desc),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
			} else {
				// Ext fields 14 to 17 use a separate call, and its failure toast does not show the
				// server description.
				pi.setUserExt(value, filed, new HttpResponseCallBack() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int httpStatusCode, String desc) {
						if (stateCode == 4
								&& httpStatusCode == 0) {
							Toast.makeText(activity,
									R.string.personal_infomation_update_success,
									Toast.LENGTH_SHORT).show();
							setUser(updatevalue, updatefiled);
							initData(user);
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						} else {
							Toast.makeText(activity,
									R.string.personal_infomation_update_failed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.input_null_remind),
					1000).show();
		}

	}

	/**
	 * Copies a successful update into the local user. Fields 1, 2, 4 and 8 are also copied into
	 * UserInfoManager; the others change only this fragment's object.
	 */
	private void setUser(String value, int filed) {
		if (filed == 4 || !StringUtils.isEmpty(value)) {
			switch (filed) {
			case 1:
				user.setUser_name(value);
				Singlton.getInstance(UserInfoManager.class).setUser_name(value);
				break;
			case 2:
				user.setNick_name(value);
				Singlton.getInstance(UserInfoManager.class).setNick_name(value);
				break;
			case 3:
				user.setSex(value);
				break;
			case 4:
				user.setSignature(value);
				Singlton.getInstance(UserInfoManager.class).setSignature(value);
				break;
			case 8:
				user.setMobile(value);
				Singlton.getInstance(UserInfoManager.class).setMobile(value);
				break;
			case 13:
				// The margin from DateUtil.getMargin between today and the birthdate is divided by
				// 365 with integer division: a margin of 7300 gives age 20.
				int age = DateUtil.getMargin(DateUtil.getDate(),value) / 365;
				user.setAge(age+"");
				break;
			case 14:
				user.setDriving_age(value);
				break;
			case 15:
				user.setTag(value);
				break;
			case 16:
				user.setHobby(value);
				break;
			case 17:
				user.setProfession(value);
				break;
			}
		}

	}

	private void takePhoto() {
		// Picking an image needs mounted external storage; otherwise a toast is shown and nothing
		// starts.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, R.string.personal_infomation_nosdcard,
					Toast.LENGTH_SHORT).show();
			return;
		}
	
		// Request code 11 is handled in onActivityResult, which uploads the chosen image.
		GoloIntentManager.startSelectImageView(this,11, 1, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result without an Intent is ignored, whatever the request code.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 11:
			if(resultCode == activity.RESULT_OK){
				// The selected image arrives as an ImgThumbBean under "imgPath", and its thumbnail
				// path is what gets uploaded.
				ImgThumbBean imgThumbBean = (ImgThumbBean) data.getSerializableExtra("imgPath");
				final String path = imgThumbBean.getImgthumb();
				pi.setUserHead(path, new HttpResponseEntityCallBack<UserFace>() {
					@Override
					public void onResponse(final int stateCode, int cmdCode, int code, String msg,
							final UserFace result) {
						// The callback may arrive after the activity is finishing, so UI work is
						// skipped then and otherwise moved to the UI thread.
						if(activity != null && !activity.isFinishing()){
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if (stateCode == 4
											&& result != null) {
										user.setUserFace(result);
										Singlton.getInstance(
												UserInfoManager.class)
												.setUserFace(result);
										// On success the local file path is shown at once instead
										// of loading the returned face URL.
										utils.display(imgViewPhoto, path);
										Toast.makeText(
												activity,
												R.string.personal_infomation_update_success,
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												activity,
												R.string.personal_infomation_update_failed,
												Toast.LENGTH_SHORT).show();
									}
								}
							});
							
						}
						
				}
			});
			}
			break;
		case 12:
			// Missing extras become "" so initData does not print "null". Only the local user
			// changes here; no upload is made.
			String city_name = StringUtils.isEmpty(data
					.getStringExtra("city_name")) ? "" : data
					.getStringExtra("city_name");
			String province_name = StringUtils.isEmpty(data
					.getStringExtra("province_name")) ? "" : data
					.getStringExtra("province_name");
			String country_name = StringUtils.isEmpty(data
					.getStringExtra("country_name")) ? "" : data
					.getStringExtra("country_name");
			user.setCity(city_name);
			user.setProvince(province_name);
			user.setCountry(country_name);
			initData(user);
			break;
		case 13:
			// The chosen profession is saved as ext field 17.
			String profession = data.getStringExtra("profession");
			setUserInfo("ext", profession, null, 17);
			break;
		case 14:
			String is_change = data.getStringExtra("is_change");
			// Only "1" counts as a change. The thumbnails are then reset to the default image and
			// the user reloaded, and the new album reaches initData through event 4.
			if (!StringUtils.isEmpty(is_change) && is_change.equals("1")) {
				for (int i = 0; i < photoList.size(); i++) {
					photoList.get(i).setImageResource(
							R.drawable.golo_other_default_image);
				}
				loadingData();
			}
			break;
		}
	}

	/**
	 * Builds a full-screen editor pop-up for the tapped view: the hobby row gets the grid layout
	 * with twelve suggestion buttons and every other row the plain text layout. The second switch
	 * sets the length limit, the field code on btnSure, the hint and the prefilled text.
	 */
	private void openPopupWindow(View view) {
		if (view.getId() == R.id.rlInterest) {
			popupView = (RelativeLayout) myinflater.inflate(
					R.layout.personalinformation_grid_edit, null);
			buttonList = new ArrayList<Button>();
			buttonList.add(0, (Button) popupView.findViewById(R.id.btnListOne));
			buttonList.add(1, (Button) popupView.findViewById(R.id.btnListTwo));
			buttonList.add(2,
					(Button) popupView.findViewById(R.id.btnListThree));
			buttonList
					.add(3, (Button) popupView.findViewById(R.id.btnListFour));
			buttonList
					.add(4, (Button) popupView.findViewById(R.id.btnListFive));
			buttonList.add(5, (Button) popupView.findViewById(R.id.btnListSix));
			buttonList.add(6,
					(Button) popupView.findViewById(R.id.btnListSeven));
			buttonList.add(7,
					(Button) popupView.findViewById(R.id.btnListEight));
			buttonList.add(8,
					(Button) popupView.findViewById(R.id.btnListNine));
			buttonList.add(9, (Button) popupView.findViewById(R.id.btnListTen));
			buttonList.add(10,
					(Button) popupView.findViewById(R.id.btnListEleven));
			buttonList.add(11,
					(Button) popupView.findViewById(R.id.btnListTwelve));
			txtChange = (TextView) popupView.findViewById(R.id.txtChange);
			// The tag counts "change" taps, starting at "0"; each tap increments it and requests a
			// new batch of suggestions.
			txtChange.setTag("0");
			txtChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtChange.setTag(Integer.parseInt(txtChange.getTag()
							.toString()) + 1);
					getUserTagOrHobby(txtChange.getTag().toString(), "12",
							"hobby");
				}
			});
			getUserTagOrHobby("0", "12", "hobby");
			etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);
			btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);
			btnSure = (Button) popupView.findViewById(R.id.btnSure);
			btnSure.setTag(16);
			btnSure.setOnClickListener(this);
		} else {
			popupView = (RelativeLayout) myinflater.inflate(
					R.layout.personalinformation_text_edit, null);
			etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);
			btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);
			btnSure = (Button) popupView.findViewById(R.id.btnSure);
			btnSure.setOnClickListener(this);
		}
		switch (view.getId()) {
		case R.id.txtNickName:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							18) });
			String nickname = "";
			btnSure.setTag(2);
			// The prefill is cut to the same 18 characters the filter allows, so a 25-character
			// nickname keeps its first 18.
			if (txtNickName.getText().toString().length() > 18) {
				nickname = txtNickName.getText().toString().substring(0, 18);
			} else {
				nickname = txtNickName.getText().toString();
			}
			setEditText(activity
					.getString(R.string.personal_infomation_input)
					+ activity.getString(R.string.personal_infomation_nickname),
					1, nickname, 0, true);
			break;
		case R.id.txtUserName:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							18) });
			String username = "";
			btnSure.setTag(1);
			if (txtUserName.getText().toString().length() > 18) {
				username = txtUserName.getText().toString().substring(0, 18);
			} else {
				username = txtUserName.getText().toString();
			}
			setEditText(activity
					.getString(R.string.personal_infomation_input)
					+ activity.getString(R.string.personal_infomation_username),
					1, username, 0, true);
			break;
		case R.id.rlSign:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							200) });
			// Signature editing allows 200 characters and shows four lines.
			int maxLength = 200;
			String tagline = txtSign.getText().toString();
			tagline = tagline.length() > maxLength ? tagline.substring(0,
					maxLength) : tagline;
			btnSure.setTag(4);
			setEditText(
					activity.getResources().getString(R.string.tagline_prompt),
					4, tagline, 0, true);
			break;
		case R.id.rlContact:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			String phone = "";
			if (txtContact.getText().toString().length() > 20) {
				phone = txtContact.getText().toString().substring(0, 20);
			} else {
				phone = txtContact.getText().toString();
			}
			btnSure.setTag(8);
			setEditText(activity
					.getString(R.string.personal_infomation_input)
					+ activity.getString(R.string.personal_infomation_tel), 1,
					phone, 2, true);
			break;
		case R.id.rlInterest:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							80) });
			String interest = "";
			btnSure.setTag(16);
			// Hobby text is capped at 80 characters, shown on two lines, and the keyboard is not
			// toggled.
			if (txtInterest.getText().toString().length() > 80) {
				interest = txtInterest.getText().toString().substring(0, 80);
			} else {
				interest = txtInterest.getText().toString();
			}
			setEditText(activity
					.getString(R.string.personal_infomation_input)
					+ activity.getString(R.string.personal_infomation_interest),
					2, interest, 0, false);
			break;
		case R.id.rlDriverYear:
			etxtContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							3) });
			// Driving years get a numeric keypad and three characters, matching the check in
			// setPersonalInformation.
			String driverYear = txtDriverYear.getText().toString();
			btnSure.setTag(14);
			setEditText(activity
					.getString(R.string.personal_infomation_input)
					+ activity
							.getString(R.string.personal_infomation_drivetime),
					1, driverYear, 1, true);
			break;
		}
		// An open pop-up is dismissed before the new one replaces it, so only one editor window is
		// kept.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
		} else {
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
		}

		// Resize mode shrinks the layout above the keyboard. Focusable lets the edit text take
		// input, and outside touches are enabled.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.update();
	}

	/**
	 * Shows a progress dialog and asks the server for random hobby suggestions, which fill the
	 * grid buttons in order. The dialog is dismissed on every path, including no network and an
	 * unsuccessful reply.
	 */
	private void getUserTagOrHobby(final String offset, final String length,
			String type) {
        GoloProgressDialog.showProgressDialog(getActivity(), R.string.loading);
        if(Utils.isNetworkAccessiable(getActivity())) {
        	pi.getRandHobby(new HttpResponseEntityCallBack<String>() {
    			@Override
    			public void onResponse(int stateCode, int cmdCode,
    					int httpStatusCode, String desc, String result) {
    				// A reply counts only with stateCode 4 and a non-null result, split on commas;
    				// anything else yields an empty array and the else branch.
    				String[] strs = (stateCode != 4 || result == null) ? new String[0] : result.split(",");
    				if (strs.length > 0 && !strs.equals("") && strs != null) {
    					int count = strs.length;
    					for (int i = 0; i < count; i++) {
    						buttonList.get(i).setText(strs[i].trim());
    						// The button shows the trimmed text, but its tag keeps the untrimmed
    						// piece, which is what gets inserted.
    						buttonList.get(i).setTag(strs[i]);
    						buttonList.get(i).setOnClickListener(
    								new View.OnClickListener() {
    									@Override
    									public void onClick(View v) {
    										// append the hobby unless already present; at most five entries
    										if (!etxtContent.getText().toString()
    												.contains(v.getTag().toString())) {
    											// The duplicate check above matches substrings, so
    											// "car" is skipped when "cars" is already present. A
    											// first entry is inserted without a comma.
    											if (etxtContent.getText().toString()
    													.length() > 0) {
    												String str = etxtContent
    														.getText().toString()
    														+ ","
    														+ v.getTag().toString();
    												// Counts the commas in the would-be text: "a,b,c,d"
    												// plus "e" gives four commas and is accepted; a
    												// sixth entry would make five and is dropped.
    												String regex = ",";
    												int length = 0;
    												for (int index = 0; str.indexOf(
    														regex, index) >= 0
    														&& index < str.length(); index = str
    														.indexOf(regex, index)
    														+ regex.length()) {
    													length++;
    												}
    												if (length <= 4) {
    													etxtContent.setText(etxtContent
    															.getText().toString()
    															+ ","
    															+ v.getTag().toString());
    												}
    											} else {
    												etxtContent.setText(v.getTag()
    														.toString());
    											}
    										}
    									}
    								});
    					}
    					setLoadingDivProVisible(false);
    					GoloProgressDialog.dismissProgressDialog(getActivity());
    				} else {
    					 GoloProgressDialog.dismissProgressDialog(getActivity());
    				}
    			}
    		});
        } else {
        	GoloProgressDialog.dismissProgressDialog(getActivity());
			Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Prepares the shared edit text: type 1 is numeric, 2 is phone and anything else multi-line
	 * text. The none-set placeholder is removed from the prefill and the cursor placed at its end;
	 * the keyboard is toggled only when asked.
	 */
	private void setEditText(String lintText, int lines, String content,
			int type, boolean shouldToggleSoftInput) {
		etxtContent.setHint(lintText);
		if (type == 1) {
			etxtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == 2) {
			etxtContent.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			etxtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		etxtContent.setSingleLine(false);
		etxtContent.setHorizontallyScrolling(false);
		etxtContent.setLines(lines);
		etxtContent.setText(content.replace(
				activity.getString(R.string.personal_infomation_none_set), ""));
		etxtContent.setSelection(content.replace(
				activity.getString(R.string.personal_infomation_none_set), "")
				.length());
		if(shouldToggleSoftInput){
			etxtContent.setFocusable(true);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);			
		}
	}

	/**
	 * Releases the image loader's memory and pending tasks and drops it. Then removes the event 4
	 * registration made in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (utils != null) {
			utils.clearMemoryCache();
			utils.exitTasksEarly(true);
			utils = null;
		}
		Singlton.getInstance(UserInfoManager.class).removeListener(this,
				4);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page-statistics record for this fragment and pauses image loading; onResume
		// resumes it.
		StatService.onPageEnd(getActivity(), PersonalBaseFragment.class.getName());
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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for the toasts, strings, dialogs and helpers created in init, which runs after
		// attachment.
		this.activity = activity;
	}

	/**
	 * Takes the user carried by event 4 from UserInfoManager, keeps it as the object that edits
	 * modify and redraws all views. Other senders and events are ignored.
	 */
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof UserInfoManager) {
			switch (eventID) {
			case 4:
				if (args.length > 0) {
					user = (UserInfo) args[0];
					initData(user);
				}
			default:
				break;
			}
		}
	}
}

/*
 * Shows a shop's profile page inside a view pager. The shop comes from the ChatRoom parcelable in
 * the fragment arguments, and its details are fetched through the host activity's ShopsInterface
 * the first time the page becomes visible. A successful response is kept in entity and written
 * into the local roster if the shop has no entry yet. updateView then pushes entity into the views
 * and attaches the click listeners for the sections that have data, and onClick turns taps into
 * call, bind, booking, map and photo screens. For the seller app id or app id "122",
 * ShopSendMessage events open the edit or bind screen for the same entity, and onActivityResult
 * refetches after the edit screen returns.
 */
package com.renvenix.golo3.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.widget.NotifyDialog;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.ShopBindActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.diag.interfaces.DiagInterface;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.interfaces.o2o.shops.model.ShopInformationEntity;
import com.renvenix.golo3.map.activity.LocationSearchActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.ShopSendMessage;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.ShowImageDetailActivity;
import com.renvenix.golo3.shop.activity.ShopDetailActivity;
import com.renvenix.golo3.shop.activity.ShopOrderMaintenanceActivity;
import com.renvenix.golo3.shop.activity.ShopTechListActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.VehicleUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import message.model.ChatRoom;
import message.model.MessageObj;

/**
 * Every setOnClickListener call in this class is made in updateView, which runs only after entity
 * has been assigned. So onClick can read entity without a null check. entity stays null until the
 * first successful fetch and afterwards holds the last shop data drawn.
 */
public class ShopInformationFragment extends ViewPagerFragment implements
		View.OnClickListener, PropertyListener {
	/**
	 * Assigned only for the seller app id or app id "122" in onCreateView and otherwise stays
	 * null, which is why onDestroy checks it before removing the listener.
	 */
	ShopSendMessage shopSendMessage;

	private LinearLayout linearBusinessModels, linearServiceArea,
			linearDiagnosis, linearBusinessHours, linearShopLevel, linearBottom;
	private LinearLayout linearTechnician, linearContact, linearShopsPhoto,
			linearShopIntroduction;
	private LinearLayout linearSignature;

	private TextView txtOrderDiagnosis, txtOrderMaintenance, txtLevel,
			txtCarSeries, txtCarSeriesMore, txtSignature;
	private TextView txtServiceArea, txtBusinessHours, txtTechNum, txtContact;
	private TextView txtAddress, txtIntroduction, txtCarSeriesDiv,
			txtPhotosDivFir, txtPhotosDivSec;
	private ImageView imgHorizontalShopPhoto, imgCarSeriesMore,
			imgShopAddressMap;
	private ImageView shopsPhotoFirst, shopsPhotoSecond, shopsPhotoThird;

	private Button btnCall, btnBind;

	private RelativeLayout layoutRoutePlan, layoutTechNum, layoutShowAll;

	private FinalBitmap finalBitmap;

	private ShopInformationEntity entity;
	private SuggestedDialog dialog;
	private BitmapDisplayConfig displayConfig;
	private BitmapDisplayConfig horizontalConfig;

	/**
	 * Expanded state of the business-models section. It starts collapsed, flips on each tap of
	 * linear_business_models, and updateView never resets it.
	 */
	private boolean isOpen = false;

	private ShopsInterface shopsInterface;

	private ChatRoom chatRoom;

	/**
	 * Request code matched in onActivityResult. It equals the literal 1 that onMessageReceive
	 * passes to startActivityForResult when opening the shop edit screen.
	 */
	private final static int SHOP_INF = 1;
	private String attribute;

	private NormalDialog bindDialog;

	/**
	 * Built on the first showNotifyDialog call and reused by later calls.
	 */
	private NotifyDialog notifyDialog;
	private DiagInterface diagInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = loadView(R.layout.shops_information_fragment_layout, null,
				getActivity());
		// Only the seller app id or app id "122" subscribes to the two event ids handled in
		// onMessageReceive. onDestroy removes the listener again.
		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID) // 卖家
				|| "122".equals(ApplicationConfig.APP_ID))
		{
			shopSendMessage = Singlton.getInstance(ShopSendMessage.class);
			shopSendMessage.addListener(this, new int[] {
					131073,
					131074 });
		}
		// initView must run before any updateView call, because updateView dereferences every view
		// it looks up. initData creates finalBitmap, which updateView, onPause and onResume use.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The ChatRoom id is used as the shop id for every fetch, for the technician list and for
		// the pub_id comparison in updateView. The arguments must carry a "ChatRoom" parcelable
		// before the fragment attaches.
		chatRoom = (ChatRoom) getArguments().getParcelable("ChatRoom");
		// The ShopsInterface comes from the host activity. In the seller build the host may be a
		// ShopDetailActivity or a MessageActivity; in other builds it is cast to MessageActivity.
		// Hosting this fragment in any other activity therefore throws a ClassCastException here.
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			if (getActivity() instanceof ShopDetailActivity) {
				shopsInterface = ((ShopDetailActivity) getActivity()).getShopsInterface();
			} else {
				shopsInterface = ((MessageActivity) getActivity()).getShopsInterface();
			}
		} else {
			shopsInterface = ((MessageActivity) getActivity()).getShopsInterface();
		}
		// 通信链接
		diagInterface = new DiagInterface(getActivity());
	}

	/**
	 * Looks up each view once and stores it in a field. If the layout lacks an id, findViewById
	 * returns null and the first later use of that field throws.
	 */
	private void initView(View view) {
		linearDiagnosis = (LinearLayout) view.findViewById(R.id.linear_diagnosis);
		// The diagnosis booking row is hidden for the seller app id and for app id "141".
		if (ApplicationConfig.SELLER_APP_ID
				.equals(ApplicationConfig.APP_ID) || "141".equals(ApplicationConfig.APP_ID)) {
			linearDiagnosis.setVisibility(View.GONE);
		}
		imgHorizontalShopPhoto = (ImageView) view
				.findViewById(R.id.imgview_shop_photo_horizontal);
		imgShopAddressMap = (ImageView) view
				.findViewById(R.id.imgview_shop_address_map);
		shopsPhotoFirst = (ImageView) view
				.findViewById(R.id.imageview_photos_first);
		shopsPhotoSecond = (ImageView) view
				.findViewById(R.id.imageview_photos_second);
		shopsPhotoThird = (ImageView) view
				.findViewById(R.id.imageview_photos_third);

		txtPhotosDivFir = (TextView) view.findViewById(R.id.txt_photos_div_one);
		txtPhotosDivSec = (TextView) view.findViewById(R.id.txt_photos_div_two);

		txtOrderDiagnosis = (TextView) view
				.findViewById(R.id.txt_order_diagnosis);
		txtOrderMaintenance = (TextView) view
				.findViewById(R.id.txt_order_maintenance);
		txtSignature = (TextView) view.findViewById(R.id.txt_signature);
		txtLevel = (TextView) view.findViewById(R.id.txt_shop_level);
		txtCarSeries = (TextView) view.findViewById(R.id.txt_car_series);
		txtCarSeriesMore = (TextView) view
				.findViewById(R.id.txt_car_series_more);
		txtCarSeriesDiv = (TextView) view.findViewById(R.id.txt_car_series_div);
		imgCarSeriesMore = (ImageView) view
				.findViewById(R.id.imageview_car_series_more);
		txtServiceArea = (TextView) view.findViewById(R.id.txt_service_area);
		txtBusinessHours = (TextView) view.findViewById(R.id.txt_business_hours);
		layoutTechNum = (RelativeLayout) view.findViewById(R.id.layout_tech_num);
		txtTechNum = (TextView) view.findViewById(R.id.txt_technician);
		txtContact = (TextView) view.findViewById(R.id.txt_contact);
		txtAddress = (TextView) view.findViewById(R.id.txt_shop_address);
		txtIntroduction = (TextView) view.findViewById(R.id.txt_shops_introduce);
		layoutRoutePlan = (RelativeLayout) view
				.findViewById(R.id.layout_route_plan);
		layoutShowAll = (RelativeLayout) view
				.findViewById(R.id.layout_show_all_photos);
		linearShopsPhoto = (LinearLayout) view
				.findViewById(R.id.linear_shops_photos);
		linearBottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
		linearSignature = (LinearLayout) view
				.findViewById(R.id.linear_shop_signature);
		linearShopLevel = (LinearLayout) view
				.findViewById(R.id.linear_shop_level);
		linearBusinessModels = (LinearLayout) view
				.findViewById(R.id.linear_business_models);
		linearServiceArea = (LinearLayout) view
				.findViewById(R.id.linear_service_area);
		linearBusinessHours = (LinearLayout) view
				.findViewById(R.id.linear_business_hours);
		linearTechnician = (LinearLayout) view
				.findViewById(R.id.linear_technician);
		linearContact = (LinearLayout) view.findViewById(R.id.linear_contact);
		linearShopIntroduction = (LinearLayout) view
				.findViewById(R.id.linear_shop_introduction);

		btnCall = (Button) view.findViewById(R.id.btn_call);
		btnBind = (Button) view.findViewById(R.id.btn_bind);
	}

	private void initData() {
		// A single FinalBitmap loader serves every image on the page. displayConfig shows the
		// generic default picture both while loading and on failure, for the small shop photos.
		// horizontalConfig uses the wide default picture for the banner and the map image.
		finalBitmap = new FinalBitmap(getActivity());
		displayConfig = new BitmapDisplayConfig();
		Drawable loadDrawable = getActivity().getResources().getDrawable(
				R.drawable.golo_other_default_image);
		displayConfig.setLoadingDrawable(loadDrawable);
		displayConfig.setLoadfailDrawable(loadDrawable);

		horizontalConfig = new BitmapDisplayConfig();
		Drawable horizontalDrawable = getActivity().getResources().getDrawable(
				R.drawable.horizontal_large_default_image);
		horizontalConfig.setLoadfailDrawable(horizontalDrawable);
		horizontalConfig.setLoadingDrawable(horizontalDrawable);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches only when the page becomes visible and no data is cached. Once entity is set,
		// later visibility changes do nothing here, and onStart redraws from the cached entity
		// instead.
		if (isVisibleToUser && entity == null) {

			// Without network only a toast appears and entity stays null, so the fetch is tried
			// again the next time the page becomes visible.
			if (Utils.isNetworkAccessiable(getActivity())) {
				GoloProgressDialog.showProgressDialog(
						getActivity(),
						getActivity().getResources().getString(
								com.renvenix.golo3.map.R.string.string_loading));
				shopsInterface
						.getShopInformation(
								chatRoom.getId(),
								new HttpResponseEntityCallBack<ShopInformationEntity>() {
									@Override
									public void onResponse(int stateCode,
											int cmdCode, int code, String msg,
											ShopInformationEntity result) {
										// The response is handled only while the fragment is still
										// added, because getActivity would otherwise be null. Only
										// stateCode 4 together with code 0 counts as success. On
										// any other pair the views keep their old content, but the
										// progress dialog is still dismissed.
										if (isAdded()) {
											if (stateCode == 4
													&& code == 0) {
												entity = result;
												// The roster write happens only on this first-load
												// path; the refetch in onActivityResult redraws
												// without touching the roster.
												saveRoster(entity);
												updateView();
											}
											GoloProgressDialog
													.dismissProgressDialog(getActivity());
										}
									}
								});
			} else {
				Toast.makeText(getActivity(), R.string.no_network_info,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws from the cached entity when the fragment restarts, for example after returning
		// from the bind screen. updateView reads the current car again, so the bind and call
		// buttons reflect any change in its pub_id.
		if (entity != null) {
			updateView();
		}
	}

	/**
	 * Inserts the shop as a single-type roster entry with the public role, and only when no entry
	 * exists for its shop id. An existing entry is left as it is, so newer name or signature
	 * values are not written into it.
	 */
	private void saveRoster(ShopInformationEntity informationEntity) {
		RosterEntity rosterEntity = DaoMaster.getInstance().getSession()
				.getRosterDao()
				.queryRoster(informationEntity.getShop_id(), RosterDao.Type.single);
		if (rosterEntity == null) {
			RosterEntity rosterEntity1 = new RosterEntity(informationEntity.getShop_id(),
					RosterDao.Type.single.name());
			rosterEntity1.setNick_name(informationEntity.getShop_name());
			rosterEntity1.setSignature(informationEntity.getShop_signature());
			// The shop thumbnail is used as the face URL when present. Otherwise the URL is built
			// by UserFaceUtils from the shop id with a null second argument and "1".
			if (!StringUtils
					.isEmpty(informationEntity.getShop_thumb())) {
				rosterEntity1.setFace_url(informationEntity.getShop_thumb());
			} else {
				rosterEntity1.setFace_url(UserFaceUtils.getFaceThumbnailUrl(
						informationEntity.getShop_id(), null, "1"));
			}
			rosterEntity1.setRoster_roles(MessageContent.ROSTER_PUBLIC);
			DaoMaster.getInstance().getSession().getRosterDao()
					.saveRoster(rosterEntity1, false);
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		Intent shop_edit_intent = null;
		switch (eventID) {
		case 131073:
			shop_edit_intent = new Intent();
			shop_edit_intent.putExtra("shop_info", entity);
			shop_edit_intent.setClassName(ApplicationConfig.packageName,
					ApplicationConfig.getIntentShopEdit());
			startActivityForResult(shop_edit_intent, 1);
			break;
		case 131074:
			CarCord curCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (curCar != null) {
				// This copy carries id, name, thumb as face URL, phone and signature. The bind
				// button path in onClick builds a different set: address, thumb URL and roles
				// instead of face URL and phone.
				BaseShopEntity baseEntity = new BaseShopEntity();
				baseEntity.setShop_id(entity.getShop_id());
				baseEntity.setShop_name(entity.getShop_name());
				baseEntity.setShop_face_url(entity.getShop_thumb());
				baseEntity.setShop_phone(entity.getShop_phone());
				baseEntity.setShop_signature(entity.getShop_signature());
				Intent intent = new Intent(getActivity(),
						ShopBindActivity.class);
				intent.putExtra("pub_id", entity.getShop_id());
				intent.putExtra("searila_no", curCar.getSerial_no());
				intent.putExtra("mine_car_id", curCar.getMine_car_id());
				intent.putExtra("isBound", true);
				intent.putExtra("flag", "1");
				intent.putExtra("entity", baseEntity);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Copies entity into the views. Most optional sections are shown when their field is non-empty
	 * and set to GONE otherwise, so a second call with new data resets their visibility. It also
	 * attaches the click listeners and settles the bottom bar from the final button states.
	 */
	private void updateView() {
		txtOrderDiagnosis.setOnClickListener(this);
		txtOrderMaintenance.setOnClickListener(this);

		// With an empty company face, the banner image view is left unchanged.
		if (!StringUtils.isEmpty(entity.getCompany_face())) {
			finalBitmap.display(imgHorizontalShopPhoto,
					entity.getCompany_face(), horizontalConfig);
		}

		if (!StringUtils.isEmpty(entity.getShop_signature())) {
			linearSignature.setVisibility(View.VISIBLE);
			txtSignature.setText(entity.getShop_signature());
		} else {
			linearSignature.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(entity.getShop_credit_level())) {
			linearShopLevel.setVisibility(View.VISIBLE);
			// Credit levels "1" to "3" map to string resources. Any other non-empty value still
			// shows the row but leaves txtLevel's text unchanged.
			if ("1".equals(entity.getShop_credit_level())) {
				txtLevel.setText(R.string.busi_level_1);
			} else if ("2".equals(entity.getShop_credit_level())) {
				txtLevel.setText(R.string.busi_level_2);
			} else if ("3".equals(entity.getShop_credit_level())) {
				txtLevel.setText(R.string.busi_level_3);
			}

		} else {
			linearShopLevel.setVisibility(View.GONE);
		}

		// Both the short and the expanded text get the same car list. The expanded copy is
		// revealed only by the toggle in onClick.
		if (!StringUtils.isEmpty(entity.getShop_intensive_cars())) {
			linearBusinessModels.setVisibility(View.VISIBLE);
			linearBusinessModels.setOnClickListener(this);
			txtCarSeries.setText(entity.getShop_intensive_cars());
			txtCarSeriesMore.setText(entity.getShop_intensive_cars());
		} else {
			linearBusinessModels.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(entity.getShop_service_area())) {
			linearServiceArea.setVisibility(View.VISIBLE);
			txtServiceArea.setText(entity.getShop_service_area());
		} else {
			linearServiceArea.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(entity.getShop_business_time())) {
			linearBusinessHours.setVisibility(View.VISIBLE);
			txtBusinessHours.setText(entity.getShop_business_time());
		} else {
			linearBusinessHours.setVisibility(View.GONE);
		}

		// A count of "0" is treated the same as no data. For "5" the label text is "5" followed by
		// the people string, passed to getColorSpannBuilder along with the yellow colour and the
		// bare count.
		if (StringUtils.isEmpty(entity.getShop_tech_num())
				|| "0".equals(entity.getShop_tech_num())) {
			linearTechnician.setVisibility(View.GONE);
		} else {
			linearTechnician.setVisibility(View.VISIBLE);
			String techNum = entity.getShop_tech_num()
					+ getActivity().getString(R.string.people_string);
			txtTechNum.setText(Utils.getColorSpannBuilder(getResources()
					.getColor(com.renvenix.golo3.map.R.color.yellow_normal), techNum,
					entity.getShop_tech_num()));
			if (!"0".equals(entity.getShop_tech_num())) {
				layoutTechNum.setOnClickListener(this);
			}
		}

		if (!StringUtils.isEmpty(entity.getShop_contact())) {
			linearContact.setVisibility(View.VISIBLE);
			txtContact.setText(entity.getShop_contact());
		} else {
			linearContact.setVisibility(View.GONE);
		}

		// The address row has no hide branch; an empty address leaves the previous text in place.
		if (!StringUtils.isEmpty(entity.getShop_address())) {
			txtAddress.setText(entity.getShop_address());
		}

		if (!StringUtils.isEmpty(entity.getShop_introduction())) {
			linearShopIntroduction.setVisibility(View.VISIBLE);
			txtIntroduction.setText(entity.getShop_introduction());
		} else {
			linearShopIntroduction.setVisibility(View.GONE);
		}

		// The call button is hidden for the seller app id, and otherwise shown when the shop has a
		// phone. The label keeps only the text before the first "/", so "12/34" is shown as the
		// call string plus "12".
		if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			if (!StringUtils.isEmpty(entity.getShop_phone())) {
				btnCall.setVisibility(View.VISIBLE);
				String phone = entity.getShop_phone();
				if (phone.contains("/")) {
					phone = phone.substring(0, phone.indexOf("/"));
				}
				btnCall.setText(getString(R.string.call) + phone);
				btnCall.setOnClickListener(this);
			} else {
				btnCall.setVisibility(View.GONE);
			}
		} else {
			btnCall.setVisibility(View.GONE);
		}
		// This block runs after the phone block and decides the final call-button visibility. With
		// no car, or a car without pub_id, bind is shown and call hidden. Otherwise call shows
		// only when the car's pub_id equals this chat room id and the shop has a phone number.
		if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			if (Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() == null ||
					StringUtils.isEmpty(Singlton.getInstance(VehicleLogic.class)
							.getCurrentCarCord().getPub_id())) {
				btnBind.setVisibility(View.VISIBLE);
				btnBind.setOnClickListener(this);
				btnCall.setVisibility(View.GONE);
			} else {
				btnBind.setVisibility(View.GONE);
				if (Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null) {
					String pub_id = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getPub_id();
					if (!StringUtils.isEmpty(pub_id) && pub_id.equals(chatRoom.getId())
							&& !StringUtils.isEmpty(entity.getShop_phone())) {
						btnCall.setVisibility(View.VISIBLE);
					} else {
						btnCall.setVisibility(View.GONE);
					}
				} else {
					btnCall.setVisibility(View.GONE);
				}
			}
		} else {
			btnBind.setVisibility(View.GONE);
		}
		// The bottom bar is visible only when at least one of its buttons is. It is therefore gone
		// in the seller build, where both buttons are hidden, and also when the current car has a
		// pub_id that differs from this chat room id.
		if (btnCall.getVisibility() == View.VISIBLE ||
				btnBind.getVisibility() == View.VISIBLE) {
			linearBottom.setVisibility(View.VISIBLE);
		} else {
			linearBottom.setVisibility(View.GONE);
		}
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			txtOrderDiagnosis.setVisibility(View.GONE);
		}

		// The map preview is drawn only when both coordinates are non-empty, with latitude before
		// longitude in the URL. The map and route-row listeners are attached only in that case,
		// since both handlers build an LcLatlng from these two fields.
		String lon = entity.getLongitude();
		String lat = entity.getLatitude();
		if (!StringUtils.isEmpty(lon) && !StringUtils.isEmpty(lat)) {
			// static map image with the shop marker at the shop's position
			String url = "http://maps.google.com/maps/api/staticmap?zoom=10&size=360x160&scale=2&markers=icon:http://file.shopmaps.example/face/def/shop%7C"
					+ lat + "," + lon;
			finalBitmap.display(imgShopAddressMap, url, horizontalConfig);
			imgShopAddressMap.setOnClickListener(this);
			layoutRoutePlan.setOnClickListener(this);
		}

		// At most three thumbnails appear, each loaded from the image URL with "_small" appended.
		// With two images, the first two thumbnails are shown and the third is hidden. With five,
		// only the first three are shown, and the other two are reachable through the viewer.
		String[] imgs = entity.getShop_images();
		if (imgs != null && imgs.length > 0) {
			layoutShowAll.setOnClickListener(this);
			shopsPhotoFirst.setOnClickListener(this);
			shopsPhotoSecond.setOnClickListener(this);
			shopsPhotoThird.setOnClickListener(this);
			linearShopsPhoto.setVisibility(View.VISIBLE);
			txtPhotosDivFir.setVisibility(View.VISIBLE);
			txtPhotosDivSec.setVisibility(View.VISIBLE);
			if (imgs.length == 1) {
				shopsPhotoFirst.setVisibility(View.VISIBLE);
				shopsPhotoSecond.setVisibility(View.GONE);
				shopsPhotoThird.setVisibility(View.GONE);

				finalBitmap.display(shopsPhotoFirst, imgs[0] + "_small",
						displayConfig);
			} else if (imgs.length == 2) {
				shopsPhotoFirst.setVisibility(View.VISIBLE);
				shopsPhotoSecond.setVisibility(View.VISIBLE);
				shopsPhotoThird.setVisibility(View.GONE);

				finalBitmap.display(shopsPhotoFirst, imgs[0] + "_small",
						displayConfig);
				finalBitmap.display(shopsPhotoSecond, imgs[1] + "_small",
						displayConfig);
			} else {
				shopsPhotoFirst.setVisibility(View.VISIBLE);
				shopsPhotoSecond.setVisibility(View.VISIBLE);
				shopsPhotoThird.setVisibility(View.VISIBLE);

				finalBitmap.display(shopsPhotoFirst, imgs[0] + "_small",
						displayConfig);
				finalBitmap.display(shopsPhotoSecond, imgs[1] + "_small",
						displayConfig);
				finalBitmap.display(shopsPhotoThird, imgs[2] + "_small",
						displayConfig);
			}
		} else {
			// With a null or empty image array, the photo block and both of its dividers are
			// hidden.
			linearShopsPhoto.setVisibility(View.GONE);
			txtPhotosDivFir.setVisibility(View.GONE);
			txtPhotosDivSec.setVisibility(View.GONE);
		}
	}

	/**
	 * 所有点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Unknown ids fall through the switch without effect.
		switch (v.getId()) {
		case R.id.btn_bind:
			/* 判断用户是否存在车型，没存在跳转进入车型选择界面 */
			if (DiagnoseProcessManager.hasCar(getActivity())) {
				// The bind flow stops early if VehicleUtils reports no authorization for the car's
				// belong value. It also stops if the car has no serial number, in which case
				// activitionJoint runs instead. ShopBindActivity opens only after both checks
				// pass; when hasCar is false, nothing further happens here.
				if (VehicleUtils.ToastNoAuthorization(getActivity(),
						Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getBelong())) {
					return;
				}
				/* 判断是否设置序列号，是否激活盒子 */
				if (StringUtils.isEmpty(Singlton.getInstance(VehicleLogic.class)
						.getCurrentCarCord().getSerial_no())) {
					VehicleUtils.activitionJoint(getActivity());
					return;
				}
				BaseShopEntity shopEntity = new BaseShopEntity();
				shopEntity.setShop_id(entity.getShop_id());
				shopEntity.setShop_name(entity.getShop_name());
				shopEntity.setShop_address(entity.getShop_address());
				shopEntity.setShop_thumb_url(entity.getShop_thumb());
				shopEntity.setShop_signature(entity.getShop_signature());
				shopEntity.setShop_roles(entity.getShop_roles());
				Intent bindIntent = new Intent(getActivity(),
						ShopBindActivity.class);
				bindIntent.putExtra("pub_id", entity.getShop_id());
				bindIntent.putExtra("searila_no", Singlton
						.getInstance(VehicleLogic.class).getCurrentCarCord()
						.getSerial_no());
				bindIntent.putExtra(
						"mine_car_id",
						Singlton.getInstance(VehicleLogic.class)
								.getCurrentCarCord().getMine_car_id());
				bindIntent.putExtra("entity", shopEntity);
				bindIntent.putExtra("flag", "1");
				startActivity(bindIntent);
			}
			break;
		case R.id.btn_call:
			// Dials the full stored phone string, including any part after a "/" that the button
			// label leaves out.
			if (!StringUtils.isEmpty(entity.getShop_phone())) {
				Utils.actionCall(getActivity(), entity.getShop_phone());
			}
			break;
		case R.id.txt_order_diagnosis:
			// Diagnosis booking is offered only when the current car's belong is "0" and its
			// pub_id equals this shop's id; otherwise a tip toast is shown. With no current car,
			// the tap does nothing. checkCarAndConnectorAndminidiag must also return true before
			// the dialog appears.
			CarCord curCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (curCar != null) {
				if ("0".equals(curCar.getBelong())
						&& entity.getShop_id()
								.equals(curCar.getPub_id())) {
					 if(DiagnoseProcessManager.checkCarAndConnectorAndminidiag(getActivity()))
					{
						// The dialog is kept in a field so that the submit callback and the later
						// network reply can read its comment text and checkbox.
						dialog = new SuggestedDialog(getActivity(),
								new SuggestedDialog.DialogListener() {
									@Override
									public void onSumit(int id) {
										// On submit, the reservation is sent with the current car
										// id, the shop id, the typed comment and the user's name
										// and mobile. Without waiting for the reply, the shop is
										// called at once if it has a phone and the checkbox is
										// ticked. A shop without a phone gets a toast instead.
										CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
										UserInfoManager user = Singlton
												.getInstance(UserInfoManager.class);
										diagInterface.sendDiagReservation(
												carCord.getMine_car_id(), entity
														.getShop_id(), dialog
														.getEditViewText(),
												user.getUsername(), user
														.getMobile(),
												new HttpResponseCallBack() {
													@Override
													public void onResponse(
															int stateCode,
															int cmdCode,
															int code, String msg) {

														// Reply code 0 shows the success toast and -20 shows
														// the repeated-request toast. Any other code shows
														// the failure text in the notify dialog when the
														// checkbox exists and is unticked, and otherwise
														// shows it as a long toast.
														if (code == 0) {
															Toast.makeText(
																	getActivity(),
																	getString(R.string.business_order_succ),
																	Toast.LENGTH_SHORT)
																	.show();
														} else if (code == -20) {
															Toast.makeText(
																	getActivity(),
																	R.string.repeated_request_remote_diag_tips,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															if (dialog
																	.getCheckBox() != null
																	&& !dialog
																			.getCheckBox()
																			.isChecked()) {
																showNotifyDialog(getString(R.string.business_order_failed_tips));
															} else {
																Toast.makeText(
																		getActivity(),
																		R.string.business_order_failed_tips,
																		Toast.LENGTH_LONG)
																		.show();
															}
														}
													}
												});
										if (!StringUtils.isEmpty(entity
												.getShop_phone())) {
											if (dialog.getCheckBox() != null
													&& dialog.getCheckBox()
															.isChecked()
													&& !StringUtils
															.isEmpty(entity
																	.getShop_phone())) {
												Utils.actionCall(
														getActivity(),
														entity.getShop_phone());
											}
										} else {
											Toast.makeText(
													getActivity(),
													R.string.shops_without_phone_num,
													Toast.LENGTH_SHORT).show();
										}
									};

									@Override
									public void onClose() { }

									@Override
									public void onCancel() { }
								});
						// The dialog is configured after show(). setCheckBoxView comes before
						// getCheckBox, and the box starts ticked, so calling the shop is opted in
						// unless the user unticks it.
						dialog.show();
						dialog.setCheckBoxView(R.string.remote_diag_phone_hint);
						dialog.getCheckBox().setChecked(true);
						dialog.setTitle(R.string.remote_diag_msg);
						dialog.setSubmitButton(
								R.string.reservation_immediately,
								1);
						dialog.setCancelButton(R.string.reservation_later);
						dialog.setEditViewHint(R.string.input_you_order_comment);
						dialog.setEditViewLines(2);
					}
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.remote_diag_tips),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.txt_order_maintenance:
			// Maintenance booking requires a login, otherwise LoginActivity opens, and a car as
			// reported by hasCar. It passes the shop id, the business hours and type 2.
			if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
				if (DiagnoseProcessManager.hasCar(getActivity())) {
					Intent orderIntent = new Intent(getActivity(),
							ShopOrderMaintenanceActivity.class);
					orderIntent.putExtra("shop_id", entity.getShop_id());
					orderIntent.putExtra("service_time",
							entity.getShop_business_time());
					orderIntent.putExtra("type", 2);
					startActivity(orderIntent);
				}
			} else { // 未登录跳转登录界面
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.linear_business_models:
			// Flips isOpen and shows or hides the expanded car list and its divider, with the
			// arrow icon matching the new state.
			if (isOpen) {
				isOpen = false;
				txtCarSeriesMore.setVisibility(View.GONE);
				txtCarSeriesDiv.setVisibility(View.GONE);
				imgCarSeriesMore.setImageResource(R.drawable.icon_down);
			} else {
				isOpen = true;
				txtCarSeriesMore.setVisibility(View.VISIBLE);
				txtCarSeriesDiv.setVisibility(View.VISIBLE);
				imgCarSeriesMore.setImageResource(R.drawable.icon_up);
			}
			break;
		case R.id.layout_tech_num:
			// The technician list is keyed by the chat room id, not by entity's shop id.
			Intent techListIntent = new Intent(getActivity(),
					ShopTechListActivity.class);
			techListIntent.putExtra("shop_id", chatRoom.getId());
			getActivity().startActivity(techListIntent);
			break;
		case R.id.imgview_shop_address_map:
			// The map tap and the route row both open LocationSearchActivity with the shop
			// position and the same marker image. The map tap passes type "1" and the route row
			// passes type "4".
			Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
			LcLatlng lcLatlng = new LcLatlng(entity.getLatitude(),
					entity.getLongitude());
			intent.putExtra("point", lcLatlng);
			intent.putExtra("image", R.drawable.findnearby_repair);
			intent.putExtra("type", "1");
			getActivity().startActivity(intent);
			break;
		case R.id.layout_route_plan:
			Intent route = new Intent(getActivity(), LocationSearchActivity.class);
			LcLatlng lcLat = new LcLatlng(entity.getLatitude(),
					entity.getLongitude());
			route.putExtra("point", lcLat);
			route.putExtra("image", R.drawable.findnearby_repair);
			route.putExtra("type", "4");
			getActivity().startActivity(route);
			break;
		case R.id.imageview_photos_first:
			// Each thumbnail opens the viewer at its own index, and the length checks keep a tap
			// within the array. The show-all row starts at index 0.
			if (entity.getShop_images().length > 0) {
				showImageDatial(entity.getShop_images(), 0);
			}
			break;
		case R.id.imageview_photos_second:
			if (entity.getShop_images().length > 1) {
				showImageDatial(entity.getShop_images(), 1);
			}
			break;
		case R.id.imageview_photos_third:
			if (entity.getShop_images().length > 2) {
				showImageDatial(entity.getShop_images(), 2);
			}
			break;
		case R.id.layout_show_all_photos:
			if (entity.getShop_images().length > 0) {
				showImageDatial(entity.getShop_images(), 0);
			}
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SHOP_INF == requestCode) {
			shopsInterface.getShopInformation(chatRoom.getId(),
					new HttpResponseEntityCallBack<ShopInformationEntity>() {

						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg,
								ShopInformationEntity result) {
							if (isAdded()) {
								if (stateCode == 4
										&& code == 0) {
									entity = result;
									updateView();
								}
								setLoadingProVisible(false);
							}

						}
					});
		}
	}

	/**
	 * Builds one MessageObj per image, with the URL plus "_small" as thumb and the full URL as
	 * uri. The viewer receives the whole list plus a start position, so four images with position
	 * 1 open on the second image with all four in the list.
	 */
	private void showImageDatial(String[] imgs, int position) {
		ArrayList<MessageObj> mesList = new ArrayList<MessageObj>();
		for (int i = 0; i < imgs.length; i++) {
			MessageObj mesObj = new MessageObj();
			mesObj.setThumb(imgs[i] + "_small");
			mesObj.setUri(imgs[i]);
			mesList.add(mesObj);
		}

		Intent tmpIntent = new Intent(android.content.Intent.ACTION_VIEW);
		tmpIntent.putExtra("BUNDLE", mesList);
		tmpIntent.putExtra("IMAGEPOSITION", position);
		tmpIntent.setClass(getActivity(), ShowImageDetailActivity.class);
		startActivity(tmpIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same class-name key. The
		// image loader is paused here and resumed in onResume at the same points.
		StatService.onPageEnd(getActivity(),
			      ShopInformationFragment.class.getName());
		finalBitmap.onPause();
	};

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(),
			      ShopInformationFragment.class.getName());
		finalBitmap.onResume();
	};

	@Override
	public void onDestroy() {
		// Clears the loader's memory cache, ends its pending tasks and drops the reference; the
		// null check covers a fragment whose view was never created. The ShopSendMessage listener
		// is removed so its events stop reaching this fragment after destroy.
		super.onDestroy();
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
		if (shopSendMessage != null) {
			shopSendMessage.removeListener(this);
		}
		// 通信服务链接注销
		diagInterface.destroy();
	}
	/**
	 * 弹出提示框
	 */
	public void showNotifyDialog(String msg) {
		// Builds the dialog on the first call as a system-alert window whose OK button dismisses
		// it, and sets its message at that point. Later calls show the same instance again, unless
		// it is already showing, in which case the call returns without change.
		if (notifyDialog == null) {
			notifyDialog = new NotifyDialog(getActivity());
			notifyDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			notifyDialog.getMessage().setText(msg);
			notifyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyDialog.dismiss();
				}
			});
		} else if (notifyDialog.isShowing()) {
			return;
		}
		notifyDialog.show();
		// Centring is applied after show(), on each call that reaches this point.
		notifyDialog.getMessage().setGravity(Gravity.CENTER);
	}
}

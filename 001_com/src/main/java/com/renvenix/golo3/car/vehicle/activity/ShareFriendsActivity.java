/*
 * Shows the contacts a bound car is shared with and lets the owner open, add or cancel each share,
 * keeping the car's stored share list in step. onCreate reads the car id, plate, serial number and
 * share list from the Intent and subscribes to VehicleLogic events. initview then builds rows from
 * the local contact database and, when a serial number exists, fetches electronic fences so their
 * names can appear in row text. shareData is the common state: the adapter reads it for each row,
 * cancellation and event 35 edit it, and updataSql writes it back to the current CarCord.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.GetRemindFriendsInfo;
import com.renvenix.golo3.interfaces.car.archives.model.ShareData;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.map.interfaces.EfenceInterface;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆档案（已绑定车）--- 分享（车主，头像，名称）
 */
public class ShareFriendsActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * Contacts behind the list rows, one per sharer id found in the contact database; rebuilt from
	 * shareData by getFriendsList.
	 */
	private List<ContactEntity> Frienddata = new ArrayList<ContactEntity>();
	private FriendsAdapter adapter;
	private VehicleLogic vehicleLogic;
	private String serial_no;
	/**
	 * Per-friend share settings; stays null when the Intent has no sharer_data extra, and an empty
	 * list makes getFriendsList open the friend picker instead.
	 */
	private List<ShareData> shareData;
	private String mine_car_id;
	/**
	 * One holder field reused by every getView call, so it only refers to the row currently being
	 * bound.
	 */
	FriendsAdapter.ViewHolder holder;
	ContactEntity entity;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public static ShareFriendsActivity shareFriendsActivity;
	private Context mContext;
	/**
	 * Stays empty until the fence request succeeds; itemsStr adds fence names only once this list
	 * has entries.
	 */
	private List<EFence> efenceList = new ArrayList<EFence>();
	private String mine_car_plate_num;
	private CarArchivesInterface carArchivesInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		carArchivesInterface = new CarArchivesInterface(mContext);
		// Only command codes 34 and 35 are delivered to the listener; it is removed again in
		// onDestroy.
		vehicleLogic.addEventListener(vehicleLogicListener, new int[] { 34, 35 });

		// The plate number is read only together with the car id, so it stays null when
		// mine_car_id is absent.
		if (getIntent().hasExtra("mine_car_id")) {
			mine_car_id = getIntent().getStringExtra("mine_car_id");
			mine_car_plate_num = getIntent().getStringExtra("mine_car_plate_num");
		}
		if (getIntent().hasExtra("serial_no")) {
			serial_no = getIntent().getStringExtra("serial_no");
		}
		if (getIntent().hasExtra("sharer_data")) {
			shareData = (List<ShareData>) getIntent().getSerializableExtra("sharer_data");
		}
		shareFriendsActivity = this;
		// The title-bar add icon passed here is the button whose click arrives in rightClick.
		initView(R.string.car_share_friends, R.layout.remind_friends, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_add_icon });
		// Runs after the Intent extras are read, because getFriendsList and the fence request both
		// depend on shareData and serial_no.
		initview();
	}

	/**
	 * 初始化View
	 */
	private void initview() {
		mListView = (ListView) findViewById(R.id.remind_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Tapping a row opens ShareToWhoActivity for that friend and expects a result
				// under REMIND.
				Intent remindwho = new Intent(ShareFriendsActivity.this, ShareToWhoActivity.class);
				remindwho.putExtra("friend_id", Frienddata.get(position).getContactId());
				// The display name prefers a non-empty rename and otherwise falls back to the
				// nickname.
				if(Frienddata.get(position).getRename()!=null&&Frienddata.get(position).getRename().length()>0){
					remindwho.putExtra("friend_name", Frienddata.get(position).getRename());
				}else{
					remindwho.putExtra("friend_name", Frienddata.get(position).getNick_name());
				}
				
				remindwho.putExtra("mine_car_id", mine_car_id);
				remindwho.putExtra("serial_no", serial_no);
				// Flag "1" is also sent by both SelectFriendsActivity launches in this class.
				remindwho.putExtra("flag", "1");

				Bundle bundle = new Bundle();
				ShareData sharer = null;
				// Finds the share entry for the tapped friend; sharer stays null when no entry
				// matches, and that null is still put in the bundle.
				for (int i = 0; i < shareData.size(); i++) {
					if (Frienddata.get(position).getContactId().equals(shareData.get(i).getSharer_id())) {
						sharer = shareData.get(i);
						break;
					}
				}
				bundle.putSerializable("sharer_data", sharer);// 用Bundle携带数据
				remindwho.putExtras(bundle);
				startActivityForResult(remindwho, REMIND);

			}
		});

		getFriendsList();
		// Fences are fetched only when a serial number exists; otherwise efenceList stays empty
		// and rows show no fence names.
		if (!CommonUtils.isEmpty(serial_no)) {
			// 先从服务器获取电子围栏数据
			EfenceInterface efenceInterface = new EfenceInterface(this);
			efenceInterface.geEFenceListFromServer(serial_no, null, new HttpResponseEntityCallBack<List<EFence>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, List<EFence> result) {
					// Only a successful, non-empty reply replaces the list, so a failed request
					// leaves any earlier fences in place.
					if (code == 0 && result != null && result.size() > 0) {
						efenceList = result;
						// The reply can arrive before or after getFriendsList creates the adapter,
						// so either case is handled, and rows are redrawn to pick up the fence
						// names.
						if (adapter == null) {
							adapter = new FriendsAdapter(mContext);
							mListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	}

	/**
	 * 标题点击事件
	 */
	@Override
	protected void rightClick(int id) {
		super.rightClick(id);
		Intent selectfriend = new Intent(ShareFriendsActivity.this, SelectFriendsActivity.class);
		selectfriend.putExtra("mine_car_id", mine_car_id);
		selectfriend.putExtra("serial_no", serial_no);
		selectfriend.putExtra("flag", "1");
		// Joins the existing sharer ids with commas so the picker knows who already has the car;
		// for ids a and b the loop builds "a,b," and the trim gives "a,b".
		if (shareData != null && shareData.size() > 0) {
			String shareIds = "";
			for (int i = 0; i < shareData.size(); i++) {
				shareIds += shareData.get(i).getSharer_id();
				shareIds += ",";
			}
			if (shareIds.contains(",")) {
				shareIds = shareIds.substring(0, shareIds.lastIndexOf(","));
			}

			if (!StringUtils.isEmpty(shareIds)) {
				selectfriend.putExtra("share_ids", shareIds);
			}
		}
		startActivity(selectfriend);
	}


	private static final int REMIND = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent initdata) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REMIND:
				if (initdata != null && initdata.hasExtra("selectdata")) {
					GetRemindFriendsInfo info = (GetRemindFriendsInfo) initdata.getSerializableExtra("selectdata");
					if (info != null) {
						if (adapter == null) {
							adapter = new FriendsAdapter(mContext);
							mListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 从数据库中查出联系人的详细信息
	 * */
	private void getFriendsList() {

		// With shares present, the rows are rebuilt from the contact database; with none, the
		// friend picker is opened at once with a no_data marker.
		if (shareData != null && shareData.size() > 0) {
			
			if(Frienddata!=null&&Frienddata.size()>0){
				// Clearing first lets this method run again after event 35 without doubling the
				// rows.
				Frienddata.clear();
			}
			
			for (int i = 0; i < shareData.size(); i++) {
				ContactEntity contactentity = DaoMaster.getInstance().getSession().getContactDao().queryContact(shareData.get(i).getSharer_id());
				// Sharer ids with no local contact are skipped, and contacts already added are not
				// added twice, according to ContactEntity equality.
				if (contactentity != null && !Frienddata.contains(contactentity)) {
					Frienddata.add(contactentity);
				}
			}
			// No adapter is created when no sharer has a local contact, so the list stays empty.
			if (Frienddata != null && Frienddata.size() > 0) {
				if (adapter == null) {
					adapter = new FriendsAdapter(mContext);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			Intent selectfriend = new Intent(ShareFriendsActivity.this, SelectFriendsActivity.class);
			selectfriend.putExtra("mine_car_id", mine_car_id);
			selectfriend.putExtra("serial_no", serial_no);
			selectfriend.putExtra("flag", "1");
			selectfriend.putExtra("no_data", "no_data");
			startActivity(selectfriend);
		}
	}

	/**
	 * 分享好友列表的adapter
	 * */
	class FriendsAdapter extends BaseAdapter {

		private Context context;
		private FinalBitmap utils;
		private BitmapDisplayConfig headConfig;
		private BitmapDisplayConfig carConfig;

		/**
		 * Head images show square_default_head while loading and on failure; car images use only a
		 * loading placeholder.
		 */
		public FriendsAdapter(Context context) {

			this.context = context;
			utils = new FinalBitmap(context);
			headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
			headConfig.setLoadingDrawable(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));

			carConfig = new BitmapDisplayConfig();
			carConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.friends_car_logo));

		}

		/**
		 * onPause, onResume and onDestory pass the activity's lifecycle on to the image loader;
		 * onDestory also drops the loader.
		 */
		public void onPause() {
			if (utils != null) {
				utils.onPause();
			}
		}

		public void onResume() {
			if (utils != null) {
				utils.onResume();
			}
		}

		public void onDestory() {
			if (utils != null) {
				utils.clearMemoryCache();
				utils.exitTasksEarly(true);
				utils = null;
			}
		}

		@Override
		public int getCount() {
			return Frienddata == null ? 0 : Frienddata.size();
		}

		@Override
		public ContactEntity getItem(int position) {
			return Frienddata == null ? null : Frienddata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// New row views are inflated and their child views cached in a ViewHolder tag;
			// recycled views reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.select_friends_list_item, null);
				holder = new ViewHolder();
				holder.title = convertView.findViewById(R.id.item_title);
				holder.sortKey = (TextView) convertView.findViewById(R.id.sort_key);
				holder.head = (ImageView) convertView.findViewById(R.id.item_head_image);
				holder.techLogo = (ImageView) convertView.findViewById(R.id.iv_contact_status);
				holder.sex = (ImageView) convertView.findViewById(R.id.item_sex);
				holder.car_name = (TextView) convertView.findViewById(R.id.item_car);
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.sign = (TextView) convertView.findViewById(R.id.item_sign);
				holder.check = (RadioButton) convertView.findViewById(R.id.friends_check);
				holder.image_row = (ImageView) convertView.findViewById(R.id.image_row);
				holder.image_liner = (TextView) convertView.findViewById(R.id.image_liner);
				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A final local copy so the click handlers below act on the contact bound at this
			// position.
			final ContactEntity entity = Frienddata.get(position);
			holder.btn_delete.setVisibility(View.VISIBLE);
			holder.btn_delete.setText(context.getString(R.string.cancellation_of_share));
			// Cancel-share asks for confirmation first; only the dialog's right button starts the
			// unbind request.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final NormalDialog dialog = new NormalDialog(FriendsAdapter.this.context, null, FriendsAdapter.this.context.getString(R.string.isdelete_cancellation_of_share), FriendsAdapter.this.context.getString(R.string.gre_cancel),
							FriendsAdapter.this.context.getString(R.string.maintenance_record_ok));
					dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

						@Override
						public void rightClick() {
							
							dialog.dismiss();
							// Uses the contact that was bound to this row view.
							final String friend_id = entity.getContactId();
							// 取消对该好友的车辆分享
							carArchivesInterface.unbindCarFromFriends(mine_car_id, friend_id, serial_no, new HttpResponseCallBack() {

								@Override
								public void onResponse(int stateCode, int cmdCode, int code, String msg) {
									// On success every shareData entry for this friend is removed,
									// the friend is told by message, the row is dropped and the
									// new list is saved; any other code shows a failure toast.
									if (code == 0) {

										for (int j = 0; j < shareData.size(); j++) {
											if (friend_id.equals(shareData.get(j).getSharer_id())) {
												// 通知该好友已取消分享
												List<String> useridList = new ArrayList<String>();
												useridList.add(shareData.get(j).getSharer_id());
												// The notice text joins three string resources
												// around the car's plate number.
												String Text = getString(R.string.share_to_car_me) + getString(R.string.share_to_delete) + mine_car_plate_num + getString(R.string.share_to_you_delete);
												try {
													
													// A failure to send the notice is printed and
													// ignored, so the share is still removed locally.
													new SendMessageTask().sendNotiTextMessage(useridList, Text.toString(), new SendTask.Callback() {

														@Override
														public void sendSuccessfully() {

														}

														@Override
														public void sendFailed() {
															
														}
													});
												} catch (Exception e) {
													e.printStackTrace();
												}
												shareData.remove(j);
												// Stepping j back after a removal keeps the loop
												// from skipping the entry that moved into index j.
												j--;
											}
										}
										Frienddata.remove(entity);
										FriendsAdapter.this.notifyDataSetChanged();
										// Saving runs after the list change so the stored CarCord
										// matches the rows now shown.
										updataSql();
									} else {
										Toast.makeText(mContext, getString(R.string.car_delete_fail), 0).show();
									}
								}
							});

						}

						@Override
						public void leftClick() {
							dialog.dismiss();
						}
					});
				}
			});

			holder.title.setVisibility(View.GONE);
			// Same rule as row clicks: a non-empty rename wins, otherwise the nickname is shown.
			if (entity != null && !CommonUtils.isEmpty(entity.getRename()) && entity.getRename().length() > 0) {
				holder.name.setText(entity.getRename());
			} else {
				holder.name.setText(entity.getNick_name());
			}
			holder.sex.setVisibility(View.VISIBLE);
			// Sex "0" shows the female icon; any other value, null included, shows the male icon.
			if ("0".equals(entity.getSex())) {
				holder.sex.setImageResource(R.drawable.friends_female);
			} else {
				holder.sex.setImageResource(R.drawable.friends_male);
			}
			holder.sign.setVisibility(View.GONE);

			// The summary line is hidden by default and shown only when a matching share entry
			// yields text; if several entries match, the last one's text is kept.
			if (shareData != null && shareData.size() > 0) {
				for (int j = 0; j < shareData.size(); j++) {
					if (entity.getContactId().equals(shareData.get(j).getSharer_id())) {
						String str = itemsStr(shareData.get(j).getShare_item(), shareData.get(j).getShare_fence());
						if (str.length() >0) {
							holder.sign.setVisibility(View.VISIBLE);
							holder.sign.setText(str);
						}
					}
				}
			}

			// A null face URL shows the default head at once instead of starting a load.
			if (entity.getFace_url() != null) {
				utils.display(holder.head, entity.getFace_url(), headConfig);
			} else {
				holder.head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);

			}

			// Tapping the avatar opens a one-to-one chat; here the room name uses the rename
			// whenever it is non-null, even if empty.
			holder.head.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, MessageActivity.class);
					intent.putExtra("Roles", entity.getRoles());
					ChatRoom room = new ChatRoom(entity.getContactId(), entity.getRename() == null ? entity.getNick_name() : entity.getRename(), MessageParameters.Type.single);
					intent.putExtra("ChatRoom", room);
					context.startActivity(intent);
				}
			});

			if (entity.getSeries_name() != null) {
				holder.car_name.setVisibility(View.VISIBLE);
				holder.car_name.setText(entity.getSeries_name());
			} else {
				holder.car_name.setVisibility(View.GONE);
			}

			// The roles string is parsed as an int bit mask: bit 0x10 picks the expert logo,
			// otherwise bit 1 picks the tech sign, otherwise no logo; for example 17 gives the
			// expert logo, 1 the tech sign, 0 none.
			int role = Integer.valueOf(entity.getRoles());
			if ((role & 0x10) == 16) {
				holder.techLogo.setVisibility(View.VISIBLE);
				holder.techLogo.setBackgroundResource(R.drawable.expert_artificer_logo);
			} else if ((role & 0x10) != 16 && (role & 1) == 1) {
				holder.techLogo.setVisibility(View.VISIBLE);
				holder.techLogo.setBackgroundResource(R.drawable.im_tech_sign);
			} else {
				holder.techLogo.setVisibility(View.GONE);
			}

			// The shared list item layout's radio button and arrow are hidden, since this screen
			// only shows and cancels shares.
			holder.check.setVisibility(View.GONE);
			holder.image_row.setVisibility(View.GONE);
			holder.image_liner.setVisibility(View.VISIBLE);

			return convertView;
		}

		class ViewHolder {

			public View title;
			public TextView image_liner;
			public TextView sortKey;
			public ImageView head, techLogo;
			public ImageView sex;
			public TextView car_name;
			public TextView name;
			public ImageView image_row;
			public TextView sign;
			public RadioButton check;
			public Button btn_delete;
		}
	}

	/**
	 * 修改车辆分享（删除） 、 查询通知消息--更新车辆数据库分享数据
	 * */
	private EventListener vehicleLogicListener = new EventListener() {
		@Override
		public void onEvent(Event<?> event) {

			int code = event.getCmdCode();
			switch (code) {
			case 34:
				break;
			case 35:

				ShareData data = (ShareData) event.getResult();

				if (data != null) {

					// The list may be null when the screen opened without sharer_data, so it is
					// created before merging.
					if (shareData == null) {
						shareData = new ArrayList<ShareData>();
					}

					ArrayList<String> shareIds = new ArrayList<String>();
					HashMap<String, ShareData> shareMap = new HashMap<String, ShareData>();
					// A comma-separated sharer id is split into one ShareData per id, each with
					// the same items and fences; a single id uses the event's object as it is.
					if (data.getSharer_id().contains(",")) {
						String[] strs = data.getSharer_id().split(",");
						for (int i = 0; i < strs.length; i++) {
							shareIds.add(strs[i]);
							ShareData ds = new ShareData();
							ds.setSharer_id(strs[i]);
							ds.setShare_fence(data.getShare_fence());
							ds.setShare_item(data.getShare_item());
							shareMap.put(strs[i], ds);
						}
					} else {
						shareIds.add(data.getSharer_id());
						shareMap.put(data.getSharer_id(), data);
					}

					// Existing entries for the same id are replaced in place and taken out of the
					// map, so only new ids remain; with existing [a] and incoming "a,b", a is
					// replaced and b is appended.
					for (int i = 0; i < shareData.size(); i++) {
						if (shareMap.containsKey(shareData.get(i).getSharer_id())) {
							shareData.set(i, shareMap.get(shareData.get(i).getSharer_id()));
							shareMap.remove(shareData.get(i).getSharer_id());
						}
					}

					if (shareMap.size() > 0) {
						shareData.addAll(shareMap.values());
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// Saving comes before getFriendsList, so the stored car already holds the
					// merged list when the rows are rebuilt.
					updataSql();

					getFriendsList();

					// Every id from this event, new or updated, gets one notice naming the plate
					// and the shared items.
					String Text = getString(R.string.share_to_car_me) + " " + getString(R.string.share_to_car) + " " + mine_car_plate_num + getString(R.string.share_to_de) + itemsStr(data.getShare_item(), data.getShare_fence()) + getString(R.string.share_to_you);
					try {
						new SendMessageTask().sendNotiTextMessage(shareIds, Text.toString(), new SendTask.Callback() {

							@Override
							public void sendSuccessfully() {
								
							}

							@Override
							public void sendFailed() {
								
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * 更新SQL数据
	 */
	private void updataSql() {
		// Builds the stored JSON array by hand: the one JSONObject is reused, and since put
		// overwrites its keys each pass writes the current entry; an empty list gives "[]".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		try {
			JSONObject object = new JSONObject();
			for (int i = 0; i < shareData.size(); i++) {
				object.put("sharer_id", shareData.get(i).getSharer_id());
				object.put("share_item", shareData.get(i).getShare_item());
				object.put("share_fence", shareData.get(i).getShare_fence());
				buffer.append(object.toString()).append(",");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 去掉末尾的逗号
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("]");
		// The same merged list is stored both as objects and as the JSON text, then saved to the
		// database and set as the current car.
		CarCord currentCar = vehicleLogic.getCurrentCarCord();
		currentCar.setShareDataList(shareData);
		currentCar.setSharer_data(buffer.toString());
		vehicleLogic.updateCarCarArchiveSql(currentCar);
		// 更新当前对象
		vehicleLogic.setCurrentCar(currentCar);
	}

	/**
	 * Turns comma-separated item codes and fence ids into display text; for "1,3" the loop builds
	 * the path label, "、", the report label, "、", and the last "、" is cut off.
	 */
	private String itemsStr(String share_item, String share_fence) {
		String str = "";
		if (!CommonUtils.isEmpty(share_item)) {

			String singstr[] = share_item.split(",");

			if (singstr != null && singstr.length > 0) {
				for (int i = 0; i < singstr.length; i++) {
					// Codes outside 1 to 8 add nothing to the text.
					if (singstr[i].equals("1")) {
						str += getString(R.string.car_share_path) + "、";
					} else if (singstr[i].equals("2")) {
						str += getString(R.string.car_share_trip) + "、";
					} else if (singstr[i].equals("3")) {
						str += getString(R.string.car_share_report) + "、";
					} else if (singstr[i].equals("4")) {
						str += getString(R.string.car_share_warn_fault) + "、";
					} else if (singstr[i].equals("5")) {
						str += getString(R.string.car_share_warn_burgle) + "、";
					} else if (singstr[i].equals("6")) {
						str += getString(R.string.drive) + "、";
					} else if (singstr[i].equals("7")) {
						str += getString(R.string.car_share_warn_safety) + "、";
					} else if (singstr[i].equals("8")) {
						str += getString(R.string.car_share_warn_daily) + "、";
					}
				}
				if (!CommonUtils.isEmpty(str) && str.length() > 0) {
					str = str.substring(0, str.length() - 1);
				}
			}
		}
		
		// Fence names are added only when fence ids are given and fences have been loaded; they go
		// in parentheses, after the items joined with the "and" text.
		if(!CommonUtils.isEmpty(share_fence)&&efenceList!=null&&efenceList.size()>0){
			String singstr[] = share_fence.split(",");
			
			if (singstr != null && singstr.length > 0) {
				if(!CommonUtils.isEmpty(str)){
					str += "、"+getString(R.string.and)+getString(R.string.electronic_fence) + "(";
				}else{
					str += getString(R.string.electronic_fence) + "(";
				}
				
				
				for (int i = 0; i < singstr.length; i++) {
					
					// Each fence id is matched against every loaded fence by bounds id, and each
					// match adds that fence's name and a separator.
					for(int j =0;j<efenceList.size();j++){
						if(singstr[i].equals(efenceList.get(j).getBounds_id())){
							str += efenceList.get(j).getName() + "、";
						} 
					}
					
				}
				
				
			}
			// The closing parenthesis is added after the last separator is removed, so the fence
			// names end as "(name1、name2)".
			if (!CommonUtils.isEmpty(str) && str.length() > 0) {
				if (str.endsWith("、")) {
					str = str.substring(0, str.length() - 1);
				}
				str = str+")";
			}
			
		}
		return str;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The adapter exists only once rows or fences have loaded, so each lifecycle call checks
		// for null.
		if(adapter!=null){
			adapter.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.onResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除订阅监听
		vehicleLogic.deleteEventListener(vehicleLogicListener);
		// Comparing first stops a newer instance's static handle from being cleared by an older
		// one being destroyed.
		if (shareFriendsActivity == this) {
			shareFriendsActivity = null;
		}
		if(adapter!=null){
			adapter.onDestory();
		}
	}
}

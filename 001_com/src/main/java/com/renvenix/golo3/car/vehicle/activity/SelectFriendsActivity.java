/*
 * Shows the user's contacts in an alphabetised list for picking friends, in a mode chosen by the
 * "flag" extra: "1" multi-select for sharing, "2" single pick returned as a result, anything else
 * a single pick that opens RemindToWhoActivity. getFriendsList reads contacts on a pool thread,
 * drops ids listed in share_ids and fires event 4371 on FriendsEventManager. onMessageReceive
 * receives that event, swaps in the new list and refreshes FriendsAdapter, which reads the same
 * data field. Selection state lives in contactentity for single picks and in each ContactEntity's
 * checked flag for multi-select, and rightClick acts on that state. Events 25 and 34 from
 * VehicleLogic with status 1 close the screen.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.view.ListIndex;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * 选择好友
 */
public class SelectFriendsActivity extends BaseActivity implements View.OnClickListener, PropertyListener {

	private ListView listview;
	private ListIndex listindex;
	private FriendsAdapter adapter;
	/**
	 * Replaced wholesale by onMessageReceive; the adapter and click handlers read this field
	 * directly, so the new list shows up without creating another adapter.
	 */
	private List<ContactEntity> data = new ArrayList<ContactEntity>();
	private Context mContext;
	/**
	 * Single-pick selection used outside mode "1"; set by a row tap or radio click and compared by
	 * contact id in getView to decide which radio is checked.
	 */
	private ContactEntity contactentity;
	private String mine_car_id;
	private String serial_no;
	/**
	 * "1" means share, "2" means return-a-contact; null, empty or any other value falls through to
	 * the reminder mode.
	 */
	private String flag;
	/**
	 * Comma-separated contact ids to hide from the list; read once in onCreate and applied in
	 * getFriendsList.
	 */
	private String share_ids;
	/**
	 * Passed on to RemindToWhoActivity from a row tap; onDestroy also closes ShareFriendsActivity
	 * when this equals "no_data".
	 */
	private String no_data = "";
	/**
	 * Only matters in mode "2": when true, back and the left title button set an empty RESULT_OK
	 * before closing.
	 */
	private boolean isFinsh = false;

	private VehicleLogic vehicleLogic;
	/**
	 * Status 1 on either event closes this screen. For 34, no_data is cleared first, so onDestroy
	 * leaves ShareFriendsActivity open; for 25 it is kept, so a "no_data" value also closes that
	 * screen.
	 */
	private EventListener vehicleLogicListener = new EventListener() {

		@Override
		public void onEvent(Event<?> event) {
			int cmdCode = event.getCmdCode();
			if (cmdCode == 25) {
				int statusCode = event.getStatusCode();
				switch (statusCode) {
				case 1:
					GoloActivityManager.create().finishActivity(SelectFriendsActivity.this);
					break;
				}
			} else if (cmdCode == 34) {
				int statusCode = event.getStatusCode();
				switch (statusCode) {
				case 1:
					no_data = "";
					GoloActivityManager.create().finishActivity(SelectFriendsActivity.this);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		// Removed again in onDestroy; the listener holds this activity, so the pairing has to
		// stay.
		vehicleLogic.addEventListener(vehicleLogicListener, new int[] { 25, 34 });
		if (getIntent().hasExtra("mine_car_id")) {
			mine_car_id = getIntent().getStringExtra("mine_car_id");
		}
		if (getIntent().hasExtra("serial_no")) {
			serial_no = getIntent().getStringExtra("serial_no");
		}
		if (getIntent().hasExtra("flag")) {
			flag = getIntent().getStringExtra("flag");
		}

		if (getIntent().hasExtra("share_ids")) {
			share_ids = getIntent().getStringExtra("share_ids");
		}

		if (getIntent().hasExtra("no_data")) {
			no_data = getIntent().getStringExtra("no_data");
		}

		if (getIntent().hasExtra("isFinsh")) {
			isFinsh = getIntent().getBooleanExtra("isFinsh", false);
		}

		// Modes "2" and default share the remind title, so only mode "1" shows the share title;
		// every branch uses the same layout and confirm icon.
		if (!StringUtils.isEmpty(flag) && flag.equals("1")) {

			initView(R.string.select_share_friends, R.layout.select_friends,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });

		} else if (!StringUtils.isEmpty(flag) && flag.equals("2")) {

			initView(R.string.select_remind_friends, R.layout.select_friends,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });

		} else {

			initView(R.string.select_remind_friends, R.layout.select_friends,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });

		}
		// Registered before initview starts the background load, so the 4371 event that
		// getFriendsList fires cannot arrive before a listener exists.
		Singlton.getInstance(FriendsEventManager.class).addListener(this, new int[] { 4371 });

		initview();
	}

	private void initview() {

		listview = (ListView) findViewById(R.id.friends_kj_listview);

		listindex = (ListIndex) findViewById(R.id.friends_index);

		// The header rows in getView only group correctly when equal sort keys sit next to each
		// other, and this jump lands on the first such row.
		listindex.setIndexChangeListener(new ListIndex.OnIndexChangeListener() {

			@Override
			public void onIndexChange(String index) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						if (index != null && index.equals(data.get(i).getSortKey())) {
							// The first entry with a matching sort key is selected.
							// Nothing happens when no entry matches.
							listview.setSelection(i);
							return;
						}
					}
				}

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// In mode "2" a tap only moves the radio selection; confirming goes through
				// rightClick, which returns it to the caller.
				if (!StringUtils.isEmpty(flag) && flag.equals("2")) {

					contactentity = data.get(position);

					adapter.notifyDataSetChanged();

				} else if (!StringUtils.isEmpty(flag) && flag.equals("1")) {

					// Mode "1" uses the check boxes for selection, so a tap on the row itself
					// opens a one-to-one chat, titled with the rename if set, otherwise the
					// nickname.
					Intent mintent = new Intent(context, MessageActivity.class);
					mintent.putExtra("Roles", data.get(position).getRoles());
					ChatRoom chatroom = new ChatRoom(data.get(position).getContactId(), StringUtils.isEmpty(data
							.get(position).getRename()) ? data.get(position).getNick_name() : data.get(position)
							.getRename(), MessageParameters.Type.single);

					mintent.putExtra("ChatRoom", chatroom);

					startActivity(mintent);

				} else {
					// Default mode records the pick and opens the reminder screen straight away,
					// without waiting for the confirm button.
					contactentity = data.get(position);
					adapter.notifyDataSetChanged();
					Intent remindwho = new Intent(SelectFriendsActivity.this, RemindToWhoActivity.class);
					remindwho.putExtra("friend_id", data.get(position).getContactId());
					if (!StringUtils.isEmpty(data.get(position).getRename())) {
						remindwho.putExtra("friend_name", data.get(position).getRename());
					} else {
						remindwho.putExtra("friend_name", data.get(position).getNick_name());
					}
					remindwho.putExtra("mine_car_id", mine_car_id);
					remindwho.putExtra("serial_no", serial_no);
					if (!StringUtils.isEmpty(no_data)) {
						remindwho.putExtra("no_data", no_data);
					}
					startActivity(remindwho);
				}
			}
		});

		// The adapter is attached before the load starts, so onMessageReceive normally takes its
		// notifyDataSetChanged branch.
		adapter = new FriendsAdapter(mContext);
		listview.setAdapter(adapter);
		getFriendsList();
	}

	@Override
	protected void rightClick(int i) {
		super.rightClick(i);

		// Share mode gathers every checked contact; when the list is empty nothing happens, not
		// even the toast.
		if (!StringUtils.isEmpty(flag) && flag.equals("1")) {

			if (data != null && data.size() > 0) {

				List<ContactEntity> selectContacts = new ArrayList<ContactEntity>();

				for (int i1 = 0; i1 < data.size(); i1++) {
					if (data.get(i1).getChecked()) {
						selectContacts.add(data.get(i1));
					}
				}
				if (selectContacts.size() > 0) {

					// Every id and name is added with a trailing comma, and the lastIndexOf trim
					// below drops only that final one. Ids 3 and 8 become "3,8," and then "3,8".
					String friend_ids = "";
					String friends_names = "";
					for (int j = 0; j < selectContacts.size(); j++) {
						friend_ids = friend_ids + selectContacts.get(j).getContactId() + ",";

						if (!StringUtils.isEmpty(selectContacts.get(j).getRename())) {
							friends_names = friends_names + selectContacts.get(j).getRename() + ",";
						} else {
							friends_names = friends_names + selectContacts.get(j).getNick_name() + ",";
						}
					}

					if (friend_ids.contains(",")) {
						friend_ids = friend_ids.substring(0, friend_ids.lastIndexOf(","));
					}

					if (friends_names.contains(",")) {
						friends_names = friends_names.substring(0, friends_names.lastIndexOf(","));
					}
					Intent intent = new Intent(this, ShareToWhoActivity.class);
					intent.putExtra("friend_id", friend_ids);
					intent.putExtra("friend_name", friends_names);
					intent.putExtra("mine_car_id", mine_car_id);
					intent.putExtra("serial_no", serial_no);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, getString(R.string.please_select_friends), Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			// Outside mode "1" a selected contact with a non-empty id is required; otherwise the
			// same "please select" toast is shown.
			if (contactentity != null && !StringUtils.isEmpty(contactentity.getContactId())) {
				if (!StringUtils.isEmpty(flag) && flag.equals("2")) {
					// This local Intent hides the data list field inside the branch; the chosen
					// ContactEntity goes back to the caller as the "contactentity" extra.
					Intent data = new Intent();
					data.putExtra("contactentity", contactentity);
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent remindwho = new Intent(SelectFriendsActivity.this, RemindToWhoActivity.class);
					remindwho.putExtra("friend_id", contactentity.getContactId());
					if (!StringUtils.isEmpty(contactentity.getRename())) {
						remindwho.putExtra("friend_name", contactentity.getRename());
					} else {
						remindwho.putExtra("friend_name", contactentity.getNick_name());
					}

					remindwho.putExtra("mine_car_id", mine_car_id);
					remindwho.putExtra("serial_no", serial_no);
					startActivity(remindwho);

				}

			} else {

				Toast.makeText(mContext, getString(R.string.please_select_friends), Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 模式 "2" 且 isFinsh 时返回空结果后关闭
	 */
	@Override
	protected void leftClick() {
		super.leftClick();

		if (!StringUtils.isEmpty(flag) && flag.equals("2") && isFinsh) {
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			GoloActivityManager.create().finishActivity();
		} else {
			super.leftClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key counterpart of leftClick: in mode "2" with isFinsh it sets an empty RESULT_OK,
		// closes, and returns true so the default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && !StringUtils.isEmpty(flag) && flag.equals("2") && isFinsh) {
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			GoloActivityManager.create().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		switch (eventID) {
		case 4371:
			setLoadViewVisibleOrGone(false);
			// args[0] is the list fired by getFriendsList; it replaces the shared field, so any
			// earlier check or radio state on old entries is no longer shown.
			data = (List<ContactEntity>) args[0];
			if (adapter == null) {
				adapter = new FriendsAdapter(mContext);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	private void getFriendsList() {
		setLoadViewVisibleOrGone(true);
		// Tasks are grouped under this class name in ThreadPoolManager; the database read runs off
		// the UI thread.
		ThreadPoolManager.getInstance(SelectFriendsActivity.class.getName()).startTaskThread(new Runnable() {

			public void run() {
				// Interruption is checked both before loading and before firing, so a cancelled
				// task sends no event and the list stays as it was.
				if (!Thread.currentThread().isInterrupted()) {
					List<ContactEntity> list = new ArrayList<ContactEntity>();
					List<ContactEntity> templist;
					if (!StringUtils.isEmpty(flag) && flag.equals("1")) {

						// Share mode reads getFriendsList from the contact DAO; the other modes
						// read getContactList.
						templist = DaoMaster.getInstance().getSession().getContactDao().getFriendsList();
					} else {
						templist = DaoMaster.getInstance().getSession().getContactDao().getContactList();
					}

					if (templist != null && templist. size() >0) {
						// A value with no comma is taken whole as one id, for example "12" gives
						// ["12"], while "7,9" splits into ["7","9"].
						if (!StringUtils.isEmpty(share_ids)) {
							List<String> share_ids_list = new ArrayList<String>();
							if (share_ids.contains(",")) {
								String[] str = share_ids.split(",");
								for (int i = 0; i < str.length; i++) {
									share_ids_list.add(str[i]);
								}
							} else {
								share_ids_list.add(share_ids);
							}

							// 排除已分享的联系人
							for (int i = 0; i < templist.size(); i++) {
								String temp = templist.get(i).getContactId();
								boolean isEquleValue = false;
								for (int j = 0; j < share_ids_list.size(); j++) {
									if (temp.equals(share_ids_list.get(j))) {
										isEquleValue = true;
										break;
									}
								}
								if (!isEquleValue) {
									list.add(templist.get(i));
								}

							}
						} else {
							// Without share_ids the DAO's list is used as is; a null or empty DAO
							// result leaves the new empty list, so the event still fires and
							// clears the view.
							list = templist;
						}
					}
					if (!Thread.currentThread().isInterrupted()) {
						Singlton.getInstance(FriendsEventManager.class).fireEvent(4371, new Object[] { list });
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.onResume();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both listeners registered in onCreate are removed here, and the adapter's image loader
		// is shut down.
		vehicleLogic.deleteEventListener(vehicleLogicListener);
		Singlton.getInstance(FriendsEventManager.class).removeListener(this, 4371);
		if (adapter != null) {
			adapter.onDestory();
		}

		// Uses the static ShareFriendsActivity.shareFriendsActivity instance, and only when
		// no_data is exactly "no_data".
		if (!StringUtils.isEmpty(no_data) && no_data.equals("no_data") && ShareFriendsActivity.shareFriendsActivity != null) {

			GoloActivityManager.create().finishActivity(ShareFriendsActivity.shareFriendsActivity);

		}
	}

	/**
	 * Row views for the friend list; holds a FinalBitmap image loader whose pause, resume and
	 * teardown follow the activity's lifecycle.
	 */
	class FriendsAdapter extends BaseAdapter {

		private Context context;
		private FinalBitmap utils;
		private BitmapDisplayConfig headConfig;
		private BitmapDisplayConfig carConfig;

		public FriendsAdapter(Context context) {
			this.context = context;
			utils = new FinalBitmap(context);// 头像加载
			headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(context.getResources().getDrawable(
					com.renvenix.golo3.map.R.drawable.square_default_head));
			headConfig.setLoadingDrawable(context.getResources().getDrawable(
					com.renvenix.golo3.map.R.drawable.square_default_head));
			carConfig = new BitmapDisplayConfig();
			carConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.friends_car_logo));
		}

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

		/**
		 * Clears the image memory cache, stops pending loads and drops the loader; the null checks
		 * in onPause and onResume cover calls that come after this.
		 */
		public void onDestory() {
			if (utils != null) {
				utils.clearMemoryCache();
				utils.exitTasksEarly(true);
				utils = null;
			}
		}

		@Override
		public int getCount() {
			// A null list shows as empty, and getItem then returns null rather than throwing.
			return data == null ? 0 : data.size();
		}

		@Override
		public ContactEntity getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
				holder.multi_check = (CheckBox) convertView.findViewById(R.id.multi_friends_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ContactEntity entity = getItem(position);
			// A sort-key header is shown on the first row and wherever the key differs from the
			// previous row, so one letter gets one header. Keys A, A, B show headers on rows 0 and
			// 2.
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
				holder.sortKey.setText(entity.getSortKey());
			} else {
				if (entity.getSortKey().equals(getItem(position - 1).getSortKey())) {
					holder.title.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.sortKey.setText(entity.getSortKey());
				}
			}

			// 显示用户备注名字，如果没有，则显示用户昵称
			if (entity.getRename() != null && entity.getRename().length() > 0) {
				holder.name.setText(entity.getRename());
			} else {
				holder.name.setText(entity.getNick_name());
			}
			holder.sex.setVisibility(View.VISIBLE);
			if ("0".equals(entity.getSex())) {
				holder.sex.setImageResource(R.drawable.friends_female);
			} else {
				holder.sex.setImageResource(R.drawable.friends_male);
			}
			String sign = entity.getSignature();
			if (sign != null && !sign.equals("")) {
				holder.sign.setVisibility(View.VISIBLE);
				holder.sign.setText(entity.getSignature());
			} else {
				holder.sign.setVisibility(View.GONE);
			}

			// Only a null face URL falls back to the default head directly; a failed load shows
			// the same picture through headConfig.
			if (entity.getFace_url() != null) {
				utils.display(holder.head, entity.getFace_url(), headConfig);
			} else {
				holder.head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
			}

			if (entity.getSeries_name() != null) {
				holder.car_name.setVisibility(View.VISIBLE);
				holder.car_name.setText(entity.getSeries_name());
			} else {
				holder.car_name.setVisibility(View.GONE);
			}

			int role = Integer.valueOf(entity.getRoles());
			// The expert logo needs bit 0x10 set. For example, roles 17 (0x11) and 19 (0x13) both
			// show the expert logo, while role 3 falls through to the odd-bit check.
			if ((role & 0x10) == 16) {
				holder.techLogo.setVisibility(View.VISIBLE);
				holder.techLogo.setBackgroundResource(R.drawable.expert_artificer_logo);
			} else {
				// Without bit 0x10, an odd role such as 3 shows the tech sign, while an even role
				// such as 2 hides the logo.
				if ((role & 0x10) != 16 && (role & 1) == 1) {
					holder.techLogo.setVisibility(View.VISIBLE);
					holder.techLogo.setBackgroundResource(R.drawable.im_tech_sign);
				} else {
					holder.techLogo.setVisibility(View.GONE);
				}

			}

			// Mode "1" shows a check box tied to the entity's own checked flag; the other modes
			// show a radio tied to contactentity.
			if (!StringUtils.isEmpty(flag) && flag.equals("1")) {

				holder.multi_check.setVisibility(View.VISIBLE);
				holder.check.setVisibility(View.GONE);
				if (data.get(position).getChecked()) {
					holder.multi_check.setChecked(true);
				} else {
					holder.multi_check.setChecked(false);
				}
				// Toggling writes to the ContactEntity itself, so the state survives view
				// recycling and is what rightClick reads later.
				holder.multi_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.get(position).getChecked()) {
							data.get(position).setChecked(false);
						} else {
							data.get(position).setChecked(true);
						}
						FriendsAdapter.this.notifyDataSetChanged();
					}
				});

			} else {

				holder.check.setVisibility(View.VISIBLE);
				holder.multi_check.setVisibility(View.GONE);
				if (contactentity != null && entity.getContactId().equals(contactentity.getContactId())) {
					holder.check.setChecked(true);
				} else {
					holder.check.setChecked(false);
				}
				final int mposition = position;
				holder.check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only one contact can be held, so the refresh unchecks the radio on every
						// other row.
						contactentity = data.get(mposition);
						FriendsAdapter.this.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

		class ViewHolder {
			ImageView sex;
			TextView car_name;
			View title;
			TextView sortKey;
			ImageView head;
			ImageView techLogo;
			TextView name;
			TextView sign;
			RadioButton check;
			CheckBox multi_check;

		}
	}
}

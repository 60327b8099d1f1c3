/*
 * Binds shop entities to list rows that show an avatar, name, signature, address and a
 * certification mark when the shop's id matches the pub_id of the current car record. With
 * needCheck the rows show radio buttons whose single selection lives in curPosition. With flag
 * set, tapping the avatar opens a public-account chat with that shop. The delete button then asks
 * for confirmation and calls VehicleLogic.unbindMaintenanceEnterprise with Serial_no. mPosition
 * records the row last acted on, and callers read it through getunbindId.
 */
package com.renvenix.golo3.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class ShopListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<BaseShopEntity> data = new ArrayList<BaseShopEntity>();

	private LayoutInflater inflater = null;

	private FinalBitmap finalBitmap;

	private BitmapDisplayConfig config;
	/**
	 * Index of the row whose radio is checked, or -1 when none is; getCurPosition exposes it.
	 */
	private int curPosition = -1;
	private boolean needCheck = false;

	/**
	 * The current car record is read once here, so a later change of current car has no effect
	 * until a new adapter is built.
	 */
	public ShopListAdapter(Context mContext, FinalBitmap finalBitmap, boolean needCheck) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.finalBitmap = finalBitmap;
		Drawable defaultDrawable = mContext.getResources().getDrawable(
				R.drawable.im_public_logo);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(defaultDrawable);
		config.setLoadfailDrawable(defaultDrawable);
		this.needCheck = needCheck;
		carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
	}
	public ShopListAdapter(Context mContext,FinalBitmap finalBitmap){
		this(mContext, finalBitmap, false);
	}
	/**
	 * Compared by pub_id against each shop's id to decide whether the certification icon shows.
	 */
	private CarCord carCord;
	/**
	 * Turns on the unbind mode: the avatar opens a chat and the delete button is shown.
	 */
	private	boolean flag = false;
	private int mPosition = -1;
	private String Serial_no = "";

	public void setData(ArrayList<BaseShopEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getunbindId(){
		return mPosition;
	}

	/**
	 * Repeats the three-argument setup rather than delegating to it, and also stores the unbind
	 * mode and the serial number sent when unbinding.
	 */
	public ShopListAdapter(Context mContext, FinalBitmap finalBitmap, boolean needCheck, boolean flag,String Serial_no){
		this.mContext = mContext;
		this.Serial_no=Serial_no;
		inflater = LayoutInflater.from(this.mContext);
		this.finalBitmap = finalBitmap;
		Drawable defaultDrawable = mContext.getResources().getDrawable(
				R.drawable.im_public_logo);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(defaultDrawable);
		config.setLoadfailDrawable(defaultDrawable);
		this.needCheck = needCheck;
		this.flag = flag;
		carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		return (data != null && !data.isEmpty()) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shops_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.shopHead = (ImageView) convertView
					.findViewById(R.id.imgview_shops_head);
			viewHolder.shopCertification = (ImageView) convertView
					.findViewById(R.id.imgview_shops_certification);
			viewHolder.shopNickname = (TextView) convertView
					.findViewById(R.id.txt_shops_nickname);
			viewHolder.shopSignature = (TextView) convertView
					.findViewById(R.id.txt_shops_signature);
			viewHolder.shopAddress = (TextView) convertView
					.findViewById(R.id.txt_shops_address);
			viewHolder.shortDivider = (TextView) convertView
					.findViewById(R.id.txt_divider_short);
			viewHolder.longDivider = (TextView) convertView
					.findViewById(R.id.txt_divider_long);
			viewHolder.shopCheck = (RadioButton) convertView.findViewById(R.id.shop_check);
			viewHolder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(needCheck) {
			viewHolder.shopCheck.setVisibility(View.VISIBLE);
		} else {
			viewHolder.shopCheck.setVisibility(View.GONE);
		}
		// Only the last row gets the long divider; every other row gets the short one.
		if(position == data.size() - 1) {
			viewHolder.longDivider.setVisibility(View.VISIBLE);
			viewHolder.shortDivider.setVisibility(View.GONE);
		} else {
			viewHolder.longDivider.setVisibility(View.GONE);
			viewHolder.shortDivider.setVisibility(View.VISIBLE);
		}
		final BaseShopEntity entity = data.get(position);
		// A null entity skips all content binding.
		if (entity != null) {
			// An empty thumbnail URL sets the placeholder directly instead of starting a load, so
			// a reused row never keeps the previous shop's image.
			if(!StringUtils.isEmpty(entity.getShop_thumb_url())){
				finalBitmap.display(viewHolder.shopHead,
						entity.getShop_thumb_url(), config);
			}else{
				viewHolder.shopHead.setImageResource(R.drawable.im_public_logo);
			}
			if (!StringUtils.isEmpty(entity.getShop_name())) {
				viewHolder.shopNickname.setText(entity.getShop_name());
			} else {
				viewHolder.shopNickname.setText("");
			}
			if(!StringUtils.isEmpty(entity.getShop_signature())) {
				viewHolder.shopSignature.setVisibility(View.VISIBLE);
				viewHolder.shopSignature.setText(entity.getShop_signature());
			} else {
				viewHolder.shopSignature.setVisibility(View.GONE);
			}
			// Example: if the current car's pub_id is "17", only the row whose shop id is "17"
			// shows the certification icon; a missing car record or an empty pub_id hides it
			// everywhere.
			if(carCord != null && !StringUtils.isEmpty(carCord.getPub_id()) && carCord.getPub_id().equals(entity.getShop_id())) {
				viewHolder.shopCertification.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shopCertification.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(entity.getShop_address())) {
				viewHolder.shopAddress.setVisibility(View.VISIBLE);
				viewHolder.shopAddress.setText(entity.getShop_address());
			} else {
				viewHolder.shopAddress.setVisibility(View.GONE);
			}
		}
		// The radio's checked state comes only from curPosition; the click handler re-binds the
		// whole list so exactly one row, or none, stays checked.
		viewHolder.shopCheck.setChecked(position == curPosition);
		viewHolder.shopCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Tapping the selected row clears the selection. With curPosition at 2,
					// tapping row 2 sets -1 and tapping row 4 sets 4.
					if(position == curPosition) {
						curPosition = -1;
					} else {
						curPosition = position;
					}
					notifyDataSetChanged();
			}
		});
		// Hidden first on every bind so a reused row shows the button only when unbind mode is on.
		viewHolder.delete.setVisibility(View.GONE);
		if(flag){
			viewHolder.shopHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPosition = position;
					// Opens the chat screen for this shop as a single public-account chat room and
					// sets the extra "vehicle_unbind" to 1.
					Intent intent = new Intent(mContext,
							MessageActivity.class);
					ChatRoom chatRoom = new ChatRoom(entity.getShop_id(),
							entity.getShop_name(), MessageParameters.Type.single);
					intent.putExtra("ChatRoom", chatRoom);
					intent.putExtra("Roles",
							MessageContent.ROSTER_PUBLIC);
					intent.putExtra("Conversation", "Conversation");
					intent.putExtra("vehicle_unbind", 1);
					mContext.startActivity(intent);
				}
			});
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final NormalDialog dialog = new NormalDialog(mContext,null,
							mContext.getString(R.string.sure_unbing_car),
							mContext.getString(R.string.vehicle_no),
							mContext.getString(R.string.maintenance_record_ok));

					// Only the right button records the row, shows the sending progress dialog and
					// starts the unbind; the left button just closes the dialog.
					dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
						@Override
						public void rightClick() {
							dialog.dismiss();
							mPosition = position;
							GoloProgressDialog.showProgressDialog(mContext, mContext
									.getString(com.renvenix.golo3.map.R.string.string_sending));
							Singlton.getInstance(VehicleLogic.class).unbindMaintenanceEnterprise(Serial_no);

						}

						@Override
						public void leftClick() {
							dialog.dismiss();
						}
					});
				}
			});

		}

		return convertView;
	}

	public int getCurPosition() {
		return curPosition;
	}

	/**
	 * Caches the row's child views; it is stored in the row's tag when the row is inflated and
	 * read back when the row is reused.
	 */
	class ViewHolder {
		ImageView shopHead;
		ImageView shopCertification;
		TextView shopNickname;
		TextView shopSignature;
		TextView shopAddress;
		TextView shortDivider;
		TextView longDivider;
		RadioButton shopCheck;
		Button delete;
	}
}

/*
 * Shows purchasable data packages as rows and tracks a single selected row in a map from the
 * position, as a string, to its checked state. The constructor marks position 0, and getView sets
 * each row's radio button from the map. A radio click clears the map, stores the clicked row and
 * redraws the list, and getSelectionPosition reads the choice back. Each row also shows prices
 * with a currency symbol, a red-packet amount and an image loaded by FinalBitmap.
 */
package com.renvenix.golo3.car.connector.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.o2o.model.FlowPackageInfo;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;

public class PayPackageAdapter extends BaseAdapter {
	private List<FlowPackageInfo> lists;
	private Context context;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	
	private FinalBitmap finalBitmap;
	private Drawable loadDrawable;

	public PayPackageAdapter(Context context,List<FlowPackageInfo> lists ) {
		this.context = context;
		this.lists = lists;
		// Row 0 starts selected, so without a click the first row is drawn checked and
		// getSelectionPosition returns 0.
		states.put(String.valueOf(0), true);
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.pay_package_item, null);
			holder = new ViewHolder();
			
			holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_package_name);
			holder.tvPackageFlow = (TextView) convertView.findViewById(R.id.tv_package_flow);
			holder.tvPackageValidity = (TextView) convertView.findViewById(R.id.tv_package_validity);
			holder.tvPackageOldPrice = (TextView) convertView.findViewById(R.id.tv_package_old_price);
			// The flag is set once, at inflation; it stays on the recycled TextView, so every
			// later binding of this row keeps the strike-through.
			holder.tvPackageOldPrice.getPaint().setFlags(holder.tvPackageOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPackagePrice = (TextView) convertView.findViewById(R.id.tv_package_price);
			holder.tvPackageRedEnvelope = (TextView) convertView.findViewById(R.id.tv_package_redenvelope);
			holder.tvPackageFlowIco = (ImageView) convertView.findViewById(R.id.flow_ico_img);
			holder.rdBtn = (RadioButton) convertView.findViewById(R.id.rb);
			
			// These are created when a row is inflated, so the first getView call always sets them
			// before display uses them below.
			finalBitmap = new FinalBitmap(context);
			loadDrawable = context.getResources().getDrawable(R.drawable.golo_other_default_image);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final ViewHolder itemHolder = holder;
		FlowPackageInfo packageInfo = lists.get(position);
		
		itemHolder.tvPackageName.setText(packageInfo.packageName);
		itemHolder.tvPackageValidity.setText(context.getString(R.string.pay_package_validity)+ "：" + packageInfo.packageValidity + 
				context.getString(R.string.pay_package_validity_unit));
		itemHolder.tvPackageOldPrice.setText(UnitUtils.getCurrencySymbol(packageInfo.currency)+packageInfo.packageOldPrice);
		itemHolder.tvPackagePrice.setText(UnitUtils.getCurrencySymbol(packageInfo.currency)+packageInfo.packagePrice);
		
		// The red-packet amount is the price times the rebate percent: a price of "50" with
		// packageRebate 10 gives 50 × 0.10 = 5.0. That value is formatted by num2Format and
		// highlighted in red inside the localized message.
		Float flow_rebate = Float.valueOf(packageInfo.packagePrice) * (Float.parseFloat(Integer.toString(packageInfo.packageRebate)) / 100);
		String redPacketStr = String.format(context.getString(R.string.used_hongbao_flow_str) , StringUtils.num2Format.format(flow_rebate));
		// Swaps the yuan character in the localized text for the package's currency code.
		redPacketStr = redPacketStr.replace("元", packageInfo.currency);
		itemHolder.tvPackageRedEnvelope.setText(Utils.getColorSpannBuilder(context.getResources().getColor(R.color.red),redPacketStr, StringUtils.num2Format.format(flow_rebate)));
		itemHolder.rdBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing every entry before storing the clicked row leaves at most one true
				// value, so the radio buttons act as one group across rows.
				for(String key : states.keySet()){
					states.put(key, false);
				}
				states.put(String.valueOf(position), itemHolder.rdBtn.isChecked());
				notifyDataSetChanged();
			}
		});
		
		finalBitmap.display(itemHolder.tvPackageFlowIco, packageInfo.packageImgurl, loadDrawable, loadDrawable);
		
		boolean res;  
        // A position with no entry is recorded as false here, so rows enter the map as they are
        // first drawn.
        if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false){  
            res = false;  
            states.put(String.valueOf(position), false);  
        }else  
            res = true;  
        
        holder.rdBtn.setChecked(res); 
		return convertView;
	}

	static class ViewHolder {
		TextView tvPackageName;
		TextView tvPackageFlow;
		TextView tvPackageValidity;
		TextView tvPackageNum;
		TextView tvPackageOldPrice;
		TextView tvPackagePrice;
		TextView tvPackageRedEnvelope;
		ImageView tvPackageFlowIco;
		RadioButton rdBtn;
		View vview1;
		View vview2;
	}
	
	/**
	 * Scans the keys "0" up to the map's size and returns the first position marked true, or 0
	 * when none is found. For example, entries {0:false, 1:true, 2:false} give 1.
	 */
	public int getSelectionPosition() {
		int position = 0;
		if (null != states) {
			for (int i = 0; i < states.size(); i++) {
				if (states.get(String.valueOf(i))) {
					position = i;
					break;
				}
			}
		}

		return position;
	}
}

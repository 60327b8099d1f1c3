/*
 * Builds a CO2 summary panel from one RecordInfo. It shows total CO2 and CO2 per mileage unit,
 * then rates the average against fixed 130 and 180 thresholds by revealing one of three markers
 * and setting a matching text. It also writes the unit labels and the converted thresholds, and in
 * imperial mode a rewritten description. Only the constructor that takes a RecordInfo inflates and
 * fills the view; the attribute constructors leave it empty.
 */
package com.renvenix.golo3.map.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

public class RecordCo2View extends RelativeLayout {
	private RecordInfo info;
	private View chirdView;
	private Context context;
	public RecordCo2View(Context context, RecordInfo info) {
		super(context);
		this.info = info;
		this.context = context;
		// The layout is inflated without a parent and then added, so findViewById in initView
		// searches this subtree.
		chirdView = LayoutInflater.from(context).inflate(R.layout.map_record_co2, null);
		addView(chirdView);
		initView();
	}
	
	public RecordCo2View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RecordCo2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	private void initView() {
		TextView co2_text = (TextView) findViewById(R.id.co2_num);
		TextView co2Avg = (TextView) findViewById(R.id.avg_co2);
		TextView co2Any = (TextView) findViewById(R.id.co2_any);
		// Skipped when CO2 is empty or mileage is 0, which avoids dividing by zero; the CO2
		// figures and rating then stay unset.
		if(!StringUtils.isEmpty(info.getCo2()) && info.getMileResult() != 0){
			// The stored CO2 is scaled by 1000 before display, so "2.5" becomes 2500.
			Float co2 = Float.valueOf(info.getCo2())*1000;
			co2_text.setText(UnitUtils.weightVolumeConversion("" + RecordLogic.numFormat1.format(co2)));
			// The rating uses the unconverted average: 2500 over 20 gives 125, which falls in the
			// lowest band.
			double avgCo2 = (co2/info.getMileResult());
			co2Avg.setText(UnitUtils.displacementVolumeConversion(RecordLogic.numFormat.format(avgCo2) + ""));
			if(avgCo2 > 180){
				co2Any.setText(String.format(getContext().getString(R.string.co2_analysis), getContext().getString(R.string.too_hight)));
				findViewById(R.id.hight).setVisibility(View.VISIBLE);
			}
			else if (avgCo2 > 130 && avgCo2 <= 180){
				findViewById(com.renvenix.golo3.map.R.id.normal).setVisibility(View.VISIBLE);
				co2Any.setText(String.format(getContext().getString(R.string.co2_analysis), getContext().getString(R.string.normal)));
			}
			else{
				findViewById(R.id.low).setVisibility(View.VISIBLE);
				co2Any.setText(String.format(getContext().getString(R.string.co2_analysis), getContext().getString(R.string.normal_eu)));
			}
		}
		((TextView) findViewById(R.id.mile_unit)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.weight));
		((TextView) findViewById(R.id.tv_avg_displacement)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.displacement));
		// Threshold labels are converted, truncated to whole numbers and given the unit. If the
		// converted text does not parse as a float, the overload taking true supplies the label
		// instead.
		try {
			((TextView) findViewById(R.id.one)).setText((int)Float.parseFloat(UnitUtils.displacementVolumeConversion("130")) + UnitUtils.getUnitStr(UnitManager.UnitEnum.displacement));
			((TextView) findViewById(R.id.two)).setText((int)Float.parseFloat(UnitUtils.displacementVolumeConversion("180")) + UnitUtils.getUnitStr(UnitManager.UnitEnum.displacement));
		} catch (Exception e) {
			((TextView) findViewById(R.id.one)).setText(UnitUtils.displacementVolumeConversion("130", true));
			((TextView) findViewById(R.id.two)).setText(UnitUtils.displacementVolumeConversion("180", true));
			e.printStackTrace();
		}
		
		// Imperial mode swaps the litre and gram figures in the description for gallon and ounce
		// text, with the ounce figure derived from the oil rate.
		if (UnitUtils.isImperialUnit()) {
			((TextView) findViewById(R.id.tv_avg_discription)).setText(context.getString(R.string.co2_tpris).replace("1L", "1gal").replace("2250g", (int)(79.3665f / UnitUtils.getOliRate()) + "oz"));
		}
	}

}

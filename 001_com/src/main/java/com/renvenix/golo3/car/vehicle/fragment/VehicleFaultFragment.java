/*
 * Shows a vehicle's diagnostic report summary for a chosen period: an average score with its
 * national, brand and model comparison, and a fault-code count with the top subsystems and a
 * per-code list. Creating the view reads the period code, serial number and car id from the
 * arguments. It then sends two independent requests through StaticInterface while one progress
 * dialog is shown. Each reply callback stores its model in a field and calls updateView, which
 * redraws both sections from the stored data and closes the dialog once both pending flags are
 * clear. When APP_ID is "122", the host VehicleStatisticsActivity can push a new period through
 * carItemClick, which repeats the same two requests, and late replies for an older period are
 * discarded by comparing against postTime.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.car.vehicle.activity.VehicleFaultCodeActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleFaultCodeGraphActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleStatisticsActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.statistication.interfaces.StaticInterface;
import com.renvenix.golo3.interfaces.car.statistication.model.ExaminationAverageScore;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.CusListView;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.ProgressWheel;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * Implements PosTimeCallBack so the host activity can switch the report period; the callback is
 * registered only for app id "122".
 */
public class VehicleFaultFragment extends ViewPagerFragment implements View.OnClickListener ,VehicleStatisticsActivity.PosTimeCallBack{

	// ----score-------
	private ExaminationAverageScore AverageScore;
	private ImageView imgExaminationStatus;
	private TextView txtExaminationStatus;
	private ProgressWheel progressWheel;
	/**
	 * Last shown average score as text, exposed through getAverageScore; stays "0" until a score
	 * arrives, and is reset to "0" when the score reply is null.
	 */
	private String reportScoreTxt = "0";
	private TextView reportScore, reportScoreText, allPercent, brandPercent, modelsPercent, brandScore, modelsScore;
	// --------------
	private CusListView faultListView;
	/**
	 * Current period code, such as "1" to "5"; both request callbacks compare their own period
	 * against it to drop stale replies.
	 */
	private String postTime;
	private String serial_no;
	private String car_id;
	private TextView faultCodeMunber, faultCodeRankingText;
	private LinearLayout layReport;
	private RelativeLayout layFaultCode;
	// -----------
	private FaultAdapter faultAdapter;
	
	/**
	 * Latest fault-count reply; a null reply leaves the previous one in place, and FaultAdapter
	 * reads its sublist directly.
	 */
	private ReportCountFaultCode CountFaultCode; 
	/**
	 * Percent strings of the top subsystems, rebuilt by updateView and also passed as the spans to
	 * highlight.
	 */
	private String firstPercent;
	private String secondPercent;
	private String thirdPercent;
	private StaticInterface staticInterface;
	
	/**
	 * True while the matching request is outstanding; updateView closes the progress dialog only
	 * when both are false.
	 */
	private boolean isGetAverageScore=false;
	private boolean isGetFaultCode=false;
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must carry post_time, serial_no and car_id, and they are read before initView
		// starts the requests that use them.
		View view = inflater.inflate(R.layout.medical_trouble_code, null);
		staticInterface=new StaticInterface(getActivity());
		// The cast requires the host activity to be a VehicleStatisticsActivity whenever the app
		// id is "122".
		if(ApplicationConfig.APP_ID.equals("122")){
			((VehicleStatisticsActivity) getActivity()).setPosTimeCallBack(this);
		}
		Bundle data=getArguments();
		postTime=data.getString("post_time");
		serial_no=data.getString("serial_no");
		car_id=data.getString("car_id");
		initView(view);
		return view;
	}

	private void initView(View view) {
		// -------------------moudle score view start---------------------------
		imgExaminationStatus = (ImageView) view.findViewById(R.id.img_examination_status);
		txtExaminationStatus = (TextView) view.findViewById(R.id.txt_state);
		progressWheel = (ProgressWheel) view.findViewById(R.id.pwInspectionLastScore);
		// Green is the starting ring colour; updateView switches it to yellow for scores below 100
		// or when there is no score.
		progressWheel.setBackgroundResource(R.drawable.progresswheel_bg_green);
		progressWheel.setDrawInside(false);
		reportScore = (TextView) view.findViewById(R.id.report_score);
		reportScoreText = (TextView) view.findViewById(R.id.report_score_text);
		allPercent = (TextView) view.findViewById(R.id.all_percent);
		brandPercent = (TextView) view.findViewById(R.id.brand_percent);
		modelsPercent = (TextView) view.findViewById(R.id.models_percent);
		brandScore = (TextView) view.findViewById(R.id.brand_score);
		modelsScore = (TextView) view.findViewById(R.id.models_score);
		// -------------------moudle score view end---------------------------
		// -------------------moudle Fault code view start--------------------
		faultCodeMunber = (TextView) view.findViewById(R.id.fault_code_munber);
		faultCodeRankingText = (TextView) view.findViewById(R.id.fault_code_ranking_text);
		
		layReport = (LinearLayout) view.findViewById(R.id.lay_report);
		// Only app "122" opens the chart from the report row; other apps also hide the face, state
		// text and comparison rows below.
		if(ApplicationConfig.APP_ID.equals("122")){
			layReport.setOnClickListener(this);
		}
		layFaultCode = (RelativeLayout) view.findViewById(R.id.lay_fault_code);
		layFaultCode.setOnClickListener(this);
		
		faultListView = (CusListView) view.findViewById(R.id.fault_listview);
		if(!ApplicationConfig.APP_ID.equals("122"))	{
			view.findViewById(R.id.linear_emoji).setVisibility(View.GONE);
			view.findViewById(R.id.txt_div1).setVisibility(View.GONE);
			view.findViewById(R.id.txt_state).setVisibility(View.GONE);
			view.findViewById(R.id.txt_div2).setVisibility(View.GONE);
			view.findViewById(R.id.imageview_enter).setVisibility(View.GONE);
			view.findViewById(R.id.linear_comparison).setVisibility(View.GONE);
		}
		// -------------------moudle Fault code view  end ----------------------
		faultAdapter = new FaultAdapter(getActivity());
		faultListView.setAdapter(faultAdapter);
		// Without a network neither request is sent, so both flags stay false and the views keep
		// their layout defaults.
		if (Utils.isNetworkAccessiable(getActivity())){
			GoloProgressDialog.showProgressDialog(getActivity(), getString(com.renvenix.golo3.map.R.string.string_loading));
			getExaminationAverageScore(postTime);
			getReportCountFaultCode(postTime);
		}else {
			Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Redraws both sections from the stored models, so it can run after either reply alone; a
	 * missing model shows zeros.
	 */
	private void updateView(){
		if (AverageScore != null){
			reportScoreTxt=getstr(AverageScore.getAverage_score());
			reportScore.setText(getstr(AverageScore.getAverage_score()));
			// Ranks arrive as fractions: a nation_rank of "0.734" becomes 73.4, rounds to 73 and
			// shows "73/100"; an empty rank becomes "0" through getstr.
			allPercent.setText(Math.round((Float.parseFloat(getstr(AverageScore.getNation_rank())) * 100)) + "/100");
			brandPercent.setText(Math.round((Float.parseFloat(getstr(AverageScore.getSame_brand_nation_rank())) * 100)) + "/100");
			modelsPercent.setText(Math.round((Float.parseFloat(getstr(AverageScore.getSame_car_nation_rank())) * 100)) + "/100");
			brandScore.setText(getstr(AverageScore.getSame_car_brand_score()));
			modelsScore.setText(getstr(AverageScore.getSame_car_type_score()));
			int iScore = Utils.parserString2Number(getstr(reportScoreTxt), Integer.class, 0);
			// Below 100 the ring and score turn yellow, and the face depends on the band: 95 picks
			// the 90-and-up face, 85 the 70-to-89 face, and 60 the lowest one; 100 or more turns
			// everything green.
			if(iScore < 100){
				if(iScore >= 90){
					imgExaminationStatus.setImageResource(R.drawable.face_goose_009);
					txtExaminationStatus.setText(getActivity().getString(R.string.score_ninety_tips));
				}else if(iScore >= 70 && iScore < 90){
					imgExaminationStatus.setImageResource(R.drawable.lovely_picture_80);
					txtExaminationStatus.setText(getActivity().getString(R.string.score_seventy_tips));
				}else{
					imgExaminationStatus.setImageResource(R.drawable.face_goose_018);
					txtExaminationStatus.setText(getActivity().getString(R.string.score_sixty_tips));
				}
				progressWheel.setBackgroundResource(R.drawable.progresswheel_bg_yellow);
				reportScore.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
				reportScoreText.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
			}else{
				imgExaminationStatus.setImageResource(R.drawable.face_goose_008);
				txtExaminationStatus.setText(getActivity().getString(R.string.score_onehundred_tips));
				reportScore.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
				reportScoreText.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
				progressWheel.setBackgroundResource(R.drawable.progresswheel_bg_green);
			}
		}else {
			// Null score reply: reset every text to zero and choose the lowest-band face; the text
			// colours are left as they were.
			reportScoreTxt="0";
			reportScore.setText("0");
			allPercent.setText("0/100");
			brandPercent.setText("0/100");
			modelsPercent.setText("0/100");
			brandScore.setText("0");
			modelsScore.setText("0");
			imgExaminationStatus.setImageResource(R.drawable.face_goose_018);
			txtExaminationStatus.setText(getActivity().getString(R.string.score_sixty_tips));
			progressWheel.setBackgroundResource(R.drawable.progresswheel_bg_yellow);
		}
		if (CountFaultCode != null) {
			faultCodeMunber.setText(getstr(CountFaultCode.getCount()));
			List<ReportCountFaultCode.ReportCountFaultCodeItem> subList = CountFaultCode.getSublist();
			if (subList != null && !subList.isEmpty() && subList.size() != 0) {
				faultCodeRankingText.setVisibility(View.VISIBLE);
				SpannableStringBuilder style;
				// One, two or three entries pick the matching format string; with more than three
				// entries only the first three are described.
				if (subList.size() == 1) {
					// Each percent is that subsystem's count over the total: item "3" with count
					// "12" gives 0.25, shown as "25%".
					firstPercent = Math.round((Float.parseFloat(subList.get(0).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					String text = String.format(getString(R.string.car_fault_code_ranking_text_1),
							subList.get(0).getSub_sys(), subList.get(0).getDesc(), firstPercent);
					// The percent strings are passed so Utils can colour them yellow inside the
					// formatted text.
					style = Utils.getColorSpannBuilder(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text,firstPercent);
				} else if (subList.size() == 2) {
					firstPercent = Math.round((Float.parseFloat(subList.get(0).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					secondPercent = Math.round((Float.parseFloat(subList.get(1).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					String text = String.format(getString(R.string.car_fault_code_ranking_text_2),
							subList.get(0).getSub_sys(), subList.get(0).getDesc(), firstPercent,
							subList.get(1).getSub_sys(), subList.get(1).getDesc(), secondPercent);
					style = Utils.getColorSpannBuilder(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text,firstPercent, secondPercent);
				} else {
					firstPercent = Math.round((Float.parseFloat(subList.get(0).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					secondPercent = Math.round((Float.parseFloat(subList.get(1).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					thirdPercent = Math.round((Float.parseFloat(subList.get(2).getItem()) / Float.parseFloat(CountFaultCode.getCount())) * 100) + "%";
					String text = String.format(getString(R.string.car_fault_code_ranking_text_3),
							subList.get(0).getSub_sys(), subList.get(0).getDesc(), firstPercent,
							subList.get(1).getSub_sys(), subList.get(1).getDesc(), secondPercent,
							subList.get(2).getSub_sys(), subList.get(2).getDesc(), thirdPercent);
					style = Utils.getColorSpannBuilder(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal),	text, firstPercent, secondPercent, thirdPercent);
				}
				faultCodeRankingText.setText(style);
			} else {
				faultCodeRankingText.setVisibility(View.GONE);
			}

		} else {
			faultCodeMunber.setText("0");
			faultCodeRankingText.setVisibility(View.GONE);
		}
		// The dialog closes only after the last outstanding reply has been applied.
		if(!isGetFaultCode&&!isGetAverageScore){
			GoloProgressDialog.dismissProgressDialog(getActivity());
		}
	}
	/**
	 * Accessors for the host: the current score text, the period code, and whether either reply
	 * has produced data.
	 */
	public String getAverageScore(){
		return reportScoreTxt;
	}
	public String getPostTime(){
		return postTime;
	}
	public boolean hasData(){
		return AverageScore!=null||CountFaultCode!=null;
	}
	/**
	 * Maps strings that CommonUtils.isEmpty reports as empty to "0", so later parsing and display
	 * get a number.
	 */
	private String getstr(String str){
		return !CommonUtils.isEmpty(str) ? str : "0";
	}
	/**
	 * 诊断报告平均报告
	 * 
	 * @param time
	 */
	private void getExaminationAverageScore(final String time) {
		// Set before sending and cleared only by a reply that is accepted.
		isGetAverageScore=true;
		String post_time = null;
		// Translates the period code into the value this request expects: 1 becomes 1, 2 becomes
		// 3, 3 becomes 6, 4 becomes 12, 5 becomes 8; any other code sends null.
		if ("1".equals(time)) {
			post_time = "1";
		} else if ("2".equals(time)) {
			post_time = "3";
		} else if ("3".equals(time)) {
			post_time = "6";
		} else if ("4".equals(time)) {
			post_time = "12";
		} else if ("5".equals(time)) {
			post_time = "8";
		}
		// The fault-count request below receives the raw period code, not this translated value.
		staticInterface.getExaminationAverageScore(serial_no, post_time, car_id, new HttpResponseEntityCallBack<ExaminationAverageScore>(){

			@Override
			public void onResponse(int stateCode,int cmdCode, int code, String msg, ExaminationAverageScore examinationAverageScore) {
				// Responses that arrive after the fragment is detached, or for a period that is no
				// longer current, are dropped, since updateView needs getActivity and resources. A
				// null result clears the previous score, and the pending flag is cleared so the
				// dialog can close.
				if(VehicleFaultFragment.this.isAdded() && TextUtils.equals(time, postTime)){
					VehicleFaultFragment.this.AverageScore=examinationAverageScore;
					isGetAverageScore=false;
					updateView();
				}
				
			}
			
		});

	}
	
	/**
	 * 诊断报告故障统计
	 * 
	 * @param time
	 */
	private void getReportCountFaultCode(final String time) {
		isGetFaultCode=true;
		// Records the period whose replies are now current; both callbacks compare against it, so
		// a later call supersedes an earlier one.
		postTime=time;
		staticInterface.getReportCountFaultCode(serial_no, car_id,time, new HttpResponseEntityCallBack<ReportCountFaultCode>(){

			@Override
			public void onResponse(int stateCode,int cmdCode, int code, String msg, ReportCountFaultCode reportCountFaultCode) {
				if(VehicleFaultFragment.this.isAdded() && TextUtils.equals(time, postTime)){
					
					// Unlike the score reply, a null fault-count reply keeps the previous data,
					// and the list is refreshed only when new data is stored.
					if(reportCountFaultCode!=null){
						VehicleFaultFragment.this.CountFaultCode=reportCountFaultCode;
						faultAdapter.notifyDataSetChanged();
					}
					isGetFaultCode=false;
					// The flag is cleared even for a null reply so the dialog can close.
					updateView();
				}
				
				
			}
			
		});

	}

	

	@Override
	public void onClick(View v) {
		Intent intent;
		// The report row opens the fault chart for the current period.
		switch (v.getId()) {
		case R.id.lay_report:// 医检报告图表
			intent=new Intent(getActivity(), VehicleFaultCodeGraphActivity.class);
			intent.putExtra("postTime", postTime);
			startActivity(intent);
			break;
		case R.id.lay_fault_code:
			 intent= new Intent(getActivity(), VehicleFaultCodeActivity.class);
			// App "122" passes the current period; seller and technician apps always pass period
			// "5" with a CarCord built from this car's serial and id; any other app id opens
			// nothing.
			if(ApplicationConfig.APP_ID.equals("122")) {
				intent.putExtra("postTime", postTime);
				startActivity(intent);
			}else if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)|| ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)){
        		CarCord currentCarCord=new CarCord();
        		currentCarCord.setSerial_no(serial_no);
        		currentCarCord.setMine_car_id(car_id);
        		intent.putExtra("postTime", "5");
        		intent.putExtra("carCord", currentCarCord);
        		startActivity(intent);
        	}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lists one row per subsystem entry of CountFaultCode, reading the outer field on each call so
	 * it follows whatever reply was last stored.
	 */
	class FaultAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public FaultAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero rows when there is no reply or the sublist is empty.
			if (CountFaultCode != null && (CountFaultCode.getSublist() != null && !CountFaultCode.getSublist().isEmpty())) {
				return CountFaultCode.getSublist().size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the raw sublist entry, valid only for positions below getCount.
			return CountFaultCode.getSublist().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since rows have no stable key.
			return position;
		}
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its text views on first use; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.vehicle_fault_items, null);
				holder.title = (TextView) convertView.findViewById(com.renvenix.golo3.map.R.id.title);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView.findViewById(R.id.munber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReportCountFaultCode.ReportCountFaultCodeItem item = CountFaultCode.getSublist().get(position);
			holder.title.setText(item.getSub_sys());
			// Shows the fault code on one line and its description below it; the count falls back
			// to "0" through getstr.
			holder.name.setText(item.getFcode()+"\n"+item.getDesc());
			holder.number.setText(getstr(item.getItem()));

			return convertView;
		}

		/**
		 * Holds the three text views of a recycled row.
		 */
		private class ViewHolder {
			private TextView title;
			private TextView name;
			private TextView number;
		}
		
	}

	@Override
	public void carItemClick(int postime) {
		// Stored first so both callbacks accept only replies for this newly chosen period.
		postTime=String.valueOf(postime);
		// Same loading sequence as initView: show the dialog, then send both requests.
		if (Utils.isNetworkAccessiable(getActivity())){
			GoloProgressDialog.showProgressDialog(getActivity(), getString(com.renvenix.golo3.map.R.string.string_loading));
			getExaminationAverageScore(postTime);
			getReportCountFaultCode(postTime);
		}else {
			Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
		}
		
	}

}

/*
 * Backs a list of vehicle alarm items, each a checkbox row, and lets the user set a threshold for
 * some of them before the setting is sent to the car through CarArchivesInterface.WarningSetParam.
 * When getView binds a row for a known item id, it turns the stored device value into a slider
 * position and writes it to shared fields such as wathertpt or voltage. Each of these fields has a
 * temp* copy that the sliders edit. Ticking a row opens a slider dialog or a time-period dialog.
 * Confirming copies temp* into the committed field, converts it back to device format and sends
 * it. A failed request or a cancel flips the row's selection back.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.CarNoticEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.PeriodOfTimeSelectDialog;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AlarmAdapter extends BaseAdapter {
	private Context mcontext;
	private List<CarNoticEntity> mListdata;
	private LayoutInflater mLayoutInflater;
	/**
	 * Selection state keyed by list position, not by item id. The map comes from the caller and is
	 * changed in place, so the caller sees every toggle through getisSelected.
	 */
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Alarm category chosen by the caller. It stays -1 until the four-argument addData sets it,
	 * and the two-argument overload leaves it unchanged. It decides which item ids get a
	 * value-aware title and which ones open a dialog.
	 */
	private int type = -1;
	/**
	 * Device-format values keyed by numeric item id, for example 2 maps to "105". When it is
	 * non-null, getView reads values from here instead of the entity's fvalue, and successful
	 * requests write the new value back here.
	 */
	private HashMap<Integer, String> alarmItemsMap;
	private DecimalFormat df;
	/**
	 * Committed slider positions, one per item kind and shared by all rows. The voltage field
	 * holds "low|high" positions, and light holds "H:MM|H:MM".
	 */
	private String voltage, wathertpt, speed, vibration, idle_speed, light;
	/**
	 * Working copies edited live by seeklistener. getView resets each one to its committed value,
	 * so slider moves that were never confirmed are lost on the next bind.
	 */
	private String tempvoltage, tempwathertpt, tempspeed, tempvibration, tempidle_speed, templight;
	private String lighttime;
	private CarArchivesInterface carArchivesInterface;
	private Dialog mydialog;
	private SeekBar seekTpt, seekTlow, seekTheight, seekSpeed, seekVibration, seekIdle;
	private CarCord carCord;
	private LinearLayout lay_voltage, lay_tpt, lay_speed, lay_vibration, lay_idle;

	private PeriodOfTimeSelectDialog timedialog;

	public AlarmAdapter(Context mcontext) {
		this.mcontext = mcontext;
		mLayoutInflater = LayoutInflater.from(this.mcontext);
		carArchivesInterface = new CarArchivesInterface(this.mcontext);
		carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		// With the pattern "#.#", getVibration outputs at most one decimal, for example 1.4848
		// becomes "1.5" and 3.0 becomes "3".
		df = new DecimalFormat("#.#");
	}

	public void addData(List<CarNoticEntity> listdata, HashMap<Integer, Boolean> Selected, int type, HashMap<Integer, String> alarmItemsMap) {
		this.mListdata = listdata;
		this.isSelected = Selected;
		this.type = type;
		this.alarmItemsMap = alarmItemsMap;
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the rows and the selection map. The type and alarmItemsMap from an earlier
	 * four-argument call stay in effect.
	 */
	public void addData(List<CarNoticEntity> listdata, HashMap<Integer, Boolean> Selected) {
		this.mListdata = listdata;
		this.isSelected = Selected;
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getisSelected() {
		return isSelected;
	}

	/**
	 * Returns the committed slider position, not the device value, for the temperature (2),
	 * voltage (4) and speed (50) items. For example, after a row with stored value 105 is bound,
	 * "2" returns "5". Any other id returns the empty string.
	 */
	public String getitemvalue(String itemid) {
		String str = "";
		if ("2".equals(itemid)) {
			str = wathertpt;
		} else if ("4".equals(itemid)) {
			str = voltage;
		} else if ("50".equals(itemid)) {
			str = speed;
		}
		return str;
	}

	@Override
	public int getCount() {
		return mListdata != null ? mListdata.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Besides inflating the row, binding has a side effect: for the matching item id and type it
	 * recalculates the shared committed and temp fields from the stored value. Because of this, a
	 * dialog opened later starts from whatever value the most recent bind produced.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.vehicle_alarm_item, null);
			holder.textTitle = (TextView) convertView.findViewById(R.id.alarm_text);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.alarm_cbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textTitle.setText(mListdata.get(position).getItemName());
		// A position with no entry in the map shows as unchecked.
		if (isSelected != null && isSelected.get(position) != null) {
			holder.cbox.setChecked(isSelected.get(position));
		} else {
			holder.cbox.setChecked(false);
		}
		final ViewHolder holder1 = holder;
		holder.cbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read inside onClick, so this is the state after the click has already toggled
				// the box, meaning true when the user has just ticked it.
				boolean ischeck = ((CheckBox) v).isChecked();
				final String itemid = mListdata.get(position).getItemId();
				// The map is flipped explicitly and the box is re-synced from it, so the map stays
				// the source of truth when the row is rebound.
				isSelected.put(position, !isSelected.get(position));
				holder1.cbox.setChecked(isSelected.get(position));
				// Because && binds tighter than ||, this reads as (type 1 or 2 and id 2 or 4) or
				// id 50 or id 15. So speed and vibration open the slider dialog for any type,
				// while temperature and voltage need type 1 or 2. Unticking only restores the
				// plain name.
				if (type != -1 && (type == 1 || type == 2)
						&& ("2".equals(itemid) || "4".equals(itemid)) || "50".equals(itemid) || "15".equals(itemid)) {
					if (ischeck) {
						setDialog(itemid, position);
					} else {
						holder1.textTitle.setText(mListdata.get(position).getItemName());
					}
				} else if (type != -1 && type == 4 && "55".equals(itemid)) {
					if (ischeck) {
						setTimeDialog(itemid, position);
					} else {
						holder1.textTitle.setText(mListdata.get(position).getItemName());
					}
				} else if ("22".equals(itemid)) {
					if (ischeck) {
						setDialog(itemid, position);
					} else {
						holder1.textTitle.setText(mListdata.get(position).getItemName());
					}
				}
			}
		});
		// Each branch below converts a stored value into a slider position. If that fails, it
		// falls back to a default position and, when the row is selected, appends the readable
		// value to the title.
		if (type != -1 && type == 1 && "2".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String tem = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				if (!CommonUtils.isEmpty(tem)) {
					// Temperature is stored with an offset of 100. Stored 105 gives position 5 on
					// a slider of 0..20, so the settable range is 100..120. Stored values below
					// 100 reset the position to 0.
					if (Integer.valueOf(tem) - 100 >= 0) {
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle
									.setText(mListdata.get(position).getItemName() + "(" + UnitUtils.temperatureVolumeConversion(tem, true) + ")");
						}
						wathertpt = String.valueOf(Integer.valueOf(tem) - 100);
					} else {
						wathertpt = "0";
					}
				} else {
					wathertpt = "0";
				}
			} else {
				String tem = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(tem)) {
					if (Integer.valueOf(tem) - 100 >= 0) {
						wathertpt = String.valueOf(Integer.valueOf(mListdata.get(position).getFvalue()) - 100);
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "("
									+ UnitUtils.temperatureVolumeConversion(mListdata.get(position).getFvalue(), true) + ")");
						}
					} else {
						wathertpt = "0";
					}

				} else {
					wathertpt = "0";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			tempwathertpt = wathertpt;
		} else if (type != -1 && type == 1 && "4".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String tem = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				// Voltage is stored as "low|high" in volts. Without a "|", the default positions
				// "15|0" are used.
				if (!CommonUtils.isEmpty(tem) && tem.contains("|")) {
					String[] str = tem.split("\\|");
					if (str != null && str.length >= 1) {
						float low = (Float.valueOf(str[0])) * 10f;
						float height = (Float.valueOf(str[1])) * 10f;
						// Each half is multiplied by ten and then offset. For example, "11.5|15.0"
						// gives 115-110 and 150-150, which is positions "5|0". With sliders of
						// 0..15, low spans 11.0..12.5 V and high spans 15.0..16.5 V.
						voltage = String.valueOf((int) low - 110) + "|" + String.valueOf((int) height - 150);
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.voltage_low_str) + str[0]
									+ mcontext.getString(R.string.voltage_height_str) + str[1] + mcontext.getString(R.string.voltage_v));
						}
					} else {
						voltage = "15|0";
					}
				} else {
					voltage = "15|0";
				}
			} else {
				String vlaue = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(vlaue) && vlaue.contains("|")) {
					String[] str = mListdata.get(position).getFvalue().split("\\|");
					if (str != null && str.length >= 1) {
						float low = (Float.valueOf(str[0])) * 10f;
						float height = (Float.valueOf(str[1])) * 10f;
						voltage = String.valueOf((int) low - 110) + "|" + String.valueOf((int) height - 150);
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.voltage_low_str) + str[0]
									+ mcontext.getString(R.string.voltage_height_str) + str[1] + mcontext.getString(R.string.voltage_v));
						}
					} else {
						voltage = "15|0";
					}
				} else {
					voltage = "15|0";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			tempvoltage = voltage;

		} else if (type != -1 && type == 1 && "50".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String tem = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				if (!CommonUtils.isEmpty(tem)) {
					if (Integer.valueOf(tem) > 1) {
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + tem + mcontext.getString(R.string.speed_str) + ")");
						}
						// Speed is stored as 5000 plus 100 per step. Stored 6000 gives position
						// (6000-5000)/100 = 10 on a slider of 0..20. Values of 1 or less fall back
						// to position 10.
						speed = String.valueOf((Integer.valueOf(tem) - 5000) / 100);
					} else {
						speed = "10";
					}
				} else {
					speed = "10";
				}
			} else {
				String vlaue = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(vlaue)) {
					if (Integer.valueOf(vlaue) > 1) {
						speed = String.valueOf((Integer.valueOf(mListdata.get(position).getFvalue()) - 5000) / 100);
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + mListdata.get(position).getFvalue()
									+ mcontext.getString(R.string.speed_str) + ")");
						}
					} else {
						speed = "10";
					}
				} else {
					speed = "10";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			tempspeed = speed;
		} else if (type != -1 && type == 4 && "55".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String vlaue = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				if (!CommonUtils.isEmpty(vlaue) && vlaue.contains("|")) {
					String[] str = vlaue.split("\\|");
					if (str != null && str.length >= 1) {
						light = str[0] + "|" + str[1];
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + str[0] + "-" + str[1] + ")");
						}
					} else {
						light = "19:00|6:00";
					}
				} else {
					light = "19:00|6:00";
				}
			} else {
				String vlaue = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(vlaue) && vlaue.contains("|")) {
					String[] str = mListdata.get(position).getFvalue().split("\\|");
					if (str != null && str.length >= 1) {
						light = str[0] + "|" + str[1];
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + str[0] + "-" + str[1] + ")");
						}

					} else {
						light = "19:00|6:00";
					}

				} else {
					light = "19:00|6:00";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			templight = light;
		} else if (type != -1 && type == 2 && "15".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String inte = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				if (!CommonUtils.isEmpty(inte)) {
					// The stored sensitivity may use a comma as its decimal separator, so it is
					// normalised to a dot before Float.valueOf parses it.
					if (inte.contains(",")) {
						inte = inte.replace(",", ".");
					}
					if (Float.valueOf(inte) > 0) {
						// A value up to 1 gets the g_sensor_h label, a value above 2 gets
						// g_sensor_l, and anything else gets g_sensor_m.
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							if (Float.valueOf(inte) <= 1) {
								holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_h));
							} else if (Float.valueOf(inte) > 2) {
								holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_l));
							} else {
								holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_m));
							}
						}
						// Piecewise mapping onto a slider of 0..99. Above 2, 3.0 gives 67+4 = 71.
						// From 0 to 1, 1.0 gives (0.7)*47.14 = 33. Between 1 and 2, 1.5 gives 49.
						// getVibration applies the inverse mapping.
						if (Float.valueOf(inte) > 2) {
							vibration = String.valueOf((int) (67 + (Float.valueOf(inte) - 2) * 4));
						} else if (Float.valueOf(inte) >= 0 && Float.valueOf(inte) <= 1) {
							vibration = String.valueOf((int) ((Float.valueOf(inte) - 0.3) * 47.142857142857146));
						} else {
							vibration = String.valueOf((int) (Float.valueOf(inte) * 33));
						}
					} else {
						vibration = "0";
					}
				} else {
					vibration = "0";
				}
			} else {
				String inte = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(inte)) {
					// Unlike the map branch, this branch sets the sensitivity label whether or not
					// the row is selected.
					if (Float.valueOf(inte) > 0) {
						inte = String.valueOf(Float.valueOf(mListdata.get(position).getFvalue()));
						if (Float.valueOf(inte) <= 1) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_h));
						} else if (Float.valueOf(inte) > 2) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_l));
						} else {
							holder.textTitle.setText(mListdata.get(position).getItemName() + mcontext.getString(R.string.g_sensor_m));
						}
						if (Float.valueOf(inte) > 2) {
							vibration = String.valueOf((int) (67 + (Float.valueOf(inte) - 2) * 4));
						} else if (Float.valueOf(inte) >= 0 && Float.valueOf(inte) <= 1) {
							vibration = String.valueOf((int) ((Float.valueOf(inte) - 0.3) * 47.142857142857146));
						} else {
							vibration = String.valueOf((int) (Float.valueOf(inte) * 33));
						}
					} else {
						vibration = "0";
					}
				} else {
					vibration = "0";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			tempvibration = vibration;
		} else if ("22".equals(mListdata.get(position).getItemId())) {
			if (alarmItemsMap != null) {
				String tem = alarmItemsMap.get(Integer.valueOf(mListdata.get(position).getItemId()));
				if (!CommonUtils.isEmpty(tem)) {
					// Idle time is stored in minutes, in steps of 5. Stored 10 gives 10/5-1 = 1 on
					// a slider of 0..3, so the range is 5..20 minutes. Anything under 5 gives
					// position 0.
					if (Integer.valueOf(tem) - 5 >= 0) {
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + tem + "min)");
						}
						idle_speed = String.valueOf(Integer.valueOf(tem) / 5 - 1);
					} else {
						idle_speed = "0";
					}
				} else {
					idle_speed = "0";
				}
			} else {
				String tem = mListdata.get(position).getFvalue();
				if (!CommonUtils.isEmpty(tem)) {
					if (Integer.valueOf(tem) - 5 >= 0) {
						idle_speed = String.valueOf(Integer.valueOf(mListdata.get(position).getFvalue()) / 5 - 1);
						if (isSelected != null && isSelected.get(position) != null && isSelected.get(position)) {
							holder.textTitle.setText(mListdata.get(position).getItemName() + "(" + mListdata.get(position).getFvalue() + "min)");
						}
					} else {
						idle_speed = "0";
					}

				} else {
					idle_speed = "0";
				}
				if (alarmItemsMap != null) {
					alarmItemsMap.put(Integer.valueOf(mListdata.get(position).getItemId()), mListdata.get(position).getFvalue());
				}
			}
			tempidle_speed = idle_speed;
		}
		return convertView;
	}

	class ViewHolder {
		TextView textTitle;
		CheckBox cbox;
	}

	/**
	 * One listener shared by every slider in the slider dialog. It only updates the temp* fields,
	 * keyed by the slider's view id. Nothing is committed or sent until the OK button is pressed.
	 */
	SeekBar.OnSeekBarChangeListener seeklistener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.seek_tpt:
				tempwathertpt = String.valueOf(progress);
				break;
			case R.id.seek_voltage_low:
				// The low and high voltage sliders each replace their own half of the "low|high"
				// string in tempvoltage.
				settempvoltage(0, String.valueOf(progress));
				break;
			case R.id.seek_voltage_height:
				settempvoltage(1, String.valueOf(progress));
				break;
			case R.id.seek_speed:
				tempspeed = String.valueOf(progress);
				break;
			case R.id.seek_vibration:
				tempvibration = String.valueOf(progress);
				break;
			case R.id.seek_idle:
				tempidle_speed = String.valueOf(progress);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds the slider dialog for one item id. Only that item's panel is made visible, and its
	 * slider is set up from the committed position. OK commits the value and sends it, while
	 * cancel flips the selection at myposition back.
	 */
	private void setDialog(final String itemid, final int myposition) {
		// Any dialog that is still showing is closed first, because the slider and layout fields
		// point into whichever dialog was built most recently.
		if (mydialog != null && mydialog.isShowing()) {
			mydialog.dismiss();
			mydialog = null;
		}
		mydialog = new Dialog(mcontext);
		View winView = LayoutInflater.from(mcontext).inflate(R.layout.alert_alarm_dialog, null);
		lay_voltage = (LinearLayout) winView.findViewById(R.id.lay_voltage);
		lay_tpt = (LinearLayout) winView.findViewById(R.id.lay_tpt);
		lay_speed = (LinearLayout) winView.findViewById(R.id.lay_speed);
		lay_vibration = (LinearLayout) winView.findViewById(R.id.lay_vibration);
		lay_idle = (LinearLayout) winView.findViewById(R.id.lay_idle);
		Button suerBtn = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.ok);
		Button cancleBtn = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.cancle);
		seekTpt = (SeekBar) winView.findViewById(R.id.seek_tpt);
		seekTlow = (SeekBar) winView.findViewById(R.id.seek_voltage_low);
		seekTheight = (SeekBar) winView.findViewById(R.id.seek_voltage_height);
		seekSpeed = (SeekBar) winView.findViewById(R.id.seek_speed);
		seekVibration = (SeekBar) winView.findViewById(R.id.seek_vibration);
		seekIdle = (SeekBar) winView.findViewById(R.id.seek_idle);
		// In imperial units, the five temperature tick labels are rewritten with the unit string
		// that UnitUtils returns.
		if (UnitUtils.isImperialUnit()) {
			((TextView) winView.findViewById(R.id.tv_alarm_temp1)).setText("212" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
			((TextView) winView.findViewById(R.id.tv_alarm_temp2)).setText("221" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
			((TextView) winView.findViewById(R.id.tv_alarm_temp3)).setText("230" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
			((TextView) winView.findViewById(R.id.tv_alarm_temp4)).setText("239" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
			((TextView) winView.findViewById(R.id.tv_alarm_temp5)).setText("248" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
		}
		if ("2".equals(itemid)) {
			lay_tpt.setVisibility(View.VISIBLE);
			lay_voltage.setVisibility(View.GONE);
			lay_speed.setVisibility(View.GONE);
			lay_vibration.setVisibility(View.GONE);
			lay_idle.setVisibility(View.GONE);
			seekTpt.setMax(20);
			if (!CommonUtils.isEmpty(wathertpt)) {
				// setProgress is called before the listener is attached, so setting the starting
				// position does not overwrite tempwathertpt.
				seekTpt.setProgress(Integer.valueOf(wathertpt));
			}
			seekTpt.setOnSeekBarChangeListener(seeklistener);
		} else if ("4".equals(itemid)) {
			lay_tpt.setVisibility(View.GONE);
			lay_voltage.setVisibility(View.VISIBLE);
			lay_speed.setVisibility(View.GONE);
			lay_vibration.setVisibility(View.GONE);
			lay_idle.setVisibility(View.GONE);
			seekTlow.setMax(15);
			seekTheight.setMax(15);
			if (!CommonUtils.isEmpty(voltage)) {
				// Splits the committed "low|high" positions. For example, "5|0" sets the low
				// slider to 5 and the high slider to 0.
				String[] str = voltage.split("\\|");
				if (str != null && str.length >= 1) {
					int low = Integer.valueOf(str[0]);
					int height = Integer.valueOf(str[1]);
					seekTlow.setProgress(low);
					seekTheight.setProgress(height);
				} else {
					seekTlow.setProgress(0);
					seekTheight.setProgress(0);
				}
			}
			seekTlow.setOnSeekBarChangeListener(seeklistener);
			seekTheight.setOnSeekBarChangeListener(seeklistener);
		} else if ("50".equals(itemid)) {
			lay_tpt.setVisibility(View.GONE);
			lay_voltage.setVisibility(View.GONE);
			lay_speed.setVisibility(View.VISIBLE);
			lay_vibration.setVisibility(View.GONE);
			lay_idle.setVisibility(View.GONE);
			seekSpeed.setMax(20);
			if (!CommonUtils.isEmpty(speed)) {
				seekSpeed.setProgress(Integer.valueOf(speed));
			}
			seekSpeed.setOnSeekBarChangeListener(seeklistener);
		} else if ("15".equals(itemid)) {
			lay_tpt.setVisibility(View.GONE);
			lay_voltage.setVisibility(View.GONE);
			lay_speed.setVisibility(View.GONE);
			lay_vibration.setVisibility(View.VISIBLE);
			lay_idle.setVisibility(View.GONE);
			seekVibration.setMax(99);
			if (!CommonUtils.isEmpty(vibration)) {
				seekVibration.setProgress(Integer.valueOf(vibration));
			}
			seekVibration.setOnSeekBarChangeListener(seeklistener);
		} else if ("22".equals(itemid)) {
			lay_tpt.setVisibility(View.GONE);
			lay_voltage.setVisibility(View.GONE);
			lay_speed.setVisibility(View.GONE);
			lay_vibration.setVisibility(View.GONE);
			lay_idle.setVisibility(View.VISIBLE);
			seekIdle.setMax(3);
			if (!CommonUtils.isEmpty(idle_speed)) {
				seekIdle.setProgress(Integer.valueOf(idle_speed));
			}

			seekIdle.setOnSeekBarChangeListener(seeklistener);
		}
		mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mydialog.setContentView(winView);
		mydialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		int[] wh = WindowUtils.getScreenWidthAndHeight();
		// The dialog is 90% of the screen width, for example 972 px on a screen 1080 px wide.
		int width = wh[0] * 9 / 10;
		WindowManager.LayoutParams params = mydialog.getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mydialog.getWindow().setAttributes(params);
		// Touching outside is disabled, so the dialog can only close through OK or cancel, and
		// both of those keep the selection state consistent.
		mydialog.setCanceledOnTouchOutside(false);
		suerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mydialog.dismiss();
				// Converts the confirmed position back to device format. For example, temperature
				// 5 becomes "105", speed 10 becomes "6000", idle 1 becomes "10", and voltage "5|0"
				// becomes "11.5|15.0".
				String pram = "";
				if ("2".equals(itemid)) {
					wathertpt = tempwathertpt;
					pram = String.valueOf(Integer.valueOf(wathertpt) + 100);
				} else if ("4".equals(itemid)) {
					voltage = tempvoltage;
					pram = String.valueOf(getvoltage(voltage));
				} else if ("50".equals(itemid)) {
					speed = tempspeed;
					pram = String.valueOf(5000 + Integer.valueOf(speed) * 100);
				} else if ("15".equals(itemid)) {
					vibration = tempvibration;
					pram = String.valueOf(getVibration(vibration));
				} else if ("22".equals(itemid)) {
					idle_speed = tempidle_speed;
					pram = String.valueOf((Integer.valueOf(idle_speed) + 1) * 5);
				}
				// The request targets the current car taken from VehicleLogic at construction
				// time, and sends the item id together with its new device value.
				carArchivesInterface.WarningSetParam(carCord.getMine_car_id(), carCord.getSerial_no(), itemid, pram, new HttpResponseCallBack() {

					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg) {
						if (mcontext != null) {
							// On success, the device value is rebuilt from the committed field and
							// cached in alarmItemsMap so the next bind shows it. On failure, the
							// tick is flipped back. Either way the list is refreshed.
							if (code == 0) {
								if ("2".equals(itemid)) {
									alarmItemsMap.put(2, String.valueOf(Integer.valueOf(wathertpt) + 100));
								} else if ("4".equals(itemid)) {
									alarmItemsMap.put(4, String.valueOf(getvoltage(voltage)));
								} else if ("50".equals(itemid)) {
									alarmItemsMap.put(50, String.valueOf(5000 + Integer.valueOf(speed) * 100));
								} else if ("15".equals(itemid)) {
									alarmItemsMap.put(15, String.valueOf(getVibration(vibration)));
								} else if ("22".equals(itemid)) {
									alarmItemsMap.put(22, String.valueOf((Integer.valueOf(idle_speed) + 1) * 5));
								}
							} else {
								isSelected.put(myposition, !isSelected.get(myposition));
							}
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling reverses the toggle made by the row click. The temp* edits are left
				// as they are and get reset on the next bind.
				mydialog.dismiss();
				isSelected.put(myposition, !isSelected.get(myposition));
				notifyDataSetChanged();
			}
		});
		mydialog.show();

	}

	/**
	 * Asks the user for a night-time light alarm period. The current light value is shown as
	 * "start—end", with "19:00—6:00" as the fallback. A valid period is sent to the car, and any
	 * rejected or empty choice flips the row's tick back.
	 */
	private void setTimeDialog(final String itemid, final int myposition) {
		if (!CommonUtils.isEmpty(light) && light.contains("|")) {
			String[] Preseessions = light.split("\\|");
			if (Preseessions != null && Preseessions.length >= 1) {
				lighttime = Preseessions[0] + "—" + Preseessions[1];
			} else {
				lighttime = "19:00—6:00";
			}
		} else {
			lighttime = "19:00—6:00";
		}
		timedialog = new PeriodOfTimeSelectDialog(mcontext, new PeriodOfTimeSelectDialog.OnTimeSelectListen() {

			@Override
			public void handlerTime(String startTime, String endTime) {
				// Empty times mean the user made no choice, so the tick is reverted without a
				// toast.
				if (!CommonUtils.isEmpty(startTime) && !CommonUtils.isEmpty(endTime)) {
					String start = startTime;
					String end = endTime;
					// start and end must both lie within the night period (18:00 - 6:00)
					if ((Integer.valueOf(start.split(":")[0]) <= 6 && (Integer.valueOf(start.split(":")[0]) != 6 || Integer.valueOf(start.split(":")[1]) <= 0))
							|| Integer.valueOf(start.split(":")[0]) >= 18) {
						if ((Integer.valueOf(end.split(":")[0]) <= 6 && (Integer.valueOf(end.split(":")[0]) != 6 || Integer.valueOf(end.split(":")[1]) <= 0))
								|| Integer.valueOf(end.split(":")[0]) >= 18) {
							// When both times fall on the same side of midnight, the start must be
							// earlier than the end. For example, 22:00–20:00 fails on the hour and
							// 19:30–19:10 fails on the minute. Identical times get their own
							// message.
							if ((Integer.valueOf(start.split(":")[0]) >= 18 && Integer.valueOf(end.split(":")[0]) >= 18)
									|| (Integer.valueOf(start.split(":")[0]) <= 6 && Integer.valueOf(end.split(":")[0]) <= 6)) {
								if (Integer.valueOf(start.split(":")[0]) > Integer.valueOf(end.split(":")[0])) {
									isSelected.put(myposition, isSelected.get(myposition) ? false : true);
									notifyDataSetChanged();
									Toast.makeText(mcontext, mcontext.getString(R.string.start_date_error), Toast.LENGTH_SHORT).show();
									return;
								}
								if (Integer.valueOf(start.split(":")[0]) == Integer.valueOf(end.split(":")[0])
										&& Integer.valueOf(start.split(":")[1]) > Integer.valueOf(end.split(":")[1])) {
									isSelected.put(myposition, isSelected.get(myposition) ? false : true);
									notifyDataSetChanged();
									Toast.makeText(mcontext, mcontext.getString(R.string.start_date_error), Toast.LENGTH_SHORT).show();
									return;
								}
								if (Integer.valueOf(start.split(":")[0]) == Integer.valueOf(end.split(":")[0])
										&& Integer.valueOf(end.split(":")[1]) == Integer.valueOf(start.split(":")[1])) {
									isSelected.put(myposition, isSelected.get(myposition) ? false : true);
									notifyDataSetChanged();
									Toast.makeText(mcontext, mcontext.getString(R.string.vehicle_alarm_set_time), Toast.LENGTH_SHORT).show();
									return;
								}
							}
							// A start hour of 6 or less together with an end hour of 6 or more is
							// rejected. For example, 2:00–6:00 is refused, but 19:00–6:00 passes
							// because its start hour is 19.
							if (Integer.valueOf(start.split(":")[0]) <= 6 && Integer.valueOf(end.split(":")[0]) >= 6) {
								isSelected.put(myposition, isSelected.get(myposition) ? false : true);
								notifyDataSetChanged();
								Toast.makeText(mcontext, mcontext.getString(R.string.vehicle_alarm_set_time_dis), Toast.LENGTH_SHORT).show();
							} else {
								// Integer.valueOf drops leading zeros from the hours, so "05:30"
								// is stored as "5:30". The minutes are kept as typed.
								templight = Integer.valueOf(start.split(":")[0]) + ":" + start.split(":")[1] + "|" + Integer.valueOf(end.split(":")[0]) + ":"
										+ end.split(":")[1];
								// light is updated before the request is made, so the success
								// callback caches this same period under id 55.
								light = templight;
								carArchivesInterface.WarningSetParam(carCord.getMine_car_id(), carCord.getSerial_no(), itemid, templight, new HttpResponseCallBack() {

									@Override
									public void onResponse(int stateCode, int cmdCode, int code, String msg) {
										if (mcontext != null) {
											if (code == 0) {
												if ("55".equals(itemid)) {
													alarmItemsMap.put(55, String.valueOf(light));
												}
											} else {
												isSelected.put(myposition, !isSelected.get(myposition));
											}
											notifyDataSetChanged();
										}
									}
								});
							}
						} else {
							isSelected.put(myposition, isSelected.get(myposition) ? false : true);
							notifyDataSetChanged();
							Toast.makeText(mcontext, mcontext.getString(R.string.vehicle_alarm_set_time_dis), Toast.LENGTH_SHORT).show();
						}
					} else {
						isSelected.put(myposition, !isSelected.get(myposition));
						notifyDataSetChanged();
						Toast.makeText(mcontext, mcontext.getString(R.string.vehicle_alarm_set_time_dis), Toast.LENGTH_SHORT).show();
					}

				} else {
					isSelected.put(myposition, isSelected.get(myposition) ? false : true);
					notifyDataSetChanged();
				}
			}
		}, lighttime, "alarm");
		timedialog.setTitleName(mcontext.getString(R.string.light_set_time_dis));
		timedialog.setTitleNameSize(16);

	}

	/**
	 * Replaces one half of tempvoltage, with pos 0 for low and 1 for high. For example, "5|0" with
	 * pos 1 and "3" gives "5|3". If tempvoltage is empty, nothing happens.
	 */
	private void settempvoltage(int pos, String str) {
		if (!CommonUtils.isEmpty(tempvoltage)) {
			String[] tempstr = tempvoltage.split("\\|");
			if (tempstr != null && tempstr.length >= 1) {
				tempstr[pos] = str;
				tempvoltage = tempstr[0] + "|" + tempstr[1];
			}
		}

	}

	/**
	 * Converts slider positions back to volts: low is (p+110)/10 and high is (p+150)/10. For
	 * example, "5|3" gives "11.5|15.3". Input without a "|" gives "0|0".
	 */
	private String getvoltage(String voltage) {
		String str;
		if (!CommonUtils.isEmpty(voltage) && voltage.contains("|")) {

			String[] strs = voltage.split("\\|");
			if (strs != null && strs.length >= 1) {
				float low = (Float.valueOf(strs[0]) + 110f) / 10f;
				float height = (Float.valueOf(strs[1]) + 150f) / 10f;
				str = String.valueOf(low) + "|" + String.valueOf(height);
			} else {
				str = "0|0";
			}
		} else {
			str = "0|0";
		}
		return str;

	}

	/**
	 * Inverse of the piecewise mapping in getView, formatted to one decimal place. Any position
	 * outside 0..99 returns the empty string.
	 */
	private String getVibration(String vibration) {
		float progess = Float.valueOf(vibration);
		String str = "";
		if (progess >= 0 && progess <= 33) {
			// Positions 0..33 map linearly onto 0.3..1.0. For example, 33 gives 0.3+0.7 = "1".
			str = df.format(0.3 + progess * 0.02121212121212121);
		} else if (progess <= 66 && progess > 33) {
			// Positions 34..66 map to p/33. For example, 49 gives 1.4848, which formats as "1.5".
			str = df.format(progess / 33);
		} else if (progess >= 67 && progess <= 99) {
			// Positions 67..99 map to 2 plus a quarter per step. For example, 71 gives "3" and 99
			// gives "10".
			str = df.format(2 + (progess - 67) / 4.0);
		}
		return str;
	}
}

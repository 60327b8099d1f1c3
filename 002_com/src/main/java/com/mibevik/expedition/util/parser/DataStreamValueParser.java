/*
 * Turns a raw data-stream reading into display text. The id bytes and the data bytes are each
 * converted to an int with ByteHexHelper.intPackLength, and the id picks how the data int is
 * shown. Some ids map small codes to localized strings from the Context's resources, and some
 * scale the value by 0.01. Every other id or unmatched code falls back to the plain decimal form
 * of the int. The class holds no state, so calls are independent.
 */
package com.mibevik.expedition.util.parser;

import android.content.Context;

import com.renvenix.minidiag.R;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;

public class DataStreamValueParser {

	/**
	 * Requires a non-null context for the resource lookups. An exception from converting id is not
	 * caught here and reaches the caller, unlike a failure on data.
	 */
	public static String parserDsValue(Context context,byte[] id,byte[] data){
		String value = null;
		int dataStreamId = ByteHexHelper.intPackLength(id);
		int dataInt;
		try {
			// If the data bytes cannot be converted, the reading is returned as their hex text
			// instead of being interpreted, so the caller still gets a string.
			dataInt = ByteHexHelper.intPackLength(data);
		} catch (Exception e) {
			e.printStackTrace();
			value = ByteHexHelper.bytesToHexString(data);
			return value;
		}
		
		switch (dataStreamId) {
		case 0x01:
		case 0x02:
		case 0x08:
		case 0x180:
		case 0x188:
		case 0x190:
		case 0x198:
		case 0x1E0:
		case 0x2A5:
		case 0x509:
		case 0x50A:
		case 0x50B:
			// Two-state codes: 0 gives the close string and 1 the open string; any other value,
			// such as 7, is returned as "7".
			switch (dataInt) {
			case 0:// 位值为0，表示关闭
				value = context.getString(R.string.datastream_parser_value_close);
				break;
			case 1:// 位值为1，表示开启
				value = context.getString(R.string.datastream_parser_value_open);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x100:
		case 0x110:
		case 0x120:
		case 0x130:
		case 0x1F0:
		case 0x290:
		case 0x293:
		case 0x300:
		case 0x303:
		case 0x305:
		case 0x30B:
		case 0x373:
		case 0x404:
		case 0x40C:
		case 0x40D:
		case 0x40F:
		case 0x411:
		case 0x41E:
		case 0x41F:
		case 0x511:
		case 0x512:
		case 0x513:
		case 0x514:
		case 0x515:
			// Scaled readings: multiplying by 0.01 yields a double, so 250 becomes "2.5" and 100
			// becomes "1.0" with Java's default double formatting.
			value = (dataInt * 0.01) + "";
			break;
		case 0x181:
		case 0x189:
		case 0x191:
		case 0x199:
		case 0x50C:
		case 0x50D:
			// 0 renders as the unlock string and 1 as the lock string; other values print as
			// numbers.
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_unlock);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_lock);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x1B0:
		case 0x1B8:
		case 0x1C0:
		case 0x1C8:
		case 0x1D8:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_close);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_open);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x240:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_normal);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_detonate);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x281:// 挡位
			// Gear codes start at 1, not 0: 1 to 4 give P, R, N and D, so a 0 falls to the default
			// and shows "0".
			switch (dataInt) {
			case 1:
				value = context.getString(R.string.datastream_parser_value_gears_p);
				break;
			case 2:
				value = context.getString(R.string.datastream_parser_value_gears_r);
				break;
			case 3:
				value = context.getString(R.string.datastream_parser_value_gears_n);
				break;
			case 4:
				value = context.getString(R.string.datastream_parser_value_gears_d);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x295:
		case 0x29A:
		case 0x29D:
		case 0x2A1:
		case 0x2AA:
		case 0x508:
			// Here 0 means normal and 1 means fault, while id 0x240 above pairs normal with the
			// detonate string.
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_normal);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_fault);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x29E:
		case 0x360:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_not_brake);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_brake);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x2C0:
		case 0x2C4:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_not_buckle);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_buckle);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x342:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_not_insert);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_insertion);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x350:
			value = (dataInt * 0.01) + "";
			break;
		case 0x351:
			// Also starts at 1: 1 is left, 2 right and 3 center; anything else is shown as its
			// number.
			switch (dataInt) {
			case 1:
				value = context.getString(R.string.datastream_parser_value_left);
				break;
			case 2:
				value = context.getString(R.string.datastream_parser_value_rigth);
				break;
			case 3:
				value = context.getString(R.string.datastream_parser_value_center);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x370:
		case 0x510:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_close);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_open);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x50E:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_close);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_open);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x50F:
			// Six codes from 0 to 5 select the no-click string and the five lock-button action
			// strings; 6 or higher prints the number.
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_not_click);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_open_lock);
				break;
			case 2:
				value = context.getString(R.string.datastream_parser_value_close_lock);
				break;
			case 3:
				value = context.getString(R.string.datastream_parser_value_the_trunk_lock);
				break;
			case 4:
				value = context.getString(R.string.datastream_parser_value_long_click_open_lock);
				break;
			case 5:
				value = context.getString(R.string.datastream_parser_value_long_click_close_lock);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		case 0x516:
			switch (dataInt) {
			case 0:
				value = context.getString(R.string.datastream_parser_value_not_depress);
				break;
			case 1:
				value = context.getString(R.string.datastream_parser_value_depress);
				break;
			default:
				value=dataInt+"";
				break;
			}
			break;
		// These three ids get the same 0.01 scaling as the large group above, so 50 gives "0.5".
		case 0x517:
		case 0x518:
		case 0x51A:
			value = (dataInt * 0.01) + "";
			break;
			
		// Ids not listed above are never interpreted; the data int is returned in decimal.
		default:
			value=dataInt+"";
			break;
		}
		return value;
	}
}

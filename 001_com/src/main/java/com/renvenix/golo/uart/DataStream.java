/*
 * Decodes data items from a source byte array into DataItems keyed by slot, and can pack them into
 * a byte package that starts with a bitmap. A static table gives each item ID a slot and a bit
 * length. parseDataStreamConfer reads ID, byte-position and bit-offset records from the confer
 * array and cuts each value's bits out of srcDdata. parseDataStreamUnConfer reads ID and value
 * records straight from srcDdata and scales each value. Both write into mDataItems, which is
 * shared by the single instance and kept across calls, and converWlanPackage joins the items in
 * slot order; without setSrcData, no record is decoded.
 */
package com.renvenix.golo.uart;

import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;

import com.renvenix.golo.Settings;
import com.renvenix.golo.tools.GoloUtils;

import java.util.Iterator;
import java.util.TreeMap;

public class DataStream {
    
    /**
     * Maps item ID to {slot, bit length}; the 70 entries use slots 0 to 68, with IDs 779 and 795
     * both on slot 50, so whichever is parsed later replaces the other in mDataItems.
     */
    private static SparseArray<int[]> itemTable;
    /**
     * Keyed by slot, so iteration runs in slot order; nothing here removes entries, so items from
     * earlier parses stay until a later one puts the same slot.
     */
    public TreeMap<Integer, DataItem> mDataItems;
    private byte[] srcDdata;
    /**
     * Layout read by parseDataStreamConfer: byte 0 is skipped, bytes 1-2 are a big-endian record
     * count, then 4-byte records follow.
     */
    private byte[] confer; //数据流配置字节数组

    //单例实例
    private static DataStream dataStream;
    /**
     * Not synchronized; the context is used only on the first call, and later contexts are
     * ignored.
     */
    public static DataStream getInstance(Context context) {
        if (dataStream == null) {
            dataStream = new DataStream(context);
        }
        return dataStream;
    }
    /**
     * 第一个int表示　赋值给confer的时候计算的postion, 第二个表示length
     */
    static {
        itemTable = new SparseArray<int[]>();
        itemTable.put(1, new int[] {0, 1});
        itemTable.put(2, new int[] {1, 1});
        itemTable.put(8, new int[] {2, 1});
        itemTable.put(677, new int[] {3, 1});
        itemTable.put(1289, new int[] {4, 1});
        itemTable.put(1290, new int[] {5, 1});
        itemTable.put(1291, new int[] {6, 1});
        itemTable.put(384, new int[] {7, 1});
        itemTable.put(392, new int[] {8, 1});
        itemTable.put(400, new int[] {9, 1});
        itemTable.put(408, new int[] {10, 1});
        itemTable.put(480, new int[] {11, 1});
        itemTable.put(1292, new int[] {12, 1});
        itemTable.put(385, new int[] {13, 1});
        itemTable.put(393, new int[] {14, 1});
        itemTable.put(401, new int[] {15, 1});
        itemTable.put(409, new int[] {16, 1});
        itemTable.put(1293, new int[] {17, 1});
        itemTable.put(432, new int[] {18, 1});
        itemTable.put(440, new int[] {19, 1});
        itemTable.put(448, new int[] {20, 1});
        itemTable.put(456, new int[] {21, 1});
        itemTable.put(472, new int[] {22, 1});
        itemTable.put(673, new int[] {23, 1});
        itemTable.put(661, new int[] {24, 1});
        itemTable.put(669, new int[] {25, 1});
        itemTable.put(666, new int[] {26, 1});
        itemTable.put(1288, new int[] {27, 1});
        itemTable.put(682, new int[] {28, 1});
        itemTable.put(864, new int[] {29, 1});
        itemTable.put(21, new int[] {30, 1});
        itemTable.put(704, new int[] {31, 1});
        itemTable.put(708, new int[] {32, 1});
        itemTable.put(1294, new int[] {33, 1});
        itemTable.put(834, new int[] {34, 1});
        itemTable.put(1295, new int[] {35, 4});
        itemTable.put(1296, new int[] {36, 1});
        itemTable.put(880, new int[] {37, 1});
        itemTable.put(641, new int[] {38, 8});
        itemTable.put(656, new int[] {39, 24});
        itemTable.put(1297, new int[] {40, 16});
        itemTable.put(1298, new int[] {41, 24});
        itemTable.put(773, new int[] {42, 8});
        itemTable.put(771, new int[] {43, 8});
        itemTable.put(883, new int[] {44, 8});
        itemTable.put(496, new int[] {45, 16});
        itemTable.put(256, new int[] {46, 16});
        itemTable.put(272, new int[] {47, 16});
        itemTable.put(288, new int[] {48, 16});
        itemTable.put(304, new int[] {49, 16});
        itemTable.put(779, new int[] {50, 8});
        itemTable.put(795, new int[] {50, 8});
        itemTable.put(768, new int[] {51, 16});
        itemTable.put(1039, new int[] {52, 16});
        itemTable.put(1300, new int[] {53, 16});
        itemTable.put(1299, new int[] {54, 16});
        itemTable.put(1028, new int[] {55, 8});
        itemTable.put(1054, new int[] {56, 16});
        itemTable.put(1055, new int[] {57, 8});
        itemTable.put(1301, new int[] {58, 8});
        itemTable.put(1302, new int[] {59, 1});
        itemTable.put(848, new int[] {60, 16});
        itemTable.put(849, new int[] {61, 2});
        itemTable.put(1036, new int[] {62, 16});
        itemTable.put(1037, new int[] {63, 8});
        itemTable.put(1306, new int[] {64, 24});
        itemTable.put(1307, new int[] {65, 24});
        itemTable.put(2800, new int[] {66, 16});
        itemTable.put(1308, new int[] {67, 8});
        itemTable.put(2801, new int[] {68, 16});
    }
    
    /**
     * Returns -1 for an ID not in the table; both parsers skip records with such IDs.
     */
    public int getPositionById(int id) {
        int index = itemTable.indexOfKey(id);
        if (index >= 0) {
            return itemTable.valueAt(index)[0];
        }
        return -1;
    }
    
    public int getLengthById(int id) {
        int index = itemTable.indexOfKey(id);
        if (index >= 0) {
            return itemTable.valueAt(index)[1];
        }
        return -1;
    }
    
    /**
     * Keeps the caller's array itself, so changes the caller makes to it afterwards show up in
     * later parses.
     */
    public void setSrcData(byte[] scrDdata) {
        srcDdata = scrDdata;
    }
    
    public void setConfer(byte[] confer) {
        this.confer = confer;
    }
    
    /**
     * Loads confer by decoding the Base64 text saved under "confer"; setConfer replaces it
     * afterwards.
     */
    public DataStream(Context context) {
        mDataItems = new TreeMap<Integer, DataItem>();
        String dataStreamConfer = Settings.getInstance(context).getString("confer", "");
        confer = Base64.decode(dataStreamConfer, Base64.DEFAULT);
    }
    
    /**
     * Joins the bit strings of byteNum whole bytes starting at position, then cuts out length
     * digits from offset; e.g. offset 5 and length 8 give byteNum (5+8-1)/8+1 = 2.
     */
    private String getVlaue(int position, int offset, int length) {
        int byteNum = (offset + length - 1)/8 + 1;
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < byteNum; i++) {
           values.append(GoloUtils.byte2bits(srcDdata[position + i]));
        }
        return values.substring(offset, offset + length);
    }
    
    public byte[] parseDataStreamConfer(boolean isSaveToFile) {
        // A count needs bytes 1 and 2, so an array shorter than 3 bytes yields no records.
        int count = (confer != null && confer.length >= 3) ? GoloUtils.parseShortFromArrayAsBig(confer, 1) : 0;

        for (int i = 0; i < count; i++) {
            // Record i starts at 3+4i: a 2-byte ID, a 1-byte position and a 1-byte bit offset;
            // record 2 spans bytes 11 to 14.
            int baseIndex = i * 4 + 3;
            // Stops when the count claims more records than the array holds.
            if (baseIndex + 4 > confer.length) {
                break;
            }
            int ID = GoloUtils.parseShortFromArrayAsBig(confer, baseIndex);
            int pos = getPositionById(ID);
            if (pos >= 0) {
                // Position and offset are signed Java bytes, so values above 127 read as negative;
                // a negative offset is clamped to 0 below, and a negative position fails
                // isRangeInSrcData.
                int position = confer[baseIndex + 2];
                int offset = confer[baseIndex + 3];
                // The bit length comes from the table, not from the record.
                int length = getLengthById(ID);
                if (offset < 0) {
                    offset = 0;
                }
                if (!isRangeInSrcData(position, offset, length)) {
                    continue;
                }
                String value = getVlaue(position, offset, length);
                DataItem item = new DataItem(ID, pos, value);
                // A later record for the same slot replaces the earlier one.
                mDataItems.put(pos, item);
            }
        }
        // mDataItems is filled either way; a package is built only when asked, otherwise null.
        return isSaveToFile ? converWlanPackage() : null;
    }
    
    /**
     * Checks that every byte getVlaue would read exists; e.g. position 10, offset 3 and length 16
     * need (3+16-1)/8+1 = 3 bytes, so srcDdata must hold at least 13.
     */
    private boolean isRangeInSrcData(int position, int offset, int length) {
        if (srcDdata == null || position < 0 || length <= 0) {
            return false;
        }
        int byteNum = (offset + length - 1) / 8 + 1;
        return position + byteNum <= srcDdata.length;
    }

    public byte[] parseDataStreamUnConfer(boolean isSaveToFile) {
        // Bytes 0-1 hold a big-endian record count, so an array shorter than 2 bytes yields none.
        int count = (srcDdata != null && srcDdata.length >= 2) ? GoloUtils.parseShortFromArrayAsBig(srcDdata, 0) : 0;
        for (int i = 0; i < count; i++) {
            // Record i starts at 2+6i: a 2-byte ID and then a 4-byte big-endian raw value.
            int baseIndex = i * 6 + 2;
            if (baseIndex + 6 > srcDdata.length) {
                break;
            }
            int ID = GoloUtils.parseShortFromArrayAsBig(srcDdata, baseIndex);
            int pos = getPositionById(ID);
            if (pos >= 0) {
                int value = (int) GoloUtils.parseIntFromArrayAsBig(srcDdata, baseIndex + 2);
                // Scales the raw value by ID before it is turned into a bit string of the slot's
                // table length.
                int value1 = conertDataStream(ID,value);
                int length = getLengthById(ID);
                String strValue = GoloUtils.int2bits(value1, length);
                DataItem item = new DataItem(ID, pos, strValue);
                mDataItems.put(pos, item);
            }
        }
        
        // After the records, slot 66 (ID 2800) is set from a raw value of 0, which scales to 0,
        // replacing any value parsed for that ID above.
        try {
        	int ID = 2800;
            int pos = getPositionById(ID);
            int value = 0;
            int value1 = conertDataStream(ID,value);
            int length = getLengthById(ID);
            String strValue = GoloUtils.int2bits(value1, length);
            DataItem item = new DataItem(ID, pos, strValue);
            mDataItems.put(pos, item);
            if (isSaveToFile) {
            	return converWlanPackage();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	// A return in finally overrides the return in the try block and a caught exception, so
        	// with isSaveToFile the caller gets the package built here.
        	if (isSaveToFile) {
        		return converWlanPackage();
        	}
        }
        return null;
    }


    /**
     * 按数据项ID换算原始值
     */
    private int conertDataStream(int ID, int value) {
        // Integer division truncates: ID 496 with raw 57 gives 5; ID 771 with raw 5000 gives
        // 5000/100+40 = 90; ID 848 with raw 150 gives 1+32000 = 32001; other IDs pass through
        // unchanged.
        int ret;
        switch (ID) {
        case 496:
        case 656:
        case 1306:
        case 2800:
            ret = value / 10;
            break;
        case 768:
        case 779:
        case 795:
        case 1028:
        case 1037:
        case 1055:
        case 1297:
        case 1301:
        case 1307:
        case 2801:
            ret = value/100;
            break;
        case 771:
        case 773:
        case 883:
            ret = value / 100 + 40;
            break;
        case 848:
            ret = value / 100 + 32000;
            break;
        default:
            ret = value;
            break;
        }
        return ret;
    }
    
    /**
     * Package layout: byte 0 is the bitmap length, then the bitmap with one bit per filled slot,
     * most significant bit first, then every item's bits joined in slot order and padded out to
     * whole bytes.
     */
    private byte[] converWlanPackage() {
        StringBuilder strDataStream = new StringBuilder();
        // 计算bitmap的长度
        int bitMapLength = (itemTable.size() + 7) / 8;
        byte[] bitMap = new byte[bitMapLength];
        // 数据包
        Iterator<Integer> iter = mDataItems.keySet().iterator();
        while (iter.hasNext()) {
            DataItem di = mDataItems.get(iter.next());
            strDataStream.append(di.value);
            // 更新bitMap
            int index = di.position / 8;
            int offset = di.position % 8;
            // E.g. slot 13 sets byte 13/8 = 1 with mask 0x80 >> 5 = 0x04.
            bitMap[index] = (byte) (bitMap[index] | (0x80 >> offset));
        }
        byte[] dataStream = splitString(strDataStream.toString());
        byte[] pack = new byte[1 + bitMapLength + dataStream.length];
        // Masking keeps the length to a single unsigned byte value.
        pack[0] = (byte) (0xFF & bitMapLength);
        System.arraycopy(bitMap, 0, pack, 1, bitMapLength);
        System.arraycopy(dataStream, 0, pack, 1 + bitMapLength, dataStream.length);
        return pack;
    }

    /**
     * Packs eight digits per byte, shifting a short final chunk left so its digits lead; e.g. 11
     * digits give 2 bytes, the last chunk "101" shifted by 5 giving 10100000.
     */
    private byte[] splitString(String string) {
        int length = (string.length() + 7) / 8;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int head = i * 8;
            int tail = head + 8;
            int offset = 0;
            if (tail > string.length()) {
                offset = tail - string.length();
                tail = string.length();
            }
            // An 8-digit chunk parses to 0 to 255, and the cast keeps its low 8 bits.
            bytes[i] = (byte) ((Integer.parseInt(string.substring(head, tail), 2) << offset) & 0xFF);
        }
        return bytes;
    }
}

/*
 * Replacement for ZBar's net.sourceforge.zbar.ImageScanner (the ZBar library is not served): it
 * hands the grey plane of the frame (inside its crop) to ZXing core, which finds and decodes the
 * codes of the enabled symbologies (all by default, as in ZBar). The density settings only tune
 * ZBar's own line scanning and have no ZXing counterpart; the result cache is not kept, so a code
 * is reported on the first frame it is seen in.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<Integer, BarcodeFormat>();

    static {
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
    }

    private final EnumSet<BarcodeFormat> enabled = EnumSet.copyOf(FORMATS.values());
    private List<Symbol> results = new ArrayList<Symbol>();

    /** symbol 0 (NONE) sets the value for every symbology. */
    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
            if (symbol == Symbol.NONE || symbol == e.getKey()) {
                if (value != 0) {
                    enabled.add(e.getValue());
                } else {
                    enabled.remove(e.getValue());
                }
            }
        }
    }

    public void enableCache(boolean enable) {
    }

    /** Returns the number of codes found (0 or 1 here), as ZBar's scanImage does. */
    public int scanImage(Image image) {
        results = new ArrayList<Symbol>();
        byte[] data = image.getData();
        int[] crop = image.getCrop();
        if (data == null || enabled.isEmpty() || crop[2] == 0 || crop[3] == 0
                || data.length < image.getWidth() * image.getHeight()) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, image.getWidth(),
                image.getHeight(), crop[0], crop[1], crop[2], crop[3], false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result r = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(typeOf(r.getBarcodeFormat()), r.getText()));
        } catch (ReaderException e) {
            // no code in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }

    public void destroy() {
        results = new ArrayList<Symbol>();
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
            if (e.getValue() == format) {
                return e.getKey();
            }
        }
        return Symbol.NONE;
    }
}

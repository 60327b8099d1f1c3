/*
 * Replacement for ZBar's net.sourceforge.zbar.Image (the ZBar library is not served): a camera
 * frame for ImageScanner. Only the grey formats are read: "Y800" and "GREY", and the NV21/NV12
 * preview frames, whose first width*height bytes are the same grey plane.
 */
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private int cropX, cropY, cropW, cropH;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        setCrop(0, 0, width, height);
    }

    /** As in ZBar: the scanned part is x, y, width, height, held inside the image. */
    public void setCrop(int x, int y, int w, int h) {
        x = Math.max(0, Math.min(x, width));
        y = Math.max(0, Math.min(y, height));
        cropX = x;
        cropY = y;
        cropW = Math.max(0, Math.min(w, width - x));
        cropH = Math.max(0, Math.min(h, height - y));
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    int[] getCrop() {
        return new int[]{cropX, cropY, cropW, cropH};
    }
}

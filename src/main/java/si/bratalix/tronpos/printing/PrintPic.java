package si.bratalix.tronpos.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A white canvas that bitmaps are drawn on, turned into the ESC/POS raster image command
 * (GS v 0): one bit per dot, a dot for each dark opaque pixel, rows from the top.
 */
public class PrintPic {

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private int width;
    private int height;

    public void initCanvas(int w, int h) {
        width = w;
        height = h;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
    }

    public void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setBitmap(int x, int y, Bitmap bitmap) {
        mCanvas.drawBitmap(bitmap, x, y, mPaint);
    }

    public byte[] printDraw() {
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        // GS v 0 m=0 xL xH yL yH: x in bytes, y in dots
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        int k = 8;
        for (int y = 0; y < height; y++) {
            mBitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                // an opaque pixel darker than mid grey
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && lum < 128)
                    data[k + x / 8] |= (byte) (0x80 >> (x % 8));
            }
            k += bytesPerRow;
        }
        return data;
    }
}

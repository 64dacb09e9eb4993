/*
 * Stand-in for the QR code generator library com.emmanuelamet...QRCodeGen, which no registry serves.
 * It encodes the text with ZXing (com.google.zxing:core) and draws the code into a bitmap.
 */
package com.emmanuelamet.qrcodegenerator.qr.code.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

public class QRCodeGen {

    /**
     * ZXing's encoder is called directly, since its QRCodeWriter refuses an empty text, which a
     * qualitative result shares. The code is scaled to fit, centred, in a quiet zone of four modules.
     */
    public Bitmap encodeAsBitmap(String text, int width, int height, Context context) throws WriterException {
        ByteMatrix code = Encoder.encode(text, ErrorCorrectionLevel.L).getMatrix();
        int size = code.getWidth();
        int scale = Math.max(1, Math.min(width, height) / (size + 8));
        int left = (width - size * scale) / 2;
        int top = (height - size * scale) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int column = Math.floorDiv(x - left, scale);
                int row = Math.floorDiv(y - top, scale);
                boolean dark = column >= 0 && column < size && row >= 0 && row < size && code.get(column, row) == 1;
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

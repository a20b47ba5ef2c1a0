package com.quatatec.enter.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes of share links: the bitmap, its base64 text for H5 pages, and the code drawn onto a poster.
 */
public class QRCodeUtil {

    /**
     * A black-on-white QR code of the content, size x size pixels; withMargin keeps the white quiet
     * zone around it (needed when the code is drawn onto a coloured poster).
     */
    public static Bitmap createQRCodeBitmap(boolean withMargin, String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, withMargin ? 2 : 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The poster with the QR code drawn at its bottom centre, a third of its width; without a
     * poster (not downloaded yet) the QR code alone.
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground == null) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int side = width / 3;
        int left = (width - side) / 2;
        int top = height - side - height / 20;
        new Canvas(result).drawBitmap(foreground, null, new Rect(left, top, left + side, top + side), null);
        return result;
    }
}

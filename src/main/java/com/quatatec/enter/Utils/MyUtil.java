package com.quatatec.enter.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class MyUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** A Chinese name of 2 to 15 Han characters, a middle dot allowed between parts. */
    public static boolean isChinaName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$", name)
                && name.length() >= 2 && name.length() <= 15;
    }

    public static boolean validateChineseName(String name) {
        return isChinaName(name);
    }

    /**
     * An 18-digit resident id: its birth date and its check digit (ISO 7064 mod 11-2) must hold.
     */
    public static boolean cardCodeVerify(String code) {
        if (code == null || !Pattern.matches("^\\d{17}[\\dXx]$", code)) {
            return false;
        }
        int month = Integer.parseInt(code.substring(10, 12));
        int day = Integer.parseInt(code.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(code.charAt(17)) == checks[sum % 11];
    }

    /** Puts the text on the clipboard. */
    public static void onClickCopy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Marks the line under an edit field while it has the focus; the listener, when given, is
     * told as well.
     */
    public static void editFocusListener(EditText editText, final View line, final View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (line != null) {
                    line.setSelected(hasFocus);
                }
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }
}

package com.quatatec.enter.im;

/** Result of a bind panel: type "1" phone, "2" alipay, with an extra value. */
public interface IClickCallBackListener {
    void onResult(String type, String extra);
}

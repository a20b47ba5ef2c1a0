package com.quatatec.enter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of the gold items: what each item gives and its daily cap.
 */
public class GoldItemList implements Serializable {
    public ArrayList<GoldItem> data;

    public static class GoldItem implements Serializable {
        public String itemCode;
        public int baseGold;
        public int dailyMaxValue;
    }
}

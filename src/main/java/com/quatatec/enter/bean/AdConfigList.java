package com.quatatec.enter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Response wrapper of the dictionary list: each entry a map with "label" and "value".
 */
public class AdConfigList implements Serializable {
    public ArrayList<HashMap<String, String>> data;
}

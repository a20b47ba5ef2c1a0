/*
 * Holds one ad slot's agency, position and code id, set only by the constructor, with ad type
 * defaulting to "h5" and title to empty.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class AdData implements Serializable {
    public String adAgency;
    public String positionId;
    public String adCodeId;  //阿里格式需要
    public String adType ="h5"; //广告类型，默认h5
    public  String adTitle="";
    public AdData(String adAgency, String positionId, String adCodeId) {
        this.adAgency = adAgency;
        this.positionId = positionId;
        this.adCodeId=adCodeId;
    }
}

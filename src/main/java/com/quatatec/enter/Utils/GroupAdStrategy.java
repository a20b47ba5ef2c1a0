/*
 * Orders the ad units configured for each ad placement and counts how often each one has been
 * shown, as an AdStrategy keyed by placement id. init stores the map and re-sorts every list by
 * ascending priority. When an Activity exists and a user is logged in, it also preloads each
 * placement. getAdKeyInfoList puts units below their show quota first and exhausted ones last.
 * onAdShow raises the matching unit's count and saves the whole map. Both methods mutate the beans
 * of one static map, so counts carry across calls.
 */
package com.quatatec.enter.Utils;

import android.util.Log;

import com.google.gson.Gson;
import com.quatatec.ads.model.AdInfo;
import com.quatatec.ads.model.AdKeyInfo;
import com.quatatec.ads.model.AdPlatform;
import com.quatatec.ads.model.AdStrategy;
import com.quatatec.ads.model.AdType;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.AdConfigBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 广告组策略
 */
public class GroupAdStrategy extends AdStrategy<HashMap<String, ArrayList<AdConfigBean>>> {
    private static GroupAdStrategy instance;
    /**
     * Maps placement id to its unit list; it stays null until init receives a non-empty map.
     */
    private static HashMap<String, ArrayList<AdConfigBean>> sAdsConfigBean;

    /**
     * get instance
     */
    public static final GroupAdStrategy getInstance() {
        // getInstance locks on AdStrategy.class and checks again inside the lock, so concurrent
        // first calls create one instance.
        if (instance == null) {
            synchronized (AdStrategy.class) {
                if (instance == null) {
                    instance = new GroupAdStrategy();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取AdKeyInfo列表
     */
    @Override
    public ArrayList<AdKeyInfo> getAdKeyInfoList(String adPlaceId) {
        // Returns null, not an empty list, when no map has been stored or the placement is
        // unknown.
        if (sAdsConfigBean == null) {
            return null;
        }
        ArrayList<AdConfigBean> adConfigBeans = sAdsConfigBean.get(adPlaceId);
        if (adConfigBeans == null) {
            return null;
        }
        return getAdKeyInfoList(adConfigBeans);
    }
    /**
     * Walks the sorted list from its last entry to its first. Units under their showNums quota are
     * inserted at the front, which restores ascending priority order, and exhausted ones are
     * appended. With A, B, C by priority and only B exhausted, the result is A, C, B.
     */
    private ArrayList<AdKeyInfo> getAdKeyInfoList(ArrayList<AdConfigBean> adConfigBeans) {
        if (null == adConfigBeans)  return null;
        ArrayList<AdKeyInfo> adKeyInfos = new ArrayList<>();
       
		// 按照广告组实时顺序展示广告
        AdType adType;
        AdPlatform adPlatform;
        String codeId;
        AdKeyInfo adKeyInfo;
        boolean headFinish = false;
        for (int i = adConfigBeans.size()-1; i >= 0; i--) {
            AdConfigBean configBean = adConfigBeans.get(i);
            // The last entry is checked first; if it has reached its quota, headFinish stays true
            // and every count is reset to 0, so with all counts at showNums the result is A, B, C
            // again.
            if(i == adConfigBeans.size()-1){
                if(configBean.showCount >= configBean.showNums){
                    headFinish = true;
                }
            }
            if(headFinish){
                configBean.showCount = 0;
            }
            adType = getAdType(configBean);
            adPlatform = getAdPlatform(configBean);
            codeId = getCodeId(configBean);
            // Units whose type maps to NONE get no AdKeyInfo and are left out.
            if(adType == AdType.NONE) continue;
            adKeyInfo = new AdKeyInfo(adPlatform, adType, codeId);
           //若到了展示数量，放到末尾
           if(configBean.showCount >= configBean.showNums) {
               adKeyInfos.add(adKeyInfo);
               continue;
           }
            adKeyInfos.add(0,adKeyInfo);
        }
        
        Log.i("123", "getAdKeyInfoList: " + new Gson().toJson(adKeyInfos));
        return adKeyInfos;
    }
    
    @Override
    public void init(HashMap<String, ArrayList<AdConfigBean>> configBean) {
        // A null or empty map is ignored and keeps any earlier configuration.
        if (configBean == null || configBean.isEmpty()) return;
        // The given map itself is kept, and each of its lists is replaced by a copy sorted so that
        // a smaller priority value comes first.
        sAdsConfigBean = configBean;
        for (String key: sAdsConfigBean.keySet()) {
            ArrayList<AdConfigBean> configBeans = sAdsConfigBean.get(key);
            if (configBeans == null) continue;
            AdConfigBean[] configArrays = configBeans.toArray(new AdConfigBean[0]);
            Arrays.sort(configArrays, new Comparator<AdConfigBean>() {
                @Override
                public int compare(AdConfigBean first, AdConfigBean second) {
                    return first.priority - second.priority;
                }
            });
            ArrayList<AdConfigBean> configBeansNew = new ArrayList<>();
            for (int i = 0; i < configArrays.length; i++) {
                configBeansNew.add(configArrays[i]);
            }
            sAdsConfigBean.put(key, configBeansNew);
        }
        Log.i("123", "init: " +  new Gson().toJson(sAdsConfigBean));

        //预加载广告
        if (XNSDK.getInstance().getActivity() != null && SPUtils.isUserLogin()) {
            for (String key: sAdsConfigBean.keySet()) {
                ADUtils.loadAD(XNSDK.getInstance().getActivity(), key, null);
            }
        }
    }
    
    
    @Override
    public void onAdShow(AdInfo adInfo) {
        // Matches the unit by codeId against the shown ad's unit id and raises the first match's
        // count without passing showNums; the whole map is saved even when nothing matched.
        if(sAdsConfigBean == null || adInfo == null) return;
        ArrayList<AdConfigBean> adConfigBeans = sAdsConfigBean.get(adInfo.getAdPosition());
        if(adConfigBeans != null)
        for(int i = 0; i < adConfigBeans.size(); i ++){
            AdConfigBean bean = adConfigBeans.get(i);
            if(bean.codeId.equals(adInfo.getAdKeyInfo().getAdUnitId())){
                if(bean.showCount < bean.showNums){
                    bean.showCount ++;
                    Log.i("123", "onAdShow: " + new Gson().toJson(bean));
                }
                break;
            }
        }

        //保存配置
        SPUtils.saveAdsGroupConfigToday(sAdsConfigBean);
    }
    
    public static AdType getAdType(AdConfigBean configBean) {
        if (configBean == null)  return AdType.NONE;
        //1插屏 2开屏 3激励视屏 4banner 5模板 6全屏
        if (configBean.adType == 1) {
            return AdType.NATIVE_INTERSTITIAL;
        } else if (configBean.adType == 2) {
            return AdType.SPLASH;
        } else if (configBean.adType == 3) {
            return AdType.REWARDED;
        } else if (configBean.adType == 4) {
            return AdType.NATIVE_BANNER;
        } else if (configBean.adChannel == 1 && configBean.adType == 5) {
            return AdType.NATIVE_EXPRESS;
        } else if (configBean.adChannel == 1 && configBean.adType == 6) {
            return AdType.FULL_SCREEN_VIDEO;
        }
        return AdType.NONE;
    }

    public static AdPlatform getAdPlatform(AdConfigBean configBean) {
        if (configBean == null)  return AdPlatform.NONE;
        // 1穿山甲，2广点通
        if (configBean.adChannel == 1) return AdPlatform.CSJ;
        if (configBean.adChannel == 2) return AdPlatform.YLH;
        return AdPlatform.NONE;
    }

    public static String getCodeId(AdConfigBean configBean) {
        if (configBean == null)  return "";
        return configBean.codeId;
    }
}

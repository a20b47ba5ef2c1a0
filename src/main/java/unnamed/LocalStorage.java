package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description：本地存储
 */
public class LocalStorage {

    /**
     * Opened lazily on first use from AppContextHolder's context, so AppContextHolder.init
     * must run first. Every accessor shares this one instance.
     */
    private static SharedPreferences sharedPreferences;

    private static String prefsName = "midas_share_data";
    /**
     * 保持Boolean配置属性
     * @param key     键值
     * @param value   内容值
     */
    public static void putBoolean(String key, boolean value){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        // apply updates memory at once and writes to disk asynchronously, so a read right after
        // sees the new value.
        sharedPreferences.edit().putBoolean(key , value).apply();
    }

    /**
     * 获取Boolean配置属性
     * @param key     键值
     * @param def     默认值
     * @return boolean
     */
    public static boolean getBoolean(String key, boolean def){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * 保持String配置属性
     * @param key      键值
     * @param value    内容值
     */
    public static void putString(String key, String value){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key , value).apply();
    }
    
    public static String getString(String key, String def){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, def);
    }


    /**
     * 保持int配置属性
     * @param key      键值
     * @param value    内容值
     */
    public static void save(String key, int value){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key , value).apply();
    }

    public static int getInt(String key, int def){
        if(sharedPreferences == null){
            sharedPreferences = AppContextHolder.getContext().getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, def);
    }


}

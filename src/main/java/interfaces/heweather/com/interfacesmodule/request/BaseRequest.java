/*
 * Package-private base for the request classes: keeps the Context and adds credentials and a
 * signature to request parameters.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;
import android.text.TextUtils;

import interfaces.heweather.com.interfacesmodule.util.SignUtil;
import interfaces.heweather.com.interfacesmodule.view.HeConfig;

import java.util.Map;

/**
 * 参数签名
 */
class BaseRequest {

    protected Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * 执行回调
     */
    void runCallback(Callback callback) {
        callback.onReady();
    }

    interface Callback {
        void onReady();
    }

    /**
     * 为请求参数添加用户名、时间戳和签名
     */
    void signParams(Map<String, String> map) {
        // Signs only when the map and both HeConfig values are present; otherwise the map is left
        // untouched.
        if (map != null
                && !TextUtils.isEmpty(HeConfig.getKey())
                && !TextUtils.isEmpty(HeConfig.getUserId())) {
            //不要将 key 加入参数集合
            map.put("username", HeConfig.getUserId());
            // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
            map.put("t",
                    String.valueOf(System.currentTimeMillis() / 1000));
            // Removed before signing so a key entry is never sent; the key reaches SignUtil only
            // as its own argument.
            map.remove("key");
            final String sign = SignUtil.sign(map, HeConfig.getKey());
            map.put("sign", sign);
        }
    }

}

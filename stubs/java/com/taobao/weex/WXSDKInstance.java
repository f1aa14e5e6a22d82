// Stand-in for weex's WXSDKInstance, part of the uni-app host (DCloud's runtime), which cannot be
// had here: a page instance that holds its Context and hands fired global events to the page's
// listeners. There is no JS engine; a listener is whoever registered the callback.
package com.taobao.weex;

import android.content.Context;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final List<Object[]> listeners = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** What a page does with globalEvent.addEventListener(eventName, callback). */
    public void addEventListener(String eventName, UniJSCallback callback) {
        listeners.add(new Object[]{eventName, callback});
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        for (Object[] listener : new ArrayList<>(listeners)) {
            if (listener[0].equals(eventName)) {
                ((UniJSCallback) listener[1]).invokeAndKeepAlive(params);
            }
        }
    }
}

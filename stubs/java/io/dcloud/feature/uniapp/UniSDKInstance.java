// Stand-in for the uni-app host's page instance (DCloud's runtime, which cannot be had here): the
// weex instance a module or component belongs to.
package io.dcloud.feature.uniapp;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class UniSDKInstance extends WXSDKInstance {
    public UniSDKInstance(Context context) {
        super(context);
    }
}

// Stand-in for the uni-app host's component base class (DCloud's runtime, which cannot be had
// here): it creates its host view through initComponentHostView on first use and hands out the
// view and the instance's Context.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {
    private final UniSDKInstance instance;
    private T hostView;

    /**
     * The parent, ref and component data are dropped here; the host's class keeps them for
     * getParent and getRef.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        this.instance = instance;
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public Context getContext() {
        return instance.getContext();
    }

    /** The host calls this when the page's activity is destroyed. */
    public void onActivityDestroy() {
    }
}

// Stand-in for the uni-app host's JS callback: what a native method passes back to the page.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Answers once; the page's callback is then dropped. */
    void invoke(Object data);

    /** Answers and keeps the page's callback for later answers. */
    void invokeAndKeepAlive(Object data);
}

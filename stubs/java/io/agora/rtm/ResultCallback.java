// Stand-in for Agora's RTM SDK (in-process cloud): answer to an asynchronous request, on the main looper.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}

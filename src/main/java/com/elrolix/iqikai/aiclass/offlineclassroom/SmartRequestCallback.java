/*
 * Gives a request two outcomes: a typed response or an exception.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

public interface SmartRequestCallback<T> {
    void onResponse(T response);
    void onError(Exception e);
}

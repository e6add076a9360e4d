/*
 * Callback interface that delivers a single int result to whoever implements it.
 */
package com.ralvatia.widget;

public interface IntResultListener
{

    void onIntResult(int result);
}

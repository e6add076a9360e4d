/*
 * Runnable that fades the fast-scroll thumb out: its first run switches the owner to state 4, and
 * the owner's draw pass then reads computeAlpha each frame until it reaches zero.
 */
package com.ralvatia.widget;

import android.os.SystemClock;

public class ScrollFadeTask
    implements Runnable
{
    final FastScroller owner;
    long duration;

    public ScrollFadeTask(FastScroller fastscroller)
    {
        owner = fastscroller;
    }

    void start()
    {
        duration = 200L;
        startTime = SystemClock.uptimeMillis();
        owner.setState(4);
    }

    int computeAlpha()
    {
        // Alpha falls linearly from 208 to 0 over duration; e.g. 100 ms into a 200 ms fade gives
        // 208 - 208*100/200 = 104. Outside state 4 it reports the full 208.
        if (owner.getState() != 4)
            return 256 - 48;
        long time = SystemClock.uptimeMillis();
        if (time > startTime + duration)
            return 0;
        else
            return (int)((256 - 48) - (256 - 48) * (time - startTime) / duration);
    }

    public void run()
    {
        if (owner.getState() != 4)
        {
            start();
            return;
        }
        if (computeAlpha() > 0)
        {
            owner.editText.invalidate();
        } else
        {
            owner.setState(0);
        }
    }

    long startTime;
}

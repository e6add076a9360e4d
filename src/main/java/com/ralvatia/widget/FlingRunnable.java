/*
 * Animates a vertical fling on the editor: startFling seeds a Scroller and posts this runnable,
 * and each run moves the scroll position one step, reposting itself until the scroller finishes or
 * the position stops changing. state is -1 when idle and 3 while flinging; run acts only in state
 * 3, so a post still queued after stopFling does nothing.
 */
package com.ralvatia.widget;

import android.content.Context;
import android.text.Layout;
import android.text.method.Touch;
import android.widget.Scroller;

class FlingRunnable implements Runnable
{
    int state;
    private final Scroller scroller;
    private JecEditText target;
    private int lastScrollY;

    FlingRunnable(Context context)
    {
        state = -1;
        target = null;
        scroller = new Scroller(context);
    }

    final void stopFling()
    {
        state = -1;
        if(target != null)
        {
            try
            {
                target.removeCallbacks(this);
                // Stopping also moves the cursor into the visible area and drops the target, so
                // the next fling must supply a new editor.
                target.moveCursorToVisibleOffset();
            } 
            catch(Exception ex) 
            {
            	ex.printStackTrace();
            }
            target = null;
        }
    }

    void startFling(JecEditText editText, int velocityY)
    {
        target = editText;
        int scrollX = editText.getScrollX();
            
        lastScrollY = editText.getScrollY();
        scroller.fling(
        		scrollX, lastScrollY, 
        		0, velocityY, 
        		0, Integer.MAX_VALUE, 
        		0, Integer.MAX_VALUE);
        state = 3;
        target.post(this);
    }

    public void run()
    {
        switch(state)
        {
            case 3:
            {
                int offset;
                boolean running = scroller.computeScrollOffset();
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();
                
                Layout layout = target.getLayout();
                if(layout == null)
                	return;
                
                offset = 0;
                try{
                	offset = target.getTotalPaddingTop() + target.getTotalPaddingBottom();
                }catch(Exception e) { }
                final int scrollHeight = layout.getHeight();
                // offset becomes the largest scroll y, layout height minus the view's inner
                // height; e.g. layout 5000, view 1000, paddings 40 gives 5000 - 960 = 4040, and
                // currY is then clamped into 0..4040.
                offset = scrollHeight - (target.getHeight() - offset);
                
                offset = Math.min(currY, offset);
                offset = Math.max(offset, 0);
                
                Touch.scrollTo(target, layout, currX, offset);
                int diffOffset = lastScrollY-offset;
                
                // A step of three pixels or less notifies the editor's update listener that the
                // motion is nearly still.
                if(Math.abs(diffOffset) <= 3)
                	target.updateListener.onUpdate();
                
                // Hitting the clamp leaves diffOffset at 0, which ends the fling even while the
                // scroller still runs.
                if(!running || diffOffset==0)
                	stopFling();
                else
                {
                	target.invalidate();
                    lastScrollY = offset;
                    target.post(this);
                }
                break;
            }
         }
    }
}

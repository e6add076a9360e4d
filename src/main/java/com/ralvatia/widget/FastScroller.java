/*
 * Draws and drives a draggable thumb on the right edge of an EditText. onTextScrolled takes the
 * top line, visible line count and total lines, places the thumb and shows it; drawThumb paints it
 * during a draw pass; onTouchStart and onTouchEvent handle touches, where dragging the thumb moves
 * the selection to the matching line. An int state ties these together: 0 hidden, 2 shown, 3
 * dragged, 4 fading, with a ScrollFadeTask posted on the handler to begin the fade after a delay.
 */
package com.ralvatia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SectionIndexer;

import com.ralvatia.R;

class FastScroller
{
    private ScrollFadeTask fadeTask;
    private int lastLineCount;
    private int lastScrollY;
    private boolean needsRedraw;
    private Object sections[];
    private SectionIndexer sectionIndexer;
    private boolean scrollable;
    private int state;
    private int thumbHeight;
    private Drawable thumb;
    private int thumbTop;
    private int thumbWidth;
    private Paint thumbPaint;
    EditText editText;
    private Handler handler;
    private static int MIN_LINE_COUNT = 1;

    public FastScroller(Context context, EditText edit)
    {
        handler = new Handler();
        // -1 can't match a real line count, so the first onTextScrolled always computes
        // scrollable.
        lastLineCount = -1;
        editText = edit;
        initThumb(context);
    }
    
    private void scrollToLine(float vPercent)
    {
    	final EditText self = editText;
    	int line = (int) (self.getLineCount()*vPercent);
    	try
    	{
    		int offset = self.getLayout().getLineStart(line);
    		self.setSelection(offset, offset);
    	}
    	catch(Exception e)
    	{
    	}
    }

    private void initThumb(Context context)
    {
    	final Drawable drawable = context.getResources().getDrawable(R.drawable.scrollbar_handle_accelerated_anim2);
        setThumbResources(context, drawable);
        resetSections();
        fadeTask = new ScrollFadeTask(this);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        int index = attrs.getIndex(0);
        ColorStateList colorstatelist = attrs.getColorStateList(index);
        int color = colorstatelist.getDefaultColor();
        attrs.recycle();
        thumbPaint.setColor(color);
        thumbPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        state = 0;
    }

    private void setThumbResources(Context context, Drawable drawable)
    {
        thumb = drawable;
        Resources resources = context.getResources();
        thumbWidth = resources.getDimensionPixelSize(R.dimen.fastscroll_thumb_width);
        thumbHeight = resources.getDimensionPixelSize(R.dimen.fastscroll_thumb_height);
        needsRedraw = true;
    }
    
    private void updateThumbBounds()
    {
        final EditText self = editText;
        int width = self.getWidth();
        // Bounds always start at y 0; drawThumb moves the thumb down to thumbTop by translating
        // the canvas.
        thumb.setBounds(width - thumbWidth, 0, width, thumbHeight);
        // 208 is also the full alpha that ScrollFadeTask starts its fade from.
        thumb.setAlpha(208);
    }

    private void resetSections()
    {
        sectionIndexer = null;
        sections = (new String[] {
            " "
        });
    }

    private void cancelTouch()
    {
        final EditText self = editText;
        // A synthetic ACTION_CANCEL makes the EditText abandon the gesture it had begun, so
        // grabbing the thumb is not also handled as a touch on the text.
        MotionEvent motionEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
        self.onTouchEvent(motionEvent);
        motionEvent.recycle();
    }

    public int getState()
    {
		return state;
	}

	public void setState(int state)
    {
        final EditText self = editText;
        // Entering 0 repaints to erase the thumb and cancels a queued fade. Entering 2 from
        // another state refreshes the bounds, then falls through to 3, so both also cancel a
        // queued fade. Entering 4 repaints only the thumb strip.
        switch (state)
        {
            case 0: 
                self.invalidate();
                handler.removeCallbacks(fadeTask);
                break; 
            case 2: 
                if (this.state != 2)
                	updateThumbBounds();
            case 3: 
                handler.removeCallbacks(fadeTask);
                break; 
            case 4: 
                  int width = self.getWidth();
                  self.invalidate(width - thumbWidth, thumbTop, width, thumbTop + thumbHeight);
                  break;
        }
        this.state = state;
    }

    void setThumbBounds(int l, int t, int r, int b)
    {
        if (thumb != null)
            thumb.setBounds(l - thumbWidth, 0, l, thumbHeight);
    }

    public void drawThumb(Canvas canvas)
    {
        if (state != 0)
        {
        	final EditText self = editText;
            // The canvas is in scrolled content coordinates, so adding scrollY keeps the thumb at
            // thumbTop on screen.
            int y = thumbTop + self.getScrollY();
            int width = self.getWidth();
            int x = self.getScrollX();
            int alpha = 255;
            if (state == 4)
            {
                alpha = fadeTask.computeAlpha();
                // The drawable's alpha is only changed once the fade drops below 104, to twice the
                // fade value.
                if (alpha < 104)
                {
                    thumb.setAlpha(alpha * 2);
                }
                // The thumb also slides right as it fades: with thumbWidth 40 and alpha 104, left
                // = width - 20. needsRedraw lets the next scroll update restore full bounds.
                int left = width - thumbWidth * alpha / 208;
                thumb.setBounds(left, 0, width, thumbHeight);
                needsRedraw = true;
            }
            canvas.translate(x, y);
            thumb.draw(canvas);
            canvas.translate(-x, -y);
            // Alpha 0 ends the fade in state 0; otherwise the thumb strip is invalidated, which
            // brings the next fade frame.
            if (alpha == 0)
                setState(0);
            else
                self.invalidate(width - thumbWidth, y, width, thumbHeight + y);
        }
    }

    void onTextScrolled(EditText edittext, int topline, int screenlines, int alllines)
    {
        if (lastLineCount != alllines && screenlines > 0)
        {
            lastLineCount = alllines;
            // Integer division: with MIN_LINE_COUNT 1 the text is scrollable once it holds at
            // least one screenful; e.g. 90 lines over 100 visible gives 0, so no thumb.
            if (lastLineCount / screenlines >= MIN_LINE_COUNT)
                scrollable = true;
            else
                scrollable = false;
        }
        if (!scrollable)
        {
            if (state != 0)
                setState(0);
        } else
        {
            if (alllines - screenlines > 0 && state != 3)
            {
                // Thumb top is proportional to scroll progress; e.g. view 1000, thumb 100, topline
                // 50 of 200 lines with 100 visible gives 900*50/100 = 450. Skipped while dragging
                // so the finger controls it.
                thumbTop = (editText.getHeight() - thumbHeight) * topline / (alllines - screenlines);
                if (needsRedraw)
                {
                	updateThumbBounds();
                	needsRedraw = false;
                }
            }
            // Each new top line reshows the thumb and queues a fade in 1.5 s; setState(2) first
            // removes any queued fade, so only the latest one is pending. While dragging this is
            // left alone.
            if (topline != lastScrollY)
            {
                lastScrollY = topline;
                if (state != 3)
                {
                	setState(2);
                	handler.postDelayed(fadeTask, 1500L);
                }
            }
        }
    }

    boolean isOverThumb(float x, float y)
    {
        final EditText self = editText;
        // Hit test: x within the rightmost thumbWidth pixels and y within the thumb's vertical
        // span.
        if (x > (float)(self.getWidth() - thumbWidth) && y >= (float)thumbTop && y <= (float)(thumbTop + thumbHeight))
            return true;
        else
            return false;
    }

    boolean onTouchStart(MotionEvent event)
    {
        // Only claims the touch when the thumb is showing; unlike onTouchEvent it sends no cancel
        // to the EditText.
        if (state > 0 && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (isOverThumb(event.getX(), event.getY()))
            {
                setState(3);
                return true;
            }
        }
        return false;
    }

    boolean onTouchEvent(MotionEvent event)
    {
        if (state != 0)
        {
        	final EditText self = editText;
        	int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN)
            {
                if (isOverThumb(event.getX(), event.getY()))
                {
                    setState(3);
                    if (sections == null)
                        resetSections();
                    cancelTouch();
                    return true;
                }
            } else
            {
                if (action == MotionEvent.ACTION_UP)
                {
                	// Releasing a drag returns to state 2 and fades after 1 s rather than 1.5 s.
                	if(state == 3)
                	{
	                    setState(2);
	                    handler.removeCallbacks(fadeTask);
	                    handler.postDelayed(fadeTask, 1000L);
	                    return true;
                	}
                } else
                if (action == MotionEvent.ACTION_MOVE && state == 3)
                {
                	int height = self.getHeight();
                	
                    // The finger is centred on the thumb and the top clamped to
                    // 0..height-thumbHeight; e.g. height 1000, thumb 100, y 550 gives top 500 and
                    // a fraction of 500/900.
                    int top = (int)event.getY() - thumbHeight / 2;
                    if (top < 0)
                    	top = 0;
                    else
                    if (thumbHeight + top > height)
                    	top = height - thumbHeight;
                    // Moves under 2 px are consumed without scrolling.
                    if (Math.abs(thumbTop - top) < 2)
                        return true;
                    thumbTop = top;
                    scrollToLine((float)thumbTop / (float)(height - thumbHeight));
                    return true;
                }
            }
        }
        return false;
    }
}

package app.ui2;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class SpanTouchMovement extends LinkMovementMethod
{
    public final View view;
    public final GestureDetector detector;
    public final LinkClickListener listener;

    public TextView widget;
    public Spannable text;

    public interface LinkClickListener { void openUrl(String url); }

    public SpanTouchMovement(
            Context context,
            ViewGroup boltedContent,
            LinkClickListener linkClickListener)
    {
        view = boltedContent;
        listener = linkClickListener;
        detector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent ev)
    {
        // The tap listener reads these fields later, so a tap is resolved against the widget and
        // text of the most recent touch.
        this.widget = widget;
        this.text = text;

        detector.onTouchEvent(ev);

        return false;
    }

    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public void onLongPress(MotionEvent event) {
            view.performLongClick();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            boolean handled = false;
            // find the clickable span under the tap and use its text as the link

            int x = (int)event.getX();
            int y = (int)event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, e.g. a tap at y=50 with top padding 10 and scroll 100 maps to layout y=140.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, (float)x);

            // Only the first span at the offset is used, and the URL is the span's visible text,
            // not any target the span may hold.
            ClickableSpan[] links = text.getSpans(off, off, ClickableSpan.class);
            String url = links.length == 0
                    ? ""
                    : text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString();
            if (url != null && !url.isEmpty() && listener != null)
            {
                if (url.startsWith("http://") || url.startsWith("https://"))
                {
                    listener.openUrl(url);
                    handled = true;
                }
                else
                {
                    url = "http://" + url;
                    listener.openUrl(url);
                    handled = true;
                }
            }
            // A tap outside every span, or any tap when listener is null, becomes a click on the
            // view given at construction.
            if (!handled)
                view.performClick();
            return true;
        }

        /**
         * Returning true from onDown lets the detector go on to report taps and long presses for
         * this gesture.
         */
        @Override
        public boolean onDown(MotionEvent event) { return true; }
    }
}

/*
 * Text view that limits its content to two lines unless expanded. On each measure it lays the
 * stored text out with StaticLayout at the content width. When the text needs more than two lines
 * and the view is collapsed, it rewrites the second line so it ends in an ellipsis and reports
 * truncation; otherwise it shows the full text. The measured height is then the sum of the
 * laid-out line heights plus vertical padding. setContent must run before the first measure,
 * because onMeasure reads text and listener.
 */
package com.tencent.wegame.individual.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.individual.ResourceIds;

public class MyStaticLayout extends AppCompatTextView {

    public MyStaticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String text, boolean expanded, TruncationCallback listener) {

        if (text == null) {
            // A null text is replaced by a string resource, so onMeasure always has non-null text
            // to lay out.
            text = ResourceUtils.getString(ResourceIds.my_static_layout);
        }

        this.text = text;
        this.expanded = expanded;
        this.listener = listener;

        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width excludes horizontal padding so line breaks match the area actually drawn.
        StaticLayout layout = new StaticLayout(text,getPaint(), getMeasuredWidth()-getPaddingLeft()-getPaddingRight(), Layout.Alignment.ALIGN_CENTER,1.0f,0.0f,true);

        int lineCount = layout.getLineCount();

        int line_count = lineCount;

        if (lineCount > 2) {
            if (!expanded) {
                String contentStr = "...";
                float ds = getPaint().measureText(contentStr);
                // the second line gets its tail replaced by the ellipsis
                int first1start = layout.getLineStart(1);
                int first1end = layout.getLineEnd(1);
                String sub1 = text.substring(first1start, first1end);

                String vs = "";

                int i;
                // Walks back from the end of the second line, growing a suffix until it is at
                // least as wide as "..."; for example, if "..." measures 12px and the last three
                // characters measure 13px, those three are dropped.
                for (i = sub1.length()-1; i >= 0; --i) {
                    vs = sub1.substring(i, sub1.length());

                    if (getPaint().measureText(vs) >= ds) {
                        break;
                    }
                }
                // If no suffix is wide enough, the loop leaves i at -1; clamping to 0 replaces the
                // whole second line with the ellipsis.
                if (i < 0) {
                    i = 0;
                }

                vs = sub1.substring(0, i)+contentStr;

                setText(text.substring(0, first1start)+vs);
                line_count=2;
                // The listener is called on every measure pass, in every branch, so it must not be
                // null.
                listener.onTruncated();
            } else {
                line_count = layout.getLineCount();
                setText(text);
                listener.onExpanded();
            }
        } else {
            line_count = layout.getLineCount();
            setText(text);
            listener.onFits();
        }

        int w = getMeasuredWidth();
        int h = 0;

        // Only the first line_count lines are summed, so a truncated view is exactly two lines
        // tall.
        for (int i = 0; i < line_count; ++i) {
            Rect r = new Rect();
            layout.getLineBounds(i, r);
            h += r.height();
        }

        h = h + (getPaddingTop()+getPaddingBottom());
        setMeasuredDimension(w, h);
    }

    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        // Triggers a new measure, which re-chooses between the truncated and full text.
        requestLayout();
    }

    boolean expanded;
    TruncationCallback listener;
    String text;

    public interface TruncationCallback {
        void onFits();

        void onExpanded();

        void onTruncated();
    }
}

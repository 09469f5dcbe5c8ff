/*
 * Wraps a ClickableSpan: clicks are forwarded when the wrapped span is non-null, and drawing only
 * sets the underline flag.
 */
package app.util2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UnderlineControlledSpan extends ClickableSpan{
    public final ClickableSpan span;
    public final boolean underline;

    public UnderlineControlledSpan(ClickableSpan span,boolean underline) {
        this.span = span;
        this.underline=underline;
    }

    @Override
    public void onClick(View widget) {
        if (span!=null){
            span.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent method is not called, so the text keeps the paint's color instead of taking
        // on the link color.
        ds.setUnderlineText(underline);
    }
}

package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** A plain dialog with no title and a transparent window; layouts draw their own background. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // This must run before any content is set, since requestWindowFeature throws once the
        // window's content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

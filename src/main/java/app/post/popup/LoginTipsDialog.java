/*
 * Dialog that shows a message and a login button; the caller sets the public listener field to
 * learn whether the user confirmed or cancelled. Confirmation arrives through
 * LoginTipsLoginClickListener and cancellation through LoginTipsCancelListener. Each show also
 * logs an analytics event.
 */
package app.post.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base.Analytics;
import app.dialog.BaseDialog;
import com.dalnera.story.video.downloader.instasaver.R;

public class LoginTipsDialog extends BaseDialog {

    /**
     * May stay null; both handlers check it before calling it.
     */
    public LoginTipsListener listener;

    public interface LoginTipsListener {
        void onConfirmed();
        void onCancelled();
    }

    public LoginTipsDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_ins_login_tips);
        
        // Configure message
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(message);

        // Configure button
        View tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new LoginTipsLoginClickListener(this));

        // Touching outside does not dismiss the dialog
        setCanceledOnTouchOutside(false);

        // Handle system cancel (Back button) as "Cancel"
        setOnCancelListener(new LoginTipsCancelListener(this));
    }

    @Override
    public void show() {
        super.show();
        Analytics.logEvent("ins_login_tips_show", null);
    }
}

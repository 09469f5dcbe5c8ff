/*
 * Base for dialog fragments whose subclasses supply a layout id and a log tag. The view is
 * inflated into a titleless, transparent window, which is stretched to full width once started.
 * show sets DialogFragment's private shown flags by reflection, then commits the add while
 * allowing state loss, so showing after the host saved its state does not throw. A destroyed
 * manager, or any failure in that path, is only logged.
 */
package com.common.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.log.Logger;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

  public abstract String getLogTag();

  public abstract int getLayoutId();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Title removal has to happen before content is set on the dialog window; the ColorDrawable
      // of color 0 is transparent, so only the inflated layout's own background is drawn.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    return inflater.inflate(getLayoutId(), container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // By onStart the dialog window exists, so this overrides the theme's default size with full
      // width and a height that fits the content.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }


  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int id) {
    // getView is null before onCreateView returns and after the view is destroyed; the cast is
    // unchecked, so a wrong T only fails where the caller assigns the result.
    if (getView() == null) {
      return null;
    }
    return (T) getView().findViewById(id);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // A destroyed manager cannot run transactions, so the dialog is dropped with just a log.
    if (manager.isDestroyed()) {
      Logger.log(Log.ERROR, getLogTag(), "FragmentManager isDestroyed return");
      return;
    }
    try {
      // Mark the dialog as shown through the fragment's private state flags
      Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
      dismissed.setAccessible(true);
      Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
      shownByMe.setAccessible(true);

      // These flags cannot be set from a subclass; they are set before the add, so a later dismiss
      // treats this fragment as one it showed.
      dismissed.set(this, false);
      shownByMe.set(this, true);
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      // Unlike commit, this does not throw after the host has saved its state, but the add can
      // then be lost when that state is restored.
      ft.commitAllowingStateLoss();
    } catch (Exception e) {
      // Any exception in this path, such as a field name not found in the fragment library in use,
      // ends here, and no dialog is shown.
      Logger.log(Log.ERROR, getLogTag(), "show: " + e.getMessage());
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

}

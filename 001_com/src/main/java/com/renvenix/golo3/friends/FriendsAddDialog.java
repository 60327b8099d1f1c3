package com.renvenix.golo3.friends;

import android.support.v4.app.FragmentActivity;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.SubmitDialog;
import com.renvenix.oversea.golo3.R;

/**
 * The "add as friend" box on a profile card: one SubmitDialog at a time, with the verification
 * message that goes with the friend request (prefilled with the user's own name). The caller's
 * listener decides what confirm and cancel do; they close it with dissMissDialog.
 */
public class FriendsAddDialog {

    private SubmitDialog dialog;

    public void showDialog(FragmentActivity activity, SubmitDialog.DialogListener listener) {
        dissMissDialog();
        dialog = new SubmitDialog(activity, listener);
        dialog.setTitle(activity.getString(R.string.verify_info));
        dialog.setHintContent(activity.getString(R.string.hint_verify_for));
        String nick = Singlton.getInstance(UserInfoManager.class).getNickname();
        if (!StringUtils.isEmpty(nick)) {
            dialog.setContent(String.format(activity.getString(R.string.friends_add_verify_content), nick));
        }
        dialog.show();
    }

    /** The verification message as typed, "" when no box was shown. */
    public String getContent() {
        return dialog == null ? "" : dialog.getContent();
    }

    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // the text stays readable through getContent until the next showDialog
    }
}

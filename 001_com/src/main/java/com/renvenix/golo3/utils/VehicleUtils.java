/*
 * Shows short vehicle-related dialogs and an authorization toast. Both dialog methods share one
 * static NormalDialog: each dismisses a dialog still showing in that field, then stores a new one,
 * and their click listeners read the field at click time, so they act on whichever dialog it holds
 * at that moment.
 */
package com.renvenix.golo3.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

public class VehicleUtils {

    private static NormalDialog dialog;

    public static void noSupport(final Context context){
        if ((null != dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new NormalDialog(context,null,context.getString(R.string.does_not_support),context.getString(R.string.car_cancle),context.getString(R.string.confirm));

        // Hiding the cancel button leaves a single visible action, and both listeners only
        // dismiss.
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
               dialog.dismiss();
            }

            @Override
            public void leftClick() {
              dialog.dismiss();
            }
        });
    }

    public static void activitionJoint(final Context context){
        if ((null != dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new NormalDialog(context,null,context.getString(R.string.activation_reminder),context.getString(R.string.activate_later),context.getString(R.string.activated_immediately));
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
               dialog.dismiss();

                // The right button dismisses first, then opens ConnectorActivateActivity through
                // an explicit intent built from the caller's context; the left button only
                // dismisses.
                Intent intent = new Intent(context, ConnectorActivateActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void leftClick() {
               dialog.dismiss();
            }
        });
    }

    /**
     * 处理无权限的提示
     */
    public static boolean ToastNoAuthorization(Context context, String flag) {
        // Only the exact string 1 shows the long toast and returns true; null, empty or any other
        // value, such as 0, returns false without a toast.
        if (!CommonUtils.isEmpty(flag) && "1".equals(flag)) {
            Toast.makeText(context, context.getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }
}

/*
 * Decides whether the stored model describes a newer build for this install. If it does, it starts
 * DownLoadService directly for background updates, or asks the user through a dialog first. The
 * model is static and shared with DownLoadService, which reads its background flag. setUpdateModel
 * and setContext must be called before checkUpdate, which does nothing while the model is null.
 * The tip flag decides whether a toast reports that no update applies.
 */
package com.norvanor.bethune.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.norvanor.bethune.data.model.AppUpdateModel;
import com.norvanor.bethune.utils.AppUtils;

public class UpdateManager {
    /**
     * Created lazily by the synchronized getInstance, so each caller in the process shares one
     * manager and its context.
     */
    private static UpdateManager instance=null;
    /**
     * Static so that DownLoadService can read it without holding the manager instance.
     */
    private static AppUpdateModel updateModel;
    private Context context;

    public static AppUpdateModel getUpdateModel() {
        return updateModel;
    }

    public static void setUpdateModel(AppUpdateModel updateModel) {
        UpdateManager.updateModel = updateModel;
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * When tip is true, a toast is shown both when the version is current and when the channel
     * does not match.
     */
    public void checkUpdate(boolean tip) {

        if (updateModel != null) {
            String updateDesc = updateModel.getUpdateDesc();
            int versionCode = AppUtils.getVersionCode(context);
            int appVersion = updateModel.getAppVersion();

            String channel = updateModel.getChannel();
            // The channel matches when the model's channel is null, equals "all", or equals the
            // app's channel; a mismatch is reported the same way as an up-to-date app.
            if (channel == null || channel.equals("all") ||
                    (AppUtils.getUmengChannel(context) != null && channel.equals(AppUtils.getUmengChannel(context)))) {
                // Compares integer version codes: installed 12 against model 13 offers an update,
                // while 13 against 13 does not.
                if (versionCode < appVersion) {
                    if (updateModel.isUpdateBackground()) {
                        context.startService(new Intent(context, DownLoadService.class));
                    } else {
                        if (updateModel.isForce()) {
                            showUpdateDialog(updateDesc,true);
                        } else {
                            showUpdateDialog(updateDesc,false);
                        }
                    }
                } else {
                    if (tip) {
                        Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                if (tip) {
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    private void showUpdateDialog(String updateDesc, boolean isForceUpdate) {

        // The positive button always starts the download service, whether or not the update is
        // forced.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("更新提示");
        builder.setMessage(updateDesc);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startService(new Intent(context, DownLoadService.class));
            }
        });
        // A forced update gets no negative button, so the positive button is the only way out of
        // the dialog.
        if (!isForceUpdate) {
            builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        AlertDialog dialog = builder.create();
        // The back key cannot dismiss a forced dialog, and touching outside never dismisses either
        // kind.
        dialog.setCancelable(!isForceUpdate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }
}

/*
 * Checks the server for a newer app version, prompts the user, downloads the package and installs
 * it. requestUpdateCheck sends the installed version, and the reply callback stores the model and
 * calls showUpdateDialog. That dialog's buttons either start showDownloadDialog or record a
 * same-day refusal in preferences. The download dialog starts the inner task, which streams the
 * file into the download directory, writes progress to views held in fields and hands the finished
 * file to the installer. Integer states go to the listener: 0 for no update or an error, 1 for a
 * suppressed prompt, 2 for a declined prompt, and 3 when the download dialog closes.
 */
package app.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.UpdateModel;

import app.R;
import app.api.ApiService;
import app.device2.ApkInstaller;
import app.device2.AppLog;
import app.device2.DateUtils;
import app.device2.DeviceUtils;
import app.device2.PrefsUtils;
import app.device2.ToastHelper;
import app.fileutil.IoUtil;
import app.network.NetworkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * APP检查更新管理类
 */

public class UpdateManager
{
    /**
     * Set by the check callback before any dialog is shown. Later methods read it without a null
     * check, so prompts and downloads need a successful check first.
     */
    private UpdateModel updateModel;
    /**
     * Holds only the download dialog; dismissDialog closes it and clears this field once the
     * download ends.
     */
    private AlertDialog dialog;
    /**
     * Assigned by showDownloadDialog from the inflated layout, then written by the task on the
     * main thread while it is not in background mode.
     */
    private ProgressBar progressBar;
    private TextView tv_percent;
    private TextView tv_total_size;
    private UpdateStateListener stateListener;  // app更新状态监听者
    /**
     * Non-null while a download is running; it is cleared by the cancel button and again in
     * onPostExecute.
     */
    private DownloadTask downloadTask;
    /**
     * Preference key under which the refused version-and-day string is stored. It is
     * package-visible so the listeners can set and clear it.
     */
    final String cancelKey = "CANCELUPDATEKEY";

    public UpdateManager()
    {
    }

    /**
     * Returns a new instance on every call, so the model, listener and task are never shared
     * between callers.
     */
    public static UpdateManager get()
    {
        return new UpdateManager();
    }

    /**
     * 检查更新
     *
     * @param activity
     */
    public void checkUpdate(Activity activity, boolean isManual, UpdateStateListener listener)
    {
        // Replaces any earlier listener. The result arrives later, through the callbacks that
        // requestUpdateCheck subscribes.
        stateListener = listener;

        requestUpdateCheck(activity, isManual);
    }

    public void setStateListener(UpdateStateListener stateListener)
    {
        this.stateListener = stateListener;
    }

    UpdateModel getUpdateModel()
    {
        return updateModel;
    }

    void setUpdateModel(UpdateModel updateModel)
    {
        this.updateModel = updateModel;
    }

    UpdateStateListener getStateListener()
    {
        return stateListener;
    }

    String getUpdateKey()
    {
        return buildUpdateKey();
    }

    DownloadTask getDownloadTask()
    {
        return downloadTask;
    }

    void setDownloadTask(DownloadTask downloadTask)
    {
        this.downloadTask = downloadTask;
    }

    void showUpdateDialogFor(Activity activity, boolean isManual)
    {
        showUpdateDialog(activity, isManual);
    }

    void showDownloadDialogFor(Activity activity)
    {
        showDownloadDialog(activity);
    }

    /**
     * Reports state 3 even when no dialog is open. It then closes and drops the dialog, so a later
     * download builds a new one.
     */
    private void dismissDialog()
    {
        if (stateListener != null)
        {
            stateListener.onStateChanged(3);
        }
        if (this.dialog != null)
        {
            if (this.dialog.isShowing())
            {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }

    /**
     * Joins the version name and today's date. For example, name 2.3.0 gives "2.3.0#" followed by
     * the date string from DateUtils. A stored refusal therefore only matches for the same version
     * on the same day.
     */
    private String buildUpdateKey()
    {

        return updateModel.getName() + '#' + DateUtils.getTodayDate();
    }

    private void showUpdateDialog(Activity activity, boolean isManual)
    {
        // Shows the prompt for a user-started check, for an enforced update, or when the stored
        // key differs from today's key. Only an automatic check of an optional version refused
        // today falls through to state 1.
        if (isManual || updateModel.isEnforce() || !TextUtils.equals(buildUpdateKey(), PrefsUtils.get(cancelKey)))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
                    activity.getString(R.string.found_new) + updateModel.getName()).setMessage(updateModel.getContent())
                                                                           .setCancelable(false)
                                                                           .setPositiveButton(R.string.update_now,
                                                                                              new UpdateConfirmListener(
                                                                                                      UpdateManager.this,
                                                                                                      activity));
            // For an enforced update, the negative button is labelled as exit, which matches
            // UpdateDismissListener quitting the app in that case. Together with
            // setCancelable(false), the user must pick a button.
            builder.setNegativeButton(updateModel.isEnforce() ? R.string.exit_now : R.string.update_later,
                                      new UpdateDismissListener(UpdateManager.this));
            builder.show();
        }
        else
        {
            AppLog.logDefault("APP自动触发普通更新可以提示，但用户取消了更新，此版本当天不提示" + updateModel.getName());
            if (stateListener != null)
            {
                stateListener.onStateChanged(1);
            }
        }
    }

    private void showDownloadDialog(Activity activity)
    {
        // Stops at once for a closing activity, because the dialog needs a live activity window.
        if (activity.isFinishing())
        {
            return;
        }
        // Requires mounted external storage before anything is shown; otherwise a toast is shown
        // and no download starts.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            ToastHelper.showToast(activity.getString(R.string.sdcard_error));
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_download, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("正在下载...")
                                                                       .setView(view)
                                                                       .setCancelable(false);
        // Enforced updates get no cancel button, so with setCancelable(false) this dialog closes
        // only when the download ends.
        if (updateModel.isEnforce())
        {
            dialog = builder.create();
        }
        else
        {
            dialog = builder.setNegativeButton("取消下载", new CancelDownloadListener(UpdateManager.this)).create();
        }

        TextView tv_download_ing = view.findViewById(R.id.tv_download_ing);
        // Joins the app label, the version name and the .apk suffix; for example, label App and
        // version 2.3.0 give App2.3.0.apk. The same name is displayed and passed to the task.
        String fileName = String.format("%1$s%2$s%3$s", DeviceUtils.getAppLabel(activity), updateModel.getName(), ".apk");
        tv_download_ing.setText(fileName);

        // These views must be assigned before the task starts, because onProgressUpdate writes to
        // them directly.
        progressBar = view.findViewById(R.id.update_progress_bar);
        tv_percent = view.findViewById(R.id.tv_percent);
        tv_total_size = view.findViewById(R.id.tv_total_size);

        dialog.show();

        // Uses the application context for the notification and the installer. The URL and file
        // name arrive as strings[0] and strings[1] in doInBackground.
        downloadTask = new DownloadTask(activity.getApplicationContext());
        downloadTask.execute(updateModel.getUrl(), fileName);
    }

    /**
     * Posts the installed version code and name with vendor and channel fields, and receives both
     * callbacks on the main thread. If the package info cannot be read, it returns without
     * notifying the listener.
     */
    public void requestUpdateCheck(Activity activity, boolean isManual)
    {
        PackageInfo packageInfo;
        PackageManager packageManager = activity.getPackageManager();
        try
        {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            packageInfo = null;
        }

        if (packageInfo == null)
        {
            return;
        }

        // The capacity of 4 matches the four entries put below.
        ArrayMap<String, Object> body = new ArrayMap<>(4);
        body.put("vendor", "Android");
        body.put("currentIntVer", packageInfo.versionCode);
        body.put("channel", "56001005");
        body.put("currentStrVer", packageInfo.versionName);

        NetworkClient.get()
                     .createService(ApiService.class)
                     .checkUpdate(body)
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new UpdateCheckCallback(this, activity, isManual), new UpdateErrorCallback(this));
    }

    /**
     * Downloads on a worker thread and sends whole percent values to the main thread. It reads and
     * writes the outer manager's fields, so each task belongs to one manager and one download.
     */
    final class DownloadTask extends AsyncTask<String, Integer, File>
    {
        private Context context;
        private boolean inBackground;
        private NotificationManager notificationManager;
        private NotificationCompat.Builder notificationBuilder;

        private String totalSizeText;
        private String downloadedSizeText;

        public DownloadTask(Context context)
        {
            this.context = context;
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.inBackground = false;

            this.notificationBuilder = new NotificationCompat.Builder(context, "update").setSmallIcon(
                    android.R.drawable.stat_sys_download).setContentTitle("正在下载").setContentText(DeviceUtils.getAppLabel(context));
        }

        /**
         * Moves progress output from the dialog views to a system notification. onPostExecute also
         * checks this flag to remove that notification.
         */
        public void moveToBackground()
        {
            this.inBackground = true;
        }

        @Override
        public void onProgressUpdate(Integer... values)
        {
            // Runs on the main thread. In background mode it posts an indeterminate progress
            // notification under a fixed id. Otherwise it updates the bar, the percent label and
            // the downloaded-over-total text.
            if (inBackground)
            {
                notificationBuilder.setProgress(100, values[0], true);
                notificationManager.notify(10010, notificationBuilder.build());
            }
            else
            {
                progressBar.setProgress(values[0]);
                tv_percent.setText(values[0] + "%");
                tv_total_size.setText(downloadedSizeText + "/" + totalSizeText);
            }
        }

        @Override
        public File doInBackground(String... strings)
        {
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            ResponseBody response = null;
            try
            {
                Request request = new Request.Builder().url(strings[0]).build();
                response = new OkHttpClient().newCall(request).execute().body();

                if (response == null)
                {
                    return null;
                }

                final long contentLength = response.contentLength();
                inputStream = new BufferedInputStream(response.byteStream());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Formats bytes as megabytes with two decimals; for example, 2097152 bytes gives
                // 2.00MB.
                totalSizeText = decimalFormat.format(contentLength / 1024f / 1024f) + "MB";

                // A length of -1 means the server gave no size, and the task then ends with null,
                // since percentages need the total.
                if (contentLength == -1)
                {
                    return null;
                }
                String filePath = DeviceUtils.getDownloadDir().getAbsolutePath() + File.separator + strings[1];
                outputStream = new BufferedOutputStream(new FileOutputStream(filePath));

                byte[] tmp = new byte[4096];
                int len;
                int totalSize = 0;
                // Copies in 4096-byte chunks, updating the size text and publishing a percent
                // after each chunk. For example, 500000 of 2000000 bytes gives (int) 25.0 = 25.
                while ((len = inputStream.read(tmp)) != -1)
                {
                    outputStream.write(tmp, 0, len);
                    totalSize += len;
                    downloadedSizeText = decimalFormat.format(totalSize / 1024f / 1024f) + "MB";
                    publishProgress((int) (totalSize / (float) contentLength * 100));
                }

                outputStream.flush();
                return new File(filePath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Passes the body and both streams to the close helpers on every path, including
                // early returns. Any exception from the try block is printed and leads to the null
                // result below.
                IoUtil.closeQuietly(response);
                IoUtil.closeOutput(outputStream);
                IoUtil.closeInput(inputStream);
            }

            return null;
        }

        /**
         * AsyncTask runs onCancelled instead of this method after cancel(true), so a cancelled
         * download never reaches the installer.
         */
        @Override
        public void onPostExecute(File file)
        {
            // Clears the task first, so the manager shows no running download, then closes the
            // dialog, which reports state 3.
            downloadTask = null;
            dismissDialog();
            if (inBackground)
            {
                notificationManager.cancel(10010);
            }
            // A null or missing file gives a failure toast instead of installing. In both
            // branches, an enforced update then exits the app.
            if (file != null && file.exists())
            {
                ApkInstaller.install(context, file);

                if (updateModel.isEnforce())
                {
                    BaseApplication.get().AppExit();
                }
            }
            else
            {

                ToastHelper.showToast("抱歉,安装包下载失败~");
                if (updateModel.isEnforce())
                {
                    BaseApplication.get().AppExit();
                }
            }
        }

    }

    /**
     * Receives the integer states 0 to 3 described above; callers tell them apart by value alone.
     */
    public interface UpdateStateListener
    {
        void onStateChanged(int state);
    }
}

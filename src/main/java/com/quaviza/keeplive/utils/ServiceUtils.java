/*
 * Static helpers that ask Android system services whether a scheduled job, a named process or a
 * service is currently present. Each one scans the list its system service returns and matches a
 * single field against the caller's argument. They share no state and can be called in any order.
 */
package com.quaviza.keeplive.utils;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

public class ServiceUtils {


    /**
     * Scans the job scheduler's pending jobs for one whose id equals jid. For example, with
     * pending ids 3 and 7, a jid of 7 gives true and a jid of 5 gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isJobServiceOn(Context context , int jid){
        boolean hasBeenScheduled = false ;
        JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE ) ;
        List<JobInfo> jobSchedulers =  scheduler.getAllPendingJobs() ;

        for ( JobInfo jobInfo : jobSchedulers ) {
            if ( jobInfo.getId() == jid ) {
                hasBeenScheduled = true ;
                break ;
            }
        }

        return hasBeenScheduled ;
    }



    /**
     * 判断指定进程是否正在运行
     */
    public static boolean isRunningTaskExist(Context context, String processName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // If getRunningAppProcesses returns null, the method treats it as no match and returns
        // false.
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                // The match is an exact, case-sensitive comparison of the full process name.
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context , String serviceName ) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for as many running services as the system will report.
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (servicesList != null) {
            for (ActivityManager.RunningServiceInfo si : servicesList) {
                // This compares against the service component's fully qualified class name, so
                // serviceName must include the package. The loop keeps going after a match, but
                // the result stays true.
                if (serviceName.equals(si.service.getClassName())) {
                    isRunning = true;
                }
            }
        }
        return isRunning;
    }


}

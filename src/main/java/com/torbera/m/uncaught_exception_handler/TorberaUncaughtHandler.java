/*
 * Wraps a previous uncaught-exception handler. On a crash it gathers device and app details plus
 * the full stack trace into VO_SimpleReportContents, serializes that to JSON and schedules
 * Service_UnhandledExceptionSender to start one second later through AlarmManager. It then passes
 * the exception on to the previous handler, or kills the process when there is none. Sending is
 * left to the later service start because the crashing process is about to end.
 */
package com.torbera.m.uncaught_exception_handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.model.exception.VO_SimpleReportContents;
import com.torbera.m.service.Service_UnhandledExceptionSender;
import com.torbera.m.utils.Utils_AppInfo;
import com.torbera.m.utils.Utils_DeviceInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

public class TorberaUncaughtHandler implements Thread.UncaughtExceptionHandler {
  private final static String LOG_TAG = TorberaUncaughtHandler.class.getSimpleName();

  /**
   * Handler that ran before this one; every exception is forwarded to it after reporting so the
   * platform's normal crash handling still happens. Null means this class ends the process itself.
   */
  private Thread.UncaughtExceptionHandler androidDefaultUeh;

  /**
   * Set on the first crash; a second exception that arrives during reporting skips the report.
   */
  private boolean crashing = false;

  public TorberaUncaughtHandler(Thread.UncaughtExceptionHandler androidDefaultUeh) {
    this.androidDefaultUeh = androidDefaultUeh;
  }

  @Override public void uncaughtException(Thread thread, Throwable exception) {
    try {
      // Returning from inside try still runs the finally block, so even a repeated crash reaches
      // the previous handler or the kill.
      if (crashing) return;
      crashing = true;
      Log.e(LOG_TAG, getStackTrace(exception));

      VO_SimpleReportContents contents = new VO_SimpleReportContents();
      contents.deviceId = Utils_DeviceInfo.getDeviceAndroidId(Application_Torbera.getInstance());
      contents.deviceModel = Utils_DeviceInfo.getDeviceModel();
      contents.deviceLanguage = Locale.getDefault().toString();
      contents.deviceOs = Utils_DeviceInfo.getDeviceOS();
      contents.appVersionCode = Utils_AppInfo.getLocalAppVersionCode(Application_Torbera.getInstance());
      contents.appVersionName = Utils_AppInfo.getLocalAppVersionName(Application_Torbera.getInstance());
      contents.appPackageName = Utils_AppInfo.getLocalAppPackageName(Application_Torbera.getInstance());
      // The same text logged above, covering every cause in the chain.
      contents.appStackTrace = getStackTrace(exception);

      Intent uncaughtExceptionSenderService = new Intent(Application_Torbera.getInstance(),
              Service_UnhandledExceptionSender.class);
      Bundle extras = new Bundle();
      String jsonContent = new Gson().toJson(contents);
      // This key must match the one Service_UnhandledExceptionSender reads, the simple class name.
      extras.putString(VO_SimpleReportContents.class.getSimpleName(), jsonContent);
      uncaughtExceptionSenderService.putExtras(extras);

      //give delay... for sure...
      Log.e(LOG_TAG, "set an AlarmManager to start report service");
      // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for this
      // service and replaces its extras with this report.
      PendingIntent pendingSchedulerIntent = PendingIntent.getService(Application_Torbera.getInstance(),
              0, uncaughtExceptionSenderService, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager am = (AlarmManager) Application_Torbera.getInstance().getBaseContext()
              .getSystemService(Context.ALARM_SERVICE);
      // RTC_WAKEUP fires at wall-clock time now plus 1000 ms even if the device sleeps, by which
      // time this process has exited.
      am.set(AlarmManager.RTC_WAKEUP,
              System.currentTimeMillis() + 1000,                 // time in ms.
              pendingSchedulerIntent);
    } catch(Throwable ignored) {
      try {
        Log.e(LOG_TAG, "reporting task has failed");
        ignored.printStackTrace();
      } catch (Throwable ignored1) { }
    } finally {
      Log.e(LOG_TAG, "terminate this application");
      if (androidDefaultUeh != null) {
        androidDefaultUeh.uncaughtException(thread, exception);
      } else {
        // Used only without a previous handler: kills this process and exits with status 10.
        Process.killProcess(Process.myPid());
        System.exit(10);
      }
    }
  }

  /**
   * Prints each throwable of the cause chain in turn, outermost first, into one string.
   * printStackTrace also writes its own "Caused by" sections, so a cause can appear more than
   * once.
   */
  private String getStackTrace(Throwable t) {
    Writer writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    Throwable exception = t;

    while (exception != null) {
      exception.printStackTrace(printWriter);
      exception = exception.getCause();
    }

    String stackTrace = writer.toString();
    printWriter.close();
    return stackTrace;
  }
}

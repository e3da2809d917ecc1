/*
 * Runs a foreground service that, while alive, watches app installs and full removals and listens
 * for an in-app disable command, telling registered listeners when monitoring begins and ends. The
 * static start and stop methods drive its lifecycle. The static instance, set in onCreate and
 * cleared in onDestroy, is what isRunning and stop check. Listeners sit in a static list that
 * outlives any one service, and get onAccept after startForeground and onCancel after the
 * receivers are unregistered.
 */
package com.security.scanner.problems.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.security.scanner.contract.ConfirmListener;
import com.security.scanner.monitor.MonitorCommandReceiver;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.receivers.PackageChangeReceiver;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoringService
  extends Service
{
  /**
   * Duplicates are allowed: a listener added twice is called twice, and removeClient drops only
   * its first occurrence.
   */
  private static ArrayList<ConfirmListener> clients = new ArrayList();
  private static MonitoringService instance;
  private BroadcastReceiver disableReceiver;
  private BroadcastReceiver packageReceiver;
  
  public MonitoringService() {}
  
  public static MonitoringService getInstance()
  {
    return instance;
  }
  
  public static boolean isRunning()
  {
    return instance != null;
  }
  
  public static void addClient(ConfirmListener listener)
  {
    clients.add(listener);
  }
  
  public static void start(Context context)
  {
    if (instance == null)
    {
      Log.d("SScannerAv-Monitor", "start called");
      // The application context keeps the start request from being tied to a caller such as an
      // activity that may finish.
      context = context.getApplicationContext();
      // A service started this way must call startForeground soon, which onCreate does.
      ContextCompat.startForegroundService(context, new Intent(context, MonitoringService.class));
      return;
    }
    Log.d("SScannerAv-Monitor", "start called, already running");
  }
  
  public static void stop()
  {
    if (instance != null)
    {
      Log.d("SScannerAv-Monitor", "stop called");
      // STOP_FOREGROUND_REMOVE also removes the notification.
      ServiceCompat.stopForeground(getInstance(), ServiceCompat.STOP_FOREGROUND_REMOVE);
      instance.stopSelf();
      return;
    }
    Log.d("SScannerAv-Monitor", "stop called, not running");
  }
  
  public static void removeClient(ConfirmListener listener)
  {
    clients.remove(listener);
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    // Set first so isRunning already reports true while the receivers are being registered.
    instance = this;
    Log.d("SScannerAv-Monitor", "onCreate, clients " + clients.size());
    IntentFilter packageFilter = new IntentFilter();
    packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
    // Package broadcasts carry a package: URI, so without this scheme the filter would match
    // nothing.
    packageFilter.addDataScheme("package");
    packageReceiver = new PackageChangeReceiver();
    registerReceiver(packageReceiver, packageFilter);
    disableReceiver = new MonitorCommandReceiver();
    IntentFilter commandFilter = new IntentFilter("Monitor_Disable");
    // Not exported, so only broadcasts from this app reach it (the flag exists from Android 13).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(disableReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(disableReceiver, commandFilter);
    }
    Log.d("SScannerAv-Monitor", "before startForeground");
    Notification notification = DialogHelper.createNotification(this);
    startForeground(1, notification);
    // Listeners must not add or remove clients inside onAccept, since changing the list during
    // this loop throws ConcurrentModificationException.
    Iterator<ConfirmListener> iterator = clients.iterator();
    
    while(iterator.hasNext()) {
      ConfirmListener client = iterator.next();
      client.onAccept();
    }

  }
  
  public void onDestroy()
  {
    // Cleared first so isRunning is already false when listeners receive onCancel.
    instance = null;
    Log.d("SScannerAv-Monitor", "onDestroy, clients " + clients.size());
    unregisterReceiver(packageReceiver);
    unregisterReceiver(disableReceiver);
    Iterator<ConfirmListener> iterator = clients.iterator();
    
    while(iterator.hasNext()) {
      ConfirmListener client = iterator.next();
      client.onCancel();
    }
  }
}

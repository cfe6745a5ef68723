/*
 * Shows one download notification with a custom progress layout and, once the download reaches 100
 * percent, opens the system package installer for the downloaded file. setNotification must run
 * first, because it fills the static notification, manager and view fields. setProgress then
 * updates those fields and reposts them under the fixed id 55555, so only one download can be
 * tracked at a time.
 */
package com.quarafen.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.quarafen.R;

import java.io.File;

public class UploadUtils {
	static Notification note;
	static NotificationManager notiManage;
	static RemoteViews contentView;
	
	public static void setNotification(Context mconte,String notificationTitle){
		 notiManage = (NotificationManager) mconte.getSystemService(Context.NOTIFICATION_SERVICE);

	      note = new Notification();
	        note.flags = Notification.FLAG_AUTO_CANCEL;
	        contentView = new RemoteViews(mconte.getPackageName(), R.layout.download_notifi_layout);
	        contentView.setTextViewText(R.id.notificationTitle, "下载《"+notificationTitle+"》");

	        note.contentView = contentView;
	        note.tickerText = "正在下载";
	        note.icon = R.drawable.ic_launcher;
	        notiManage.notify(55555, note);
	}
	
	/**
	 * Percent is downloadedSize over fileSize times 100, truncated; for 512 of 1024 bytes it is
	 * 50. The notification is reposted only at 5, 15, 30, 50, 65, 85 and 100; other percentages
	 * change the remote view without posting it.
	 */
	public static void setProgress(Context mconte,long fileSize,long downloadedSize,String notificationTitle,String apkFilePath){
		  contentView.setProgressBar(R.id.notificationProgress, 100,  (int) ((downloadedSize*1f/fileSize)*100) , false);
	        
	        if((int) ((downloadedSize*1f/fileSize)*100)==5){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==15){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==30){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==50){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==65){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==85){
	            notiManage.notify(55555, note);
	        }
	        else if((int) ((downloadedSize*1f/fileSize)*100)==100){
	        	 contentView.setTextViewText(R.id.notificationTitle, "《"+notificationTitle+"》已下载完成");
	 	        contentView.setViewVisibility(R.id.notificationProgress, View.GONE);
	              Intent intent = new Intent(Intent.ACTION_VIEW);  
	              // FLAG_ACTIVITY_NEW_TASK is needed because the passed context need not be an
	              // Activity.
	              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
	              intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
	              mconte.startActivity(intent);
	        	
	            // The finished state is posted once and the notification is then cancelled right
	            // away under the same id.
	            notiManage.notify(55555, note);
	            notiManage.cancel(55555);
	        }
	}
}

/*
 * Sends the user to this app's store listing. openAppMarket asks the package manager which
 * activities can view a market details link for this package, keeps those from a fixed list of six
 * store packages and offers them in a chooser. When none qualify or the launch fails, it calls
 * openWebDownloadPage, which opens a web store page chosen by the locale's country. getVersionCode
 * reads the installed version code.
 */
package com.welrolio.myipcviewer.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.contera.conteramyipcviewer.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	public static int getVersionCode(Context context) {

		// Stays 0 when the package manager cannot find this app's own package; the stack trace is
		// only printed.
		int versionCode = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void openAppMarket(Context mContext) {
		try {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("market://details?id="
					+ mContext.getApplicationContext().getPackageName());
			intent.setData(uri);
			// Flags 0 lists every resolving activity; each becomes its own explicit intent below,
			// so the chooser shows only the allowed stores.
			List<ResolveInfo> resolveInfos = mContext.getPackageManager()
					.queryIntentActivities(intent, 0);
			List<Intent> targetIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveInfo : resolveInfos) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				Intent targetIntent = new Intent(Intent.ACTION_VIEW);
				targetIntent.setData(uri);
				targetIntent.setComponent(new ComponentName(
						activityInfo.packageName, activityInfo.name));
				// Each allowed package gets the same explicit intent; any store outside these six
				// is skipped.
				if (activityInfo.packageName.equals("com.baidu.appsearch")) {
					targetIntents.add(targetIntent);

				} else if (activityInfo.packageName
						.equals("com.tencent.android.qqdownloader")) {
					targetIntents.add(targetIntent);

				} else if (activityInfo.packageName.equals("com.qihoo.appstore")) {
					targetIntents.add(targetIntent);

				} else if (activityInfo.packageName
						.equals("com.hiapk.marketpho")) {
					targetIntents.add(targetIntent);

				} else if (activityInfo.packageName
						.equals("com.dragon.android.pandaspace")) {
					targetIntents.add(targetIntent);

				} else if (activityInfo.packageName
						.equals("com.android.vending")) {
					targetIntents.add(targetIntent);
				}
			}
			if (targetIntents.size() > 0) {
				// The first kept intent is the chooser's main target and the rest go in as
				// EXTRA_INITIAL_INTENTS; with one store kept, that array is empty.
				Intent chooserIntent = Intent.createChooser(
						targetIntents.remove(0), mContext.getString(R.string.app_update_goto_appmarket));
				if (chooserIntent == null) {
					return;
				}

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetIntents.toArray(new Parcelable[] {}));
				mContext.startActivity(chooserIntent);
			} else {
				openWebDownloadPage(mContext);
			}
		} catch (ActivityNotFoundException anfe) {
			openWebDownloadPage(mContext);
		}
	}
	public static void openWebDownloadPage(Context mContext) {
		String url = "";
		String countryStr = mContext.getResources().getConfiguration().locale
				.getCountry();

		// The country code of the configured locale is compared exactly, so only "CN" picks the
		// first URL and any other country the second.
		if (countryStr.equals("CN")) {
			url = "http://shouji.baidu.com/software/item?docid=7639550&from=as";
		} else {
			url = "https://play.google.com/store/apps/details?id=com.zendevo.zendevo&hl=en";
		}
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 注意添加start的flag
													// FLAG_ACTIVITY_NEW_TASK
		mContext.startActivity(it); // 启动浏览器
	}
}

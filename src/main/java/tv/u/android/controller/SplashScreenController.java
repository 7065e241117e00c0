/*
 * Holds the splash screen for at least splashTime ms while the app pages are fetched from the
 * remote service and saved locally, then opens the main tab screen. startTimer clears the local
 * cache, starts a waiting thread and then starts the download thread. The two threads share only
 * the volatile imported and failed flags. The waiting thread always finishes the splash and starts
 * MainTabScreen, even when interrupted.
 */
package tv.u.android.controller;

import android.content.Intent;

import java.util.List;

import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.data.dataprovider.service.ILocalService;
import tv.u.android.model.AppPage;
import tv.u.android.view.activity.MainTabScreen;
import tv.u.android.view.activity.SplashScreen;

public class SplashScreenController {
	
	private SplashScreen activity;
	/**
	 * Minimum splash duration in milliseconds, counted in 100 ms polling steps.
	 */
	private int splashTime = 3000;
	private ILocalService localService;
	
	private volatile boolean imported = false;
	/**
	 * Set when no pages came back, so the wait ends without them.
	 */
	private volatile boolean failed = false;
	public SplashScreenController(SplashScreen activity) {
		this.activity = activity;
	}
	
	public void startTimer() {
		localService = DataProvider.getInstance().getLocalService(activity);
		
		// Cleared before the fetch starts, so only pages saved by this run are stored.
		localService.clearCache();
		
		new Thread() {
			public void run() {
				try {
					int i = 0;
					// Polls every 100 ms. It leaves only once the import has succeeded or failed and
					// at least splashTime ms have passed.
					while (!imported && !failed || i < splashTime) {
						sleep(100);
						i += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					activity.finish();
					activity.startActivity(new Intent(activity, MainTabScreen.class));
				}
			}
		}.start();
		
		downloadNeededData();
	}

	private void downloadNeededData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<AppPage> list = DataProvider.getInstance().getRemoteService().getAppPages();
				// A null or empty list counts as a failure.
				if(list != null && list.size() > 0) {
					setPageOrder(list);
					localService.saveAppPages(list);
					imported = true;
				} else {
					failed = true;
				}
			}
		}).start();
	}
	
	/**
	 * Numbers the pages 0 to n-1 in the server's order, so the saved pages keep that order.
	 */
	private void setPageOrder(List<AppPage> list) {
		for (int i = 0; i < list.size(); i++) {
			AppPage page = list.get(i);
			page.setId(i);
		}
	}
}

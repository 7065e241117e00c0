/*
 * The enum's single constant is a process-wide singleton; its counter and flag are plain fields
 * without locking, changed only through these methods.
 */
package tv.u.android.view;

/**
 * Counts the started BaseActivity screens and remembers whether the app has been started before.
 */
public enum ScreensManager {

	INSTANSE;

	private int screensCount = 0;

	/**
	 * True until the first counted screen starts.
	 */
	private boolean firstStart = true;

	public int getScreensCount() {
		return screensCount;
	}

	public void increaseScreensCount() {
		screensCount++;
	}

	public void decreaseScreensCount() {
		screensCount--;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}
}

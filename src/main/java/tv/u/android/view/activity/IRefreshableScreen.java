/*
 * Contract for screens that can reload their content on demand; four screens here implement it by
 * forwarding to their controllers.
 */
package tv.u.android.view.activity;

public interface IRefreshableScreen {

	public void refresh();
	
}

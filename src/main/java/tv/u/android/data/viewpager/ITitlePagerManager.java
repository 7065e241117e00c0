/*
 * Declares one callback that receives an int for setting a pager title.
 */
package tv.u.android.data.viewpager;

public interface ITitlePagerManager {
	public void setTitle(int num);
}

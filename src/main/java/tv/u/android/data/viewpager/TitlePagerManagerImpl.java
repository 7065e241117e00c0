/*
 * Shows the title of item num from a list held by reference in one TextView; both fields are
 * protected so subclasses can add behaviour around setTitle.
 */
package tv.u.android.data.viewpager;

import android.widget.TextView;

import java.util.List;

import tv.u.android.model.ITitle;

public class TitlePagerManagerImpl implements ITitlePagerManager {

	protected TextView title;
	protected List<ITitle> items;

	public TitlePagerManagerImpl(TextView title, List<ITitle> items) {
		this.items = items;
		this.title = title;
	}

	@Override
	public void setTitle(int num) {
		// num must be a valid index into items. The list is held by reference, so changes made
		// outside show here.
		title.setText(items.get(num).getTitle());
	}

}

/*
 * Supplies ViewPager pages, one per gallery, each showing that gallery's landing image. Tapping
 * the image opens GalleryScreen with the gallery's guid as the "guid" extra. instantiateItem
 * inflates each page on demand and adds it to the container. The inflated view itself is the key
 * the pager later hands to isViewFromObject and destroyItem. One ImageManager with the large
 * placeholder serves all pages.
 */
package tv.u.android.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import tv.u.android.R;
import tv.u.android.model.Gallery;
import tv.u.android.utils.ImageManager;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.GalleryScreen;

public class GalleriesHeaderAdapter extends PagerAdapter {
    private Activity activity;
    private List<Gallery> galleryList;
    private ImageManager imageManager;

    public GalleriesHeaderAdapter(Activity activity, List<Gallery> galleryList) {
        this.activity = activity;
        this.galleryList = galleryList;
        imageManager = new ImageManager(activity, R.drawable.placeholder_big);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than throwing.
        return galleryList != null?galleryList.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.galleries_item, null, true);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setTag(galleryList.get(position).getLandingImage().getSource());
        imageManager.displayImage(galleryList.get(position).getLandingImage().getSource(), image);
        Utils.improveImageSize(activity, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GalleryScreen.class);
                // position is final and captured by the listener, so the list is read when the
                // click happens, not when the page is built.
                intent.putExtra("guid", galleryList.get(position).getGuid());
                activity.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is keyed by its own root view, so an identity comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}

package tv.u.android.data.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.touch.TouchImageView;

import java.util.List;

import tv.u.android.R;
import tv.u.android.model.ImageDescription;
import tv.u.android.utils.ImageManager;
import tv.u.android.view.activity.GalleryScreen;

public class GalleryAdapter extends PagerAdapter {

    private GalleryScreen activity;
    private List<ImageDescription> images;
    private ImageManager imageManager;

    public GalleryAdapter(GalleryScreen activity, List<ImageDescription> images) {
        this.activity = activity;
        this.images = images;
        imageManager = new ImageManager(activity, R.drawable.placeholder_big);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.gallery_item, null, true);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setTag(images.get(position).getSource());
        imageManager.displayImage(images.get(position).getSource(), image);
        ((TouchImageView)image).setMaxZoom(4f);
        ((TextView) view.findViewById(R.id.copyright)).setText(images.get(position).getDescription() + " \u00a9 " + images.get(position).getCopyright());
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return images != null?images.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

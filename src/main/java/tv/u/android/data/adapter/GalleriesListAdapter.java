/*
 * Binds galleries to list rows using the story_list_item layout. Each row shows the title, the
 * landing image's description and its thumbnail, loaded through a shared ImageManager. Rows are
 * recycled through convertView, with a ViewHolder stored as the view tag so each inflated row
 * looks up its ids only once.
 */
package tv.u.android.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.u.android.R;
import tv.u.android.model.Gallery;
import tv.u.android.utils.ImageManager;

public class GalleriesListAdapter extends ArrayAdapter<Gallery> {

    private Context context;
    private List<Gallery> items;
    private ImageManager imageManager;

    public GalleriesListAdapter(Context context, int layoutResourceId,
                            List<Gallery> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        imageManager = new ImageManager(context, R.drawable.placeholder);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return items != null && items.size() > 0? items.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder built only when no recycled view is offered. Otherwise
        // the holder saved in the tag is reused, so every recycled view must have come from this
        // method.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.story_list_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gallery item = items.get(position);
        // A null entry leaves the recycled row showing its previous text and image.
        if (item != null) {
            holder.title.setText(item.getTitle());
            holder.description.setText(item.getLandingImage().getDescription());
            // The tag is set on every bind, because a recycled row may still carry a previous
            // item's thumbnail.
            holder.preview.setTag(item.getLandingImage().getThumbnail());
            imageManager.displayImage(item.getLandingImage().getThumbnail(),holder.preview);
        }
        return convertView;
    }

    private ViewHolder createViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        holder.preview = (ImageView) convertView.findViewById(R.id.preview);
        return holder;
    }

    static class ViewHolder {
        TextView title;
        TextView description;
        ImageView preview;
    }
}

/*
 * Shows clips as rows of video_list_item, each with the clip's description and thumbnail.
 * Thumbnails load through a shared ImageManager that uses the small placeholder. Rows are recycled
 * through convertView, with a ViewHolder kept in the view tag.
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
import tv.u.android.model.Clip;
import tv.u.android.utils.ImageManager;

public class VideosListAdapter extends ArrayAdapter<Clip> {

    private Context context;
    private List<Clip> items;
    private ImageManager imageManager;

    public VideosListAdapter(Context context, int layoutResourceId,
                             List<Clip> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        imageManager = new ImageManager(context, R.drawable.placeholder);
    }

    @Override
    public int getCount() {
        // Every clip gets a row, and a null list yields zero rows.
        return items != null?items.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only for a freshly inflated row; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.video_list_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Clip item = items.get(position);
        // A null clip leaves the recycled row showing whatever it held before.
        if (item != null) {
            holder.title.setText(item.getDesc());
            holder.preview.setTag(item.getThumbnail());
            imageManager.displayImage(item.getThumbnail(),holder.preview);
        }
        return convertView;
    }

    private ViewHolder createViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        // This layout uses the ids text and image rather than title and preview.
        holder.title = (TextView) convertView.findViewById(R.id.text);
        holder.preview = (ImageView) convertView.findViewById(R.id.image);
        return holder;
    }

    static class ViewHolder {
        TextView title;
        ImageView preview;
    }
}

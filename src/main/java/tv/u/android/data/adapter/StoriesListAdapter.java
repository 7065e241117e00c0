/*
 * Lists stories as rows but leaves the first story out, so row n shows the story at index n + 1.
 * Each row shows the subject, the intro, the thumbnail, and a status icon chosen from the story's
 * clip and gallery counts. Rows are recycled through convertView, with a ViewHolder kept in the
 * view tag.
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
import tv.u.android.model.Story;
import tv.u.android.utils.ImageManager;

public class StoriesListAdapter extends ArrayAdapter<Story> {

    private Context context;
    private List<Story> items;
    private ImageManager imageManager;

    public StoriesListAdapter(Context context, int layoutResourceId,
                            List<Story> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        imageManager = new ImageManager(context, R.drawable.placeholder);
    }

    @Override
    public int getCount() {
        // The count is one less than the list size because the first story is skipped. A list of
        // five stories gives four rows. A null or empty list gives zero rather than minus one.
        return items != null && items.size() > 0? items.size() - 1:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.story_list_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Offset by one to match getCount, so row 0 binds the second story.
        Story item = items.get(position + 1);
        if (item != null) {
            holder.title.setText(item.getSubject());
            holder.description.setText(item.getIntro());
            // With no clips and no galleries the icon is hidden. Clips and galleries show
            // photos_videos, clips alone show videos, and galleries alone show photos. For
            // example, 3 clips and 0 galleries pick videos.
            if(item.getClipCount() == 0 && item.getGalleryCount() == 0){
                holder.status.setVisibility(View.GONE);
            } else{
                // Visibility is set in both branches because a recycled row may have been hidden
                // by an earlier story.
                holder.status.setVisibility(View.VISIBLE);
                if(item.getClipCount() > 0 && item.getGalleryCount() > 0){
                    holder.status.setImageResource(R.drawable.photos_videos);
                } else if(item.getClipCount() > 0){
                    holder.status.setImageResource(R.drawable.videos);
                } else {
                    holder.status.setImageResource(R.drawable.photos);
                }
            }
            holder.preview.setTag(item.getImage().getThumbnail());
            imageManager.displayImage(item.getImage().getThumbnail(),holder.preview);
        }
        return convertView;
    }

    private ViewHolder createViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        holder.preview = (ImageView) convertView.findViewById(R.id.preview);
        holder.status = (ImageView) convertView.findViewById(R.id.status);
        return holder;
    }

    static class ViewHolder {
        TextView title;
        TextView description;
        ImageView preview;
        ImageView status;
    }
}

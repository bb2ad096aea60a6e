/*
 * Keeps a growing list of file paths and builds one grid cell per path from R.layout.gridlayout.
 * Each cell is labelled with the file's name and shows a thumbnail made from the path. addPath
 * appends and notifies the attached view, so the new cell appears at the end.
 */
package obtanor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video thumbnails of the added files, in the order they were added.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths = new ArrayList<String>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Duplicates are kept, so the same path added twice gives two cells.
     */
    public void addPath(String path) {
        paths.add(path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id keeps pointing at the same path only because
        // paths are only ever appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = LayoutInflater.from(context).inflate(R.layout.gridlayout, parent, false);
        String path = paths.get(position);
        ((TextView) gridView.findViewById(R.id.grid_item_label)).setText(new File(path).getName());
        // MINI_KIND asks for the smaller of the platform's video thumbnail sizes; the call returns
        // null when the file cannot be read as a video.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        // Without a thumbnail the cell keeps the layout's picture.
        if (thumbnail != null) {
            ((ImageView) gridView.findViewById(R.id.grid_item_image)).setImageBitmap(thumbnail);
        }
        return gridView;
    }
}

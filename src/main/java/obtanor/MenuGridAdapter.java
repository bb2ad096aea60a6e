/*
 * Binds a grid of menu cells, each an image resource with a text label, from two parallel arrays
 * given at construction. Position n takes entry n from both arrays, and the number of cells is set
 * by the image array alone.
 */
package obtanor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;

public class MenuGridAdapter extends BaseAdapter {


    private Context context;
    private int[] images;
    private String[] menuTexts;

    public MenuGridAdapter(Context context, String[] menuText, int[] images) {

        this.context = context;
        this.menuTexts = menuText;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count follows images, so menuTexts needs at least as many entries or getView throws
        // at the higher positions.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object and no stable id are exposed, so callers can only work with the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A new row is inflated only when there is none to recycle; text and image are bound
        // either way.
        if (convertView == null) {

            // Inflating with a null parent means the root layout params of grid_layout are not
            // applied.
            gridView = inflater.inflate(R.layout.grid_layout, null);

        } else {
            gridView = convertView;
        }

        // set value into textview
        TextView textView = (TextView) gridView.findViewById(R.id.menu_text);
        textView.setText(menuTexts[position]);

        // set image for this position
        ImageView imageView = (ImageView) gridView
                .findViewById(R.id.menu_image);

        imageView.setImageResource(images[position]);

        return gridView;
    }

}

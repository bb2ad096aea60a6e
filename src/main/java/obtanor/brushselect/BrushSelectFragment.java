/*
 * Lists the brushes of one type from BrushLibrary in a grid and returns the tapped brush's id as a
 * RESULT_OK result in an Intent extra "brushId", then calls finish. newInstance packs the brush id
 * and type into a Bundle, and the view-building method reads them back. On first creation that
 * method scrolls the grid to the brush whose id matches.
 */
package obtanor.brushselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import com.ObtaNor.flipbook.R;

import obtanor.drawing.Brush;
import obtanor.drawing.BrushLibrary;

public class BrushSelectFragment extends h implements AdapterView.OnItemClickListener {

    /**
     * The keys "brushId" and "brushType" must match the ones read back when the view is built.
     */
    public static BrushSelectFragment newInstance(int brushId, int brushType) {
        BrushSelectFragment fragment = new BrushSelectFragment();
        Bundle args = new Bundle();
        args.putInt("brushId", brushId);
        args.putInt("brushType", brushType);
        fragment.b(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_brush_select, null);

        GridView brushGridView = (GridView) v.findViewById(R.id.brushGridView);
        brushGridView.setOnItemClickListener(this);

        // Missing arguments fall back to type 0 and id -1; with -1 nothing is preselected unless
        // some brush carries that id.
        int brushType = b().getInt("brushType", 0);
        int brushId = b().getInt("brushId", -1);

        List<Brush> brushes = BrushLibrary.getBrushes(c(), brushType);

        brushGridView.setAdapter(new BrushAdapter(c(), brushes));

        // Skipped when there is saved state, so the preselection happens only the first time the
        // view is built.
        if (savedInstanceState == null) {
            // There is no break, so if several brushes share the id, the last match decides the
            // position.
            for (int i = 0; i < brushes.size(); ++i) {
                if (brushes.get(i).brushId == brushId) {
                    brushGridView.setSelection(i);
                }
            }
        }

        return v;
    }

    /**
     * getItemId returns the brush id, which lets onItemClick put its id argument straight into the
     * result. The layout ids passed to super are 0 because getView inflates its own item view.
     */
    private static class BrushAdapter extends ArrayAdapter<Brush> {
        private final LayoutInflater inflater;

        public BrushAdapter(Context context, List<Brush> brushes) {
            super(context, 0, 0, brushes);

            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).brushId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The item layout must have a TextView as its root, since both new and recycled views
            // are cast to it.
            TextView tv = (TextView)(convertView == null ?
                    inflater.inflate(R.layout.brush_gridview_item, parent, false) : convertView);

            Brush brush = getItem(position);
            tv.setText(brush.name);
            // The brush texture goes in the top drawable slot, so it sits above the name.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, brush.textureResId, 0, 0);
            tv.setEnabled(isEnabled(position));
            return tv;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from BrushAdapter.getItemId, so it is the brush id, not the grid position; the
        // cast loses nothing because it began as an int.
        c().setResult(Activity.RESULT_OK, new Intent()
                .putExtra("brushId", (int)id));
        c().finish();
    }
}

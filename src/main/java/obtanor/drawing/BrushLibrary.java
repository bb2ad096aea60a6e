/*
 * Turns a fixed list of brush style resources into Brush objects, either all of them in style
 * order or only those whose shape kind equals the requested type.
 */
package obtanor.drawing;

import android.content.Context;

import com.ObtaNor.flipbook.R;

import java.util.ArrayList;
import java.util.List;

public class BrushLibrary {

	/**
	 * A brush's index here is its brushId.
	 */
	private static final int[] brushStyles = {
		R.style.Brush_Pencil, R.style.Brush_Marker, R.style.Brush_Crayon
	};

	public static Brush[] getBrushes(Context context) {
		return Brush.loadBrushes(context, brushStyles);
	}

	public static List<Brush> getBrushes(Context context, int type) {
		List<Brush> brushes = new ArrayList<Brush>();
		for (Brush brush : getBrushes(context))
			if (brush.getShapeKind() == type)
				brushes.add(brush);
		return brushes;
	}
}

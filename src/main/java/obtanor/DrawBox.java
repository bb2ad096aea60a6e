/*
 * Builds the PaintView in code with no attributes and gives it the first loaded brush and that
 * brush's own colour. The view then fills the screen, and the drawing alpha stays at PaintView's
 * default of 1, so strokes come out opaque.
 */
package obtanor;

import android.app.Activity;
import android.os.Bundle;

import obtanor.drawing.Brush;
import obtanor.drawing.BrushLibrary;
import obtanor.drawing.PaintView;

/**
 * A bare canvas that draws with the first brush.
 */
public class DrawBox extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Brush brush = BrushLibrary.getBrushes(this)[0];
        PaintView paintView = new PaintView(this, null);
        paintView.setBrush(brush);
        paintView.setDrawingColor(brush.colorValue);
        setContentView(paintView);
    }
}

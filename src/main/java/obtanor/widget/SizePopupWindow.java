/*
 * Popup that shows a size value as a white circle whose diameter equals the value, with the value
 * as integer text when the digits fit inside. The nested CircleView draws a filled circle centred
 * in its own bounds, at a radius the popup sets on each update.
 */
package obtanor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;

public class SizePopupWindow extends ValuePopupWindow {

    private TextView valueText;
    private CircleView circle;

    public SizePopupWindow(Context context){
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.size_popup, null);

        valueText = (TextView)v.findViewById(R.id.sizePopupText);
        circle = (CircleView) v.findViewById(R.id.sizePopupCircle);
        // The colour is set once here; only the radius changes afterwards.
        circle.setCircleColor(Color.WHITE);

        setContentView(v);
    }

    @Override
    protected void updateValue(float value) {
        // Hide the number when it would not fit inside the circle
        if(valueText.getTextSize() > 0.5f * value){
            // For example, with 24px text a value of 40 hides the number, since 24 > 20, while a
            // value of 60 shows it.
            valueText.setVisibility(View.GONE);
        }
        else{
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(Integer.toString((int) value));
        }

        // Halving the value makes it the circle's diameter, so a value of 40 draws a circle 40
        // units across.
        circle.setCircleRadius(value / 2f);
    }

    public static class CircleView extends View{

        private Paint paint;
        private float radius;

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * Private, yet still callable from the enclosing popup, because Java lets an outer class
         * reach its nested class's private members.
         */
        private void setCircleColor(int color){
            paint.setColor(color);
            invalidate();
        }

        private void setCircleRadius(float r){
            this.radius = r;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The radius starts at 0, so nothing visible is drawn until setCircleRadius is called.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
        }
    }
}

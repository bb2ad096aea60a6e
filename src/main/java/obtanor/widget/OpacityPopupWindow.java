/*
 * Popup that inflates the opacity_popup layout and overrides updateValue to show the value it
 * receives as integer text.
 */
package obtanor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;

public class OpacityPopupWindow extends ValuePopupWindow {

    private TextView valueText;

    public OpacityPopupWindow(Context context){
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.opacity_popup, null);

        valueText = (TextView)v.findViewById(R.id.opacityPopupText);

        setContentView(v);
    }

    @Override
    protected void updateValue(float value) {
        // The int cast truncates toward zero, so 49.9 shows as 49.
        valueText.setText(Integer.toString((int) value));
    }

}

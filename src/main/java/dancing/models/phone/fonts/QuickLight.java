/*
 * A TextView that always draws with the typeface loaded from the asset font/quick_light.otf. All
 * three constructors load it the same way, so the font applies whether the view is built in code
 * or inflated from a layout. Each instance calls Typeface.createFromAsset again, and a missing
 * asset makes construction throw.
 */
package dancing.models.phone.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuickLight extends TextView {

    private Context context;

    public QuickLight(Context context){
        super(context);

        this.context = context;
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font/quick_light.otf");
        this.setTypeface(type);
    }

    public QuickLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        Typeface type = Typeface.createFromAsset(this.context.getAssets(), "font/quick_light.otf");
        this.setTypeface(type);
    }

    public QuickLight(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        Typeface type = Typeface.createFromAsset(this.context.getAssets(), "font/quick_light.otf");
        this.setTypeface(type);
    }
}

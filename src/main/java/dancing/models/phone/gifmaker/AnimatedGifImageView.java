package dancing.models.phone.gifmaker;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * ImageView that plays an animated GIF from a raw resource, from the time it is set until the
 * view is detached from its window.
 */
public class AnimatedGifImageView extends ImageView {

    /** How the animation is placed in the view; each is the ImageView scale type of that name. */
    public enum TYPE { FIT_CENTER }

    public AnimatedGifImageView(Context context) {
        super(context);
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedGif(int rawResourceId, TYPE type) {
        // Each TYPE constant must share its name with a ScaleType, or valueOf throws
        // IllegalArgumentException.
        setScaleType(ScaleType.valueOf(type.name()));
        try {
            // ImageDecoder needs API level 28 or higher.
            Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawResourceId));
            setImageDrawable(gif);
            // Only an animated source decodes to an Animatable; a still image is shown without
            // being started.
            if (gif instanceof Animatable) ((Animatable) gif).start();
        } catch (IOException e) {
            // After a decode failure the view keeps its previous drawable.
            Log.e("AnimatedGifImageView", "cannot decode GIF resource " + rawResourceId, e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped here so the animation does not keep running once the view has left the window.
        if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).stop();
        super.onDetachedFromWindow();
    }
}

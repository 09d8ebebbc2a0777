/*
 * Exposes a Drawable's alpha as an animatable property: get reads the current alpha, and set
 * writes the animated Integer value back to the drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AlphaProperty extends Property
{
    public final AudioRecorderFragment fragment;

    public AlphaProperty(AudioRecorderFragment audioRecordingFragment, Class clazz, String name)
    {
        super(clazz, name);
        fragment = audioRecordingFragment;
    }

    @Override
    public Object get(Object obj)
    {
        Drawable drawable = (Drawable) obj;
        return drawable.getAlpha();
    }

    @Override
    public void set(@Nullable Object drawable, @NonNull Object alpha)
    {
        Drawable animatedDrawable = (Drawable) drawable;
        Integer integer = (Integer) alpha;

        // A null target only logs a warning under the fragment's log tag, so the animation keeps
        // running instead of throwing.
        if (animatedDrawable == null)
        {
            UiLog.warn(fragment.logTag, "startRecordingAnimation.set", "Trying to animate null object");
        } else
        {
            animatedDrawable.setAlpha(integer);
        }
    }
}

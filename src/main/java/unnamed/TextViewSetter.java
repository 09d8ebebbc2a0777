/*
 * Runnable that sets a captured string on a TextView when run. Every variant value, including
 * unknown ones, reaches the same setText call with the same text.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewSetter implements Runnable
{
    public final int variant;
    public final TextView textView;
    public final String text;

    public TextViewSetter(TextView textView, String text, int variant)
    {
        this.variant = variant;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run()
    {
        switch (variant)
        {
            case 0:
                this.textView.setText(this.text);
                return;
            case 1:
            {
                TextView view = this.textView;
                String value = this.text;

                view.setText(value);
                return;
            }
            default:
                this.textView.setText(this.text);
                return;
        }
    }
}

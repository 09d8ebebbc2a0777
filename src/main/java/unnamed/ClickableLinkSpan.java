/*
 * Clickable text span that adds a public highlighted flag and an abstract onClick2.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickableLinkSpan extends ClickableSpan {
    public boolean highlighted;

    public abstract void onClick2(View widget);
}

/*
 * Keeps its owning BarcodeReader and a list of Point2D listeners that addListener appends to,
 * duplicates included; buildWrapper wraps a luminance source in a HistogramBinarizer inside a
 * HybridBinarizer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry2 implements ListenerHost
{
    public List<Point2D> listeners = new ArrayList<>();
    public BarcodeReader owner;

    public ListenerRegistry2(BarcodeReader reader)
    {
        this.owner = reader;
    }

    @Override
    public void addListener(Point2D listener)
    {
        this.listeners.add(listener);
    }

    public HybridBinarizer buildWrapper(LuminanceSource3 messageInfo)
    {
        return new HybridBinarizer(new HistogramBinarizer(messageInfo));
    }
}

/*
 * Mutable holder that pairs a bitmap with circle and selected flags, all set by the constructor.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;
    public boolean isCircle;
    public boolean isSelected;


    public BitmapHolder(Bitmap bitmap,boolean isCircle,boolean isSelected){
        this.bitmap = bitmap;
        this.isCircle = isCircle;
        this.isSelected = isSelected;
    }

}

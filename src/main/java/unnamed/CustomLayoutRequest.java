/*
 * A setting item that carries a layout name and class alongside the base setting fields, with
 * copy, merge and value equality. Its behavior is read back as a FragmentCallback, which receives
 * a Fragment and this request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class CustomLayoutRequest extends BaseSetting
{
    public String layoutName;
    public Class layoutClass;
    
    public CustomLayoutRequest(@NonNull SettingsItemType type, @NonNull String id)
    {
        super(type, id);
    }
    
    @Override
    public void mergeFrom(@NonNull BaseSetting setting)
    {
        // Values already set here win. Only a null behavior, layoutName or layoutClass is filled
        // from the other setting, which must be a CustomLayoutRequest or the cast throws
        // ClassCastException.
        super.mergeFrom(setting);
        CustomLayoutRequest req = (CustomLayoutRequest) setting;
        if (behavior == null)
        {
            behavior = req.behavior;
        }
        if (layoutName == null)
        {
            layoutName = req.layoutName;
        }
        if (layoutClass == null)
        {
            layoutClass = req.layoutClass;
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Builds the copy through the copy constructor rather than Object.clone.
        return new CustomLayoutRequest(this);
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        
        if (!(o instanceof CustomLayoutRequest))
        {
            return false;
        }
        
        if (!super.equals(o))
        {
            return false;
        }
        
        CustomLayoutRequest other = (CustomLayoutRequest) o;
        // Base fields are compared first, then layoutName and layoutClass with null-safe
        // Objects.equals. hashCode mixes the same values, so equal objects hash alike.
        return
                Objects.equals(this.layoutName, other.layoutName) &&
                Objects.equals(this.layoutClass, other.layoutClass);
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), layoutName, layoutClass);
    }
    
    @Override
    public BaseSetting copy()
    {
        return new CustomLayoutRequest(this);
    }
    
    @Override
    public BaseSetting.SettingBehavior getBehavior()
    {
        // Throws ClassCastException when behavior holds anything other than a FragmentCallback; a
        // null behavior returns null.
        return (FragmentCallback) behavior;
    }
    
    public CustomLayoutRequest(@NonNull CustomLayoutRequest other)
    {
        super(other);
        layoutName = other.layoutName;
        layoutClass = other.layoutClass;
    }
    
    public CustomLayoutRequest(@NonNull SettingItem itm)
    {
        super(itm);
        // The item must be a CoreCustomLayoutSetting; its extra becomes the layout name and its
        // classPath the layout class.
        CoreCustomLayoutSetting setting = (CoreCustomLayoutSetting) itm;
        layoutName = setting.extra;
        layoutClass = setting.classPath;
    }
    
    public CustomLayoutRequest(@NonNull String id)
    {
        super(SettingsItemType.CUSTOM_LAYOUT, id);
    }
    
    public static abstract class FragmentCallback extends SettingBehavior
    {
        public abstract void invoke(Fragment fragment, CustomLayoutRequest customLayoutRequest);
    }
}

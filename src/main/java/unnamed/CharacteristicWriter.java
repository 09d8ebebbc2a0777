/*
 * Serializes a configuration tree to XML as nested "characteristic" elements, each holding one
 * "parm" element per parameter, then its child characteristics written recursively. Parameter
 * values that contain a bracketed placeholder can be filled from views in a ManualConfigFragment,
 * reached through the resolver, which must be a ManualConfigFragment.MenuPlaceholderResolver. The
 * list argument maps a placeholder's size to an index into that resolver's params. The caller owns
 * the serializer and its document state; this code only adds tags and attributes.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.calmetra.wmc.uicomponents.CustomTextInputLayout;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlSerializer;

public abstract class CharacteristicWriter {

    public interface PlaceholderResolver {
    }

    public static void writeCharacteristic(XmlSerializer xmlSerializer, ConfigCharacteristic configCharacteristic, PlaceholderResolver resolver, List<Integer> list) throws IllegalArgumentException, IllegalStateException, IOException {
        String tag = ProvisioningXml.TAG;
        xmlSerializer.startTag(null, "characteristic");
        xmlSerializer.attribute(null, "type", configCharacteristic.type);
        for (ConfigParam next : configCharacteristic.values) {
            String paramTag = ProvisioningXml.TAG;
            xmlSerializer.startTag(null, "parm");
            xmlSerializer.attribute(null, "name", next.name);
            if (next.hasPlaceholder() && resolver != null) {
                // The position of the placeholder's size in the list selects which of the
                // resolver's params holds the placeholder text, so the list and params must be
                // kept in the same order.
                int indexOf = list.indexOf(next.placeholder.size);
                ManualConfigFragment.MenuPlaceholderResolver menuResolver =
                        (ManualConfigFragment.MenuPlaceholderResolver) resolver;
                ManualConfigFragment fragment = menuResolver.fragment;
                ConfigParam configParam = (ConfigParam) menuResolver.params.get(indexOf);
                Objects.requireNonNull(fragment);
                // the placeholder holds "[...|viewId]"; the view id is the second part
                String[] parts = configParam.value.replaceAll("\\[|\\]", "").split("\\|");
                // The second part of the split placeholder is parsed as an integer view id and
                // looked up in the fragment's view, so the fragment must have a view at this
                // point.
                View view = menuResolver.fragment.getView().findViewById(Integer.valueOf(parts[1]));
                String value;
                if (view instanceof CustomTextInputLayout) {
                    value = String.valueOf(((CustomTextInputLayout) view).getText());
                    if (TextUtils.isEmpty(value)) {
                        // When the input field is empty, the view's tag, trimmed, is used as the
                        // value instead.
                        value = String.valueOf(view.getTag()).trim();
                    }
                } else {
                    UiLog.error(menuResolver.fragment.logTag, "onMenuItemClick.getValue", "Invalid view type");
                    value = null;
                }
                // The greedy pattern replaces everything from the first '[' to the last ']' with
                // the resolved value, and quoteReplacement keeps any '$' or '\' in that value
                // literal. For example, "sip:[x]@host" with value "alice" becomes
                // "sip:alice@host".
                xmlSerializer.attribute(null, "value", next.value.replaceFirst("\\[(.*)\\]", Matcher.quoteReplacement(value)));
            } else {
                xmlSerializer.attribute(null, "value", next.value);
            }
            ConfigParamOverwritePlaceholder overwritePlaceholder = next.overwritePlaceholder;
            int hasOverwrite = 1;
            if (overwritePlaceholder == null) {
                hasOverwrite = 0;
            }
            // With an overwrite placeholder and a resolver, the overwrite attribute is the param's
            // value with its bracketed part replaced by "0". Otherwise a non-empty overwriteValue
            // is written as is, and an empty one leaves the attribute out.
            if (hasOverwrite != 0 && resolver != null) {
                list.indexOf(overwritePlaceholder.size);
                xmlSerializer.attribute(null, "overwrite", next.value.replaceFirst("\\[(.*)\\]", "0"));
            } else if (!TextUtils.isEmpty(next.overwriteValue)) {
                xmlSerializer.attribute(null, "overwrite", next.overwriteValue);
            }
            xmlSerializer.endTag(null, "parm");
        }
        // Children are written after all params and before this element's end tag, so they nest
        // inside it.
        for (ConfigCharacteristic child : configCharacteristic.children) {
            writeCharacteristic(xmlSerializer, child, resolver, list);
        }
        String endTag = ProvisioningXml.TAG;
        xmlSerializer.endTag(null, "characteristic");
    }
}

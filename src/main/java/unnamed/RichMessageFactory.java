/*
 * Builds a dialog identified by the given name, with its title taken from the given string
 * resource.
 */
package unnamed;

import androidx.annotation.StringRes;

public final class RichMessageFactory {

    public static WmcDialog createMessage(String name, @StringRes int id) {
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(name);
        builder.setTitle(id);
        WmcDialog dialog = builder.build();
        return dialog;
    }

}

/*
 * Appends a list's size to a message built by the caller, then logs the whole text at debug level
 * under the given class and method names; the caller's builder is changed.
 */
package unnamed;

import java.util.List;

public final class ListSizeLogger {
    public static void appendListSizeAndLog(List<?> collection, StringBuilder stringBuilder, String className,
                                   String methodName) {
        stringBuilder.append(collection.size());
        UiLog.debug(className, methodName, stringBuilder.toString());
    }
}

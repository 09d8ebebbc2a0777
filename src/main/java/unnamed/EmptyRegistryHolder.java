/*
 * Loading the class asks the extension registry factory for its empty registry when that factory
 * class is set, and otherwise reads the lite empty registry.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public abstract class EmptyRegistryHolder<MessageType extends MessageLite>
  implements MessageParser<MessageType>
{
  /**
   * Requests the empty registry from the factory class when present.
   */
  static
  {
    final ExtensionRegistryLite globalRegistry = ExtensionRegistryLite.globalInstance;

    loaded:
    {
      if ((ExtensionRegistryFactory.extensionRegistryClass != null))
      {
        try
        {
          ExtensionRegistryFactory.callStaticMethod("getEmptyRegistry");
          // Success skips the fallback; an exception falls through to it instead.
          break loaded;
        }
        //CHECKSTYLE.OFF: EmptyCatchBlock
        catch (final Exception ignored)
        //CHECKSTYLE.ON: EmptyCatchBlock
        {
        }
      }

      final ExtensionRegistryLite localRegistry = ExtensionRegistryLite.EMPTY_REGISTRY;
    }
  }

}

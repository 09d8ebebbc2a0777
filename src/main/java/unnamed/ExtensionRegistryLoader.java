/*
 * Abstract source of an extension registry of type T produced by load(). A static logger named
 * after CodedOutputStream and a mutable static loader class name are also kept here.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class ExtensionRegistryLoader<T extends ExtensionRegistryLite>  {

  public static final Logger logger =
      Logger.getLogger(com.google.protobuf.CodedOutputStream.class.getName());
  public static String loaderClassName = "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader";

  public abstract T load();

}

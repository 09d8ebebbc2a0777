package unnamed;

/**
 * Interface that listens for changes to the name of an entity.
 */
public interface NameListener {

  /**
   * Method called when the name has changed of an entity.
   *
   * @param contactName New name of the entity
   */
  void onNameChanged(@androidx.annotation.NonNull String contactName);

}

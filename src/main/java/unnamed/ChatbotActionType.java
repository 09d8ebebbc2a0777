/*
 * One class acting as record-start callback, checkable action and dispatcher, shared as four
 * preset instances that differ only in type.
 */
package unnamed;

/**
 * Shared callback instances; {@code type} selects the behaviour of {@link #isAvailable()}.
 */
public final class ChatbotActionType implements RecordStartCallback, CheckableAction,
    ActionDispatcher {

  public static final ChatbotActionType TYPE_0 = new ChatbotActionType(0);

  public static final ChatbotActionType TYPE_1 = new ChatbotActionType(1);

  public static final ChatbotActionType TYPE_2 = new ChatbotActionType(2);

  public static final ChatbotActionType TYPE_3 = new ChatbotActionType(3);

  /**
   * Used only by isAvailable; onResult and dispatch ignore it.
   */
  public final int type;

  public ChatbotActionType(int pType) {
    this.type = pType;
  }

  @Override
  public void onResult(boolean isChecked) {
    // Nothing to do.
  }

  @Override
  public boolean isAvailable() {
    // Type 1 is always available; types 0, 2, 3 and any other value follow
    // CallSettings.isEnabled().
    switch (type) {
      case 1:
        return true;
      default:
        return CallSettings.isEnabled();
    }
  }

  @Override
  public void dispatch() {
    // Replaces the chatbot_share_my_device_info user preference, naming the same key twice and
    // passing null as the value.
    PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
        "chatbot_share_my_device_info", "chatbot_share_my_device_info", null);
  }
}

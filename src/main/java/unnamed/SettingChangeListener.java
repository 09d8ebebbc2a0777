package unnamed;

public interface SettingChangeListener {
    /**
     * Receives a setting name together with its boolean value.
     */
    void onChanged(@NonNull2 String setting, boolean value);
}

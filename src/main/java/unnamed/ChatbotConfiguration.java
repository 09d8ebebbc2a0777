package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Chatbot configuration.
 */
public final class ChatbotConfiguration {

  /**
   * Built from a fresh builder: every URL, path, version and identity string is empty, and every
   * TTL, retry count and format version is 0. There is no HTTP client and no preferred language,
   * and username and password are empty strings rather than null.
   */
  public static final ChatbotConfiguration DEFAULT_CONFIGURATION =
      new ChatbotConfigurationBuilder().build();

  /**
   * All fields are final and set once. Instances come only from the builder because the
   * constructor is private.
   */
  @NonNull private final String mChatbotDirectoryUrl;

  @NonNull private final String mChatbotInfoUrl;

  @NonNull private final String mChatbotStoreCategoriesUrl;

  @NonNull private final String mChatbotBaseCatalogUrl;

  /**
   * Null unless the builder was given a client; it is left out of equals and hashCode.
   */
  @Nullable private final OkHttpClient mOkHttpClient;

  @NonNull private final String mBaseCatalogPath;

  /**
   * The three TTLs are stored as given. The builder applies no unit conversion or range check and
   * defaults them to 0.
   */
  private final long mBaseCatalogTtl;

  private final long mDefaultChatbotTtl;

  private final long mGeneralCacheTtl;

  @NonNull private final String mChatbotVersion;

  @NonNull private final String mClientVendor;

  @NonNull private final String mClientVersion;

  @NonNull private final String mHomeOperator;

  /**
   * Stored without bounds checking; defaults to 0 when the builder setter is not called.
   */
  private final int mChatbotDownloadMaxRetries;

  @NonNull private final String mMsisdn;

  /**
   * Holds the list instance passed to the builder, not a copy. Later changes to that list show
   * through here and in equals and hashCode.
   */
  @NonNull private final List<String> mPreferredLanguages;

  private final int mJsonFormatVersion;

  @NonNull private final String mPreferencesFile;

  /**
   * Nullable here, although the builder defaults both credentials to empty strings; null appears
   * only when a setter is passed null.
   */
  @Nullable private final String mUsername;

  @Nullable private final String mPassword;

  /**
   * Private, so only the builder creates instances. Several neighbouring parameters share a type,
   * so build must pass them in exactly this order; a swap still compiles.
   */
  private ChatbotConfiguration(
      @Nullable final OkHttpClient okHttpClient,
      @NonNull final String chatbotDirectoryUrl,
      @NonNull final String chatbotInfoUrl,
      @NonNull final String chatbotStoreCategoriesUrl,
      @NonNull final String chatbotBaseCatalogUrl,
      @NonNull final String baseCatalogPath,
      final long baseCatalogTtl,
      final long defaultChatbotTtl,
      final long generalCacheTtl,
      @NonNull final String chatbotVersion,
      @NonNull final String clientVendor,
      @NonNull final String clientVersion,
      @NonNull final String homeOperator,
      @NonNull final String preferencesFile,
      final int downloadMaxRetries,
      @NonNull final String msisdn,
      @NonNull final List<String> preferredLanguages,
      @Nullable final String username,
      @Nullable final String password,
      final int jsonFormatVersion


  ) {
    // Plain assignment with no null or emptiness checks; the @NonNull markers are not enforced at
    // runtime.
    mChatbotDirectoryUrl = chatbotDirectoryUrl;
    mChatbotInfoUrl = chatbotInfoUrl;
    mChatbotStoreCategoriesUrl = chatbotStoreCategoriesUrl;
    mChatbotBaseCatalogUrl = chatbotBaseCatalogUrl;
    mOkHttpClient = okHttpClient;
    mBaseCatalogPath = baseCatalogPath;
    mBaseCatalogTtl = baseCatalogTtl;
    mDefaultChatbotTtl = defaultChatbotTtl;
    mGeneralCacheTtl = generalCacheTtl;
    mChatbotVersion = chatbotVersion;
    mClientVendor = clientVendor;
    mClientVersion = clientVersion;
    mHomeOperator = homeOperator;
    mChatbotDownloadMaxRetries = downloadMaxRetries;
    mMsisdn = msisdn;
    mPreferredLanguages = preferredLanguages;
    mJsonFormatVersion = jsonFormatVersion;
    mPreferencesFile = preferencesFile;
    mUsername = username;
    mPassword = password;
  }

  /**
   * Returns the base catalog path.
   *
   * @return - Base catalog path.
   */
  @NonNull
  public String getBaseCatalogPath() {
    return mBaseCatalogPath;
  }

  /**
   * Returns the time-to-live value for the chatbot base catalog.
   *
   * @return - The base catalog time-to-live value.
   */
  public long getBaseCatalogTtl() {
    return mBaseCatalogTtl;
  }

  /**
   * Returns the url of the chatbot base catalog.
   *
   * @return - Url of the chatbot base catalog.
   */
  @NonNull
  public String getChatbotBaseCatalogUrl() {
    return mChatbotBaseCatalogUrl;
  }

  /**
   * Returns the url of the chatbot directory.
   *
   * @return - Url of the chatbot directory.
   */
  @NonNull
  public String getChatbotDirectoryUrl() {
    return mChatbotDirectoryUrl;
  }

  /**
   * Returns the maximum number of chatbot download retries.
   *
   * @return - Maximum number of download retries.
   */
  public int getChatbotDownloadMaxRetries() {
    return mChatbotDownloadMaxRetries;
  }

  /**
   * Returns the url of the chatbot info.
   *
   * @return - Url of the chatbot info.
   */
  @NonNull
  public String getChatbotInfoUrl() {
    return mChatbotInfoUrl;
  }

  /**
   * Returns the url of the store categories.
   *
   * @return - Url of the store categories.
   */
  @NonNull
  public String getChatbotStoreCategoriesUrl() {
    return mChatbotStoreCategoriesUrl;
  }

  /**
   * Returns the chatbot specification version.
   *
   * @return - Chatbot specification version.
   */
  @NonNull
  public String getChatbotVersion() {
    return mChatbotVersion;
  }

  /**
   * Returns the client vendor name.
   *
   * @return - Client vendor name.
   */
  @NonNull
  public String getClientVendor() {
    return mClientVendor;
  }

  /**
   * Returns the client version.
   *
   * @return - Client version.
   */
  @NonNull
  public String getClientVersion() {
    return mClientVersion;
  }

  /**
   * Returns the time-to-live value for the chatbot itself.
   *
   * @return - The chatbot time-to-live value.
   */
  public long getDefaultChatbotTtl() {
    return mDefaultChatbotTtl;
  }

  /**
   * Returns the general cache time-to-live value.
   *
   * @return - The general time-to-live value.
   */
  public long getGeneralCacheTtl() {
    return mGeneralCacheTtl;
  }

  /**
   * Returns the home operator.
   *
   * @return - Home operator.
   */
  @NonNull
  public String getHomeOperator() {
    return mHomeOperator;
  }

  /**
   * Returns the json format version to retrieve.
   *
   * @return - Json format version.
   */
  public int getJsonFormatVersion() {
    return mJsonFormatVersion;
  }

  /**
   * Returns the MSISDN of this user.
   *
   * @return - MSISDN of this user.
   */
  @NonNull
  public String getMsisdn() {
    return mMsisdn;
  }

  /**
   * Returns the okhttp client.
   *
   * @return - The okhttp client.
   */
  @Nullable
  public OkHttpClient getOkHttpClient() {
    return mOkHttpClient;
  }

  /**
   * Returns the password for authentication.
   *
   * @return - The password for authentication.
   */
  @Nullable
  public String getPassword() {
    return mPassword;
  }

  /**
   * Returns the preferences file's name.
   *
   * @return - The preferences file's name.
   */
  @NonNull
  public String getPreferencesFile() {
    return mPreferencesFile;
  }

  /**
   * Returns the preferred languages list.
   *
   * @return - The preferred languages list.
   */
  @NonNull
  public List<String> getPreferredLanguages() {
    // Returns the stored list itself. By default this is the builder's empty list, which rejects
    // modification.
    return mPreferredLanguages;
  }

  /**
   * Returns the username for authentication.
   *
   * @return - The user for authentication.
   */
  @Nullable
  public String getUsername() {
    return mUsername;
  }

  /**
   * Compares every field except the HTTP client, so two configurations that differ only in client
   * are equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof; the class is final, so both give the same result.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final ChatbotConfiguration that = (ChatbotConfiguration) o;
    // Primitive fields come first, then strings and lists through Objects.equals, which also
    // treats two nulls as equal.
    return mBaseCatalogTtl == that.mBaseCatalogTtl
        && mDefaultChatbotTtl == that.mDefaultChatbotTtl
        && mGeneralCacheTtl == that.mGeneralCacheTtl
        && mChatbotDownloadMaxRetries == that.mChatbotDownloadMaxRetries
        && mJsonFormatVersion == that.mJsonFormatVersion
        && Objects.equals(mChatbotDirectoryUrl, that.mChatbotDirectoryUrl)
        && Objects.equals(mChatbotInfoUrl, that.mChatbotInfoUrl)
        && Objects.equals(mChatbotStoreCategoriesUrl, that.mChatbotStoreCategoriesUrl)
        && Objects.equals(mChatbotBaseCatalogUrl, that.mChatbotBaseCatalogUrl)
        && Objects.equals(mBaseCatalogPath, that.mBaseCatalogPath)
        && Objects.equals(mChatbotVersion, that.mChatbotVersion)
        && Objects.equals(mClientVendor, that.mClientVendor)
        && Objects.equals(mClientVersion, that.mClientVersion)
        && Objects.equals(mHomeOperator, that.mHomeOperator)
        && Objects.equals(mPreferencesFile, that.mPreferencesFile)
        && Objects.equals(mMsisdn, that.mMsisdn)
        && Objects.equals(mPreferredLanguages, that.mPreferredLanguages)
        && Objects.equals(mUsername, that.mUsername)
        && Objects.equals(mPassword, that.mPassword);
  }

  /**
   * Hashes the same fields that equals compares and leaves out the HTTP client, so equal objects
   * hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        mChatbotDirectoryUrl, mChatbotInfoUrl, mChatbotStoreCategoriesUrl, mChatbotBaseCatalogUrl,
        mBaseCatalogPath, mBaseCatalogTtl, mDefaultChatbotTtl, mGeneralCacheTtl, mChatbotVersion,
        mClientVendor, mClientVersion, mHomeOperator, mPreferencesFile, mChatbotDownloadMaxRetries,
        mMsisdn, mPreferredLanguages, mUsername, mPassword, mJsonFormatVersion);
  }

  /**
   * Lists every field, including the HTTP client that equals ignores.
   */
  @Override
  public String toString() {
    return "ChatbotConfiguration{"
        + "mOkHttpClient=" + mOkHttpClient
        + ", mChatbotDirectoryUrl='" + mChatbotDirectoryUrl + '\''
        + ", mChatbotInfoUrl='" + mChatbotInfoUrl + '\''
        + ", mChatbotStoreCategoriesUrl='" + mChatbotStoreCategoriesUrl + '\''
        + ", mChatbotBaseCatalogUrl='" + mChatbotBaseCatalogUrl + '\''
        + ", mBaseCatalogPath='" + mBaseCatalogPath + '\''
        + ", mBaseCatalogTtl=" + mBaseCatalogTtl
        + ", mDefaultChatbotTtl=" + mDefaultChatbotTtl
        + ", mGeneralCacheTtl=" + mGeneralCacheTtl
        + ", mChatbotVersion='" + mChatbotVersion + '\''
        + ", mClientVendor='" + mClientVendor + '\''
        + ", mClientVersion='" + mClientVersion + '\''
        + ", mHomeOperator='" + mHomeOperator + '\''
        + ", mPreferencesFile='" + mPreferencesFile + '\''
        + ", mChatbotDownloadMaxRetries=" + mChatbotDownloadMaxRetries
        + ", mMsisdn='***'"
        + ", mPreferredLanguages=" + mPreferredLanguages
        + ", mJsonFormatVersion=" + mJsonFormatVersion
        + ", mUsername='" + mUsername + '\''
        + ", mPassword='***'"
        + '}';
  }

  /**
   * ChatbotConfiguration builder class.
   */
  public static final class ChatbotConfigurationBuilder {

    /**
     * Strings start empty and numbers start at zero, so build never passes a null string unless a
     * setter was given null. Only the client starts null.
     */
    private OkHttpClient okHttpClient;

    private String chatbotDirectoryUrl = "";

    private String chatbotInfoUrl = "";

    private String chatbotStoreCategoriesUrl = "";

    private String chatbotBaseCatalogUrl = "";

    private String baseCatalogPath = "";

    private long baseCatalogTtl;

    private long defaultChatbotTtl;

    private long generalCacheTtl;

    private String chatbotVersion = "";

    private String clientVendor = "";

    private String clientVersion = "";

    private String homeOperator = "";

    private String preferencesFile = "";

    private int chatbotDownloadMaxRetries;

    private String msisdn = "";

    /**
     * Immutable empty list by default; callers that need to add languages must set their own list.
     */
    private List<String> preferredLanguages = Collections.emptyList();

    private int jsonFormatVersion;

    /**
     * Empty string by default, so in equals an unset credential differs from one explicitly set to
     * null.
     */
    private String username = "";

    private String password = "";

    public ChatbotConfigurationBuilder() {

    }

    /**
     * Build a {@link ChatbotConfiguration}.
     *
     *
     * @return - The {@link ChatbotConfiguration} built.
     */
    @NonNull
    public ChatbotConfiguration build() {
      // Each call creates a new configuration from the current builder state. The builder can be
      // reused, and later setter calls do not affect configurations already built, except through
      // the shared language list.
      return new ChatbotConfiguration(
          okHttpClient, chatbotDirectoryUrl, chatbotInfoUrl, chatbotStoreCategoriesUrl,
          chatbotBaseCatalogUrl, baseCatalogPath, baseCatalogTtl, defaultChatbotTtl, generalCacheTtl,
          chatbotVersion, clientVendor, clientVersion, homeOperator, preferencesFile, chatbotDownloadMaxRetries,
          msisdn, preferredLanguages, username, password, jsonFormatVersion);
    }

    /**
     * Sets the base catalog path.
     *
     * @param baseCatalogPath - Base catalog path.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setBaseCatalogPath(
        @NonNull final String baseCatalogPath) {
      this.baseCatalogPath = baseCatalogPath;
      return this;
    }

    /**
     * Sets the time-to-live value for the chatbot base catalog.
     *
     * @param baseCatalogTtl - The base catalog time-to-live value.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setBaseCatalogTtl(
        final long baseCatalogTtl) {
      // Stored as given with no range check; negative values are accepted.
      this.baseCatalogTtl = baseCatalogTtl;
      return this;
    }

    /**
     * Sets the url of the chatbot base catalog.
     *
     * @param chatbotBaseCatalogUrl - Url of the chatbot base catalog.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotBaseCatalogUrl(
        @NonNull final String chatbotBaseCatalogUrl) {
      this.chatbotBaseCatalogUrl = chatbotBaseCatalogUrl;
      return this;
    }

    /**
     * Sets the url of the chatbot directory.
     *
     * @param chatbotDirectoryUrl - Url of the chatbot directory.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotDirectoryUrl(
        @NonNull final String chatbotDirectoryUrl) {
      this.chatbotDirectoryUrl = chatbotDirectoryUrl;
      return this;
    }

    /**
     * Sets the maximum number of chatbot download retries.
     *
     * @param chatbotDownloadMaxRetries - Max number of download retries.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotDownloadMaxRetries(
        final int chatbotDownloadMaxRetries) {
      // Not checked; zero or negative values are kept.
      this.chatbotDownloadMaxRetries = chatbotDownloadMaxRetries;
      return this;
    }

    /**
     * Sets the url of the chatbot info.
     *
     * @param chatbotInfoUrl - Url of the chatbot info.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotInfoUrl(
        @NonNull final String chatbotInfoUrl) {
      this.chatbotInfoUrl = chatbotInfoUrl;
      return this;
    }

    /**
     * Sets the url of the chatbot store categories.
     *
     * @param chatbotStoreCategoriesUrl - Url of the chatbot store categories.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotStoreCategoriesUrl(
        @NonNull final String chatbotStoreCategoriesUrl) {
      this.chatbotStoreCategoriesUrl = chatbotStoreCategoriesUrl;
      return this;
    }

    /**
     * Sets the time-to-live value for the chatbot itself.
     *
     * @param defaultChatbotTtl - The chatbot time-to-live value.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setDefaultChatbotTtl(
        final long defaultChatbotTtl) {
      this.defaultChatbotTtl = defaultChatbotTtl;
      return this;
    }

    /**
     * Sets the chatbot specification version.
     *
     * @param chatbotVersion - Chatbot specification version.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setChatbotVersion(
        @NonNull final String chatbotVersion) {
      this.chatbotVersion = chatbotVersion;
      return this;
    }

    /**
     * Sets the client vendor name.
     *
     * @param clientVendor - Client vendor name.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setClientVendor(
        @Nullable final String clientVendor) {
      this.clientVendor = clientVendor;
      return this;
    }

    /**
     * Sets the client version.
     *
     * @param clientVersion - Client version.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setClientVersion(
        @NonNull final String clientVersion) {
      this.clientVersion = clientVersion;
      return this;
    }

    /**
     * Sets the general cache time-to-live value.
     *
     * @param generalCacheTtl - The general time-to-live value.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setGeneralCacheTtl(
        final long generalCacheTtl) {
      this.generalCacheTtl = generalCacheTtl;
      return this;
    }

    /**
     * Sets the home operator.
     *
     * @param homeOperator - Home operator.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setHomeOperator(
        @NonNull final String homeOperator) {
      this.homeOperator = homeOperator;
      return this;
    }

    /**
     * Sets the json format version to be used when retrieving info.
     *
     * @param jsonFormatVersion - Json format version.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setJsonFormatVersion(
        final int jsonFormatVersion) {
      this.jsonFormatVersion = jsonFormatVersion;
      return this;
    }

    /**
     * Sets the MSISDN of this user.
     *
     * @param msisdn - MSISDN of this user.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setMsisdn(
        @Nullable final String msisdn) {
      this.msisdn = msisdn;
      return this;
    }

    /**
     * Sets the okhttp client.
     *
     * @param okHttpClient - The okhttp client.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setOkHttpClient(
        @NonNull final OkHttpClient okHttpClient) {
      // Passing a client here is the only way getOkHttpClient returns non-null.
      this.okHttpClient = okHttpClient;
      return this;
    }

    /**
     * Sets the password for authentication.
     *
     * @param password - Password for authentication.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setPassword(@Nullable final String password) {
      // Null is accepted and replaces the empty-string default.
      this.password = password;
      return this;
    }

    /**
     * Sets the preferences file.
     *
     * @param preferencesFile - The preferences file name.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setPreferencesFile(
        @NonNull final String preferencesFile) {
      this.preferencesFile = preferencesFile;
      return this;
    }

    /**
     * Sets the preferred languages list.
     *
     * @param preferredLanguages - The preferred languages.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setPreferredLanguages(
        @NonNull final List<String> preferredLanguages) {
      // The list is kept by reference and shared with every configuration built afterwards.
      this.preferredLanguages = preferredLanguages;
      return this;
    }

    /**
     * Sets the username for authentication.
     *
     * @param username - Username for authentication.
     * @return - this builder chained.
     */
    @NonNull
    public ChatbotConfigurationBuilder setUsername(
        @Nullable final String username) {
      // Null is accepted and replaces the empty-string default.
      this.username = username;
      return this;
    }
  }
}

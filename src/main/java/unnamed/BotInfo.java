/*
 * Holds one bot's profile as parsed by Gson, each private field filled from the JSON key named in
 * its SerializedName annotation. No code here assigns the fields, so their values come from
 * deserialization, and the class only exposes them through getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BotInfo {

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("icon")
	private String icon;

	@SerializedName("shortMessage")
	private String shortMessage;

	@SerializedName("featureImage")
	private String featureImage;

	/**
	 * When a boolean key is absent from the JSON, its flag keeps Java's default of false, since
	 * Gson only sets fields for keys it finds.
	 */
	@SerializedName("subscribed")
	private boolean subscribed;

	@SerializedName("verified")
	private boolean verified;

	@SerializedName("sponsored")
	private boolean sponsored;

	@SerializedName("featured")
	private boolean featured;

	/**
	 * The JSON key "new" is a Java keyword, so it is mapped onto the field isNew.
	 */
	@SerializedName("new")
	private boolean isNew;

	@SerializedName("allowSubscribers")
	private boolean allowSubscribers;

	@SerializedName("allowOperatorMessaging")
	private boolean allowOperatorMessaging;

	public boolean isAllowOperatorMessaging() {
		return allowOperatorMessaging;
	}

	public boolean isAllowSubscribers() {
		return allowSubscribers;
	}

	@Nullable
	public String getFeatureImage() {
		return featureImage;
	}

	@Nullable
	public String getIcon() {
		return icon;
	}

	@NonNull
	public String getName() {
		return name;
	}

	@Nullable
	public String getNickname() {
		return nickname;
	}

	@NonNull
	public String getId() {
		return id;
	}

	@Nullable
	public String getShortMessage() {
		return shortMessage;
	}

	public boolean isFeatured() {
		return featured;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isSponsored() {
		return sponsored;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public boolean isVerified() {
		return verified;
	}

}

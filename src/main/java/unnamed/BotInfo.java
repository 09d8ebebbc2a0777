package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BotInfo {

	@JsonKey("id")
	private String id;

	@JsonKey("name")
	private String name;

	@JsonKey("nickname")
	private String nickname;

	@JsonKey("icon")
	private String icon;

	@JsonKey("shortMessage")
	private String shortMessage;

	@JsonKey("featureImage")
	private String featureImage;

	@JsonKey("subscribed")
	private boolean subscribed;

	@JsonKey("verified")
	private boolean verified;

	@JsonKey("sponsored")
	private boolean sponsored;

	@JsonKey("featured")
	private boolean featured;

	@JsonKey("new")
	private boolean isNew;

	@JsonKey("allowSubscribers")
	private boolean allowSubscribers;

	@JsonKey("allowOperatorMessaging")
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

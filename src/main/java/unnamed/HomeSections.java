package unnamed;

import androidx.annotation.Nullable;

public final class HomeSections {
	@SerializedField("new")
	private BotPage newItems;

	@SerializedField("recommended")
	private BotPage recommendedItems;

	@SerializedField("featured")
	private BotPage featuredItems;

	@SerializedField("top")
	private BotPage topItems;

	public HomeSections() {
    }

	@Nullable
	public BotPage getNew() {
		return newItems;
	}

	@Nullable
	public BotPage getRecommended() {
		return recommendedItems;
	}

	@Nullable
	public BotPage getFeatured() {
		return featuredItems;
	}

	@Nullable
	public BotPage getTop() {
		return topItems;
	}
}

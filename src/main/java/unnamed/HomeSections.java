/*
 * Gson model for a home response, with four optional BotPage sections read from the JSON keys new,
 * recommended, featured and top. Each getter returns null when its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class HomeSections {
	@SerializedName("new")
	private BotPage newItems;

	@SerializedName("recommended")
	private BotPage recommendedItems;

	@SerializedName("featured")
	private BotPage featuredItems;

	@SerializedName("top")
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

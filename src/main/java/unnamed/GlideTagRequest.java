/*
 * Holder for an int identifier and three nullable string fields, printed by toString in the form
 * GlideTagRequest(identifier=..., model=..., thumbnail=..., requestedModel=...).
 */
package unnamed;

public final class GlideTagRequest {
    public final int identifier;
    @androidx.annotation.Nullable
    public String model;
    @androidx.annotation.Nullable
    public String thumbnail;
    @androidx.annotation.Nullable
    public String requestedModel;

    public GlideTagRequest(int identifier, @androidx.annotation.Nullable String model, @androidx.annotation.Nullable String thumbnail, @androidx.annotation.Nullable String requestedModel) {
        this.identifier = identifier;
        this.model = null;
        this.thumbnail = null;
        this.requestedModel = null;
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        int identifier = this.identifier;
        String model = this.model;
        String thumbnail = this.thumbnail;
        String requestedModel = this.requestedModel;
        // StringBuilder.append writes a null model as the text "null". For identifier 3, the
        // output therefore begins "GlideTagRequest(identifier=3, model=null".
        return SqlSelectionBuilder.appendAndBuild(new StringBuilder().append("GlideTagRequest(identifier=").append(identifier).append(", model=").append(model)
                .append(", thumbnail="), thumbnail, ", requestedModel=", requestedModel, ")");
    }
}

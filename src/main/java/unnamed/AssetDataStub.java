/*
 * Empty AssetData whose getters all return null for path, type and file name, and whose toString
 * reports those nulls as a fixed string.
 */
package unnamed;

public class AssetDataStub implements AssetData {
    @Override
    public String toString() {
        return "AssetData{mFileName='null', mType='null, mAssetPath=null}";
    }

    @Override
    public String getAssetPath() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }
}

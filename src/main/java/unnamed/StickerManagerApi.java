package unnamed;

public interface StickerManagerApi extends PackageListener {
}

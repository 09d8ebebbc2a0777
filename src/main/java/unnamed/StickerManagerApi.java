package unnamed;

public interface StickerManagerApi extends ManagerApi {
}

package unnamed;

/**
 * The screen hosting a sketch sticker layer (SketchStickerLayer.setIStickerLayerComponentsCallback):
 * the layer reaches the host's crop view and quick-share state through it while a sticker is dragged.
 */
public interface IStickerLayerComponentsCallback {
}

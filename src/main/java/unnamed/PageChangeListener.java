package unnamed;

public final class PageChangeListener implements IntCallback {
    public final Object binding;

    public PageChangeListener(SketchFragment fragment) {
        this.binding = fragment;
    }

    public PageChangeListener(SelfieStickerFragment fragment) {
        this.binding = fragment;
    }

    /**
     * Opens the sticker panel for the chosen pack: 8 (GONE) hides the tools and 0 (VISIBLE) shows
     * the panel.
     */
    @Override
    public void onValue(int position) {
        SketchFragment sketchFragment = (SketchFragment) this.binding;
        sketchFragment.toolboxController.setVisibility(sketchFragment.binding.toolsLayout.getRoot(), 8);
        sketchFragment.toolboxController.setVisibility(sketchFragment.binding.stickerPanel.getRoot(), 0);
        sketchFragment.binding.stickerPanel.backButton.setVisibility(0);
        sketchFragment.binding.stickerPanel.backButton.setOnClickListener(new ClickHandler(sketchFragment));
        // position must be a valid index into packs, or get throws.
        StickerGridAdapter stickerGridAdapter = new StickerGridAdapter(sketchFragment.stickerAdapter.packs.get(position).stickers);
        sketchFragment.binding.stickerPanel.stickerList.setAdapter(stickerGridAdapter);
        // The listener is set after setAdapter, so it is in place before any click arrives.
        stickerGridAdapter.itemClickListener = new TaskCallbackAdapter(sketchFragment, stickerGridAdapter);
    }
}

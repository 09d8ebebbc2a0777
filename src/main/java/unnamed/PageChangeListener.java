/*
 * Given a sticker category position, switches the sketch toolbox from the sticker list to the
 * sticker-pages view and fills its grid with that category's items.
 */
package unnamed;

public final class PageChangeListener implements IntCallback {
    public final Object binding;

    public PageChangeListener(SketchFragment fragment) {
        this.binding = fragment;
    }

    public PageChangeListener(SelfieStickerFragment fragment) {
        this.binding = fragment;
    }

    @Override
    public void onValue(int position) {
        SketchFragment sketchFragment = (SketchFragment) this.binding;
        // 8 and 0 are View.GONE and View.VISIBLE, so the stickers toolbox is hidden and the pages
        // toolbox is shown.
        sketchFragment.toolboxController.setViewVisibility(sketchFragment.binding.stickersToolbox.getRoot(), 8);
        sketchFragment.toolboxController.setViewVisibility(sketchFragment.binding.stickerPagesToolbox.getRoot(), 0);
        sketchFragment.binding.stickerPagesToolbox.addButton.setVisibility(0);
        sketchFragment.binding.stickerPagesToolbox.addButton.setOnClickListener(new ClickHandler(sketchFragment));
        // position must be a valid index into stickerCategories, or get throws.
        ImageAdapter stickerGridAdapter = new ImageAdapter(sketchFragment.stickerAdapter.stickerCategories.get(position).items);
        // Each call builds a new click handler and a new adapter, replacing the ones set by any
        // earlier call.
        sketchFragment.binding.stickerPagesToolbox.recyclerView.setAdapter(stickerGridAdapter);
        stickerGridAdapter.selectionListener = new TaskCallbackAdapter(sketchFragment, stickerGridAdapter);
    }
}

package unnamed;

/**
 * One item of a palette (PaletteState.items, PaletteState.selectedItem).
 */
public class PaletteItem {
}

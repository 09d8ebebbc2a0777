package unnamed;

public interface SelectionListener3 {
    /**
     * The annotation restricts type to SelectionType values.
     */
    public void onSelected(@SelectionType int type);
}

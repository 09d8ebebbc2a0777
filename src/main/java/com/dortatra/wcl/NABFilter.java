package com.dortatra.wcl;

/**
 * <p>This class filters all request on contact.</p>
 *
 */
public class NABFilter {
    /**
     * <p>This enum gives the possible order of sorting results</p>
     * <dl>
     * <dt>SORT_ORDER_ASC</dt>
     * <dd>results sorted in ascending order</dd>
     * <dt>SORT_ORDER_DESC</dt>
     * <dd>results sorted in descending order</dd>
     * </dl>
     */
    public enum SortFilterOrder {
        SORT_ORDER_ASC,
        SORT_ORDER_DESC;

        /**
         * Maps native value 0 to ascending and 1 to descending. Any other value returns null
         * rather than throwing.
         */
        private static SortFilterOrder fromInt(int nativeValue) {
            switch (nativeValue) {
                case 0:
                    return SortFilterOrder.SORT_ORDER_ASC;
                case 1:
                    return SortFilterOrder.SORT_ORDER_DESC;
                default:
                    // Invalid enum index value
                    return null;
            }
        }
    }
    
    /**
     * <p>This enum gives the possible type of filtering for results</p>
     * <dl>
     * <dt>SORT_TYPE_DISPLAYNAME</dt>
     * <dd>sort by displayname</dd>
     * <dt>SORT_TYPE_GIVENNAME</dt>
     * <dd>sort by givenname</dd>
     * <dt>SORT_TYPE_SURNAME</dt>
     * <dd>sort by surname</dd>
     * </dl>
     */
    public enum SortFilterType {
        SORT_TYPE_DISPLAYNAME,
        SORT_TYPE_GIVENNAME,
        SORT_TYPE_SURNAME;

        /**
         * Maps native values 0 to 2 by name. Any other value returns null rather than throwing.
         */
        private static SortFilterType fromInt(int nativeValue) {
            switch (nativeValue) {
                case 0:
                    return SortFilterType.SORT_TYPE_DISPLAYNAME;
                case 1:
                    return SortFilterType.SORT_TYPE_GIVENNAME;
                case 2:
                    return SortFilterType.SORT_TYPE_SURNAME;
                default:
                    // Invalid enum index value
                    return null;
            }
        }
    }
    
    /**
     * Defaults are ascending order sorted by given name, not by display name.
     */
    public SortFilterOrder m_sortFilterOrder = SortFilterOrder.SORT_ORDER_ASC;
    public SortFilterType m_sortFilterType = SortFilterType.SORT_TYPE_GIVENNAME;
    /**
     * Count and offset both start at 0. Neither setter checks the range, so negative values are
     * stored as given.
     */
    public long m_count = 0;
    public long m_offset = 0;
    
    /**
     * <p>Get the maximum number of response expected</p>
     * 
     * @return the maximum number of requested response expected
     */
    public long getCount() {
        return m_count;
    }
    /**
     * <p>Get the index of response where the response starts from</p>
     * 
     * @return the index of response
     */
    public long getOffset() {
        return m_offset;
    }
    /**
     * <p>Get the SortFilterOrder</p>
     * 
     * @return the SortFilterOrder
     */
    public SortFilterOrder getSortFilterOrder() {
        return m_sortFilterOrder;
    }
    /**
     * <p>Get the SortFilterType</p>
     * 
     * @return the SortFilterType
     */
    public SortFilterType getSortFilterType() {
        return m_sortFilterType;
    }
    
    /**
     * The fields are public, so these setters can be bypassed by direct writes.
     */
    public void setCount(long count) {
        m_count = count;
    }
    public void setOffset(long offset) {
        m_offset = offset;
    }
    public void setSortFilterOrder(SortFilterOrder sortFilterOrder) {
        m_sortFilterOrder = sortFilterOrder;
    }
    public void setSortFilterType(SortFilterType sortFilterType) {
        m_sortFilterType = sortFilterType;
    }
}

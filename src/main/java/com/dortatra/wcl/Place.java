package com.dortatra.wcl;

public class Place {
    public int m_id;
    public int m_accId;
    public String m_name;
    public String m_address;
    /**
     * The coordinate and precision setters store any double, including out-of-range values and
     * NaN.
     */
    public double m_latitude;
    public double m_longitude;
    public double m_precision;

    /**
     * m_id starts at -1 and m_accId at 0. Name and address stay null, and coordinates and
     * precision stay 0.0 until set.
     */
    public Place() {
        m_id = -1;
        m_accId = 0;
    }

    /**
     * <p>This method is used to get accId</p>
     *
     * @return the accId
     */
    public int getAccId() {
        return m_accId;
    }
    /**
     * <p>This method is used to get address</p>
     *
     * @return the address
     */
    public String getAddress() {
        return m_address;
    }
    /**
     * <p>This method is used to get id</p>
     *
     * @return the id
     */
    public int getId() {
        return m_id;
    }

    /**
     * <p>This method is used to get latitude</p>
     *
     * @return the latitude
     */
    public double getLatitude() {
        return m_latitude;
    }

    /**
     * <p>This method is used to get longitude</p>
     *
     * @return the longitude
     */
    public double getLongitude() {
        return m_longitude;
    }
    /**
     * <p>This method is used to get name</p>
     *
     * @return the name
     */
    public String getName() {
        return m_name;
    }
    /**
     * <p>This method is used to get precision</p>
     *
     * @return the precision
     */
    public double getPrecision() {
        return m_precision;
    }
    public void setAccId(int accId) {
        m_accId = accId;
    }
    public void setAddress(String address) {
        m_address = address;
    }
    public void setId(int id) {
        m_id = id;
    }
    public void setLatitude(double latitude) {
        m_latitude = latitude;
    }
    public void setLongitude(double longitude) {
        m_longitude = longitude;
    }
    public void setName(String name) {
        m_name = name;
    }
    public void setPrecision(double precision) {
        m_precision = precision;
    }
}

package com.dortatra.wcl.sdk.platform;

/**
 * The serving cell, as the engine asks for it: network codes, location area (or tracking area) and
 * cell identity. Values the device does not give are -1 (numbers) or null (codes).
 */
public class CellIdInfo {
    private final String mMCC;
    private final String mMNC;
    private final int mAreaCode;
    private final long mCellId;

    public CellIdInfo(String mcc, String mnc, int areaCode, long cellId) {
        mMCC = mcc;
        mMNC = mnc;
        mAreaCode = areaCode;
        mCellId = cellId;
    }

    public String getMCC() {
        return mMCC;
    }

    public String getMNC() {
        return mMNC;
    }

    public int getAreaCode() {
        return mAreaCode;
    }

    public long getCellId() {
        return mCellId;
    }

    @Override
    public String toString() {
        return "CellIdInfo{mcc=" + mMCC + ", mnc=" + mMNC + ", areaCode=" + mAreaCode + ", cellId=" + mCellId + "}";
    }
}

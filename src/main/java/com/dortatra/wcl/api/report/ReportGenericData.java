package com.dortatra.wcl.api.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics report: the event's name and its payload of named values, in the order they were
 * added. Adding a name again replaces its value.
 */
public class ReportGenericData {
    private final String mEvent;
    private final LinkedHashMap<String, String> mPayload = new LinkedHashMap<>();

    public ReportGenericData(String event) {
        mEvent = event;
    }

    public String getEvent() {
        return mEvent;
    }

    public Map<String, String> getPayload() {
        return mPayload;
    }

    public ReportGenericData addPayload(String name, String value) {
        mPayload.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return "ReportGenericData{" + mEvent + ", " + mPayload + "}";
    }
}

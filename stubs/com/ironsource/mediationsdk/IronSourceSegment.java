/*
 * Stand-in for ironSource's user segment (the SDK is not served): keeps each value set, in the order
 * set, and prints them for the IronSource stand-in's log.
 */
package com.ironsource.mediationsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class IronSourceSegment {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void setAge(int age) {
        mValues.put("age", age);
    }

    public void setGender(String gender) {
        mValues.put("gender", gender);
    }

    public void setLevel(int level) {
        mValues.put("level", level);
    }

    public void setUserCreationDate(long date) {
        mValues.put("userCreationDate", date);
    }

    public void setIAPTotal(int total) {
        mValues.put("iapTotal", total);
    }

    public void setIsPaying(boolean paying) {
        mValues.put("isPaying", paying);
    }

    public void setCustom(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}

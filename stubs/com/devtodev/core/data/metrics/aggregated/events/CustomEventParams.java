// Stand-in for the DevToDev SDK's custom event parameters: the pairs, in the order given.
package com.devtodev.core.data.metrics.aggregated.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEventParams
{
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value)
    {
        values.put(key, value);
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}

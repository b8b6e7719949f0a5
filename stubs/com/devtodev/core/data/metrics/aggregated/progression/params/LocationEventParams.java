// Stand-in for the DevToDev SDK's progression event parameters.
package com.devtodev.core.data.metrics.aggregated.progression.params;

public class LocationEventParams
{
    private String source;
    private Boolean success;
    private Integer duration;

    public void setSource(String source) { this.source = source; }

    public void setSuccess(boolean success) { this.success = success; }

    public void setDuration(int duration) { this.duration = duration; }

    @Override
    public String toString()
    {
        return "{source=" + source + ", success=" + success + ", duration=" + duration + "}";
    }
}

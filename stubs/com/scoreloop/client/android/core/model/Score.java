// Stand-in for the score service: one score with its result.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score
{
    private final Double result;

    public Score(final Double result, final Map<String, Object> context)
    {
        this.result = result;
    }

    public Double getResult()
    {
        return result;
    }
}

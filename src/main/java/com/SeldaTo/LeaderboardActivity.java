/*
 * Reads the scores from the score controller, sorts that list in place from the highest result to
 * the lowest, and shows each one as a numbered row in a plain ListView that becomes the whole
 * content view.
 */
package com.SeldaTo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the scores that the score service holds, best first, each with its place.
 */
public class LeaderboardActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Sort the scores, highest result first
        final List<Score> scores = ScoreController.getScores();
        Collections.sort(scores, new Comparator<Score>()
        {
            @Override
            public final int compare(final Score first, final Score second)
            {
                // Comparing second against first gives descending order. For results 900 and 1500,
                // compare(900, 1500) is positive, so 1500 sorts ahead of 900.
                return Double.compare(second.getResult(), first.getResult());
            }
        });

        final List<String> rows = new ArrayList<String>();
        // The place is the index plus one, and longValue drops any fraction, so a best result of
        // 1500.7 shows as "1.  1500".
        for (int i = 0; i < scores.size(); ++i)
            rows.add((i + 1) + ".  " + scores.get(i).getResult().longValue());

        final ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}

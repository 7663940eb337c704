/*
 * Filters and then sorts. Each name is scored once for the filter and again in every comparison,
 * so the metric must give the same score for the same pair.
 */
package com.aldato.dududiary.utilities.search;

import com.aldato.dududiary.models.DDSchool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The schools whose names the metric scores above 0, best first.
 */
public class MetricSearcher extends Searcher {
    private final MatchMetric metric;

    public MetricSearcher(MatchMetric metric) {
        this.metric = metric;
    }

    @Override
    public ArrayList<DDSchool> search(final String query, ArrayList<DDSchool> schools) {
        ArrayList<DDSchool> result = new ArrayList<>();
        for (DDSchool school : schools) {
            if (metric.score(query, school.name) > 0) {
                result.add(school);
            }
        }
        Collections.sort(result, new Comparator<DDSchool>() {
            @Override
            public int compare(DDSchool a, DDSchool b) {
                // Both scores passed the > 0 filter, so b minus a stays within int range and the
                // higher score sorts first; the sort is stable, so ties keep the input order.
                return metric.score(query, b.name) - metric.score(query, a.name);
            }
        });
        return result;
    }
}

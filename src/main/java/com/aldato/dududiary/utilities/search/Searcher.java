package com.aldato.dududiary.utilities.search;

import com.aldato.dududiary.models.DDSchool;

import java.util.ArrayList;

/**
 * Finds the schools that match a query.
 */
public abstract class Searcher {
    public abstract ArrayList<DDSchool> search(String query, ArrayList<DDSchool> schools);
}

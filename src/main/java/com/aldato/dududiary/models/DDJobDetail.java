/*
 * Sorts students, each paired with a progress value, into three lists named finish, unfinish and
 * empty.
 */
package com.aldato.dududiary.models;

import java.util.List;

public class DDJobDetail {

    public List<DDJobChildren> finish;
    public List<DDJobChildren> unfinish;
    public List<DDJobChildren> empty;

    /**
     * As a non-static inner class, each instance needs an enclosing DDJobDetail to be created.
     */
    public class DDJobChildren {
        public int progress_value;
        public DDStudent student;
    }
}

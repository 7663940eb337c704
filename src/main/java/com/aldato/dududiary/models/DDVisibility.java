package com.aldato.dududiary.models;

import android.content.Context;

import com.aldato.dududiary.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Who may see a post or a sticker: the chosen scope, the scopes offered for the author's role
 * and, for a scope limited to some families, the students chosen.
 */
public class DDVisibility implements Serializable {

    public enum Scope {
        VISIBILITY_PUBLIC(R.string.visibility_public),
        VISIBILITY_SELECTED_PARENTS(R.string.visibility_selected_parents),
        VISIBILITY_TEACHER_AND_FAMILY(R.string.visibility_teacher_and_family),
        VISIBILITY_PRIVATE(R.string.visibility_private);

        private final int descriptionId;

        Scope(int descriptionId) {
            this.descriptionId = descriptionId;
        }
    }

    /**
     * The author's role and the kind of sticker: praise (positive) or needs effort (negative).
     */
    public enum Role {
        TEACHER_POSITIVE, TEACHER_NEGATIVE, PARENTS_POSITIVE, PARENTS_NEGATIVE
    }

    private Scope scope;
    private List<Scope> availableScopes;
    private ArrayList<DDStudent> selectedStudents = new ArrayList<>();

    private DDVisibility(Scope scope, Scope... availableScopes) {
        this.scope = scope;
        this.availableScopes = Arrays.asList(availableScopes);
    }

    /**
     * Praise is public by default, a teacher's needs-effort sticker goes to the teachers and the
     * student's family, a parent's stays private.
     */
    public static DDVisibility getDefaultVisibility(Role role) {
        switch (role) {
            case TEACHER_POSITIVE:
                return new DDVisibility(Scope.VISIBILITY_PUBLIC, Scope.VISIBILITY_PUBLIC,
                        Scope.VISIBILITY_TEACHER_AND_FAMILY, Scope.VISIBILITY_PRIVATE);
            case TEACHER_NEGATIVE:
                return new DDVisibility(Scope.VISIBILITY_TEACHER_AND_FAMILY,
                        Scope.VISIBILITY_TEACHER_AND_FAMILY, Scope.VISIBILITY_PRIVATE);
            case PARENTS_POSITIVE:
                return new DDVisibility(Scope.VISIBILITY_PUBLIC, Scope.VISIBILITY_PUBLIC,
                        Scope.VISIBILITY_PRIVATE);
            default:
                return new DDVisibility(Scope.VISIBILITY_PRIVATE, Scope.VISIBILITY_PRIVATE);
        }
    }

    public static String getVisibilityDescription(Context context, Scope scope) {
        return context.getString(scope.descriptionId);
    }

    public String getVisibilityDescription(Context context) {
        return getVisibilityDescription(context, scope);
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public List<Scope> getAvailableScopes() {
        return availableScopes;
    }

    public ArrayList<DDStudent> getSelectedStudents() {
        return selectedStudents;
    }
}

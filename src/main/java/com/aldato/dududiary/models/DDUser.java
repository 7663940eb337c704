/*
 * Models a user record for the "users" table and for Parceler, with @Column fields mapped through
 * the DDDAORemote base class. relationCode, children, hasPassword and oauthAccounts carry no
 * @Column annotation. oauthAccounts is persisted as JSON in oauthAccountsString: toContentValues
 * serializes it and restore parses it back. Display helpers build names from role, fullName and
 * the children's relation labels, and addSaveOps queues an insert operation for a batch.
 */
package com.aldato.dududiary.models;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.provider.dao.DbColumns;
import com.aldato.dududiary.utilities.DDUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.parceler.Parcel;

/**
 * User record
 */
@Parcel
@Table(name = "users")
public class DDUser extends DDDAORemote implements DbColumns.UserColumns, Serializable {

    public static final String TAG = "DAOStudent";

    public static final String CLASS_ADMINS_PATH = "class_admins";
    public static final String STUDENT_PARENTS_PATH = "student_parents";

    /**
     * Extra provider URIs built by appending a path segment to the base DDDAO content URI, for
     * example the base URI followed by class_admins.
     */
    public static final Uri CLASS_ADMINS_CONTENT_URI = DDDAO.CONTENT_URI.buildUpon()
            .appendPath(CLASS_ADMINS_PATH)
            .build();
    public static final Uri STUDENT_PARENTS_CONTENT_URI = DDDAO.CONTENT_URI.buildUpon()
            .appendPath(STUDENT_PARENTS_PATH)
            .build();

    public static final String URL_PATH = "users";

    @Column(name = "full_name")
    public String fullName;

    @Column(name = "avatarUrlSmall")
    public String avatarUrlSmall;

    @Column(name = "avatarUrlThumb")
    public String avatarUrlThumb;

    @Column(name = "email")
    public String email;

    @Column(name = "gender")
    public String gender;

    @Column(name = "role")
    public String role;

    @Column(name = "mobile_phone")
    public String mobilePhone;

    @Column(name = "relation_name")
    public String relationName;

    public int relationCode;

    public ArrayList<DDChildren> children;

    @Column(name = "phone_verified")
    public boolean phoneVerified;

    @Column(name = "email_verified")
    public boolean emailVerified;

    @Column(name = "is_activated")
    public boolean isActivated;

    public boolean hasPassword;

    /**
     * Returns false when role is null, and otherwise compares the role to "teacher" exactly,
     * case-sensitively.
     */
    public boolean isTeacher() { return role != null && role.equals("teacher"); }

    public boolean isParent() { return role.equals("parent"); }

    public boolean isMale()  { return gender.equals("M"); }

    public boolean isFemale() { return gender.equals("F"); }

    /**
     * Maps a null fullName to "", so the string-building helpers below never append null.
     */
    public String getName() {
        return fullName == null ? "" : fullName;
    }

    @Override
    public Uri contentUri() {
        return CONTENT_URI;
    }

    /**
     * Teachers get getDisplayName. Everyone else gets their name followed by the relation summary
     * in parentheses, with the parenthesised part colored gray. If getRelationName returns null
     * because there are no children, only the name is returned.
     */
    public CharSequence getFullDisplayName() {
        if (isTeacher()) {
            return getDisplayName();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(getName());
            CharSequence relationName = getRelationName();
            if (relationName != null) {
                ssb.append('(').append(relationName).append(')');
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.GRAY);
                // The span begins right after the name, and its end adds 2 to cover both
                // parentheses. For example, the name "Li" (length 2) with a relation of length 3
                // gives the span 2 to 7, covering exactly "(" + relation + ")".
                ssb.setSpan(fcs, getName().length(), getName().length() + relationName.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return ssb;
        }
    }

    /**
     * Teachers get "老师" appended only if the name does not already end with it. Non-teachers with
     * at least one child show the relation summary, and otherwise show their plain name.
     */
    public CharSequence getDisplayName() {
        if (isTeacher()) {
            // 老师加"老师"
            return getName().endsWith("老师") ? getName() : getName() + "老师";
        } else {
            return children == null || children.size() == 0 ? getName() : getRelationName();
        }
    }

    /**
     * Starts from "家长" and overwrites it with each child's non-null relation in list order. The
     * result is therefore the last non-null relation, or "家长" if there is none.
     */
    public CharSequence getSimpleRelationName() {
        CharSequence relationName = "家长";
        if (children != null) {
            for (DDChildren child : children) {
                if (child.relation != null) {
                    relationName = child.relation;
                }
            }
        }
        return relationName;
    }

    /**
     * Sorts children into three groups: relation "妈妈", relation "爸爸", and everything else,
     * including a null relation, because equals(null) is false. Each non-empty group is written in
     * the order mothers, fathers, others: the children's fullNames are joined with "、", then a
     * group suffix is added, and groups are separated by ", ". For example, one child with
     * relation "妈妈" and one with a null relation produce the mothers' part, ", ", then the others'
     * part ending in "家长". Returns null when children is null or empty.
     */
    public CharSequence getRelationName() {
        if (children != null && children.size() != 0) {
            StringBuilder sb = new StringBuilder();
            ArrayList<DDChildren> fathers = new ArrayList<>();
            ArrayList<DDChildren> mothers = new ArrayList<>();
            ArrayList<DDChildren> parents = new ArrayList<>();
            for (DDChildren child : children) {
                if ("爸爸".equals(child.relation)) {
                    fathers.add(child);
                } else if ("妈妈".equals(child.relation)) {
                    mothers.add(child);
                } else {
                    parents.add(child);
                }
            }

            if (mothers.size() > 0) {
                sb.append(DDUtils.join("、", mothers, o -> o.fullName));
                sb.append("嘟妈");
                if (fathers.size() > 0  || parents.size() > 0) sb.append(", ");
            }

            if (fathers.size() > 0) {
                sb.append(DDUtils.join("、", fathers, o -> o.fullName));
                sb.append("嘟爸");

                if (parents.size() > 0) sb.append(", ");
            }

            if (parents.size() > 0) {
                sb.append(DDUtils.join("、", parents, o -> o.fullName));
                sb.append("家长");
            }

            return sb;
        }
        return null;
    }

    @Override
    public ContentValues toContentValues() {
        // Refreshes the JSON column from the live list before the base class builds the values. If
        // oauthAccounts is null, any earlier oauthAccountsString is kept as is.
        if (oauthAccounts != null) {
            oauthAccountsString = new Gson().toJson(oauthAccounts);
        }
        return super.toContentValues();
    }

    @Override
    public DDUser restore(Context context, Cursor cursor) {
        // The base restore fills the column fields first, so oauthAccountsString is available
        // here. A null string leaves oauthAccounts unchanged.
        super.restore(context, cursor);
        if (oauthAccountsString != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<Collection<DDOauthAccount>>(){}.getType();
            oauthAccounts = gson.fromJson(oauthAccountsString, listType);
        }
        return this;
    }

    /**
     * True only when hasPassword is set and there is at least one verified login: an email that is
     * non-null and verified, or a mobile phone that is non-null and verified.
     */
    public boolean hasLoginAndPassword() {
        return hasPassword && hasLogin();
    }

    private boolean hasLogin() {
        return (email != null && emailVerified) ||
                (mobilePhone != null && phoneVerified);
    }

    @Override
    protected int addSaveOps(ArrayList<ContentProviderOperation> operations) {
        operations.add(ContentProviderOperation.newInsert(CONTENT_URI)
                .withValues(toContentValues())
                .build());
        return operations.size() - 1;
    }

    @Column(name = "oauth_accounts_string")
    public String oauthAccountsString;

    public ArrayList<DDOauthAccount> oauthAccounts;

    /**
     * Returns the first account whose oauthType.getType() string equals the requested type's
     * toString(), or null when the list is null, empty or has no match.
     */
    public DDOauthAccount oauthAccountByType(DDOauthAccount.AccountType oauthType) {
        if ((oauthAccounts == null) || (oauthAccounts.size() == 0)) { return null; }

        for(DDOauthAccount oauthAccount : oauthAccounts) {
            if ((oauthAccount.oauthType.getType()).equals(oauthType.toString())) {
                return oauthAccount;
            }
        }
        return null;
    }

    /**
     * MIME types for a set of user rows and for a single user row.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.aldato.user";
    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon()
            .appendPath(URL_PATH)
            .build();

    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.aldato.user";
}

/*
 * Shows a student's family as a three-column grid with one slot per fixed relation label, fills
 * the slots from the server's parent list, and lets the user invite into empty slots or open
 * filled ones. onCreate reads the student and the current profile, setupList wires the grid, and
 * loadFamilies rebuilds the shared relations list. It first adds empty placeholders, then places
 * parents once getParents answers. onItemClick indexes that same list: an empty slot opens
 * InviteDialog, and a filled one opens a member dialog with call and, for the main parent, remove
 * actions. A successful removal runs loadFamilies again.
 */
package com.aldato.dududiary.activities.parent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.models.DDParent;
import com.aldato.dududiary.models.DDParents;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.InviteDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFamiliesActivity extends DDActionBarActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife during binding, so it is only usable after setContentView and binding
     * have run.
     */
    @Bind(R.id.family_list) RecyclerView mList;
    private FamilyMemebersAdapter memberAdapter;
    private DDStudent student;
    private DDUserProfile currentProfile;
    /**
     * Stays 0 when the student has no main parent, so no loaded parent can match it unless one has
     * remote id 0.
     */
    private int mainParentId;

    private static final String[] relationNames = { "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他亲属", };
    /**
     * Shared between the grid and the click handler: the adapter receives this list, and
     * onItemClick reads it by position, so both must keep the same order.
     */
    private ArrayList<FamilyRelation> relations = new ArrayList<FamilyRelation>();

    class FamilyRelation {
        public String label;
        public int relationCode;
        public DDParent parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_families);
        // The student must be passed under this key; it is dereferenced on the next lines without
        // a null check.
        student = (DDStudent)getIntent().getSerializableExtra("extras_key_current_student");
        currentProfile = DDUserProfile.getCurrentUserProfile(this);
        memberAdapter = new FamilyMemebersAdapter(this);
        if (student.mainParent != null) {
            mainParentId = student.mainParent.remoteId;
        }
        setupList();
        loadFamilies();
    }

    private void setupList() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // the first item takes the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every other cell takes one of the three spans, so the remaining slots fill rows
                // three at a time below the first cell.
                return (position == 0) ? 3 : 1;
            }
        });
        mList.setLayoutManager(manager);
        mList.addItemDecoration(new SpacingDecoration());
        mList.setAdapter(memberAdapter);
        // The grid's size does not depend on its contents, which lets RecyclerView skip
        // re-measuring it when items change.
        mList.setHasFixedSize(true);
        memberAdapter.setItemClickListener(this);
    }

    private void loadFamilies() {
        // Cleared first because loadFamilies runs again after a deletion; without this the
        // placeholder slots would be added twice.
        relations.clear();
        for (String relationName : relationNames) {
            // Each placeholder has a label, a relation code and a null parent; a null parent is
            // what makes a cell render as an invite slot.
            int relationCode = DDStudent.relationCodeFromStr(relationName);
            FamilyRelation relation = new FamilyRelation();
            relation.label = relationName;
            relation.relationCode = relationCode;
            relations.add(relation);
        }

        DDApiClient.getService(this).getParents(student.remoteId, new Callback<DDParents>() {

            @Override
            public void success(DDParents parents, Response response) {
                // Each parent goes into the first slot with its relation code. If that slot is
                // taken, a new entry labelled with the parent's own relation text is appended.
                // Example: two parents with the second label's code fill that slot and then a new
                // slot at the end. A parent whose code matches no slot is skipped.
                for (DDParent parent : parents.parents) {
                    FamilyRelation relation = findRelation(parent.relationCode);
                    if (relation != null) {
                        if (relation.parent == null) { // 放在默认的列表
                            relation.parent = parent;
                        } else {
                            relation = new FamilyRelation();
                            relation.relationCode = parent.relationCode;
                            relation.parent = parent;
                            relation.label = parent.relation;
                            relations.add(relation);
                        }
                        // Remove-then-insert moves the existing entry, so the main parent appears
                        // once, at index 0, which is the full-width cell.
                        if (parent.remoteId == mainParentId) { // 主家长排第一
                            relations.remove(relation);
                            relations.add(0, relation);
                        }
                    }
                }
                memberAdapter.replaceItems(relations);
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // The list keeps its empty placeholders, so every slot still offers an invite.
                DDUtils.showNetworkError(InviteFamiliesActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(int position, View item) {
        // Empty slots invite for that slot's relation code; filled slots show the member's
        // details.
        FamilyRelation relation = relations.get(position);
        if (relation.parent == null) {
            showInviteDialog(relation.relationCode);
        } else {
            showMemberInfo(relation);
        }
    }

    private void showInviteDialog(int relationCode) {
        InviteDialog dialog = new InviteDialog(this);
        dialog.setInviteStudent(student, relationCode);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showMemberInfo(final FamilyRelation relation) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        View familyView = LayoutInflater.from(this).inflate(R.layout.family_member_info, null);
        ImageView avatarView = (ImageView) familyView.findViewById(R.id.avatar);
        TextView phoneView = (TextView) familyView.findViewById(R.id.phone_number);
        ImageView callButton = (ImageView) familyView.findViewById(R.id.phone_icon);
        Picasso.with(this).load(AvatarUrls.toFullUrl(relation.parent.avatarUrlThumb)).into(avatarView);

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the dialog layout
        // stays the same with or without a phone number.
        if (relation.parent.mobilePhone != null) {
            callButton.setVisibility(View.VISIBLE);
            phoneView.setText(relation.parent.mobilePhone);
            callButton.setOnClickListener(v -> callPhone(relation, dialog, v));
        } else {
            callButton.setVisibility(View.INVISIBLE);
            phoneView.setText("");
        }

        //can the user remove the user
        int currentUserId = DDUserProfile.getCurrentUserProfile(this).remoteId;
        // Only the main parent may remove someone, and never themselves. Example: current user 7,
        // main parent 7, member 9 gives true; member 7 gives false. A non-main user always gets
        // false.
        boolean removable = (currentUserId == mainParentId && relation.parent.remoteId != currentUserId);

        dialog.setView(familyView).setTitle(relation.label).setNegativeButton("确定", v -> dismissDialog(dialog, v));
        if (removable) {
            dialog.setPositiveButton("移除亲属", v -> confirmDelete(relation, dialog, v));
        }

        dialog.show();
    }

    /**
     * Dials the member's stored number and closes the member dialog. It is reached only when that
     * number is non-null.
     */
    final void callPhone(FamilyRelation relation, ConfirmDialog dialog, View v) {
        DDUtils.dial(InviteFamiliesActivity.this, relation.parent.mobilePhone);
        dialog.dismiss();
    }

    static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Opens a second confirmation dialog over the member dialog and passes the member dialog on,
     * so deleteRelation can close it after a successful delete.
     */
    final void confirmDelete(final FamilyRelation relation, final ConfirmDialog dialog, View v) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("确认删除")
            .setMessage("删除他(她)与宝贝的关系吗？删除后，他(她)将无法查看宝贝的任何信息.")
            .setNegativeButton(android.R.string.cancel, view -> closeDialog(confirmDialog, view))
            .setPositiveButton(android.R.string.ok, view -> deleteRelation(relation, dialog, view));
        confirmDialog.show();
    }

    static void closeDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Success shows a toast, closes the member dialog and reloads the grid from the server.
     * Failure only shows a toast, leaving the member dialog open.
     */
    final void deleteRelation(final FamilyRelation relation, final ConfirmDialog dialog, View v) {
        DDApiClient.getService(InviteFamiliesActivity.this).deleteParentship(student.remoteId, relation.parent.remoteId, new Callback<JsonObject>() {
            @Override public void success(JsonObject jsonObject, Response response) {
                Toast.makeText(InviteFamiliesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadFamilies();
            }

            @Override public void failure(RetrofitError error) {
                Toast.makeText(InviteFamiliesActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Linear search that returns the first entry with this code, or null when no entry has it.
     */
    private FamilyRelation findRelation(int relationCode) {
        for (FamilyRelation relation: relations) {
            if (relation.relationCode == relationCode) {
                return relation;
            }
        }
        return null;
    }

    /**
     * Gives the first cell extra space above and below it, and 30dp below every other cell. No
     * cell gets horizontal offsets.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions are adapter positions, so index 0 is the main parent's cell whenever one
            // was found.
            int position = parent.getChildAdapterPosition(view);

            if (position == 0) {
                outRect.bottom = DDUtils.dpToPx(InviteFamiliesActivity.this, 45.0F);
                outRect.top = DDUtils.dpToPx(InviteFamiliesActivity.this, 55.0F);
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.bottom = DDUtils.dpToPx(InviteFamiliesActivity.this, 30.0F);
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
            }

        }

    }

    /**
     * Adapter over FamilyRelation entries: createItemView inflates the cell layout,
     * createViewHolder wraps the view it is given, and bindItemView fills the cell for one entry.
     */
    public class FamilyMemebersAdapter extends BaseRecyclerAdapter<FamilyRelation> {

        class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.avatar) RoundedImageView avatar;
            @Bind(R.id.relation) TextView relation;

            public FamilyMemberViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public FamilyMemebersAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View item) {
            return new FamilyMemberViewHolder(item);
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_family_member, parent, false);
        }

        @Override
        protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
            FamilyMemberViewHolder viewHolder = (FamilyMemberViewHolder)holder;

            FamilyRelation relation = getItem(position);
            // Filled slots load the parent's thumbnail scaled to the view. Empty slots show the
            // invite icon, which also replaces a stale avatar on a recycled holder.
            if (relation.parent != null) {
                Picasso.with(InviteFamiliesActivity.this).load(AvatarUrls.toFullUrl(relation.parent.avatarUrlThumb)).fit()
                        .into(viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.ic_invite_plus);
            }

            // Highlights the signed-in user's own cell. The border is reset to zero otherwise
            // because holders are reused across positions.
            if (relation.parent != null && relation.parent.remoteId == currentProfile.remoteId) {
                viewHolder.avatar.setBorderWidth(2.0f);
            } else {
                viewHolder.avatar.setBorderWidth(0.0f);
            }
            viewHolder.relation.setText(relation.label);
        }
    }
}

/*
 * Shows the saved wishlist profiles with name, picture, id and a check icon; tapping a row opens
 * ProfileActivity. The remove icon opens a confirmation dialog. On yes, confirmRemoveFavorite
 * removes the profile from the adapter's list and from the SessionManager favorites, reloads
 * Cons.wishlist from storage, and reports the new size to the OnItemRemoveListener. The size also
 * goes to updateBatchCount when the hosting context implements IMethodUpdateWishlistBatch.
 */
package com.valbelor.anastasia.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valbelor.anastasia.R;
import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.interfaces.IMethodUpdateWishlistBatch;
import com.valbelor.anastasia.interfaces.OnItemRemoveListener;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public class WishListGirlsAdapter extends RecyclerView.Adapter<WishListGirlsAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list, changed in place when a profile is removed.
     */
    private List<Profile> profileList;
    /**
     * Null when the adapter was built with a null context; a removal then leaves the stored
     * favorites and Cons.wishlist untouched.
     */
    private SessionManager sessionManager;
    private OnItemRemoveListener onItemRemoveListener;


    public WishListGirlsAdapter(Context context, List<Profile> profileList, OnItemRemoveListener onItemRemoveListener) {
        this.context = context;
        this.profileList = profileList;
        this.onItemRemoveListener = onItemRemoveListener;
        if (context != null) {
            sessionManager = new SessionManager(context);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_wishlist_women, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Profile model = profileList.get(position);
        // Missing values clear what a recycled row showed for an earlier profile.
        if (model.getName() != null) {
            holder.username.setText(model.getName());
        } else {
            holder.username.setText("");
        }
        if (model.getImage_primary() != null) {
            Picasso.with(context).load(Cons.IMAGE_URL + model.getImage_primary()).placeholder(R.drawable.girl).into(holder.profile_picture);
        } else {
            Picasso.with(context).cancelRequest(holder.profile_picture);
            holder.profile_picture.setImageResource(R.drawable.girl);
        }
        if (model.getId() != null) {
            holder.partner_id.setText("Id : " + model.getId());
        } else {
            holder.partner_id.setText("");
        }
        // The icon is set in both branches so a recycled row shows this profile's state and not
        // the previous one's.
        if (model.isSelected()) {
            holder.checkbox.setImageResource(R.drawable.checked);
        } else {
            holder.checkbox.setImageResource(R.drawable.uncheck);
        }

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the wishlist label string along with the profile.
                ProfileActivity.start(context, model, context.getString(R.string.string_wishlist));
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the bound position goes stale once earlier items are removed
                showDialog(holder, model, holder.getAdapterPosition());
            }
        });

    }

    /**
     * i is the adapter position read at tap time. It can be NO_POSITION (-1), which
     * confirmRemoveFavorite rejects.
     */
    private void showDialog(MyViewHolder holder, Profile model, int i) {

        // The dialog view is inflated again on each tap, so every confirmation shows the current
        // profile's picture and name.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflaterAndroid.inflate(R.layout.remove_women, null);
        Dialog dialog = new Dialog(context);
        // A transparent window background lets the layout's own shape show. requireNonNull throws
        // if the Dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setText(context.getString(R.string.string_cancel));
        TextView txt_forgot_heading = view.findViewById(R.id.txt_forgot_heading);
        TextView txt_forgot_SubHeading = view.findViewById(R.id.txt_forgot_SubHeading);
        ImageView profile_picture = view.findViewById(R.id.profile_picture);
        Glide.with(context).load(Cons.IMAGE_URL + model.getImage_primary()).into(profile_picture);
        // The heading is the remove string, a space, and the profile name.
        txt_forgot_heading.setText(String.format("%s %s", context.getString(R.string.string_remove), model.getName()));
        btnSubmit.setText(context.getString(R.string.string_yes));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position read when the remove icon was tapped; it is not read again
                // when yes is pressed.
                confirmRemoveFavorite(model, i);
                dialog.cancel();

            }
        });
        dialog.show();
    }

    private void confirmRemoveFavorite(Profile model, int i) {

        // The bounds check rejects NO_POSITION and any index past the end, and the whole removal
        // does nothing in those cases.
        if (i >= 0 && profileList.size() > i) {
            profileList.remove(i);
            if (sessionManager != null) {
                sessionManager.removeFavorite(model);
                // Cons.wishlist is reloaded from storage instead of edited, so it matches what
                // SessionManager now holds.
                Cons.wishlist = sessionManager.getFavorites();
            }
            // Notifying after the list change lets RecyclerView animate the row out. For example,
            // with 3 profiles and i = 1, the list drops to 2, onRemove receives 2 and
            // updateBatchCount receives "2".
            notifyItemRemoved(i);
            onItemRemoveListener.onRemove(profileList.size());
            // Only a context that implements IMethodUpdateWishlistBatch receives the count; with
            // any other host the change is only logged.
            if (context instanceof IMethodUpdateWishlistBatch) {

                ((IMethodUpdateWishlistBatch) context).updateBatchCount(String.valueOf(profileList.size()));
            } else {
                Log.v("AnastasiaError", "No update");
            }
        }
    }


    @Override
    public int getItemCount() {
        return profileList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkbox;
        private ImageView profile_picture;
        private RelativeLayout main_layout;
        private TextView username;
        private TextView partner_id;
        private ImageView remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            profile_picture = itemView.findViewById(R.id.profile_image);
            main_layout = itemView.findViewById(R.id.main_layout);
            username = itemView.findViewById(R.id.title_name);
            partner_id = itemView.findViewById(R.id.partner_id);
            remove = itemView.findViewById(R.id.remove);

        }
    }
}

/*
 * Lists contact profiles as tiles that the user taps to select or deselect, keeping each Profile's
 * selected flag and a list of selected ids in step. The ids list is the one passed to the
 * constructor, so the caller and the adapter change the same list. Each tap flips the flag, adds
 * or removes the id, shows or hides the tick view, and reports the new count and the list to the
 * OnItemClickListener.
 */
package com.valbelor.anastasia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContactWomenAdapter extends RecyclerView.Adapter<ContactWomenAdapter.MyViewHolder> {
    private Context context;
    private List<Profile> profileList;
    private OnItemClickListener itemClickListener;
    /**
     * The constructor replaces this initial empty list with its argument, and the adapter then
     * changes that list in place.
     */
    private ArrayList<String> ids = new ArrayList<String>();

    public ContactWomenAdapter(Context context, List<Profile> profileList, ArrayList<String> ids, OnItemClickListener itemClickListener) {
        this.context = context;
        this.profileList = profileList;
        this.ids = ids;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_contact_women, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Profile model = profileList.get(position);
        if (model.getImage_primary() != null) {
            Glide.with(context).load(Cons.IMAGE_URL + model.getImage_primary()).into(holder.profile_picture);
        }
        if (model.getId() != null) {
            holder.partner_id.setText("Id : " + model.getId());
        }
        // Visibility is set in both branches so a recycled row does not keep the tick of the
        // profile it showed before.
        if (model.isSelected()) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is removed before the listener is called, so count already reflects the
                // change. For example, with ids [a, b] and a tapped again, the listener gets 1 and
                // [b].
                if (model.isSelected()) {
                    model.setSelected(false);
                    removeId(model.getId());
                    itemClickListener.onItemClicked(ids.size(), ids);
                    holder.checkbox.setVisibility(View.GONE);
                } else {
                    model.setSelected(true);
                    // Selecting appends the id, so the list keeps the order in which tiles were
                    // selected.
                    ids.add(model.getId());
                    itemClickListener.onItemClicked(ids.size(), ids);
                    holder.checkbox.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Drops elements equal to id. Objects.equals is used, so a null id matches null elements.
     */
    private void removeId(String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (Objects.equals(id, ids.get(i))) {
                ids.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView username;
        private RelativeLayout checkbox;
        private ImageView profile_picture;
        private RelativeLayout main_layout;
        private TextView partner_id;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            profile_picture = itemView.findViewById(R.id.profile_image);
            main_layout = itemView.findViewById(R.id.main_layout);
            partner_id = itemView.findViewById(R.id.partner_id);

        }
    }

    /**
     * count is the number of selected entries, and ids is the shared selection list itself.
     */
    public interface OnItemClickListener {
        public void onItemClicked(int count, ArrayList<String> ids);
    }
}

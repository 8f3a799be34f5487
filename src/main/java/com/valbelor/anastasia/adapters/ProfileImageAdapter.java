/*
 * Shows Profile_Image entries as thumbnails from their in-memory bitmaps, each with a remove
 * button. The list given to the constructor is used directly, so removing a row here also removes
 * the entry from the caller's list. A removal reads the row's current adapter position and
 * notifies the RecyclerView so the row animates away.
 */
package com.valbelor.anastasia.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.GalleryImages;
import com.valbelor.anastasia.models.Profile_Image;

import java.util.List;

public class ProfileImageAdapter extends RecyclerView.Adapter<ProfileImageAdapter.MyViewHolder> {
    private Context context;
    private List<Profile_Image> list = null;


    public ProfileImageAdapter(List<Profile_Image> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_profile_image, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Profile_Image profileImage = list.get(position);
        Log.w("Model", "data==in MainCategory Adapter===" + profileImage.toString());
        if (profileImage != null) {
            if (profileImage.getBitmap() != null) {
                // Glide loads the Bitmap object itself; no file or URL is read here.
                Glide.with(context).load(profileImage.getBitmap()).into(holder.img_girl_image);
            }
        }
        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the bound position goes stale once earlier items are removed
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or before a data change
                // is laid out, and the tap is then ignored.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    list.remove(currentPosition);
                    // Only this one removal is signalled, so later rows slide up with an animation
                    // instead of the whole list being redrawn.
                    notifyItemRemoved(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_girl_image;
        private RelativeLayout main_layout;
        private ImageView img_remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            main_layout = itemView.findViewById(R.id.main_layout);
            img_girl_image = itemView.findViewById(R.id.img_girl_image);
            img_remove = itemView.findViewById(R.id.img_remove);
        }
    }

    public interface OnItemClickListener {
        void onClick(GalleryImages item);
    }
}

/*
 * Shows featured profiles as image tiles loaded with Picasso; tapping a tile opens ProfileActivity
 * for its profile. The adapter also holds two animation helpers. setAnimation animates a view only
 * when a higher position than any animated before is bound, and setFadeAnimation plays a
 * half-second fade-in. A row's animation is cleared when it leaves the window, so a recycled view
 * starts without one.
 */
package com.valbelor.anastasia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedGirlsAdapter extends RecyclerView.Adapter<FeaturedGirlsAdapter.MyViewHolder> {
    private Context context;
    private List<Profile> profileList;
    /**
     * Highest position animated so far; starting at -1 means position 0 is animated first.
     */
    private int lastPosition = -1;


    public FeaturedGirlsAdapter(Context context, List<Profile> profileList) {
        this.context = context;
        this.profileList = profileList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_girls, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Profile profile = profileList.get(position);
        // A profile without a primary image shows the placeholder, not a recycled tile's image.
        if (profile.getImage_primary() != null) {
            Picasso.with(context).load(Cons.IMAGE_URL + profile.getImage_primary()).placeholder(R.drawable.girl).into(holder.gif_image);
        } else {
            // Cancelling first keeps a still-pending load for the tile's previous profile from
            // replacing the placeholder later.
            Picasso.with(context).cancelRequest(holder.gif_image);
            holder.gif_image.setImageResource(R.drawable.girl);
        }
        holder.gif_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the home label string along with the profile.
                ProfileActivity.start(context, profile, context.getString(R.string.string_home));
            }
        });
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            viewToAnimate.setVisibility(View.VISIBLE);
            // Raising lastPosition means lower positions bound while scrolling back are not
            // animated. After 0 to 5 are animated, binding 3 does nothing and binding 6 animates.
            lastPosition = position;
        }
    }

    public void setFadeAnimation(View view) {
        // Fades from fully transparent to fully opaque over 500 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation so the view does not resume mid-animation when it is reused
        // for another position.
        holder.itemView.clearAnimation();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView profile_image;
        private RelativeLayout main_layout;
        private TextView btn_follow_user;
        private TextView title_name;
        private ImageView gif_image;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Only gif_image is looked up; it is both the tile's picture and its tap target.
            gif_image = itemView.findViewById(R.id.gif_image);
        }
    }

}

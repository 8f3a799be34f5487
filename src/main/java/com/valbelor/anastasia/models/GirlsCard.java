/*
 * Holds one profile for display as a swipe card. Binders fill its view fields, then onResolved
 * loads the primary image and the name, age and city text. The swipe callbacks show or hide
 * main_layout, and the click callbacks open the profile screen. The constructor stores the
 * context, profile and deck, and the callbacks dereference all three, so none of them may be null
 * while the card is bound.
 */
package com.valbelor.anastasia.models;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.utils.Cons;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.squareup.picasso.Picasso;

@Layout(R.layout.girls_card_view)
public class GirlsCard {
    /**
     * These fields are package-private so the binder classes in this package can assign and clear
     * them; they stay null until bindViews runs.
     */
    ImageView profileImageView;
    TextView nameAgeTxt;
    TextView locationNameTxt;
    RelativeLayout main_layout;
    CardView card_view;

    Profile mProfile;
    Context mContext;
    SwipePlaceHolderView mSwipeView;

    public GirlsCard(Context context, Profile profile, SwipePlaceHolderView swipeView) {
        mContext = context;
        mProfile = profile;
        mSwipeView = swipeView;
    }

    public void onResolved() {

        // The image URL is Cons.IMAGE_URL followed directly by image_primary, with no separator
        // added. The girl drawable is shown until Picasso finishes loading.
        Log.v("Anastasia", "Inside GirlsCard=====profile image===" +Cons.IMAGE_URL + mProfile.getImage_primary());
        Picasso.with(mContext).load(Cons.IMAGE_URL + mProfile.getImage_primary()).placeholder(R.drawable.girl).into(profileImageView);

        profileImageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));

        // The caption joins name and age with a comma, so name X and age 25 give "X, 25", and a
        // null age prints as "null".
        nameAgeTxt.setText(String.format("%s, %s", mProfile.getName(), mProfile.getAge()));
        locationNameTxt.setText(mProfile.getCity());

    }

    public void onSwipedOut() {
        Log.d("EVENT", "onSwipedOut");
        // Puts this same card object back into the deck after it is swiped away, then hides
        // main_layout.
        mSwipeView.addView(this);
        main_layout.setVisibility(View.GONE);
    }

    public void onSwipeCancelState() {
        Log.d("EVENT", "onSwipeCancelState");
        main_layout.setVisibility(View.GONE);
    }

    public void onSwipeIn() {
        mSwipeView.addView(this);
        Log.d("EVENT", "onSwipedIn");
        main_layout.setVisibility(View.GONE);
    }

    public void onSwipeInState() {
        Log.d("EVENT", "onSwipeInState");
        // The in and out states show main_layout; cancel and completed swipes hide it again.
        main_layout.setVisibility(View.VISIBLE);
    }

    public void onSwipeOutState() {
        Log.d("EVENT", "onSwipeOutState");
        main_layout.setVisibility(View.VISIBLE);
    }

    public void onProfileViewClick() {
        Log.d("DEBUG", "onProfileImageViewClick");
        // Opens ProfileActivity for this card's profile, with the home string resource as the
        // third argument; onMainLayoutViewClick below does exactly the same.
        ProfileActivity.start(mContext, mProfile, mContext.getString(R.string.string_home));
    }

    public void onMainLayoutViewClick() {
        Log.d("DEBUG", "onProfileImageViewClick");
        ProfileActivity.start(mContext, mProfile, mContext.getString(R.string.string_home));
    }
}

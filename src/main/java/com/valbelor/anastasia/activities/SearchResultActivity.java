/*
 * Shows a search result as a stack of swipeable profile cards, one GirlsCard per profile in the
 * result, with the total count in the action bar title.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.GirlsCard;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileData;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class SearchResultActivity extends BaseActivity {

    private Context mContext;
    private SwipePlaceHolderView mSwipeView;
    /**
     * Static, set by start and replaced in onCreate with the copy read back from the intent.
     */
    private static ProfileData data;

    /**
     * The result also travels in the intent, which a screen rebuilt in a new process still has;
     * onCreate reads it from there.
     */
    public static void start(Context context, ProfileData data) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
        SearchResultActivity.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ProfileData) getIntent().getSerializableExtra("data");

        mSwipeView = findViewById(R.id.swipeView);
        mContext = getApplicationContext();

        initActionBar();
        // A total of 12 gives the title "12 Frauen".
        if (data != null)
            setActionBarTitle(data.getTotal() + " Frauen");

        setVisibilitySearchButton(View.GONE);

        // At most three cards are shown at once. Each lower card is scaled by 0.01 and offset by
        // 20 from the top.
        mSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.girls_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.girls_swipe_out_msg_view));

        // Cards are added in the order getShow returns the profiles.
        if (data != null) {
            for (Profile profile : data.getShow())
                mSwipeView.addView(new GirlsCard(mContext, profile, mSwipeView));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_search_results;
    }
}

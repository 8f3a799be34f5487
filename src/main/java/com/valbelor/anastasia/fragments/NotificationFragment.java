/*
 * Shows newly added profiles in an auto-advancing banner slider, with a button that hands control
 * back to the hosting activity. onAttach casts the activity to OnSearchClicked and fails at once
 * if it does not implement it. initViews starts the server request, and a successful reply
 * replaces profiles and goes to setSliderData, which checks that the fragment is still attached
 * before it builds anything. onDetach drops the activity reference.
 */
package com.valbelor.anastasia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.adapters.MainSliderAdapter;
import com.valbelor.anastasia.interfaces.OnSearchClicked;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.valbelor.anastasia.utils.PicassoImageLoadingService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideClickListener;

public class NotificationFragment extends BaseFragment {
    /**
     * Starts empty and is replaced, not added to, by each successful reply; slide clicks index
     * into it.
     */
    private List<Profile> profiles = new ArrayList<>();
    private Slider slider;
    private Button btn_add_to_wishlist;
    private RelativeLayout progress_bar_layout;
    private PicassoImageLoadingService service;
    /**
     * Holds the host activity only between onAttach and onDetach.
     */
    private OnSearchClicked mCallback;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnSearchClicked) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement OnSearchClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        initActionBar();
        // The action bar is set up before initViews, so the title and button visibility are in
        // place before the request begins.
        setActionBarTitle(getString(R.string.string_notifications));
        setVisibilityBackButton(View.GONE);
        setVisibilitySearchButton(View.GONE);
        initViews(v);

        Cons.changeLocale(getContext());

        return v;
    }

    private void initViews(View v) {
        btn_add_to_wishlist = v.findViewById(R.id.btn_add_to_wishlist);
        slider = v.findViewById(R.id.slider);
        progress_bar_layout = v.findViewById(R.id.progress_bar_layout);


        // Starting the request before the click listener is set is fine, because the reply can
        // only come later on the main thread.
        getNewWomen();
        btn_add_to_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates to the host activity captured in onAttach.
                mCallback.onClicked();
            }
        });
    }

    private void getNewWomen() {

        progress_bar_layout.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<Profile>> call = apiService.getNewWoman();
        call.enqueue(new Callback<ArrayList<Profile>>() {
            @Override
            public void onResponse(Call<ArrayList<Profile>> call, Response<ArrayList<Profile>> response) {
                progress_bar_layout.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body is stored even if the fragment has since detached;
                        // setSliderData then decides whether to use it.
                        profiles = response.body();
                        setSliderData();
                    } else {
                        Log.v("AnastasiaError", "body null=== from response=== new girls");
                    }
                } else {
                    Log.v("AnastasiaError", "response not successful=== from response=== new girls");

                }

            }

            @Override
            public void onFailure(Call<ArrayList<Profile>> call, Throwable t) {

                // A failure only hides the overlay and logs; there is no retry, so the slider
                // stays as it was.
                progress_bar_layout.setVisibility(View.GONE);
                Log.v("AnastasiaError", "on failure of new girls===" + t.getMessage());
            }
        });
    }

    private void setSliderData() {
        // A null or empty list, or a reply that arrives after the fragment left its activity,
        // leaves the slider untouched.
        if (profiles != null && profiles.size() > 0 && slider != null && isAdded()) {
            MainSliderAdapter adapter = new MainSliderAdapter(getContext(), profiles);

            // A new Picasso-backed loader is created and registered each time data arrives, before
            // the adapter is set.
            service = new PicassoImageLoadingService(getContext());
            Slider.init(service);

            slider.setAdapter(adapter);
            slider.setSelectedSlide(0);
            // Advances one slide every 5000 ms.
            slider.setInterval(5000);
            slider.setOnSlideClickListener(new OnSlideClickListener() {
                @Override
                public void onSlideClick(final int index) {

                    // The slide index maps directly into profiles. This screen's title string is
                    // passed along with the chosen profile.
                    ProfileActivity.start(getContext(), profiles.get(index), getString(R.string.string_notifications));
                }
            });
        }

    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach() so the fragment does not keep the activity after
        // detaching; a click after this point would find it null.
        mCallback = null;
        super.onDetach();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_notification;
    }
}

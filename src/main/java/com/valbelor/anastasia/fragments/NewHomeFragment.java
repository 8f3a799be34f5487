/*
 * Fetches featured profiles from the server with Retrofit and shows them in a banner slider that
 * advances on its own; tapping a slide opens that profile in ProfileActivity. onCreateView calls
 * initViews, which configures a horizontal paging RecyclerView and starts the request at once, so
 * the progress overlay must already be looked up by then. A successful reply replaces profiles and
 * hands it to setSliderData, which builds the slider adapter. The button swaps the whole content
 * area for HomeFragment, and onDetach and onDestroy stop the timer and the thread pool.
 */
package com.valbelor.anastasia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.adapters.FeaturedGirlsAdapter;
import com.valbelor.anastasia.adapters.MainSliderAdapter;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.valbelor.anastasia.utils.PicassoImageLoadingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideClickListener;

public class NewHomeFragment  extends BaseFragment{
    private List<Profile> profiles = new ArrayList<>();
    private RecyclerView recycler_view;
    private Slider slider;
    private Button btn_add_to_wishlist;
    private RelativeLayout progress_bar_layout;
    private PicassoImageLoadingService service;
    private FeaturedGirlsAdapter adapter;
    /**
     * Index that the scroll task moves the list to next; it starts at 1 and is advanced or reset
     * inside setRecyclerData.
     */
    int position =1;
    Timer repeatTask = new Timer();
    int repeatInterval = 6000;
    /**
     * Static, so every instance of this fragment reads and writes the same value.
     */
    private static int firstVisibleInListview;
    private ExecutorService pool;

    /**
     * Kept as a field so setRecyclerData and its scroll listener can ask it for the first visible
     * item position.
     */
    LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        initViews(v);
        initActionBar();
        setVisibilityBackButton(View.GONE);
        Cons.changeLocale(getContext());
        setActionBarTitle(getString(R.string.string_home));

        return v;
    }

    private void initViews(View v) {
        slider = v.findViewById(R.id.slider);
        btn_add_to_wishlist = v.findViewById(R.id.btn_add_to_wishlist);
        progress_bar_layout = v.findViewById(R.id.progress_bar_layout);
        recycler_view =  v.findViewById(R.id.recycler_view);

        // PagerSnapHelper makes a fling settle on exactly one item, so the horizontal list moves
        // one card at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycler_view);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
       recycler_view.setLayoutManager(layoutManager);

        btn_add_to_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchView();
            }
        });

        // The request starts here, after the progress overlay and other views have been found
        // above, because the call shows that overlay right away.
        getFeaturedGirls();

    }


    private void getFeaturedGirls() {

        progress_bar_layout.setVisibility(View.VISIBLE);
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the views can be touched directly in the callbacks.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<Profile>> call = apiService.getFeaturedGirls();
        call.enqueue(new Callback<ArrayList<Profile>>() {
            @Override
            public void onResponse(Call<ArrayList<Profile>> call, Response<ArrayList<Profile>> response) {
                progress_bar_layout.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // A reply that arrives after the fragment has left its activity is
                        // dropped, because setSliderData needs a live context and string
                        // resources.
                        if (!isAdded()){
                            //do nothing
                        }else {
                            // The whole list is replaced rather than appended to, so the slider
                            // shows only the latest reply.
                            profiles = response.body();
                            setSliderData();
                        }

                    } else {
                        Log.v("AnastasiaError", "body null=== from response=== featured girls");
                    }
                } else {
                    Log.v("AnastasiaError", "response not successful=== from response=== featured girls");

                }

            }

            @Override
            public void onFailure(Call<ArrayList<Profile>> call, Throwable t) {

                // The overlay is hidden only while attached; the failure is logged either way.
                if (!isAdded()){
                    //do nothing
                }else {
                    progress_bar_layout.setVisibility(View.GONE);
                }
                Log.v("AnastasiaError", "on failure of featured girls===" + t.getMessage());
            }
        });
    }

    /**
     * Does nothing for a null or empty list, so the slider keeps whatever it showed before.
     */
    private void setSliderData() {
        if (profiles != null && profiles.size() >0){
            MainSliderAdapter adapter = new MainSliderAdapter(getContext(), profiles);

            service = new PicassoImageLoadingService(getContext());
            // The Picasso-backed loader is handed to Slider.init before the adapter is set, so
            // slides have an image loader when they are bound.
            Slider.init(service);

            slider.setAdapter(adapter);
            slider.setSelectedSlide(0);
            // Advances one slide every 5000 ms.
            slider.setInterval(5000);
            slider.setOnSlideClickListener(new OnSlideClickListener() {
                @Override
                public void onSlideClick(final int index) {

                    // The index is the slide position and is used directly as the position in
                    // profiles.
                    ProfileActivity.start(getContext(), profiles.get(index), getString(R.string.string_home));
                }
            });
        }

    }

    /**
     * Puts profiles into the horizontal list, follows user scrolling through the first visible
     * item, and submits one task that scrolls to position. Example with 4 profiles: position 1
     * passes 4 >= 1, the list scrolls to index 1 and position becomes 2; if position were 5, the
     * else branch sets it to 0, scrolls to the first item and leaves position at 1.
     */
    private void setRecyclerData(){
        if (profiles != null && profiles.size() >0){

            adapter = new FeaturedGirlsAdapter(getContext(),profiles);
            recycler_view.setAdapter(adapter);

            // Baseline for the first onScrolled call, which compares the new first visible index
            // against it.
            firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();

            recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();

                    if(currentFirstVisible > firstVisibleInListview)
                        position = currentFirstVisible;
                    else
                        position = currentFirstVisible;

                    // Stores the latest index so the next scroll event compares against it.
                    firstVisibleInListview = currentFirstVisible;
                }
            });


            Log.v("AnastasiaError", "Position===" + position);
            Log.v("AnastasiaError", "profiles.size()===" + profiles.size());

            // A new pool is created on each call; the lifecycle methods shut down whichever pool
            // the field holds at that moment.
            pool = Executors.newScheduledThreadPool(10);

            if (!pool.isShutdown() ||  !pool.isTerminated())
               pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null){
                        if (profiles.size() >= position){
                            Log.v("AnastasiaError", "Position===" + position);
                            recycler_view.smoothScrollToPosition(position);
                            position ++;

                        }else {
                            position = 0;
                            Log.v("AnastasiaError", "Position==else===" + position);
                            recycler_view.smoothScrollToPosition(position);
                            position++;
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onDetach() {
        // shutdown lets a running task finish but accepts no new ones.
        super.onDetach();
        if (repeatTask != null)
            repeatTask.cancel();
        if (pool != null)
            pool.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling Timer.cancel or shutdown a second time after onDetach has no further effect, so
        // repeating them here is harmless.
        if (repeatTask != null)
            repeatTask.cancel();
        if (pool != null)
            pool.shutdown();
    }


    @Override
    protected int getContentResId() {
        return R.layout.fragment_new_home;
    }

    /**
     * Needs the fragment to be attached, since getActivity() is used without a check. The
     * HomeFragment replaces whatever sits in content_main under the tag "Search", and the
     * transaction is not added to the back stack, so Back does not return to this screen.
     */
    public void openSearchView() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, new HomeFragment(), "Search");
        transaction.commit();
    }

}

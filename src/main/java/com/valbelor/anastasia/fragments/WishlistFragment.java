/*
 * Lists the user's saved profiles from the shared Cons.wishlist, which onResume reloads from the
 * session's favorites. A new WishListGirlsAdapter is built in initViews, on each resume and on
 * each pull-to-refresh, and each caller then attaches it and calls checkForData. Both checkForData
 * and the adapter's remove callback switch between an empty-state layout with a disabled contact
 * button and the list with an enabled one. The contact button passes the current Cons.wishlist to
 * MakeContactActivity.
 */
package com.valbelor.anastasia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.MakeContactActivity;
import com.valbelor.anastasia.adapters.WishListGirlsAdapter;
import com.valbelor.anastasia.interfaces.OnItemRemoveListener;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WishlistFragment extends BaseFragment {

    private RelativeLayout error_layout;
    private Button btn_make_contact;
    private SwipeRefreshLayout swipeView;
    private RecyclerView recycler_wishlist;
    /**
     * Replaced on every rebuild; it is non-null once initViews has run.
     */
    private WishListGirlsAdapter adapter = null;

    public List<Profile> wishlists = new ArrayList<>();

    public WishlistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = super.onCreateView(inflater, container, savedInstanceState);

        initActionBar();
        setVisibilitySearchButton(View.GONE);
        initViews(v);
        setActionBarTitle(getString(R.string.string_wishlist));
        setVisibilityBackButton(View.GONE);

        Cons.changeLocale(getContext());

        return v;
    }

    /**
     * Stops the refresh spinner and builds a fresh adapter over Cons.wishlist but does not attach
     * it; callers must call setAdapter themselves afterwards. The remove callback gets the count
     * of items left, so removing the last item (count 0) shows the empty layout and greys out the
     * contact button.
     */
    private void getMyWishlist() {

        swipeView.setRefreshing(false);

        adapter = new WishListGirlsAdapter(getActivity(), Cons.wishlist, new OnItemRemoveListener() {
            @Override
            public void onRemove(int itemCount) {

                if (itemCount == 0){
                    error_layout.setVisibility(View.VISIBLE);
                    btn_make_contact.setEnabled(false);
                    btn_make_contact.setBackgroundColor(getActivity().getResources().getColor(R.color.blackOverlay));
                }else {
                    error_layout.setVisibility(View.GONE);
                    btn_make_contact.setEnabled(true);
                    btn_make_contact.setBackground(getActivity().getResources().getDrawable(R.drawable.ripple_background_pink_accent));
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreateView, so the list is rebuilt from the reloaded session favorites.
        Cons.wishlist = sessionManager.getFavorites();
        getMyWishlist();
        // Must follow getMyWishlist; otherwise the list would keep showing the adapter built
        // before the favorites were reloaded.
        recycler_wishlist.setAdapter(adapter);
        checkForData();
    }

    private void initViews(View v) {
        error_layout = v.findViewById(R.id.error_layout);
        btn_make_contact = v.findViewById(R.id.btn_make_contact);
        swipeView = v.findViewById(R.id.swipeView);
        // The spinner is shown here but turned off a few steps later when getMyWishlist runs.
        swipeView.setRefreshing(true);
        recycler_wishlist = v.findViewById(R.id.recycler_wishlist);
        recycler_wishlist.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_wishlist.setHasFixedSize(true);
        // Lets the list scroll together with its parent instead of on its own.
        recycler_wishlist.setNestedScrollingEnabled(false);

        getMyWishlist();
        checkForData();

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyWishlist();
                recycler_wishlist.setAdapter(adapter);
                checkForData();
            }
        });

        if (adapter != null) {
            recycler_wishlist.setAdapter(adapter);
        }
        btn_make_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // requireNonNull throws if the fragment has left its activity by the time of the
                // click.
                MakeContactActivity.start(Objects.requireNonNull(getActivity()), Cons.wishlist);
            }
        });


    }

    /**
     * Uses the same rule as the remove callback, but reads the size of Cons.wishlist directly; it
     * needs an attached activity for its resources.
     */
    private void checkForData() {
        if (Cons.wishlist.size() == 0){
            error_layout.setVisibility(View.VISIBLE);
            btn_make_contact.setEnabled(false);
            btn_make_contact.setBackgroundColor(getActivity().getResources().getColor(R.color.blackOverlay));
        }else {
            error_layout.setVisibility(View.GONE);
            btn_make_contact.setEnabled(true);
            btn_make_contact.setBackground(getActivity().getResources().getDrawable(R.drawable.ripple_background_pink_accent));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_wishlist;
    }
}

/*
 * Shows the profiles passed in as a three-column grid where the user picks women to contact,
 * starting with those already marked selected. The activity's ids list is seeded from those
 * profiles and handed to the adapter. The adapter's click callback reports a count that enables or
 * disables the Next button. Next then passes ids on to AddPersonalInfoActivity.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.adapters.ContactWomenAdapter;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;

import java.util.ArrayList;
import java.util.List;

public class MakeContactActivity extends BaseActivity {

    private static List<Profile> womenList;
    private RecyclerView recycler_womens;
    private ContactWomenAdapter adapter;
    private Button btn_next;
    private ArrayList<String> ids = new ArrayList<>();

    /**
     * The list also travels in the intent, which a screen rebuilt in a new process still has;
     * onCreate reads it from there and needs it to be non-null.
     */
    public static void start(Context context, List<Profile> profileList) {
        Intent starter = new Intent(context, MakeContactActivity.class);
        starter.putExtra("womenList", new ArrayList<>(profileList));
        context.startActivity(starter);
        // Also kept in a static field, but onCreate replaces it with the list read back from the
        // intent.
        womenList = profileList;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_make_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setActionBarTitle(R.string.string_partner_check);
        // The extra was stored as an ArrayList, so the unchecked cast to List matches what start
        // put in.
        womenList = (List<Profile>) getIntent().getSerializableExtra("womenList");
        addIds(womenList);
        setVisibilitySearchButton(View.GONE);
        initViews();
    }

    /**
     * Clears first so a repeated call does not duplicate ids, and keeps list order. For example,
     * profiles A, B, C with B and C selected give B's id followed by C's id.
     */
    private void addIds(List<Profile> womenList) {

        ids.clear();
        for (int i=0; i<womenList.size(); i++) {
            if (womenList.get(i).isSelected()) {
                ids.add(womenList.get(i).getId());
            }
        }
    }

    private void initViews() {
        recycler_womens     =       findViewById(R.id.recycler_womens);
        btn_next            =       findViewById(R.id.btn_next);

        recycler_womens.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_womens.setNestedScrollingEnabled(false);
        adapter             =       new ContactWomenAdapter(this, womenList, ids, new ContactWomenAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int count, ArrayList<String> ids) {
                Log.v("Anastasia","Selected String ids=="+ids.toString());
                // A count of 0 disables Next and greys it; any other count enables it in pink.
                if(count == 0) {
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundColor(getResources().getColor(R.color.blackOverlay));
                } else {
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundColor(getResources().getColor(R.color.pinkAccent));
                }
            }
        });
        recycler_womens.setAdapter(adapter);
        Cons.setAnimation(recycler_womens);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the activity's own ids list, the one given to the adapter, not the list
                // passed to the click callback.
                AddPersonalInfoActivity.start(MakeContactActivity.this,ids);
            }
        });
    }
}

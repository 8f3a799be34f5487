/*
 * Shows the empty-search-result screen with a fixed "0 Frauen" title and no search button. Its
 * single button closes it.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valbelor.anastasia.R;

public class NoResultActivity extends BaseActivity {

    private Button btn_search_again;

    public static void start(Context context) {
        Intent starter = new Intent(context, NoResultActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_no_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setActionBarTitle("0 Frauen");
        setVisibilitySearchButton(View.GONE);
        btn_search_again    =    findViewById(R.id.btn_search_again);
        btn_search_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below this one in the back stack.
                finish();
            }
        });
    }
}

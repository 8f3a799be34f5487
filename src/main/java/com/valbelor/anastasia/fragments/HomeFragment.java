/*
 * Runs the profile search form: seven text fields, a country spinner, a page-size spinner and a
 * multi-select language spinner whose listener keeps selectedLanguageCode in step with the ticked
 * languages. Pressing the search button checks isAnyFilterSet and then calls either
 * getSearchResult, which sends every field to the filtered search endpoint, or getAllWomens, which
 * fetches the unfiltered list. Both requests show the progress layout and disable the button until
 * a reply or failure arrives. A reply with status "1" opens SearchResultActivity with the returned
 * data; only the filtered search opens NoResultActivity when the shown list is empty. The back
 * image swaps the screen for NewHomeFragment, and each resume reloads the shared wishlist from the
 * session.
 */
package com.valbelor.anastasia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.NoResultActivity;
import com.valbelor.anastasia.activities.SearchResultActivity;
import com.valbelor.anastasia.adapters.FeaturedGirlsAdapter;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.WomensResponse;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.valbelor.anastasia.utils.MultiSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    private ImageView imgBack;
    /**
     * The text of these fields is sent exactly as typed, so an empty field reaches the filtered
     * search as an empty string rather than being left out.
     */
    private EditText input_id,input_name,input_city,input_age_from,input_age_to,input_size_from,input_size_to;
    private Spinner spinner_Country , spinner_Pagination ;
    private RecyclerView featured_girls;
    private RelativeLayout btn_search;
    private RelativeLayout progress_bar_layout;
    private MultiSpinner spinner_Languages;
    private List<Profile> list = new ArrayList<>();
    private FeaturedGirlsAdapter adapter;
    /**
     * The first entry "Land" is the "no country chosen" header; getSearchResult and isAnyFilterSet
     * compare against this exact text, so it must stay first and unchanged.
     */
    String[] country = { "Land", "Deutschland", "Russland","Weißrussland- Belarus", "Ukraine"};
    String[] pages = { "12 Anzeigen", "24 Anzeigen", "36 Anzeigen","48 Anzeigen"};
    /**
     * The pagination spinner shows these raw counts, and its selected text, e.g. "24", is passed
     * as it stands as the page-size argument of the filtered search.
     */
    String[] pages_count = { "12", "24", "36","48"};
    /**
     * Index 0 is a filler, so lang[i + 1] lines up with languageList index i. Its order must match
     * languageList: Deutsch gives "deu", Englisch gives "eng", and so on up to Spanisch, which
     * gives "spa".
     */
    String[] lang = {"","deu","eng","fra","ita","pol","rus","spa"};
    ArrayList<String> languageList = new ArrayList<>();
    /**
     * This is a running set of the chosen codes. The language listener adds and removes codes, and
     * getSearchResult reads the set when it builds the request.
     */
    ArrayList<String> selectedLanguageCode = new ArrayList<>();
    private  Boolean isAllLanguageSelected = true ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sv= super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        // The seven names are added before initializeView so that setItems receives the full list,
        // and their order must match lang from index 1.
        languageList.add("Deutsch");
        languageList.add("Englisch");
        languageList.add("Französisch");
        languageList.add("Italienisch");
        languageList.add("Polnisch");
        languageList.add("Russisch");
        languageList.add("Spanisch");
        setActionBarTitle(R.string.string_search_text);
        setVisibilityBackButton(View.GONE);
        initializeView(sv);

        return sv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is hidden here because by now the activity and the fragment's view both
        // exist, which the two lookups need.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void initializeView(View sv) {
        imgBack = sv.findViewById(R.id.imgBack);
        input_id = sv.findViewById(R.id.input_id);
        input_name = sv.findViewById(R.id.input_name);
        input_city = sv.findViewById(R.id.input_city);
        input_age_from = sv.findViewById(R.id.input_age_from);
        input_age_to = sv.findViewById(R.id.input_age_to);
        input_size_from = sv.findViewById(R.id.input_size_from);
        input_size_to = sv.findViewById(R.id.input_size_to);
        spinner_Country = sv.findViewById(R.id.spinner_Country);
        spinner_Pagination = sv.findViewById(R.id.spinner_Pagination);
        spinner_Languages = sv.findViewById(R.id.spinner_Languages);

        progress_bar_layout =  sv.findViewById(R.id.progress_bar_layout);

        // The spinner's first, default item is "Land", which the search code reads as no country
        // chosen.
        ArrayAdapter country_aa= new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item,country);
        country_aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Country.setAdapter(country_aa);

        ArrayAdapter pages_aa= new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item,pages_count);
        pages_aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Pagination.setAdapter(pages_aa);

        // The "all languages" text given here is what getSearchResult and isAnyFilterSet compare
        // the spinner's selected item against when they decide whether any language filter
        // applies.
        spinner_Languages.setItems(languageList, getString(R.string.string_all_language), new MultiSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {
                Log.d("DatingApp", "onItemsSelected: selected length=="+selected.length);
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]){
                        Log.d("DatingApp", "onItemsSelected: postion=="+i);
                        Log.d("DatingApp", "onItemsSelected: postion===lang=="+lang[i+1]);
                      // i + 1 skips the filler at index 0, e.g. i = 0 (Deutsch) gives "deu". A
                      // language still ticked from an earlier choice is not added twice.
                      if (!selectedLanguageCode.contains(lang[i+1])) {
                          selectedLanguageCode.add(lang[i+1]);
                      }
                        isAllLanguageSelected = true ;
                    }else {
                        // Removing a code that was never added changes nothing, so unticking an
                        // unchosen language is harmless.
                        selectedLanguageCode.remove(lang[i+1]);

                    }
                    Log.v("DatingApp", "Selectede Language===" + selected[i]);
                }
                Log.v("DatingApp", "Selected Language code===" + selectedLanguageCode.toString());
            }
        });
        btn_search =  sv.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        search.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    // Fills the featured list with placeholder profiles.
    private void addFeaturedGirls() {
        // Runs for i = 0 through 10 inclusive, which adds 11 empty profiles.
        for (int i = 0; i <= 10; i++) {
            Profile girl = new Profile();
            list.add(girl);
        }
        adapter = new FeaturedGirlsAdapter(getContext(), list);
        featured_girls.setAdapter(adapter);
        Cons.setAnimation(featured_girls);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                Log.v("DatingApp","spinner_Languages.getSelectedItem().toString()=="+spinner_Languages.getSelectedItem().toString());
                Cons.hideSoftKey(v,getContext());
                // Any typed text, a chosen country or a narrowed language choice sends the
                // filtered search. The page-size spinner alone does not count as a filter, so with
                // nothing else set the full list is fetched.
                if (isAnyFilterSet()) {
                    getSearchResult();
                    break;
                }else{
                    getAllWomens();
                }
                break;

            case R.id.imgBack:
                // The replace is committed without addToBackStack, so the back key does not return
                // to this form.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.content_main, new NewHomeFragment(), "Home");
                fragmentTransaction.commit();
                break;
        }

    }

    private void getAllWomens() {
        // Both callbacks hide the progress layout again and re-enable the button. This keeps the
        // button from starting a second request while one is still pending.
        progress_bar_layout.setVisibility(View.VISIBLE);
        btn_search.setEnabled(false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getWomens().enqueue(new Callback<WomensResponse>() {
            @Override
            public void onResponse(Call<WomensResponse> call, Response<WomensResponse> response) {
                progress_bar_layout.setVisibility(View.GONE);
                btn_search.setEnabled(true);
                // A reply that arrives after the user left the form opens nothing.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                        Log.v("DatingApp", "On search women response===" + response.body().getMsg());
                        // Only the status text "1" counts as success. Any other status is only
                        // logged, and the user stays on the form.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            // Unlike the filtered search, this path opens the results screen
                            // without checking whether the returned list is empty.
                            SearchResultActivity.start(Objects.requireNonNull(getActivity()),response.body().getData());
                            Log.v("DatingApp", "On search women response===" + response.body().getData());
                        } else {
                            Log.v("DatingApp", "On search women response===not successs==" + response.body().getMsg());
                        }
                    } else {
                        Log.v("DatingApp", "On search women response==error=" + response.message());
                    }
            }

            @Override
            public void onFailure(Call<WomensResponse> call, Throwable t) {
                progress_bar_layout.setVisibility(View.GONE);
                btn_search.setEnabled(true);
                Log.v("DatingApp", "On search women response===failure====" + t.getMessage());
            }


        });

    }




    /**
     * Builds a bracketed list of quoted items from the codes. For example, ["deu", "rus"] gives
     * ["deu", "rus"] with each item in double quotes and ", " between items. An empty list gives
     * "" rather than "[]", so an empty selection sends no language value.
     */
    public String toStringArray(List<String> strings) {
        if(strings.isEmpty()) {
            return "";
        }

        Iterator<String> it = strings.iterator();
        StringBuilder sb = new StringBuilder().append("[\"").append(it.next()).append('"');
        while(it.hasNext()) {
            sb.append(", \"").append(it.next()).append('"');
        }
        sb.append("]");
        return sb.toString();
    }
    private void getSearchResult() {
        progress_bar_layout.setVisibility(View.VISIBLE);
        btn_search.setEnabled(false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // This local country shadows the country array field. It stays "" when no country is
        // chosen.
        String country = "";
        String lang_code = "";
        // The text "Land" means the header item is still selected, so country stays empty.
        if (!spinner_Country.getSelectedItem().toString().equalsIgnoreCase("Land")) {
            country = spinner_Country.getSelectedItem().toString();
            Log.v("DatingApp", "spinner_Languages.getSelectedItem().toString()==" + spinner_Languages.getSelectedItem().toString());

        }
        // While the spinner shows the all-languages text, lang_code stays "", even if
        // selectedLanguageCode holds codes from earlier choices.
        if (!spinner_Languages.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.string_all_language))) {
            lang_code = toStringArray(selectedLanguageCode);
            Log.v("DatingApp", "spinner_Languages.getSelectedItem().toString()==" + spinner_Languages.getSelectedItem().toString());

        }
        Log.v("DatingApp", "Country ====" + spinner_Country.getSelectedItem().toString());
        Log.v("DatingApp", "lang code ====" + lang_code);
        // The arguments are positional and must keep this order to match ApiInterface.getWomens:
        // the fixed "0", id, name, age from, age to, city, country, size from, size to, language
        // list, page size and the fixed "1".
        apiInterface.getWomens("0", input_id.getText().toString(), input_name.getText().toString(),
                input_age_from.getText().toString(), input_age_to.getText().toString(), input_city.getText().toString(), country, input_size_from.getText().toString(), input_size_to.getText().toString(), lang_code, spinner_Pagination.getSelectedItem().toString(), "1").enqueue(new Callback<WomensResponse>() {
                    @Override
                    public void onResponse(Call<WomensResponse> call, Response<WomensResponse> response) {
                        // UI updates are skipped when the fragment has left its activity while
                        // the request was in flight.
                        if (isAdded()) {
                            progress_bar_layout.setVisibility(View.GONE);
                            btn_search.setEnabled(true);
                            if (response.isSuccessful()) {
                                Log.v("DatingApp", "On search women response===" + response.body().getMsg());
                                Log.v("DatingApp", "On search women response=url==" + call.request().url());
                                if (response.body().getStatus().equalsIgnoreCase("1")) {

                                    // A successful reply with an empty show list opens
                                    // NoResultActivity instead of the results screen.
                                    if (response.body().getData().getShow().size() > 0) {
                                        SearchResultActivity.start(Objects.requireNonNull(getActivity()), response.body().getData());
                                    } else {
                                        NoResultActivity.start(Objects.requireNonNull(getActivity()));
                                    }
                                    Log.v("DatingApp", "On search women response===" + response.body().getData());
                                } else {
                                    Log.v("DatingApp", "On search women response===not successs==" + response.body().getMsg());
                                }
                            } else {
                                Log.v("DatingApp", "On search women response==error=" + response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WomensResponse> call, Throwable t) {
                        if (isAdded()) {
                            progress_bar_layout.setVisibility(View.GONE);
                            btn_search.setEnabled(true);
                        }
                        // Logging runs even when the fragment has left its activity.
                        Log.v("DatingApp", "On search women response=url==" + call.request().url());
                        Log.v("DatingApp", "On search women response===failure====" + t.getMessage());
                    }
                }

        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the shared Cons.wishlist is replaced with the favorites
        // that sessionManager currently holds.
        Cons.wishlist = sessionManager.getFavorites();

    }

     /**
      * Returns true as soon as any of the seven text fields is non-empty, the country is not
      * "Land", or the language spinner shows something other than the all-languages text. The
      * pagination choice is not checked.
      */
     private boolean isAnyFilterSet() {
        return !TextUtils.isEmpty(input_id.getText()) || !TextUtils.isEmpty(input_name.getText()) || !TextUtils.isEmpty(input_city.getText()) ||
                      !TextUtils.isEmpty(input_age_from.getText()) || !TextUtils.isEmpty(input_age_to.getText()) || !TextUtils.isEmpty(input_size_from.getText()) || !TextUtils.isEmpty(input_size_to.getText())
                      ||!spinner_Country.getItemAtPosition(spinner_Country.getSelectedItemPosition()).toString().equalsIgnoreCase("Land")
                      || !spinner_Languages.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.string_all_language));
        }

    @Override
    protected int getContentResId() {
        // The base class inflates this layout id.
        return R.layout.fragment_home;
    }
}

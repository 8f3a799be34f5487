/*
 * Builds the "More" menu screen. initViews finds each row and points it at one shared onClick,
 * which switches on the clicked view's id. Most rows open WebsiteLinkActivity with a fixed page
 * address and a title, taken either from a string resource or from fixed German text. The customer
 * row instead toggles an expandable section and swaps its arrow icon. Cons.changeLocale runs after
 * the views are set up.
 */
package com.valbelor.anastasia.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.activities.WebsiteLinkActivity;
import com.valbelor.anastasia.utils.Cons;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Several fields are named after the German page titles they open, and each field matches a
     * view id of the same name.
     */
    private RelativeLayout relative_customer, relative_customer_success_stories, relative_customer_opinion, relative_service, relative_policy, Walter_Kommentar, Häufige_Fragen, Ablauf_Der_Partnervermittlung, Allgemeine_Geschäftsbedingungen, Impressum,Datenschutzerklärung,relative_create_women;
    private ExpandableRelativeLayout customer_expandable_layout;
    private ImageView img_customer_talk;
    private LinearLayout poweredBy;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sv = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        setActionBarTitle(getString(R.string.string_more));
        setVisibilityBackButton(View.GONE);
        setVisibilitySearchButton(View.GONE);
        initViews(sv);
        Cons.changeLocale(getContext());
        return sv;
    }

    private void initViews(View sv) {
        poweredBy =  sv.findViewById(R.id.poweredBy);
        img_customer_talk = sv.findViewById(R.id.img_customer_talk);
        customer_expandable_layout =  sv.findViewById(R.id.customer_expandable_layout);
        // The section starts collapsed. The arrow icon is then picked from isExpanded so that it
        // reflects the state the layout reports.
        customer_expandable_layout.collapse();
        if (customer_expandable_layout.isExpanded()) {
            img_customer_talk.setBackground(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            img_customer_talk.setBackground(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }
        // SRC_IN tints the arrow with blackOverlay in place of its own colours.
        img_customer_talk.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackOverlay), PorterDuff.Mode.SRC_IN);
        relative_customer =sv.findViewById(R.id.relative_customer);
        relative_customer_success_stories = sv.findViewById(R.id.relative_customer_success_stories);
        relative_customer_opinion = sv.findViewById(R.id.relative_customer_opinion);
        relative_service = sv.findViewById(R.id.relative_service);
        relative_policy = sv.findViewById(R.id.relative_policy);
        relative_create_women = sv.findViewById(R.id.relative_create_women);
        Datenschutzerklärung = sv.findViewById(R.id.Datenschutzerklärung);
        Impressum = sv.findViewById(R.id.Impressum);
        Allgemeine_Geschäftsbedingungen = sv.findViewById(R.id.Allgemeine_Geschäftsbedingungen);
        Ablauf_Der_Partnervermittlung = sv.findViewById(R.id.Ablauf_Der_Partnervermittlung);
        Häufige_Fragen = sv.findViewById(R.id.Häufige_Fragen);
        Walter_Kommentar = sv.findViewById(R.id.Walter_Kommentar);
        // The customer row is hidden from the start, but its listener is still set, so the toggle
        // case in onClick works if the row is shown.
        relative_customer.setVisibility(View.GONE);
        relative_policy.setOnClickListener(this);
        relative_service.setOnClickListener(this);
        relative_create_women.setOnClickListener(this);
        Datenschutzerklärung.setOnClickListener(this);
        Impressum.setOnClickListener(this);
        Allgemeine_Geschäftsbedingungen.setOnClickListener(this);
        Ablauf_Der_Partnervermittlung.setOnClickListener(this);
        Häufige_Fragen.setOnClickListener(this);
        Walter_Kommentar.setOnClickListener(this);
        relative_customer.setOnClickListener(this);
        relative_customer_success_stories.setOnClickListener(this);
        relative_customer_opinion.setOnClickListener(this);
        poweredBy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each page case passes a fixed address and a title to WebsiteLinkActivity.start. The
        // customer case toggles the section in place instead.
        switch (v.getId()) {
            case R.id.poweredBy:
                WebsiteLinkActivity.start(getContext(),"https://www.dating-service.example/",getString(R.string.app_name));
                break;
            case R.id.relative_create_women:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/anfrage",
                        getString(R.string.string_create_women));
                break;

            case R.id.relative_customer:
                // After each toggle, the arrow is swapped to match the new state, and the tint is
                // set again on the swapped icon.
                customer_expandable_layout.toggle();
                if (customer_expandable_layout.isExpanded()) {
                    img_customer_talk.setBackground(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                } else {
                    img_customer_talk.setBackground(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                }
                img_customer_talk.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackOverlay), PorterDuff.Mode.SRC_IN);

                break;
            case R.id.relative_customer_success_stories:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/successStories",
                        getString(R.string.string_customer_success_stories));
                break;

            case R.id.relative_customer_opinion:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/customerRating",
                        getString(R.string.string_customer_opinion_rating));
                break;
            // The policy row and the Datenschutzerklärung row open the same page and differ only
            // in the title they pass.
            case R.id.relative_policy:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/datenschutz",
                        getString(R.string.string_privacy));
                break;
            case R.id.relative_service:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/OurService",
                        getString(R.string.string_services));
                break;

            // From this case on, titles are fixed German text rather than string resources, so
            // they are not translated with the app's strings.
            case R.id.Datenschutzerklärung:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/datenschutz",
                        "Datenschutzerklärung");
                break;
            case R.id.Impressum:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/impressum",
                        "Impressum/Kontakt");
                break;
            case R.id.Allgemeine_Geschäftsbedingungen:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/agb",
                        "Allgemeine Geschäftsbedingungen");
                break;
            case R.id.Ablauf_Der_Partnervermittlung:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/ablauf",
                        "Ablauf Der Partnervermittlung");
                break;
            case R.id.Häufige_Fragen:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/faq",
                        "Häufige Fragen (FAQ)");
                break;
            case R.id.Walter_Kommentar:
                WebsiteLinkActivity.start(getContext(), "https://www.dating-service.example/index.php/Web/bernds_kommentar",
                        "Bernd's Kommentar");
                break;

        }
    }

    @Override
    protected int getContentResId() {
        // The base class inflates this layout id for onCreateView.
        return R.layout.fragment_more;
    }
}

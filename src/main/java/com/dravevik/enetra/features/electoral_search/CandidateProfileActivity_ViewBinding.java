/*
 * Connects a CandidateProfileActivity to the views inside a given source view, and later
 * disconnects it. The constructor looks up each required view by id and stores it in the
 * activity's fields. For seven of those views it also installs a listener that forwards clicks to
 * the activity's single onClick method. It keeps those seven views in its own fields so unbind can
 * remove their listeners after nulling every activity field, and unbind works only once.
 */
package com.dravevik.enetra.features.electoral_search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.nic.eci.cvigil.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CandidateProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
     * bindings were already cleared.
     */
    private CandidateProfileActivity target;

    /**
     * Each of these holds the clickable view found under the matching id, kept untyped so unbind
     * can detach its listener even after the activity field pointing at it is null.
     */
    private View cardViewAffidavitView;

    private View fabMoreView;

    private View btnCounterAffidavitView;

    private View fabMailView;

    private View fabTwitterView;

    private View fabFacebookView;

    private View fabWhatsAppView;

    public CandidateProfileActivity_ViewBinding(final CandidateProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call fails with an exception naming the field if the id is
        // missing or the view has another type, so binding stops at that line and later fields
        // stay unset.
        target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvFatherName = Utils.findRequiredViewAsType(source, R.id.tvFatherName, "field 'tvFatherName'", TextView.class);
        target.tvPartyName = Utils.findRequiredViewAsType(source, R.id.tvPartyName, "field 'tvPartyName'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.tvConstituencyName = Utils.findRequiredViewAsType(source, R.id.tvConstituencyName, "field 'tvConstituencyName'", TextView.class);
        target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.ivProfileImage, "field 'ivProfileImage'", SimpleDraweeView.class);
        // For clickable views the lookup and the cast are split: the raw View gets the listener
        // and is remembered here, while the cast copy goes into the activity; the description
        // names onClick too, so an error points at both uses.
        view = Utils.findRequiredView(source, R.id.cardViewAffidavit, "field 'cardViewAffidavit' and method 'onClick'");
        // The cast requires an AppCompatButton under this id, whatever the field name suggests;
        // any other view type fails here.
        target.cardViewAffidavit = Utils.castView(view, R.id.cardViewAffidavit, "field 'cardViewAffidavit'", AppCompatButton.class);
        cardViewAffidavitView = view;
        // All seven listeners pass along the clicked view itself, so the activity's one onClick
        // must tell them apart by the view it receives, for example by its id; the debouncing base
        // class filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCounterAffidavit, "field 'btnCounterAffidavit' and method 'onClick'");
        target.btnCounterAffidavit = Utils.castView(view, R.id.btnCounterAffidavit, "field 'btnCounterAffidavit'", AppCompatButton.class);
        btnCounterAffidavitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These three cards and menuShare are bound as plain fields with no listener, so this
        // object holds no reference to them and unbind only nulls them.
        target.cardViewCounterAffidavit = Utils.findRequiredViewAsType(source, R.id.cardViewCounterAffidavit, "field 'cardViewCounterAffidavit'", CardView.class);
        target.cardViewDetail = Utils.findRequiredViewAsType(source, R.id.cardViewDetail, "field 'cardViewDetail'", CardView.class);
        target.cardViewDisclaimer = Utils.findRequiredViewAsType(source, R.id.cardViewDisclaimer, "field 'cardViewDisclaimer'", CardView.class);
        target.menuShare = Utils.findRequiredViewAsType(source, R.id.menuShare, "field 'menuShare'", FloatingActionMenu.class);
        view = Utils.findRequiredView(source, R.id.fabWhatsApp, "field 'fabWhatsApp' and method 'onClick'");
        target.fabWhatsApp = Utils.castView(view, R.id.fabWhatsApp, "field 'fabWhatsApp'", FloatingActionButton.class);
        fabWhatsAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabFacebook, "field 'fabFacebook' and method 'onClick'");
        target.fabFacebook = Utils.castView(view, R.id.fabFacebook, "field 'fabFacebook'", FloatingActionButton.class);
        fabFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabTwitter, "field 'fabTwitter' and method 'onClick'");
        target.fabTwitter = Utils.castView(view, R.id.fabTwitter, "field 'fabTwitter'", FloatingActionButton.class);
        fabTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabMail, "field 'fabMail' and method 'onClick'");
        target.fabMail = Utils.castView(view, R.id.fabMail, "field 'fabMail'", FloatingActionButton.class);
        fabMailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabMore, "field 'fabMore' and method 'onClick'");
        target.fabMore = Utils.castView(view, R.id.fabMore, "field 'fabMore'", FloatingActionButton.class);
        fabMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared first, so a second unbind finds null and
        // throws instead of running the teardown again.
        CandidateProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree; activity code that
        // reads these fields after unbind sees null.
        target.toolbar_layout = null;
        target.tvName = null;
        target.tvFatherName = null;
        target.tvPartyName = null;
        target.tvAge = null;
        target.tvGender = null;
        target.tvAddress = null;
        target.tvState = null;
        target.tvConstituencyName = null;
        target.ivProfileImage = null;
        target.cardViewAffidavit = null;
        target.btnCounterAffidavit = null;
        target.cardViewCounterAffidavit = null;
        target.cardViewDetail = null;
        target.cardViewDisclaimer = null;
        target.menuShare = null;
        target.fabWhatsApp = null;
        target.fabFacebook = null;
        target.fabTwitter = null;
        target.fabMail = null;
        target.fabMore = null;

        // Detaching each listener breaks the link from the view to its anonymous listener, which
        // captures the activity, before the held view reference is dropped too.
        cardViewAffidavitView.setOnClickListener(null);
        cardViewAffidavitView = null;
        btnCounterAffidavitView.setOnClickListener(null);
        btnCounterAffidavitView = null;
        fabWhatsAppView.setOnClickListener(null);
        fabWhatsAppView = null;
        fabFacebookView.setOnClickListener(null);
        fabFacebookView = null;
        fabTwitterView.setOnClickListener(null);
        fabTwitterView = null;
        fabMailView.setOnClickListener(null);
        fabMailView = null;
        fabMoreView.setOnClickListener(null);
        fabMoreView = null;
    }
}

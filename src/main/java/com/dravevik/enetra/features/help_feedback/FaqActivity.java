/*
 * Shows FAQ entries read from the bundled faq.json asset, in the language stored in the locale
 * pref. onCreate wires a vertical RecyclerView to a FaqAdapter built on the items list, then calls
 * loadFaqs. loadFaqs parses the asset with Gson into a FaqResponse, refills items with one entry
 * per FAQ and asks the adapter to refresh.
 */
package com.dravevik.enetra.features.help_feedback;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevik.enetra.BaseActivity;

import in.nic.eci.cvigil.R;

import faq.FaqAdapter;
import faq.FaqEntry;

import com.google.gson.Gson;

import app.model2.FaqResponse;

import app.pref.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity {

    RecyclerView recyclerView;
    private FaqAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    public List<FaqEntry> items = new ArrayList<>();
    String locale;
    FaqResponse faqData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        setupToolbar("", true);
        locale = Prefs.getString(getActivityContext(), "locale");
        recyclerView = findViewById(R.id.rlNotification);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FaqAdapter(items, this);
        recyclerView.setAdapter(adapter);
        loadFaqs();
    }

    private void loadFaqs() {
        try (InputStream is = getAssets().open("faq.json")) {
            String json = readStream(is);
            faqData = new Gson().fromJson(json, FaqResponse.class);
            Log.i("Model", faqData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        items.clear();
        for (int i = 0; i < faqData.getFaqs().size(); i++) {
            // Only en, hi and bn choose a question and answer pair; for any other locale the entry
            // stays null and is still added, so the list length always equals the FAQ count. Each
            // answer gets a leading space.
            FaqEntry entry = null;
            if (locale.equalsIgnoreCase("en"))
                entry = new FaqEntry(faqData.getFaqs().get(i).getQuestionEn(), " " + faqData.getFaqs().get(i).getAnswerEn());
            else if (locale.equalsIgnoreCase("hi"))
                entry = new FaqEntry(faqData.getFaqs().get(i).getQuestionHi(), " " + faqData.getFaqs().get(i).getAnswerHi());
            else if (locale.equalsIgnoreCase("bn"))
                entry = new FaqEntry(faqData.getFaqs().get(i).getQuestionBn(), " " + faqData.getFaqs().get(i).getAnswerBn());

            items.add(entry);
        }
        adapter.refresh();
    }

    /**
     * Reads as many bytes as available() reports in a single read call and decodes them with the
     * platform default charset; an IOException yields null instead of a string.
     */
    public String readStream(InputStream is) {
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            return new String(buffer);
        } catch (IOException ex) {
            return null;
        }
    }
}

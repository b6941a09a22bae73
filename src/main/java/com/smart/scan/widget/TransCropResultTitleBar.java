/*
 * Keeps the input languages in its own list plus two indices: sourceIndex into that list, and
 * targetIndex into the chosen source's targets. All display and getter code reads these three.
 * setInputLanguages starts both indices at the entries flagged selected; taps then cycle them, and
 * changing the source resets the target. The getters return language codes, or empty text while no
 * languages are loaded.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.home.bean.Language;
import com.smart.scan.library.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the translation confirm screen: back, the source language and the target language.
 * A tap on a language moves to the next one of its list; the selected entries are shown first.
 */
public class TransCropResultTitleBar extends LinearLayout {
    private final TextView backView;
    private final TextView sourceView;
    private final TextView targetView;
    /**
     * Held in this list rather than the caller's, so later adds or removes on the caller's list
     * have no effect here.
     */
    private final List<InputLanguage> inputLanguages = new ArrayList<>();
    private int sourceIndex;
    private int targetIndex;

    public TransCropResultTitleBar(Context context) {
        this(context, null);
    }

    public TransCropResultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtil.dp2px(context, 48);
        backView = newText(context, "<");
        // Row: back square, source and target taking equal halves of the rest around an arrow
        // square, and an empty square that balances the back button so the arrow stays centred.
        addView(backView, new LayoutParams(size, size));
        sourceView = newText(context, "");
        addView(sourceView, new LayoutParams(0, size, 1));
        addView(newText(context, "→"), new LayoutParams(size, size));
        targetView = newText(context, "");
        addView(targetView, new LayoutParams(0, size, 1));
        addView(new View(context), new LayoutParams(size, size));
        sourceView.setOnClickListener(v -> {
            if (!inputLanguages.isEmpty()) {
                // Wraps to the first entry after the last, e.g. with 3 languages taps go 0, 1, 2,
                // 0.
                sourceIndex = (sourceIndex + 1) % inputLanguages.size();
                // A new source brings its own target list, so the target index restarts at that
                // source's selected entry.
                targetIndex = selectedTarget(inputLanguages.get(sourceIndex));
                showLanguages();
            }
        });
        targetView.setOnClickListener(v -> {
            List<Language> targets = currentTargets();
            if (!targets.isEmpty()) {
                // Wraps the same way within the current source's targets.
                targetIndex = (targetIndex + 1) % targets.size();
                showLanguages();
            }
        });
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setInputLanguages(List<InputLanguage> languages) {
        inputLanguages.clear();
        if (languages != null) {
            inputLanguages.addAll(languages);
        }
        // Defaults to the first entry when none is flagged; the first flagged entry wins.
        sourceIndex = 0;
        for (int i = 0; i < inputLanguages.size(); i++) {
            if (inputLanguages.get(i).selected) {
                sourceIndex = i;
                break;
            }
        }
        // get(0) on an empty list would throw, so the target index is parked at 0 instead.
        targetIndex = inputLanguages.isEmpty() ? 0 : selectedTarget(inputLanguages.get(sourceIndex));
        showLanguages();
    }

    private static int selectedTarget(InputLanguage language) {
        if (language.targets != null) {
            for (int i = 0; i < language.targets.size(); i++) {
                if (language.targets.get(i).selected) {
                    return i;
                }
            }
        }
        // No target list, or none flagged, falls back to index 0.
        return 0;
    }

    private List<Language> currentTargets() {
        if (inputLanguages.isEmpty() || inputLanguages.get(sourceIndex).targets == null) {
            // A new empty list instead of null, so callers only test isEmpty.
            return new ArrayList<>();
        }
        return inputLanguages.get(sourceIndex).targets;
    }

    private void showLanguages() {
        sourceView.setText(inputLanguages.isEmpty() ? "" : inputLanguages.get(sourceIndex).name);
        List<Language> targets = currentTargets();
        targetView.setText(targets.isEmpty() ? "" : targets.get(targetIndex).name);
    }

    public String getSourceLanguage() {
        return inputLanguages.isEmpty() ? "" : inputLanguages.get(sourceIndex).code;
    }

    public String getTargetLanguage() {
        List<Language> targets = currentTargets();
        return targets.isEmpty() ? "" : targets.get(targetIndex).code;
    }
}

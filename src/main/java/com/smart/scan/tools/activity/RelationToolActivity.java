/*
 * Turns a tapped sequence of kinship steps into the names of the resulting relative. onCreate
 * reads the lookup table before wiring the keys. Each key tap runs addRelation, which saves the
 * old state for undo, extends the chains, rewrites them through the recursive simplify and redraws
 * through show. The two maps are filled only by loadTable and are read-only afterwards. All state
 * is touched only from click handlers and lifecycle calls on the main thread.
 */
package com.smart.scan.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.tools.Stack;
import com.smart.scan.tools.StringList;
import com.smart.scan.widget.TitleBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relation calculator: the user builds a chain of relations (father, mother, ...) and sees what to
 * call that relative. The chain is kept in a {@link StringList}: slot 0 holds the chain as entered,
 * the later slots every simpler chain it can come to (a father's son is oneself or a brother).
 * Each step pushes the previous list on a {@link Stack} for undo. The names and the simplifying
 * rules come from the data file assets/relation.txt.
 */
@Route(path = "/ar/activity/relation")
public class RelationToolActivity extends ImmersiveActivity {

    private static final String TABLE_FILE = "relation.txt";
    /**
     * Upper bound on chains kept after a step; further alternatives are dropped once the list is
     * full.
     */
    private static final int CAPACITY = 32;

    /**
     * Key is one step or a comma-joined chain of steps; value is the text shown for it.
     */
    private final Map<String, String> names = new HashMap<>();
    /**
     * Key is two neighbouring steps joined by a comma; value lists what that pair becomes, where
     * an empty entry means the pair cancels out.
     */
    private final Map<String, String[]> rules = new HashMap<>();
    private StringList chains = new StringList(CAPACITY);
    /**
     * Holds each list as it was before a tap, newest on top.
     */
    private final Stack<StringList> history = new Stack<>();

    private TextView chainText;
    private TextView resultText;

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required.
     */
    public static void launch() {
        Intent intent = new Intent(AppContext.getContext(), RelationToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBarFont(this, true);
        setContentView(R.layout.activity_relation_tool);
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        StatusBarUtil.fitStatusBar(titleBar);
        titleBar.setTitle(getString(R.string.relation_title));
        chainText = (TextView) findView(R.id.tv_relation_chain);
        resultText = (TextView) findView(R.id.tv_relation_result);
        // The table is read before any key listener exists, so the first tap already sees the
        // rules and names.
        loadTable();
        ViewGroup keys = (ViewGroup) findView(R.id.gl_relation_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            // Only children carrying a tag act as relation keys; the tag string is the step added
            // to the chain.
            if (key.getTag() != null) {
                key.setOnClickListener(v -> addRelation((String) v.getTag()));
            }
        }
        findViewAndSetClick(R.id.tv_relation_undo, v -> undo());
        findViewAndSetClick(R.id.tv_relation_clear, v -> clear());
        // First render with no steps shows just the self label and an empty result.
        show();
    }

    private void loadTable() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open(TABLE_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines starting with '#' are comments.
                if (line.startsWith("#")) {
                    continue;
                }
                int rule = line.indexOf('>');
                int name = line.indexOf('=');
                // A '>' after the first character marks a rule, and such a line is a rule even if
                // it also holds '='. Otherwise a line with '=' is a name. Blank lines and lines
                // with neither sign are skipped.
                if (rule > 0) {
                    // The -1 limit keeps trailing empty parts, e.g. "a,b>c|" gives the
                    // alternatives ["c", ""]; without it the cancelling empty alternative would be
                    // lost.
                    rules.put(line.substring(0, rule), line.substring(rule + 1).split("\\|", -1));
                } else if (name >= 0) {
                    names.put(line.substring(0, name), line.substring(name + 1));
                }
            }
        } catch (IOException e) {
            // A read failure keeps whatever lines were read so far; the screen still opens.
            e.printStackTrace();
        }
    }

    private void addRelation(String relation) {
        // The state before this step goes on the stack so undo can return to it.
        history.push(new StringList(chains));
        // Adds the tapped step to the stored chains before they are rewritten.
        chains.appendToAll(relation);
        // Fresh list: slot 0 takes the chain unsimplified, so the entered text is never rewritten.
        StringList simplified = new StringList(CAPACITY);
        simplified.items[0] = chains.get(0);
        // The first simplified result overwrites slot 1; later ones are added only when new and
        // while the size check passes.
        boolean first = true;
        for (int i = 1; i < chains.size(); i++) {
            for (String chain : simplify(chains.get(i))) {
                if (first) {
                    simplified.setAt(1, chain);
                    first = false;
                } else if (simplified.size() < simplified.capacity) {
                    simplified.addUnique(chain);
                }
            }
        }
        // The previous list now survives only on the history stack.
        chains = simplified;
        show();
    }

    private void undo() {
        // pop's null is treated as nothing left to undo, and the screen stays as it is.
        StringList previous = history.pop();
        if (previous != null) {
            chains = previous;
            show();
        }
    }

    private void clear() {
        // History is cleared too, so a clear cannot itself be undone.
        chains.clear();
        history.clear();
        show();
    }

    /**
     * Every chain the given one comes to once no pair of neighbouring steps has a rule left.
     */
    private Set<String> simplify(String chain) {
        // A LinkedHashSet keeps results in the order found and merges duplicates coming from
        // different branches.
        Set<String> result = new LinkedHashSet<>();
        // An empty chain has no steps, skips the loop and comes back as the only result.
        String[] steps = TextUtils.isEmpty(chain) ? new String[0] : chain.split(",");
        // Scans pairs from the left and rewrites only the first pair that has a rule; later pairs
        // are handled inside the recursive calls.
        for (int i = 0; i + 1 < steps.length; i++) {
            String[] alternatives = rules.get(steps[i] + "," + steps[i + 1]);
            if (alternatives != null) {
                for (String alternative : alternatives) {
                    List<String> joined = new ArrayList<>();
                    for (int j = 0; j < i; j++) {
                        joined.add(steps[j]);
                    }
                    // An empty alternative removes the pair outright. Example: "x,a,b,y" with rule
                    // "a,b>c|" gives "x,c,y" and "x,y", and each is simplified again.
                    if (!alternative.isEmpty()) {
                        joined.add(alternative);
                    }
                    for (int j = i + 2; j < steps.length; j++) {
                        joined.add(steps[j]);
                    }
                    // Recursion ends, because each rewrite leaves at least one step fewer than
                    // before.
                    result.addAll(simplify(TextUtils.join(",", joined)));
                }
                // Returning here keeps rules at later pairs from also applying to the unrewritten
                // chain.
                return result;
            }
        }
        // No pair matched, so the chain is already final.
        result.add(chain);
        return result;
    }

    private void show() {
        // Readable chain: the self label, then each step's name joined by the possessive particle
        // 的.
        StringBuilder entered = new StringBuilder(getString(R.string.relation_self));
        String raw = chains.get(0);
        if (!raw.isEmpty()) {
            for (String step : raw.split(",")) {
                entered.append("的").append(names.get(step));
            }
        }
        chainText.setText(entered);
        // With no steps, the result is cleared instead of showing the unknown text.
        if (raw.isEmpty()) {
            resultText.setText("");
            return;
        }
        List<String> answers = new ArrayList<>();
        // Slot 0 is skipped because it holds the raw input; each simplified chain is looked up
        // whole in names.
        for (int i = 1; i < chains.size(); i++) {
            String name = names.get(chains.get(i));
            // Chains with no name are left out, and repeated names show once, e.g. names x, x and
            // y give "x/y".
            if (name != null && !answers.contains(name)) {
                answers.add(name);
            }
        }
        // When no chain has a name, the unknown text is shown instead.
        resultText.setText(answers.isEmpty() ? getString(R.string.relation_unknown) : TextUtils.join("/", answers));
    }
}

/*
 * Turns the privacy texts into spannable text where each configured document name is a clickable
 * link. buildSpannable formats a string resource with the names and then hands the result to
 * linkify, which calls link once per document. link marks every occurrence of that name with a
 * span that calls the matching InnerPrivacyCallback method. A null config or callback gives plain
 * text or links that do nothing, never an error.
 */
package richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;

import config.PrivacyDialogConfig;

/**
 * Builds the privacy texts with the names of the linked documents made clickable.
 */
public class PrivacyTextBuilder {

    /**
     * The string strRes, formatted with the privacy policy, user agreement, teenager protocol and
     * privacy summary names of config (in that order), each name a link to its callback method.
     */
    public static SpannableStringBuilder buildSpannable(Context context, int strRes,
                                                        PrivacyDialogConfig config,
                                                        InnerPrivacyCallback callback) {
        // The names fill format arguments 1 to 4 in this fixed order. A null config gives four
        // empty arguments, and linkify then returns the text with no links.
        String text = context.getString(strRes,
                config != null ? nonNull(config.privacyPolicyText) : "",
                config != null ? nonNull(config.userAgreementText) : "",
                config != null ? nonNull(config.teenagerText) : "",
                config != null ? nonNull(config.privacySummaryText) : "");
        return linkify(text, config, callback);
    }

    /** Makes every occurrence of the config's document names in text a link. */
    public static SpannableStringBuilder linkify(CharSequence text, PrivacyDialogConfig config,
                                                final InnerPrivacyCallback callback) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Without a config there are no names to search for, so the text is returned as is.
        if (config == null) {
            return builder;
        }
        // Each lambda checks the callback when clicked, so a null callback gives links that do
        // nothing when tapped.
        link(builder, config.privacyPolicyText, () -> {
            if (callback != null) callback.onPrivacyPolicyClick();
        });
        link(builder, config.userAgreementText, () -> {
            if (callback != null) callback.onUserProtocolClick();
        });
        link(builder, config.teenagerText, () -> {
            if (callback != null) callback.onTeenagerProtocolClick();
        });
        link(builder, config.privacySummaryText, () -> {
            if (callback != null) callback.onPrivacySummaryClick();
        });
        return builder;
    }

    private static void link(SpannableStringBuilder builder, String name, final Runnable action) {
        // An empty or null name is skipped, since indexOf("") would match at every position.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The text is taken once before the loop; spans do not change the characters, so the
        // indexes stay valid while spans are added.
        String text = builder.toString();
        int from = text.indexOf(name);
        while (from >= 0) {
            // Each span keeps its own link style: a fixed color and no underline.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    action.run();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xFF2F6BFF);
                    ds.setUnderlineText(false);
                }
            }, from, from + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search restarts after the end of the match. In "A and A", the name "A" gets
            // spans at 0 to 1 and 6 to 7, and overlapping repeats are skipped.
            from = text.indexOf(name, from + name.length());
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

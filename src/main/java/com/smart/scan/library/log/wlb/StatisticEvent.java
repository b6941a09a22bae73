/*
 * An event record with private fields and getters only, so an event comes either from the Builder
 * or from JSON parsing. The Builder keeps one scratch event and copies it in build. One Builder
 * can therefore produce several events, and later setter calls do not change events already built.
 * Each alias pair writes the same field: action and setAction, type and setCategory, setPosition
 * and setLabel, page and setPageName.
 */
package com.smart.scan.library.log.wlb;

import android.text.TextUtils;

/**
 * One statistics event. Also parsed from the JSON that web pages and RN screens send, so the field
 * names are the keys they use.
 */
public class StatisticEvent {
    private String actionId;
    private String type;
    private String pageName;
    private String position;

    public String getActionId() {
        return actionId;
    }

    public String getType() {
        return type;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // This is the exact text StatisticReporter logs, so changing it changes the log output.
        return "StatisticEvent{actionId=" + actionId + ", type=" + type + ", pageName=" + pageName
                + ", position=" + position + "}";
    }

    /**
     * category is the event type and label its position; build() gives null without an action.
     */
    public static class Builder {
        private final StatisticEvent event = new StatisticEvent();

        public Builder setAction(String action) {
            event.actionId = action;
            return this;
        }

        public Builder action(String action) {
            return setAction(action);
        }

        public Builder setCategory(String category) {
            event.type = category;
            return this;
        }

        public Builder type(String type) {
            return setCategory(type);
        }

        public Builder setLabel(String label) {
            event.position = label;
            return this;
        }

        public Builder setPosition(String position) {
            return setLabel(position);
        }

        public Builder setPageName(String pageName) {
            event.pageName = pageName;
            return this;
        }

        public Builder page(String pageName) {
            return setPageName(pageName);
        }

        public StatisticEvent build() {
            // A null or empty action gives null, which StatisticReporter.report drops without a
            // message.
            if (TextUtils.isEmpty(event.actionId)) {
                return null;
            }
            // A fresh copy, so later changes to the Builder's scratch event never reach an event
            // already returned.
            StatisticEvent result = new StatisticEvent();
            result.actionId = event.actionId;
            result.type = event.type;
            result.pageName = event.pageName;
            result.position = event.position;
            return result;
        }
    }
}

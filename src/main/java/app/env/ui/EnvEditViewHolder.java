/*
 * Row holder for an editable env entry, showing the env name, a checkbox and a text field. When
 * the bound item is selected, every edit of the field is stored in EnvManager as the selected env.
 * bindData records the item that the text watcher later checks, so edits made before binding, or
 * on a row whose item is not selected, store nothing. setSelected enables the field only for the
 * selected row and stores its current text as soon as the row becomes selected.
 */
package app.env.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.env.ui.base.recycler.BaseViewHolder;
import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import manager.EnvManager;

public class EnvEditViewHolder extends BaseViewHolder<DTOEnvItem> {
    public TextView nameView;
    public EditText editText;
    public CheckBox checkBox;

    /**
     * The last validly bound item. applyCustomEnv reads its selected flag on every text change, so
     * it must be set by bindData before edits can take effect.
     */
    public DTOEnvItem item;

    public EnvEditViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        nameView = (TextView) findView(R.id.tv_env_name);
        editText = (EditText) findView(R.id.et_env);
        checkBox = (CheckBox) findView(R.id.cb_selected);

        bindTextWatcher();
    }


    /**
     * Passes a text change from the anonymous watcher to applyCustomEnv on the given holder.
     */
    public static void notifyTextChanged(EnvEditViewHolder holder, Editable editable) {
        holder.applyCustomEnv(editable);
    }

    private void applyCustomEnv(Editable editable) {
        // isSelected reads item.selected, so only the row whose model flag is set writes its text
        // as the env.
        if (editable != null && isSelected(item)) {
            EnvManager.getInstance().setSelectedEnv(editable.toString());
        }
    }

    private void bindTextWatcher() {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    notifyTextChanged(EnvEditViewHolder.this, s);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, DTOEnvItem item) {

    }

    @Override
    public void bindData(DTOEnvItem item) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        this.item = item;
        nameView.setText(item.envName);
        checkBox.setChecked(item.selected);
        // The "#custom#" placeholder is never written into the field, so the field keeps the text
        // it holds. Other values replace that text, and setText fires afterTextChanged, so a
        // selected row stores that value at once.
        if (!TextUtils.equals(item.env, "#custom#")) {
            editText.setText(item.env);
            // Puts the cursor after the last character, for example at 3 for a three-character
            // value. An empty value leaves the selection alone.
            if (!TextUtils.isEmpty(item.env)) {
                editText.setSelection(item.env.length());
            }
        }
    }

    @Override
    public boolean isSelected(DTOEnvItem item) {
        return DTOBaseModel.isValidate(item) && item.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
        // The field is editable only while its row is selected.
        editText.setEnabled(selected);
        // Selecting a row changes no text, so the watcher would not fire; this stores the field's
        // current text directly. It takes effect only if the item's selected flag is already true.
        if (editText != null && selected) {
            applyCustomEnv(editText.getText());
        }
    }
}

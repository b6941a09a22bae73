/*
 * Row holder for a fixed env choice. It shows the name and checkbox from the item, and a selection
 * change only toggles the checkbox, with nothing stored.
 */
package app.env.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.env.ui.base.recycler.BaseViewHolder;
import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

public class EnvItemViewHolder extends BaseViewHolder<DTOEnvItem> {
    public TextView nameView;
    public CheckBox checkBox;

    public EnvItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        nameView = (TextView) findView(R.id.tv_env_name);
        checkBox = (CheckBox) findView(R.id.cb_selected);
    }

    @Override
    public void onItemClick(View view, DTOEnvItem dtoEnvItem) {

    }

    @Override
    public void bindData(DTOEnvItem item) {
        // An invalid item leaves the row showing whatever it displayed before.
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        nameView.setText(item.envName);
        checkBox.setChecked(item.selected);
    }

    @Override
    public boolean isSelected(DTOEnvItem dtoEnvItem) {
        return DTOBaseModel.isValidate(dtoEnvItem) && dtoEnvItem.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Unlike the editable row, selecting this row stores nothing.
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }
}

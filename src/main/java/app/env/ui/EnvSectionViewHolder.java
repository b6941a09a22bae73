/*
 * Read-only row showing a project's name, project name and current env. It never reports itself
 * selected and ignores setSelected, so taps are handled only by the adapter's item click listener.
 */
package app.env.ui;

import android.view.View;
import android.widget.TextView;

import app.env.ui.base.recycler.BaseViewHolder;
import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnv;

public class EnvSectionViewHolder extends BaseViewHolder<DTOEnv> {
    public TextView nameView;
    public TextView projectView;
    public TextView envView;

    public EnvSectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        nameView = (TextView) findView(R.id.tv_name);
        projectView = (TextView) findView(R.id.tv_project_name);
        envView = (TextView) findView(R.id.tv_env);
    }

    @Override
    public void onItemClick(View view, DTOEnv dtoEnv) {

    }

    @Override
    public void bindData(DTOEnv data) {
        // Invalid data leaves the texts of the previously bound data in place.
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }
        nameView.setText(data.name);
        projectView.setText(data.projectName);
        envView.setText(data.env);
    }

    @Override
    public boolean isSelected(DTOEnv dtoEnv) {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

    }
}

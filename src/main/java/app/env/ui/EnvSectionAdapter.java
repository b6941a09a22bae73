/*
 * Adapter for the project list that uses one layout and one holder type for every DTOEnv row,
 * whatever the viewType.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.env.ui.base.recycler.BaseRecyclerAdapter;
import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnv;

public class EnvSectionAdapter extends BaseRecyclerAdapter<EnvSectionViewHolder, DTOEnv> {

    public EnvSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.env_section_item;
    }

    @Override
    public EnvSectionViewHolder createViewHolder(View itemView, int viewType) {
        return new EnvSectionViewHolder(itemView);
    }
}
